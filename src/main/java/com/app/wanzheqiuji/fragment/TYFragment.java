/*
 * Builds a screen with a toolbar, an image slider and a tabbed pager of HomeFragment pages.
 * onCreateView creates the view once. initToolbar wires the left toolbar button to a share chooser
 * and the right one to WearthActivity, and initAD fills the slider. The pager gets one page per
 * entry of Constants.TITLES and is bound to a PagerSlidingTabStrip that shows the tab titles. The
 * slider click and page-change callbacks are registered but have empty bodies.
 */
package com.app.wanzheqiuji.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.activity.WearthActivity;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.views.PagerSlidingTabStrip;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.HashMap;

public class TYFragment extends Fragment implements View.OnClickListener, BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {
    private TextView weatherButton;
    private TextView tool_bar_title;

    private View view;
    private SliderLayout mSlider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its pager are set up only once; later onCreateView calls return the cached
        // view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ty, container, false);
            initToolbar();
            initAD();
            ViewPager pager = (ViewPager) view.findViewById(R.id.vp_mystery);
            // The child fragment manager ties the HomeFragment pages to this fragment rather than
            // to the activity.
            FragmentManager fm = getChildFragmentManager();
            pager.setAdapter(new MyPageAdapter(fm));
            PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs_mystery);
            tabs.setViewPager(pager);
        }

        return view;
    }

    private void initToolbar() {
        // The layout's back-button id is reused as the share button and tv_share1 as the weather
        // button; onClick dispatches on these same ids.
        TextView tv_share = (TextView) view.findViewById(R.id.iv_back1);
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setText("分享");
        tv_share.setOnClickListener(this);
        tool_bar_title = (TextView) view.findViewById(R.id.tool_bar_title);
        tool_bar_title.setVisibility(View.VISIBLE);
        weatherButton = (TextView) view.findViewById(R.id.tv_share1);
        weatherButton.setVisibility(View.VISIBLE);
        weatherButton.setTextSize(14);
        weatherButton.setText("天气预报");
        weatherButton.setOnClickListener(this);
    }

    /**
     * 初始化广告栏
     */
    private void initAD() {
        mSlider = (SliderLayout) view.findViewById(R.id.slider);
        advert();
    }

    private void advert() {
        // Maps each caption to its drawable. Slides are added in the HashMap's key order, not in
        // the order of the put calls, and a repeated caption would keep only its last drawable.
        HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
        hashMap.put("每一滴汗水，都是看得见的精彩", R.drawable.icon_ad_basketball);
        hashMap.put("世界杯非常足球，非常精彩", R.drawable.icon_ad_football0);
        hashMap.put("篮球各种姿势，各种帅", R.drawable.icon_ad_basketball1);
        hashMap.put("看今朝，方寸赛场发接传扣，尽显英雄本色！", R.drawable.icon_ad_pq);
        hashMap.put("激荡着理想的色彩，洋溢着时代的气息", R.drawable.icon_ad_basketball2);
        hashMap.put("舞动羽毛，舞动激情，舞动汗水，舞动梦想!", R.drawable.icon_ad_ymq);
        hashMap.put("我们一起来向未来喝彩吧", R.drawable.icon_ad_basketball4);
        hashMap.put("助我辉煌,我运动,我健康,有乒乓,我飞翔", R.drawable.icon_ad_pp);
        for (String name : hashMap.keySet()) {
            TextSliderView mTS = new TextSliderView(getActivity());
            mTS.description(name)
                    .image(hashMap.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            // Each slide carries its caption in a bundle under "extra", so a click handler can
            // tell the slides apart.
            mTS.bundle(new Bundle());
            mTS.getBundle()
                    .putString("extra", name);
            mSlider.addSlider(mTS);
        }
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        mSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mSlider.setCustomAnimation(new DescriptionAnimation());
        mSlider.setDuration(4000);
        mSlider.addOnPageChangeListener(this);
    }

    /**
     * Builds the HomeFragment for each tab from Constants.BALLID at the same position, so BALLID
     * needs at least as many entries as TITLES. FragmentPagerAdapter keeps the pages it creates in
     * the fragment manager and calls getItem only for positions it has not built yet.
     */
    private final class MyPageAdapter extends FragmentPagerAdapter {
        private MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Constants.TITLES[position];
        }

        @Override
        public int getCount() {
            return Constants.TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            return HomeFragment.newInstance(Constants.BALLID[position]);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back1:
                // Sends plain text through ACTION_SEND wrapped in a chooser, so the user picks the
                // target app each time.
                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);//action与ACTION_SEND分享
                share_intent.setType("text/plain");//分享发送的数据类型
                share_intent.putExtra(Intent.EXTRA_SUBJECT, "体育友约分享");//分享的主题
                share_intent.putExtra(Intent.EXTRA_TEXT, "体育友约APP下载地址：http://as.baidu.com/software/22516137.html");// 分享的内容
                share_intent = Intent.createChooser(share_intent, "分享好友");//目标应用选择对话框的标题
                getActivity().startActivity(share_intent);
                break;
            case R.id.tv_share1:
                Intent intent = new Intent(getActivity(), WearthActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
