/*
 * Lists the sport activities the current user has joined, ten rows per page, with previous/next
 * buttons, a swipe-left cancel action and a banner area. initLoadData requests page 1, and
 * initData replaces mSportList with each page the server returns, then refreshes myBBAdapter. Row
 * clicks, swipe cancels and getView all index into mSportList by position, so the list and the
 * adapter must stay in step. Paging relies on currentPage, which onClick changes before each
 * request, and on pageCount, which initData derives from the reported total. Every request carries
 * fields of the UserInfo captured in initViews.
 */
package com.app.wanzheqiuji.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.activity.base.BaseActivity2;
import com.app.wanzheqiuji.beans.UserInfo;
import com.app.wanzheqiuji.modle.SportModle;
import com.app.wanzheqiuji.utils.DateFormatUtils;
import com.app.wanzheqiuji.utils.GsonUtils;
import com.app.wanzheqiuji.utils.H;
import com.app.wanzheqiuji.utils.MyProgressDialog;
import com.app.wanzheqiuji.views.ShowBannerInfo;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinSportActivity extends BaseActivity2 implements View.OnClickListener,SwipyRefreshLayout.OnRefreshListener{

    private SwipeMenuListView mSwipeMenuListView;

    /**
     * Backs the adapter; click, swipe and getView read it by position, so it must always match
     * what the list shows.
     */
    List<SportModle.InfoBean.ListBean> mSportList = new ArrayList<>();
    private myBBAdapter mAdapter;
    private UserInfo mUser;
    private View mNotData;
    private SwipyRefreshLayout srlForum;
    private ShowBannerInfo mShowBannerInfo;
    /**
     * Total page count derived from the last successful response; the next button stops once
     * currentPage reaches it.
     */
    private int pageCount;
    /**
     * Gates the cancel action: only the value 0 performs it, and nothing in this class assigns
     * another value.
     */
    private int showType = 0;
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_collect);
        // Must run after setContentView, because it looks up the toolbar views inside that layout.
        initToolbar();
        // Read once; its userid, username and rnd are sent with every request, so it must be set
        // before initLoadData runs.
        mUser = UserInfo.getUserInfo();
        mNotData = findViewById(R.id.tv_myCollect_neirong);
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.list_myCollect);
        mAdapter = new myBBAdapter();
        mSwipeMenuListView.setAdapter(mAdapter);
        // Reads from mSportList rather than getItem, which returns null, and passes classid, aid
        // and a "join" marker to the detail screen.
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(JoinSportActivity.this,XiangyueDetailActivity.class);
                intent.putExtra("classid",mSportList.get(position).getClassid());
                intent.putExtra("aid",mSportList.get(position).getAid());
                intent.putExtra("join","join");
                startActivity(intent);
            }
        });
        // Builds exactly one menu item per row, so index 0 in the click handler is always this
        // cancel item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF5, 0xA7,
                        0x38)));
                // set item width
                deleteItem.setWidth(dp2px(80));
                // set item title
                deleteItem.setTitle("取消");
                // set item title color
                deleteItem.setTitleColor(Color.WHITE);

                deleteItem.setTitleSize(16);

                menu.addMenuItem(deleteItem);
            }
        };
        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu,
                                                   int index) {
                        switch (index) {
                            case 0:
                                if(showType==0){
                                    // delete must run before remove, because it reads aid and reid
                                    // from the row at this position; the row is removed at once,
                                    // whatever the server later answers.
                                    delete(position);
                                    mSportList.remove(position);
                                    mAdapter.notifyDataSetChanged();

                                }
                                break;
                        }
                        return false;
                    }
                });

        // Banner setup comes last, after the list and toolbar are wired.
        initAD();

    }

    /**
     * Hands the banner container, pager and default image to ShowBannerInfo; onDestroy later calls
     * removeAction on the same object.
     */
    private void initAD() {
        View rlBanner = findViewById(R.id.rl_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        mShowBannerInfo = new ShowBannerInfo(JoinSportActivity.this, rlBanner, vpBanner, ad_defalt);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the activity is destroyed before initViews created
        // the banner.
        if(mShowBannerInfo != null){
            mShowBannerInfo.removeAction();
        }
    }
    @Override
    protected void initLoadData() {
        // The first page is 1, matching the initial value of currentPage.
        initData("1");
    }




    private void initToolbar() {
        Button btn_up = (Button) findViewById(R.id.up_pages);
        btn_up.setOnClickListener(this);
        Button btn_down = (Button) findViewById(R.id.down_pages);
        btn_down.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        TextView iv_back = (TextView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        title.setText("加入运动");
        tv_share.setVisibility(View.GONE);
    }

    /**
     * Requests one page of joined activities (GetEnterList, classid 6, type 1) and on success
     * replaces the list with that page; the progress dialog shown here is hidden in both
     * callbacks.
     */
    private void initData(String pages) {
        MyProgressDialog.dialogShow(JoinSportActivity.this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetEnterList");
        params.put("userid", mUser.getUserid());
        params.put("classid", "6");
        params.put("type","1");
        params.put("page", pages);
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String s = new String(responseBody);
                if(TextUtils.isEmpty(s)){
                    ToastUtil.toastShow(JoinSportActivity.this, "后台接口有问题");
                }else {
                    Log.e("个人界面加入运动", s);
                    // Clearing before parsing keeps rows of the previous page from mixing with the
                    // new one; when zt is not 1 the list stays empty.
                    mSportList.clear();
                    mAdapter.notifyDataSetChanged();
                    SportModle sportModle = GsonUtils.parseJSON(s, SportModle.class);
                    int zt = sportModle.getZt();
                    String text = sportModle.getText();
                    // The server's text is shown whatever zt is.
                    Toast.makeText(JoinSportActivity.this, text, Toast.LENGTH_SHORT).show();
                    if (zt == 1) {
                        SportModle.InfoBean info = sportModle.getInfo();
                        if(info==null){
                            // With no info the empty-state view replaces the list.
                            if (mNotData.getVisibility()!=View.VISIBLE) {
                                mNotData.setVisibility(View.VISIBLE);
                                mSwipeMenuListView.setVisibility(View.GONE);
                            }
                        }
                        else{
                            // Ceiling division by 10 rows per page: num 25 gives tens 2, remainder
                            // 5, so 3 pages; 20 gives 2; 0 or 7 gives 1. A non-numeric num makes
                            // parseInt throw NumberFormatException.
                            int num = Integer.parseInt(info.getNum());
                            int remainder = num%10;int tens = num/10;
                            if (tens>0) {
                                if (remainder>0) {
                                    pageCount = tens+1;
                                }else{
                                    pageCount = tens;

                                }
                            }else{
                                pageCount = 1;
                            }
                            Snackbar.make(mNotData,"向左滑动取消加入运动！点击进入详情内容~", Snackbar.LENGTH_LONG).show();
                            // info的数据填充到列表上
                            List<SportModle.InfoBean.ListBean> list = info.getList();
                            // info.getList() must not be null here, because ArrayList.addAll
                            // throws NullPointerException on a null collection.
                            mSportList.addAll(list);

                            mAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                // Only logs: the list keeps what it showed, and currentPage keeps the value
                // onClick already set.
                Log.e("加入运动报错", "错误" + error.getMessage());

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up_pages:
                // currentPage is changed first, then that page is requested.
                if (currentPage<=1) {
                    ToastUtil.toastShow(JoinSportActivity.this, "已经是第一页了");
                } else if(currentPage>1){
                    currentPage--;
                    initData("" + currentPage);
                }
                break;
            case R.id.down_pages:
                // pageCount is 0 until a response with info arrives, so before that the next
                // button only shows the last-page message.
                if (currentPage >= pageCount) {
                    ToastUtil.toastShow(JoinSportActivity.this, "已经是最后一页了");
                } else {
                    currentPage++;
                    initData("" + currentPage);
                }
                break;

            case R.id.iv_back:

                finish();
                break;

            default:
                break;
        }

    }
    /**
     * The page currently shown, counted from 1.
     */
    private int currentPage = 1;

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(JoinSportActivity.this,"已是最新数据~");
        }else{
            ToastUtil.toastShow(JoinSportActivity.this,"已是最新");
        }
    }
    /**
     * Sends DellEnter with the user's id, name and rnd plus the row's aid, and its reid as id; the
     * caller must call it before removing that row from mSportList.
     */
    private void delete(final int position) {
        SportModle.InfoBean.ListBean listBean = mSportList.get(position);
        // 取消加入运动
        RequestParams params = new RequestParams();
        params.put("enews", "DellEnter");
        params.put("userid", mUser.getUserid());
        params.put("username", mUser.getUsername());
        params.put("rnd", mUser.getRnd());
        params.put("aid", listBean.getAid());
        params.put("id", listBean.getReid());
        params.put("classid", "6");
        H.BBS(params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);

                try {
                    // A reply that is not JSON, or that lacks text or zt, ends in the catch; the
                    // message is shown only when zt is 1.
                    JSONObject jsonObject = new JSONObject(json);
                    String ts = jsonObject.getString("text");
                    int zt = jsonObject.getInt("zt");
                    if (zt == 1) {
                        Toast.makeText(JoinSportActivity.this, ts, Toast.LENGTH_SHORT).show();

                    }
                    if(TextUtils.isEmpty(ts)){}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("删除:",json);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // responseBody may be null on failure, so an empty string is logged instead.
                String json = responseBody == null ? "" : new String(responseBody);

                Log.e("删除收藏==",json);
            }
        });

    }
    /**
     * Converts dp to pixels for the display density: 80 dp at density 2.0 gives 160 px; the cast
     * truncates any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
    /**
     * Adapter over mSportList; getItem returns null and getItemId returns 0, so callers take data
     * from the list by position.
     */
    public class myBBAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mSportList.size();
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
            // Inflates and caches the four text views only for new rows; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_rootsport,null);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.root_tv__title);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.root_tv_time);
                viewHolder.tv_dress = (TextView) convertView.findViewById(R.id.root_tv_dress);
                viewHolder.tv_renshu = (TextView) convertView.findViewById(R.id.root_tv_renshu);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            SportModle.InfoBean.ListBean listBean = mSportList.get(position);
            // stime holds seconds and is multiplied by 1000 for milliseconds: "1500000000" becomes
            // 1500000000000. A non-numeric value makes Long.valueOf throw NumberFormatException.
            String stime = DateFormatUtils.formatWithYMDHms(Long.valueOf(listBean.getStime()) * 1000);
            viewHolder.tv_title.setText("活动："+listBean.getTitle());
            viewHolder.tv_time.setText("时间："+stime);
            viewHolder.tv_dress.setText("运动场地："+listBean.getPlace());
            viewHolder.tv_renshu.setText("已报名人数："+listBean.getTruenumber());
            return convertView;
        }
        class ViewHolder {
            private TextView tv_title;
            private TextView tv_time;
            private TextView tv_dress;
            private TextView tv_renshu;
        }
    }
}
