/*
 * Shows a paged forum list. initData sends a GetList request for class 3 through H.BBS and appends
 * each reply's rows to mBBList, which the inner myBBAdapter draws. tnum, the total from the latest
 * reply, decides in onRefresh whether a pull-up asks for another 10-row page, while a pull-down
 * only reports that data is current. The static fatie flags on FaTeiActivity and MyFatieActivity
 * are shared: when set, onResume clears the list and reloads page 1, and a failed load sets them
 * too. Tapping a row opens ZiliaoDetailActivity; both post buttons open FaTeiActivity when a user
 * id is present.
 */
package com.app.wanzheqiuji.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.activity.FaTeiActivity;
import com.app.wanzheqiuji.activity.MyFatieActivity;
import com.app.wanzheqiuji.activity.ZiliaoDetailActivity;
import com.app.wanzheqiuji.beans.UserInfo;
import com.app.wanzheqiuji.modle.BBModle;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.utils.DateFormatUtils;
import com.app.wanzheqiuji.utils.GsonUtils;
import com.app.wanzheqiuji.utils.H;
import com.app.wanzheqiuji.utils.ImageLoader;
import com.app.wanzheqiuji.utils.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class BBsFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener, View.OnClickListener {

    private View view;
    private myBBAdapter bbAdapter;
    public static boolean aa = true;
    private TextView tvshare;
    private TextView iv_back;
    private UserInfo userInfo;
    private SwipyRefreshLayout srlForum;
    /**
     * Kept from onCreateView so the adapter's getView can inflate row views.
     */
    LayoutInflater inflater;
    /**
     * Last page requested, starting at 1; onRefresh advances it before a load and rolls it back
     * when nothing is left, and a failed load rolls it back too.
     */
    int page = 1;
    /**
     * Body of the latest reply that had one; row taps do nothing until it is set.
     */
    BBModle.InfoBean info;
    /**
     * All rows loaded so far, page after page in arrival order; the adapter reads it directly and
     * onResume is the only place that clears it.
     */
    List<BBModle.InfoBean.ListBean> mBBList = new ArrayList<>();
    /**
     * Total row count from the latest reply with info, read against 10 rows per page to tell
     * whether another page exists; it stays 0 until such a reply arrives.
     */
    private int tnum;



    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;



    public BBsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                       Bundle savedInstanceState) {
        this.inflater = inflater;
        // Read again on every view creation, so it follows whichever instance UserInfo.getUserInfo
        // returns at that time.
        userInfo = UserInfo.getUserInfo();
        // The view is kept for the fragment's life, so coming back reuses the tree and skips the
        // setup and first load below.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bbs, container, false);
            // initUI runs before initData because the reply handler calls
            // bbAdapter.notifyDataSetChanged.
            initUI();
            iniTitle();
            initData(page);
            initRefresh();
        }
        return view;
    }

    @Override
    public void onDestroy() {


        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * Shows the progress dialog and requests one page; both reply paths hide the dialog and stop
     * the refresh spinner. The parameter shadows the page field, so the failure path writes the
     * field through BBsFragment.this.
     */
    private void initData(int page) {
        MyProgressDialog.dialogShow(getActivity());
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("classid", "3");
        params.put("type", "1");
        params.put("page", String.valueOf(page));

        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();

                String s = new String(responseBody);
                srlForum.setRefreshing(false);
                Log.e("社区", s);
                BBModle bbModle = GsonUtils.parseJSON(s, BBModle.class);
                info = bbModle.getInfo();
                // A reply without info shows a no-data toast and leaves the list, tnum and page as
                // they were.
                if (info == null) {
                    ToastUtil.toastShow(getContext(), "暂无数据");

                } else {
                    List<BBModle.InfoBean.ListBean> list = info.getList();
                          // Each reply replaces tnum; a num that is not an integer makes
                          // Integer.valueOf throw here.
                          tnum = Integer.valueOf(info.getNum());
                    // Rows are only appended; starting over relies on onResume clearing the list
                    // first.
                    mBBList.addAll(list);
                    bbAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                // The failed page is asked for again by the next pull-up.
                BBsFragment.this.page = page - 1;
                // Setting both flags makes the next onResume clear the list and reload page 1.
                FaTeiActivity.fatie=true;
                MyFatieActivity.fatie=true;
                ToastUtil.toastShow(getContext(),"加载失败，请刷新重试");

            }
        });

    }

    /**
     * Turns the shared toolbar into the forum header: back button hidden, a post button with its
     * icon on the right.
     */
    private void iniTitle() {
        TextView tv_title = (TextView) view.findViewById(R.id.tool_bar_title);
        tv_title.setText("社区探讨");
        tvshare = (TextView) view.findViewById(R.id.tv_share1);
        iv_back = (TextView) view.findViewById(R.id.iv_back1);
        iv_back.setVisibility(View.GONE);
        tvshare.setVisibility(View.VISIBLE);
        tvshare.setText("发帖");
        Drawable drawable = getResources().getDrawable(R.drawable.ico_fatie);
        // setCompoundDrawables draws within these bounds as given; with left at 6, an icon 48
        // pixels wide is drawn 42 pixels wide.
        drawable.setBounds(6, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvshare.setCompoundDrawables(null, null, drawable, null);
        tvshare.setOnClickListener(this);
    }

    private void initUI() {

        view.findViewById(R.id.tv_fatie).setOnClickListener(this);
        ListView mListView = (ListView) view.findViewById(R.id.rv_forum);

        bbAdapter = new myBBAdapter();
        mListView.setAdapter(bbAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Ignores taps made before any reply with data has arrived.
                if (info != null) {
                    // newstime holds epoch seconds, turned into milliseconds: 1500000000 becomes
                    // 1500000000000. The poster's name in brackets goes before the formatted time.
                    String stime = "【" + mBBList.get(position).getUsername() + "】" + DateFormatUtils.formatWithYMDHms(Long.valueOf(mBBList.get(position).getNewstime()) * 1000);
                    Intent it = new Intent(getContext(), ZiliaoDetailActivity.class);
                    it.putExtra(Constants.ClassId, mBBList.get(position).getClassid());
                    it.putExtra(Constants.Id, mBBList.get(position).getAid());
                    it.putExtra(Constants.TitlePic, mBBList.get(position).getTitlepic());
                    it.putExtra(Constants.NewsTime, stime);
                    // Every row passes the fixed string "0" as UserId, and XQType carries
                    // Constants.SQ, where the post buttons pass "发帖" instead.
                    it.putExtra(Constants.UserId, "0");
                    it.putExtra(Constants.Title, mBBList.get(position).getTitle());
                    it.putExtra(Constants.XQType, Constants.SQ);
                    startActivity(it);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_IDLE) {
                    // When scrolling stops with the last row on screen, a toast hints that pulling
                    // up loads more.
                    if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                        Toast.makeText(getActivity(), "上拉可加载更多", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

    }


    /**
     * A pull-down asks the server for nothing: it clears the fatie flags, which also cancels a
     * pending onResume reload, says the data is current and stops the spinner. A pull-up pages
     * forward.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (FaTeiActivity.fatie || MyFatieActivity.fatie) {
                FaTeiActivity.fatie = false;
                MyFatieActivity.fatie = false;
            }
            Log.e("条数", "数目" + tnum);
           ToastUtil.toastShow(getContext(), "已是最新数据~");
            srlForum.setRefreshing(false);

        } else {
            // With no rows loaded, a pull-up only stops the spinner and requests nothing.
            if (mBBList.size() > 0) {
                page++;
                Log.e("page页数", page + "");
                // page is advanced first, then compared with tnum/10 full pages of 10. With tnum
                // 25, page 3 gives 25/10 == 2 and a remainder of 5, so page 3 loads; page 4
                // matches neither load branch and is rolled back to 3.
                if (tnum / 10 == page - 1) {
                    Log.e("条数if(tnum/10==page-1)", "数目" + tnum);
                    if (tnum % 10 > 0) {
                        Log.e("条数tnum % 10 > 0", "数目" + tnum);
                        initData(page);
                    } else if (tnum % 10 == 0) {
                        Log.e("条数tnum % 10 == 0", "数目" + tnum);
                        // tnum is a multiple of 10, so the previous page was the last: with tnum
                        // 20, the step to page 3 is undone back to 2.
                        page--;
                        srlForum.setRefreshing(false);
                        ToastUtil.toastShow(getContext(), "数据已到底了");
                    }
                } else if ((tnum / 10) > (page - 1)) {
                    Log.e("条数tnum / 10 > page - 1", "数目" + tnum);
                    // More full pages exist beyond the previous one: with tnum 25, page 2 gives 2
                    // > 1 and loads.
                    initData(page);
                } else {
                    // Rolling page back keeps the next pull-up counting from the last page
                    // actually loaded.
                    page--;
                    Log.e("page页数else", page + "");
                    srlForum.setRefreshing(false);
                    ToastUtil.toastShow(getContext(), "数据已到底了");
                }
            } else {
                srlForum.setRefreshing(false);
            }
        }
    }

    @Override
    public void onResume() {
        // When either flag is set, the list is cleared and page reset before reloading page 1 so
        // rows are not appended twice.
        if (FaTeiActivity.fatie || MyFatieActivity.fatie) {
            mBBList.clear();
            bbAdapter.notifyDataSetChanged();
            page = 1;
            initData(1);
            // Clearing both flags makes each setting cause one reload; if that reload fails, the
            // failure path sets them again.
            FaTeiActivity.fatie = false;
            MyFatieActivity.fatie = false;
        }
        super.onResume();

    }


    /**
     * 初始化下拉刷新控件
     */
    private void initRefresh() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        // This fragment handles both directions in onRefresh.
        srlForum.setOnRefreshListener(this);

    }

    /**
     * Both post buttons, tv_fatie in the layout and tv_share1 in the toolbar, behave alike: a null
     * user id gives a not-logged-in toast, and any other value opens FaTeiActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fatie:
                if (userInfo.getUserid() == null) {
                    Toast.makeText(getContext(), "您还未登陆！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent2 = new Intent(getContext(), FaTeiActivity.class);
                    intent2.putExtra(Constants.XQType, "发帖");
                    startActivity(intent2);
                }

                break;
            case R.id.tv_share1:
                if (userInfo.getUserid() == null) {
                    Toast.makeText(getContext(), "您还未登陆！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent1 = new Intent(getContext(), FaTeiActivity.class);
                    intent1.putExtra(Constants.XQType, "发帖");
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws mBBList by position from the fragment's own state; getItem returns null and getItemId
     * 0 for every row, and the click handler indexes mBBList itself, so nothing here relies on
     * them.
     */
    public class myBBAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBBList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // First use inflates a row and caches its child views in a ViewHolder tag; recycled
            // rows reuse the tag instead of searching the views again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_rv_forum, null);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img_pic);

                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            BBModle.InfoBean.ListBean listBean = mBBList.get(i);
            // Every view is set on each bind, so a recycled row shows only this post; newstime is
            // scaled from seconds to milliseconds as in the click handler.
            String stime = DateFormatUtils.formatWithYMDHms(Long.valueOf(listBean.getNewstime()) * 1000);
            viewHolder.tv_time.setText("发布时间：" + stime);
            viewHolder.tv_author.setText("发帖人：" + listBean.getUsername());
            viewHolder.tv_content.setText(listBean.getTitle());
            String titlepic = listBean.getTitlepic();
            // Only a null titlepic hides the image; any other value, empty included, is appended
            // to Constants.UU and loaded through ImageLoader.
            if (titlepic == null) {
                viewHolder.img.setVisibility(View.GONE);
            } else {
                Log.e("titlepic", titlepic);
                viewHolder.img.setVisibility(View.VISIBLE);
                ImageLoader.LoaderCircleNetHead(getContext(), Constants.UU + titlepic, viewHolder.img);
            }
            // The title colour cycles through five colours by position, so rows 0 and 5 match; i %
            // 5 is always 0 to 4 for list positions, so every bind sets a colour.
            switch (i % 5) {
                case 0:
                    viewHolder.tv_content.setTextColor(Color.parseColor("#23A3BE"));
                    break;
                case 1:
                    viewHolder.tv_content.setTextColor(Color.parseColor("#FFA500"));
                    break;
                case 2:
                    viewHolder.tv_content.setTextColor(Color.parseColor("#FF6460"));
                    break;
                case 3:
                    viewHolder.tv_content.setTextColor(Color.parseColor("#CC3BF5"));
                    break;
                case 4:
                    viewHolder.tv_content.setTextColor(Color.parseColor("#0861BA"));
                    break;
            }
            return convertView;
        }

        /**
         * Child views of one row, kept in that row's tag.
         */
        class ViewHolder {
            private ImageView img;
            private TextView tv_content;
            private TextView tv_time;
            private TextView tv_author;

        }
    }
}
