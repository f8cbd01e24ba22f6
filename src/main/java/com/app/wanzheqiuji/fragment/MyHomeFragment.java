/*
 * Builds a home screen with an image slider, five lists fed by a server request, and a city label
 * and weather label driven by device location or a city picker. On first view creation it starts a
 * repeating location client, and the first fix it handles (gated by the static flag aa) saves or
 * compares the city, then calls sharep, iniData and XinzhiTianqiData in that order. iniData
 * refills mlist0 to mlist4 from the response's first five sections; the five adapters draw those
 * lists, and the row and "more" clicks read the same lists and the section list to open other
 * screens. City and province are stored in SharedPreUtils as full names; the home request sends
 * them without their last character, while the weather request sends the stored full name.
 * Pull-down refresh, a picker choice and accepting the switch dialog each run the fetch again.
 */
package com.app.wanzheqiuji.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.activity.BasketVedioDetailActivity;
import com.app.wanzheqiuji.activity.HomeListActivity;
import com.app.wanzheqiuji.activity.NewsDetailActivity;
import com.app.wanzheqiuji.activity.SearchActivity;
import com.app.wanzheqiuji.activity.XiangyueDetailActivity;
import com.app.wanzheqiuji.modle.HomeList;
import com.app.wanzheqiuji.modle.HomeModle;
import com.app.wanzheqiuji.modle.XinzhiModle;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.utils.DateFormatUtils;
import com.app.wanzheqiuji.utils.GsonUtils;
import com.app.wanzheqiuji.utils.MyProgressDialog;
import com.app.wanzheqiuji.utils.SharedPreUtils;
import com.app.wanzheqiuji.views.ListView_ScrollView;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.lljjcoder.citylist.bean.CityInfoBean;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.dialog.RemindDialogUtil;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the header views, as listener for the refresh layout, and as slider
 * click and page listener; the slider and page callbacks are empty.
 */
public class MyHomeFragment extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener
        , BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    private SwipyRefreshLayout srlForum;
    private ImageView ad_defalt;
    /**
     * Located or picked city without its last character, e.g. "福州" for "福州市". It is null until a
     * successful fix or a picker choice, and iniData sends no pname or cname while it is null.
     */
    String city;
    private SliderLayout mSlider;
    List<HomeList.InfoBean.ListBean> mList = new ArrayList<>();
    private TextView cityLabel;

    private View rlBanner;
    private ViewPager vpBanner;
    private TextView weatherLabel;
    private TextView tool_bar_title;
    /**
     * Stored city read once in initUI. Later writes to preferences do not update it, so the
     * location listener compares fixes against the value held when the view was built.
     */
    private String savedCity;
    private String storedCityShort;
    /**
     * Raw stored values filled by sharep. iniData calls isEmpty on them whenever city is non-null,
     * so sharep must have run before such a call.
     */
    private String key_city;
    private String key_privce;
    private String storedProvinceShort;
    /**
     * Sections of the last successful response that had info; null before that, which onClick
     * checks before opening a section list.
     */
    List<HomeModle.InfoBean.ListBean> list;
    private TextView noDataView;
    /**
     * Static, so shared by every instance. Set on first view creation; the next onStop, or an
     * onCreateView that reuses the view, rebuilds the slider once and clears it.
     */
    public static boolean isFirst = false;
    public static boolean iscity = false;
    /**
     * Static and true at start. The first location callback handled while it is true saves the
     * city, may offer a switch and starts the loads, then clears it; nothing shown sets it back,
     * so later callbacks in the process skip all of that.
     */
    public static boolean aa = true;
    String province;
    /**
     * Full names from the last successful fix; a failed fix keeps the previous values, which are
     * null before any success.
     */
    String locatedCity;
    private myAdapter0 myAdapter0;
    private myAdapter1 myAdapter1;
    private myAdapter2 myAdapter2;
    private myAdapter3 myAdapter3;
    private myAdapter4 myAdapter4;
    String locatedProvince;
    /**
     * Kept so the adapters can inflate their rows outside onCreateView.
     */
    LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        // Must come before initUI and sharep, which read preferences through it.
        SharedPreUtils.init(getContext());
        // The view field lives as long as the instance, so this setup runs once per instance and
        // later calls hand back the same view.
        if (view == null) {
            initLocation();
            // Location is started before the view exists. Its callback touches cityLabel, so the
            // first fix must arrive after initUI has run.
            startLocation();

            // Lets the first onStop rebuild the slider once.
            isFirst = true;
            iscity = true;
            //初始化view
            view = inflater.inflate(R.layout.fragment_myhome, container, false);
            //初始化UI
            initUI();
            initAD();
            // Runs before any fix has been handled, so city is still null here unless a fix came
            // in already, and the first request then carries no place parameters.
            iniData();
            // The response callbacks call srlForum.setRefreshing, so they depend on arriving after
            // this line has set srlForum.
            initRefresh();
        } else {

            //加载广告
            if (isFirst) {
                // Each call puts the eight slides into mSlider again.
                initAD();
                isFirst = false;
            }
        }
        return view;
    }

    //广告的初始化
    private void initAD() {
        // The slider is looked up again on each call; it is the same view each time.
        mSlider = (SliderLayout) view.findViewById(R.id.slider);
        advert();
    }

    private void advert() {
        // A second call (from onStop) would otherwise add the eight slides once more.
        mSlider.removeAllSliders();
        HashMap<String, Integer> hashMap = new HashMap<>();
        hashMap.put("每一滴汗水，都是看得见的精彩", R.drawable.icon_ad_basketball);
        hashMap.put("世界杯非常足球，非常精彩", R.drawable.icon_ad_football0);
        hashMap.put("篮球各种姿势，各种帅", R.drawable.icon_ad_basketball1);
        hashMap.put("看今朝，方寸赛场发接传扣，尽显英雄本色！", R.drawable.icon_ad_pq);
        hashMap.put("激荡着理想的色彩，洋溢着时代的气息", R.drawable.icon_ad_basketball2);
        hashMap.put("舞动羽毛，舞动激情，舞动汗水，舞动梦想!", R.drawable.icon_ad_ymq);
        hashMap.put("我们一起来向未来喝彩吧", R.drawable.icon_ad_basketball4);
        hashMap.put("助我辉煌,我运动,我健康,有乒乓,我飞翔", R.drawable.icon_ad_pp);

        // HashMap iteration follows hash order, not the order of the put calls, so the slides
        // appear in hash order.
        for (String name : hashMap.keySet()) {
            TextSliderView mTS = new TextSliderView(getActivity());
            mTS.description(name).image(hashMap.get(name)).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(this);
            // The description is also put in the slide's bundle under "extra"; onSliderClick is
            // empty, so nothing shown reads it.
            mTS.bundle(new Bundle());
            mTS.getBundle().putString("extra", name);
            mSlider.addSlider(mTS);


        }
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        mSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mSlider.setCustomAnimation(new DescriptionAnimation());
        // Slides advance every 4000 ms.
        mSlider.setDuration(4000);
        mSlider.addOnPageChangeListener(this);

    }

    /**
     * Reads the stored city and province and strips their last character. An empty value (nothing
     * stored, or a failed first fix) stays empty, and iniData then sends the located names.
     */
    public void sharep() {
        // SharedPreUtils.getString must return non-null here, since both results get isEmpty
        // called on them.
        key_city = SharedPreUtils.getString(Constants.KEY_City);
        key_privce = SharedPreUtils.getString(Constants.KEY_Privce);
        storedCityShort = key_city.isEmpty() ? key_city : extractLocation1(key_city);
        storedProvinceShort = key_privce.isEmpty() ? key_privce : extractLocation1(key_privce);

    }

    /**
     * 去掉最后一个字符
     */
    public static String extractLocation1(String from) {
        // Drops the last character, e.g. "福州市" becomes "福州"; "" stays "". Input must be
        // non-null.
        return from.substring(0, Math.max(0, from.length() - 1));
    }

    private void iniData() {
        // Both response callbacks hide this dialog, so it stays up until the request ends.
        MyProgressDialog.dialogShow(getActivity(), "数据初始化");
        RequestParams params = new RequestParams();
        params.put("enews", "GetClassList");
        params.put("type", "1");
        // With the stored names "福州市" and "福建省", sharep gives "福州" and "福建", and those are sent as
        // cname and pname.
        if (city != null) {
            // Stored names win over located ones. Stored names are sent without their last
            // character; locatedProvince is sent as located, while city was stripped in the
            // listener.
            if (key_privce.isEmpty()) {
                params.put("pname", locatedProvince);
                Log.e("省份pname", locatedProvince);
            } else {
                params.put("pname", storedProvinceShort);
                Log.e("省份key_privce", storedProvinceShort);
            }

            if (key_city.isEmpty()) {
                params.put("cname", city);
                Log.e("城市cname", city);
            } else {
                params.put("cname", storedCityShort);
                Log.e("城市key_city", storedCityShort);
            }
        }
        // AsyncHttpResponseHandler delivers its callbacks on the looper of the thread that made
        // it, here the main thread, so they may touch views.
        AsyncHttpClientUtil.getInstance().get(Constants.HomeUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] bytes) {

                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                String s = new String(bytes);
                Log.e("首页信息", s);
                // Clearing in place keeps the list objects that the adapters and the item click
                // listeners hold.
                mlist0.clear();
                mlist1.clear();
                mlist2.clear();
                mlist3.clear();
                mlist4.clear();
                // The response must carry at least five sections; section i fills mlist i, so
                // list.get(3) feeds the zhdq list and its video detail screen.
                HomeModle homeModle = GsonUtil.buildGson().fromJson(s, HomeModle.class);
                ToastUtil.toastShow(getActivity(), homeModle.getText());
                HomeModle.InfoBean info = homeModle.getInfo();
                // When info is null the five lists stay empty and list keeps its previous value.
                if (info != null) {
                    list = info.getList();

                    List<HomeModle.InfoBean.ListBean.NlistBean> nlist0 = list.get(0).getNlist();
                    List<HomeModle.InfoBean.ListBean.NlistBean> nlist1 = list.get(1).getNlist();
                    List<HomeModle.InfoBean.ListBean.NlistBean> nlist2 = list.get(2).getNlist();
                    List<HomeModle.InfoBean.ListBean.NlistBean> nlist3 = list.get(3).getNlist();
                    List<HomeModle.InfoBean.ListBean.NlistBean> nlist4 = list.get(4).getNlist();

                    mlist0.addAll(nlist0);
                    mlist1.addAll(nlist1);
                    mlist2.addAll(nlist2);
                    mlist3.addAll(nlist3);
                    mlist4.addAll(nlist4);

                    myAdapter0.notifyDataSetChanged();
                    myAdapter1.notifyDataSetChanged();
                    myAdapter2.notifyDataSetChanged();
                    myAdapter3.notifyDataSetChanged();
                    myAdapter4.notifyDataSetChanged();

                    Log.e("hhhhhhh", s);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure the lists and list keep their previous contents.
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(getActivity(), "下载数据失败");
                srlForum.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        //销毁定位客户端
        if (null != locationClient) {
            // Nulling the client makes the checks in onStop and the picker skip it afterwards.
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        super.onDestroy();
    }

    private void XinzhiTianqiData() {
        // This local hides the field of the same name and holds the full stored name, e.g. "福州市",
        // while iniData sends "福州".
        String key_city = SharedPreUtils.getString(Constants.KEY_City);
        RequestParams params = new RequestParams();
        if (key_city.isEmpty()) {
            // With nothing stored, the stripped city is sent, and it is null if no fix or picker
            // choice has set it.
            params.put("location", city);
        } else {
            params.put("location", key_city);
        }

        Log.e("天气XinzhiTianqiData", "天气XinzhiTianqiData");
        AsyncHttpClientUtil.getInstance().get(Constants.XinzhiTianqi, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String s = new String(bytes);
                Log.e("天气", "" + s);
                // Any body containing the text "status" is handled as an error object instead of a
                // weather result.
                if (!s.contains("status")) {
                    XinzhiModle weathModle = GsonUtils.parseJSON(s, XinzhiModle.class);
                    List<XinzhiModle.ResultsBean> data = weathModle.getResults();
                    // An empty result list shows a Snackbar anchored on cityLabel and leaves the
                    // weather label unchanged.
                    if (data.size() == 0) {
                        Snackbar.make(cityLabel, "天气获取失败", Snackbar.LENGTH_LONG).show();
                    } else {
                        XinzhiModle.ResultsBean now = weathModle.getResults().get(0);
                        String message = now.getNow().getText();
                        // The raw JSON is stored, then setValue stores the text, so both
                        // preference keys describe the same response.
                        SharedPreUtils.putString(Constants.KEY_WEATHJSON, s);
                        weatherText = message;
                        weatherLabel.setText("天气: " + weatherText);
                        setValue();
                    }
                } else {
                    try {
                        String status = new JSONObject(s).getString("status");
                        // Only this message sets the fallback text; any other status leaves the
                        // label as it was.
                        if (status.equals("Wrong parameters")) {
                            weatherLabel.setText("天气: 多云");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            // A failed weather request changes nothing; the label keeps its earlier text.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    /**
     * Must run after weatherText is set, as it stores the field's current value under KEY_type.
     */
    public void setValue(){
        SharedPreUtils.putString(Constants.KEY_type,weatherText);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result for request code 50 with RESULT_OK and data is handled; the chosen city is
        // shown but neither stored nor used to reload.
        if (requestCode == 50) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // When data is non-null its extras are taken as non-null too.
                    CityInfoBean select = data.getExtras().getParcelable("cityinfo");
                    if (select != null) {
                        String cityName = select.getName();
                        String longitude = select.getLongitude();
                        String latitude = select.getLatitude();

                        cityLabel.setText("城市： " + cityName + "\n经度： " + longitude + "\n纬度： " + latitude);
                    }
                }
            }
        }


    }
    /**
     * Last weather description shown, also written to preferences by setValue.
     */
    String weatherText;

    @Override
    public void onStop() {

        //加载广告
        if (isFirst) {
            initAD();
            isFirst = false;
        }

        //销毁定位客户端
        if (null != locationClient) {
            // The client is destroyed on every stop. onStart and onResume only call super, and
            // onCreateView builds a client only when view is null, so an instance that keeps its
            // view receives no further fixes.
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }

        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private View view;

    private void initUI() {
        tool_bar_title = (TextView) view.findViewById(R.id.tool_bar_title);
        ad_defalt = (ImageView) view.findViewById(R.id.ad_defalt);
        rlBanner = view.findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) view.findViewById(R.id.vp_ziLiao_banner);
        view.findViewById(R.id.reaserch).setOnClickListener(this);
        cityLabel = (TextView) view.findViewById(R.id.iv_back1);
        view.findViewById(R.id.more0).setOnClickListener(this);
        view.findViewById(R.id.more1).setOnClickListener(this);
        view.findViewById(R.id.more2).setOnClickListener(this);
        view.findViewById(R.id.more3).setOnClickListener(this);
        view.findViewById(R.id.more4).setOnClickListener(this);
        weatherLabel = (TextView) view.findViewById(R.id.tv_share1);
        weatherLabel.setVisibility(View.VISIBLE);
        // This snapshot is what the location listener later compares against and writes back.
        savedCity = SharedPreUtils.getString(Constants.KEY_City);
        cityLabel.setVisibility(View.VISIBLE);
        // Shows the stored full city name as it stands when the view is built.
        cityLabel.setText("" + savedCity);
        view.findViewById(R.id.home_linear_playball).setOnClickListener(this);//篮球-点击事件
        tool_bar_title.setOnClickListener(this);
        weatherLabel.setOnClickListener(this);
        cityLabel.setOnClickListener(this);

        // Section order is fixed: szf shows section 0, rcwh 1, aqbd 2, zhdq 3 and zgctjr 4.
        ListView_ScrollView szf = (ListView_ScrollView) view.findViewById(R.id.szf);
        ListView_ScrollView rcwh = (ListView_ScrollView) view.findViewById(R.id.rcwh);
        ListView_ScrollView aqbd = (ListView_ScrollView) view.findViewById(R.id.aqbd);
        ListView_ScrollView zhdq = (ListView_ScrollView) view.findViewById(R.id.zhdq);
        ListView_ScrollView zgctjr = (ListView_ScrollView) view.findViewById(R.id.zgctjr);

        noDataView = (TextView) view.findViewById(R.id.Null);
        myAdapter0 = new myAdapter0();
        myAdapter1 = new myAdapter1();
        myAdapter2 = new myAdapter2();
        myAdapter3 = new myAdapter3();
        myAdapter4 = new myAdapter4();

        szf.setAdapter(myAdapter0);
        rcwh.setAdapter(myAdapter1);
        aqbd.setAdapter(myAdapter2);
        zhdq.setAdapter(myAdapter3);
        zgctjr.setAdapter(myAdapter4);

        // The click listeners index the mlist by row position directly, since getItem returns
        // null.
        szf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), XiangyueDetailActivity.class);
                intent.putExtra("classid", mlist0.get(i).getClassid());
                intent.putExtra("aid", mlist0.get(i).getAid());
                // Section 0 rows pass join as "0" to the detail screen in addition to classid and
                // aid.
                intent.putExtra("join", "0");
                startActivity(intent);
            }
        });

        rcwh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("classid", mlist1.get(i).getClassid());
                intent.putExtra("aid", mlist1.get(i).getAid());
                startActivity(intent);
            }
        });

        aqbd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("classid", mlist2.get(i).getClassid());
                intent.putExtra("aid", mlist2.get(i).getAid());
                startActivity(intent);
            }
        });

        zhdq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Section 3 rows open the video detail screen; sections 1, 2 and 4 open the news
                // detail screen.
                Intent intent = new Intent(getActivity(), BasketVedioDetailActivity.class);
                intent.putExtra("classid", mlist3.get(i).getClassid());
                intent.putExtra("aid", mlist3.get(i).getAid());
                startActivity(intent);
            }
        });

        zgctjr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("classid", mlist4.get(i).getClassid());
                intent.putExtra("aid", mlist4.get(i).getAid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reaserch:
                Intent reaserch = new Intent(getActivity(), SearchActivity.class);
                startActivity(reaserch);

                break;
            case R.id.more0://相约

                // list is null until a response with info succeeds, so each "more" button first
                // checks it.
                if (list == null) {
                    Toast.makeText(getActivity(), "主页下载数据失败,无法查看更多,请刷新重试！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent more0 = new Intent(getActivity(), HomeListActivity.class);
                    more0.putExtra("classid", list.get(0).getClassid());
                    // The "aa" extra is "0" for section 0, "3" for section 3 and "1" for sections
                    // 1, 2 and 4.
                    more0.putExtra("aa", "0");
                    startActivity(more0);
                }
                break;
            case R.id.more1:
                if (list == null) {
                    Toast.makeText(getActivity(), "主页下载数据失败,无法查看更多,请刷新重试！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent more1 = new Intent(getActivity(), HomeListActivity.class);

                    more1.putExtra("classid", list.get(1).getClassid());
                    more1.putExtra("aa", "1");
                    startActivity(more1);
                }
                break;
            case R.id.more3:

                if (list == null) {
                    Toast.makeText(getActivity(), "主页下载数据失败,无法查看更多,请刷新重试！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent more3 = new Intent(getActivity(), HomeListActivity.class);


                    more3.putExtra("classid", list.get(3).getClassid());
                    more3.putExtra("aa", "3");
                    startActivity(more3);
                }
                break;
            case R.id.more2:
                if (list == null) {
                    Toast.makeText(getActivity(), "主页下载数据失败,无法查看更多,请刷新重试！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent more2 = new Intent(getActivity(), HomeListActivity.class);
                    more2.putExtra("classid", list.get(2).getClassid());
                    more2.putExtra("aa", "1");
                    startActivity(more2);
                }
                break;
            case R.id.more4:
                if (list == null) {
                    Toast.makeText(getActivity(), "主页下载数据失败,无法查看更多,请刷新重试！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent more4 = new Intent(getActivity(), HomeListActivity.class);
                    more4.putExtra("classid", list.get(4).getClassid());
                    more4.putExtra("aa", "1");
                    startActivity(more4);
                }
                break;
            case R.id.iv_back1://城市
                // The toast only warns; the picker opens in either case.
                if (city == null) {
                    Toast.makeText(getActivity(), "当前定位失败,请手动选择城市，或可以到应用管理中开启定位权限", Toast.LENGTH_SHORT).show();
                }
                cityPicker();
                break;

            case R.id.tool_bar_title://搜索
                Intent reaserch0 = new Intent(getActivity(), SearchActivity.class);
                startActivity(reaserch0);

                break;

            case R.id.home_linear_playball://篮球
                Intent more6 = new Intent(getActivity(), HomeListActivity.class);
                // Uses a fixed classid "6" instead of a value from the server sections.
                more6.putExtra("classid", "6");
                more6.putExtra("aa", "0");
                startActivity(more6);
                break;

            default:
                break;
        }
    }


    /**
     * Both are null after onDestroy or onStop, and initLocation sets them only while onCreateView
     * builds a new view.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {


        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (null != amapLocation) {
                StringBuffer sb = new StringBuffer();
                // On success locatedCity and locatedProvince keep the full names and city and
                // province hold them stripped of the last character. On failure they keep their
                // previous values.
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    locatedCity = amapLocation.getCity();
                    locatedProvince = amapLocation.getProvince();
                    city = extractLocation1(locatedCity);
                    province = extractLocation1(locatedProvince);
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + amapLocation.getErrorCode() + "\n");
                }

                // Before any successful fix this logs "nullnull".
                Log.e("解析定位结果", city + province);
                if (aa) {
                    // Nothing stored: the located full names are saved, and they are null when
                    // this first fix failed.
                    if (SharedPreUtils.getString(Constants.KEY_City).isEmpty()) {
                        if (city == null) {
                            cityLabel.setText("选择城市");
                        } else {
                            cityLabel.setText("" + locatedCity);
                        }
                        SharedPreUtils.putString(Constants.KEY_City, locatedCity);
                        SharedPreUtils.putString(Constants.KEY_Privce, locatedProvince);
                    } else {
                        // A city is already stored: it stays shown and is written back unchanged.
                        cityLabel.setText("" + savedCity);
                        SharedPreUtils.putString(Constants.KEY_City, savedCity);
                    }

                    // Example: savedCity "福州市" and a fix in "厦门市" opens the dialog, while a fix in
                    // "福州市" does not. With an empty savedCity, contains("") is true, so no dialog
                    // appears.
                    if (locatedCity != null && !locatedCity.contains(savedCity)) {
                        RemindDialogUtil.showRemindDialog(getActivity(), "定位到您在 " + locatedCity + "\n\n是否切换至该城市进行探索?", new RemindDialogUtil.DialogCallBack() {
                            @Override
                            public void clickCancel() {
                                RemindDialogUtil.hideRemindDialog();
                                // Cancel writes back the city that was stored when the view was
                                // built.
                                SharedPreUtils.putString(Constants.KEY_City, savedCity);
                            }

                            @Override
                            public void clickYes() {
                                // Yes stores the located names and runs sharep before iniData so
                                // the new stored names are sent, then reloads the weather.
                                cityLabel.setText("" + locatedCity);
                                SharedPreUtils.putString(Constants.KEY_City, locatedCity);
                                SharedPreUtils.putString(Constants.KEY_Privce, locatedProvince);
                                sharep();
                                iniData();
                                XinzhiTianqiData();
                                RemindDialogUtil.hideRemindDialog();
                            }
                        });
                    }

                }
            } else {
                cityLabel.setText("定位失败");
            }
            // Runs right after the dialog is shown, before any answer, so this first load uses the
            // stored city; answering yes loads again with the located one.
            if (aa) {
                sharep();
                iniData();
                XinzhiTianqiData();
                aa = false;
            }
        }
    };

    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        // With single location turned off, a fix arrives about every 2000 ms until the client is
        // destroyed.
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // This setter is static, so the protocol applies to every option object in the process,
        // not only mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        return mOption;
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    private static final int REQUEST_CODE_PICK_CITY = 233;

    //选择城市
    public void cityPicker() {

        // The wheels start on the preset province, city and district, not on the current city.
        CityPicker cityPicker = new CityPicker.Builder(getActivity())
                .textSize(20)
                .confirTextColor("#F5A738")
                .cancelTextColor("#F5A738")
                .titleTextColor("#000000")
                .backgroundPop(0xa0000000)
                .province("福建省")
                .city("福州市")
                .district("仓山区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .build();

        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {

                // The picker hands back province, city and district at indexes 0, 1 and 2; the
                // district is read but not used.
                String province = citySelected[0];
                String cityName = citySelected[1];

                city = extractLocation1(cityName);//去除中文 市
                extractLocation1(province);
                String district = citySelected[2];
                cityLabel.setText(cityName);
                // Full names are stored; sharep strips them later for iniData.
                SharedPreUtils.putString(Constants.KEY_City, cityName);
                SharedPreUtils.putString(Constants.KEY_Privce, province);
                // Stops further fixes so a later location callback cannot overwrite the picked
                // city.
                if (null != locationClient) {
                    locationClient.onDestroy();
                }
                // XinzhiTianqiData reads preferences directly, so its place here does not matter;
                // sharep must come before iniData so the new names are sent.
                XinzhiTianqiData();
                sharep();
                iniData();
            }

            @Override
            public void onCancel() {
                Toast.makeText(getActivity(), "已取消", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top reloads; a pull from the bottom just stops the spinner.
        if (direction == SwipyRefreshLayoutDirection.TOP)
            iniData();
        else
            srlForum.setRefreshing(false);
    }

    private void initRefresh() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Section lists filled by iniData; each object lives as long as the fragment because iniData
     * clears and refills it in place.
     */
    List<HomeModle.InfoBean.ListBean.NlistBean> mlist0 = new ArrayList<>();
    List<HomeModle.InfoBean.ListBean.NlistBean> mlist1 = new ArrayList<>();
    List<HomeModle.InfoBean.ListBean.NlistBean> mlist2 = new ArrayList<>();
    List<HomeModle.InfoBean.ListBean.NlistBean> mlist3 = new ArrayList<>();
    List<HomeModle.InfoBean.ListBean.NlistBean> mlist4 = new ArrayList<>();

    /**
     * Draws section 0 as detailed event rows, one per entry of mlist0.
     */
    public class myAdapter0 extends BaseAdapter {
        @Override
        public int getCount() {
            return mlist0.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null and id 0, so callers must use the mlist and the row position directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and their views cached in the tag; a recycled row only gets
            // new text.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_xiangyue, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.stime = (TextView) convertView.findViewById(R.id.stime);
                viewHolder.newstime = (TextView) convertView.findViewById(R.id.newstime);
                viewHolder.place = (TextView) convertView.findViewById(R.id.place);
                viewHolder.truename = (TextView) convertView.findViewById(R.id.truename);
                viewHolder.number = (TextView) convertView.findViewById(R.id.number);
                viewHolder.truenumber = (TextView) convertView.findViewById(R.id.truenumber);
                viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
                viewHolder.status = (TextView) convertView.findViewById(R.id.status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            HomeModle.InfoBean.ListBean.NlistBean nlistBean = mlist0.get(position);
            viewHolder.title.setText("" + nlistBean.getTitle());
            String stime = nlistBean.getStime();
            String newstime = nlistBean.getNewstime();
            // stime and newstime are seconds as strings and are scaled to milliseconds, e.g.
            // "1500000000" becomes 1500000000000. A value that is not a number makes Long.valueOf
            // throw NumberFormatException.
            String time = DateFormatUtils.formatWithYMDHms(Long.valueOf(stime) * 1000);
            String newstime1 = DateFormatUtils.formatWithYMDHms(Long.valueOf(newstime) * 1000);
            viewHolder.stime.setText("时间：" + time);
            viewHolder.newstime.setText("创建时间：" + newstime1);
            viewHolder.place.setText("地点：" + nlistBean.getPlace());
            viewHolder.truename.setText("创建人：" + nlistBean.getTruename());
            String number = nlistBean.getNumber();
            viewHolder.number.setText("人数：" + number + "人");
            viewHolder.truenumber.setText("报名数：" + nlistBean.getTruenumber());
            viewHolder.phone.setText("联系电话：" + nlistBean.getPhone());

            String status1 = nlistBean.getStatus();
            // Status codes "0" to "3" map to four labels; any other code leaves the status view's
            // text unchanged.
            switch (status1) {
                case "0":
                    viewHolder.status.setText("状态：报名中...");
                    break;
                case "1":
                    viewHolder.status.setText("状态：报名结束!");
                    break;
                case "2":
                    viewHolder.status.setText("状态：运动中...");
                    break;
                case "3":
                    viewHolder.status.setText("状态：已过期!");
                    break;
            }
            return convertView;
        }

        /**
         * This inner ViewHolder hides the outer static one inside myAdapter0 and holds the nine
         * row fields.
         */
        class ViewHolder {
            private TextView title;
            private TextView stime;
            private TextView newstime;
            private TextView place;
            private TextView truename;
            private TextView number;
            private TextView truenumber;
            private TextView phone;
            private TextView status;
        }
    }

    /**
     * Holder with only a title, used by myAdapter1 to myAdapter4.
     */
    static class ViewHolder {
        private TextView title;
    }

    /**
     * Draws section 1 as title rows colored by position; myAdapter2 and myAdapter4 do the same for
     * sections 2 and 4.
     */
    public class myAdapter1 extends BaseAdapter {
        @Override
        public int getCount() {
            return mlist1.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_xinwen, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(mlist1.get(position).getTitle());
            ColorSelect(position,viewHolder.title);
            return convertView;
        }
    }

    public class myAdapter2 extends BaseAdapter {
        @Override
        public int getCount() {
            return mlist2.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_xinwen, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(mlist2.get(position).getTitle());
            ColorSelect(position,viewHolder.title);
            return convertView;
        }
    }

    public class myAdapter3 extends BaseAdapter {
        @Override
        public int getCount() {
            return mlist3.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Section 3 uses its own row layout but binds only the title, like the other title
                // adapters.
                convertView = inflater.inflate(R.layout.layout_play_item, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(mlist3.get(position).getTitle());
            ColorSelect(position,viewHolder.title);
            return convertView;
        }
    }

    public class myAdapter4 extends BaseAdapter {
        @Override
        public int getCount() {
            return mlist4.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_xinwen, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(mlist4.get(position).getTitle());
            ColorSelect(position,viewHolder.title);
            return convertView;
        }
    }
    /**
     * Cycles five colors by row position, e.g. position 7 gives 7 % 5 = 2, so "#FF6460". Positions
     * are never negative, so every row gets one of the five colors.
     */
    public  void ColorSelect(int position,TextView title){
        switch (position%5){
            case 0:
                title.setTextColor(Color.parseColor("#23A3BE"));
                break;
            case 1:
                title.setTextColor(Color.parseColor("#FFA500"));
                break;
            case 2:
                title.setTextColor(Color.parseColor("#FF6460"));
                break;
            case 3:
                title.setTextColor(Color.parseColor("#CC3BF5"));
                break;
            case 4:
                title.setTextColor(Color.parseColor("#0861BA"));
                break;
        }
    }
}
