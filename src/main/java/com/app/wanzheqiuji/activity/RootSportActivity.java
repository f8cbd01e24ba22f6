/*
 * Shows the current user's sport events in a swipeable list, split into an unreviewed tab and a
 * reviewed tab, with ten-row pages fetched from the server through H.BBS. Each fetch clears
 * mSportList, refills it from the parsed SportModle and recomputes pageCount, and myBBAdapter
 * draws rows straight from that list. The tab buttons and pager buttons share currentPage and
 * showingReviewed, so the pager calls whichever of the two loaders last filled the screen. Tapping
 * a row opens AddXiangyueActivity to edit it, the toolbar action opens it to create one, and a
 * swipe deletes. A banner helper built in initViews is stopped in onDestroy.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.activity.base.BaseActivity2;
import com.app.wanzheqiuji.beans.UserInfo;
import com.app.wanzheqiuji.modle.SportModle;
import com.app.wanzheqiuji.utils.Constants;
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

public class RootSportActivity extends BaseActivity2 implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private SwipeMenuListView mSwipeMenuListView;
    private UserInfo mUser;
    /**
     * Backing list shared by the adapter, the row click listener, the swipe delete and both
     * loaders; positions in the list view index it directly, so it must stay in step with what the
     * adapter last drew.
     */
    List<SportModle.InfoBean.ListBean> mSportList = new ArrayList<>();
    private myBBAdapter mAdapter;
    private SwipyRefreshLayout srlForum;
    private View mNotData;
    private Button shbtn_yes, shbtn_no;    //审核是否通过
    /**
     * The swipe delete acts only while this is 0, its starting value.
     */
    private int showType = 0;
    /**
     * pageCount is the total page count from the server and starts at 0. currentPage is the
     * current page, 1-based.
     */
    private int pageCount, currentPage = 1;
    /**
     * Chooses which loader the pager buttons call: true means shengheData (reviewed), false means
     * noshengheData (unreviewed); the tab buttons and onResume set it.
     */
    private boolean showingReviewed = false;
    @Override
    protected void initVariables() {

    }
    private ShowBannerInfo mShowBannerInfo;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before any findViewById here, and initToolbar must run before
        // onResume or onClick touch the tab buttons it stores.
        setContentView(R.layout.activity_my_collect);
        initToolbar();
        // Both loaders and delete read the user id from this object, so it has to be set before
        // initLoadData sends the first request.
        mUser = UserInfo.getUserInfo();
        mNotData = findViewById(R.id.tv_myCollect_neirong);
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.list_myCollect);
        mAdapter = new myBBAdapter();
        mSwipeMenuListView.setAdapter(mAdapter);
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row at position is passed whole as an extra, so the edit screen receives
                // that ListBean rather than an id to look up.
                Intent intentEdit = new Intent(RootSportActivity.this, AddXiangyueActivity.class);
                intentEdit.putExtra(Constants.XQType, Constants.SPORT);
                intentEdit.putExtra(Constants.SportModleListBean, mSportList.get(position));
                startActivity(intentEdit);

            }
        });
        SwipeMenuCreator creator = new SwipeMenuCreator() {//先创建menu的样式

            @Override
            public void create(SwipeMenu menu) {

                // Each swipe menu gets a single item, so index 0 in onMenuItemClick is always this
                // delete button.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // 背景
                deleteItem.setBackground(new ColorDrawable(Color.rgb(245, 167,
                        56)));
                // 设置宽度
                deleteItem.setWidth(dp2px(80));
                // 设置删除图标
                deleteItem.setIcon(R.drawable.ic_delete2);
                // 添加到一个menu界面
                menu.addMenuItem(deleteItem);

            }
        };
        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu,
                                                   int index)
                    {
                        switch (index)
                        {
                            case 0:
                                if (showType == 0)
                                {
                                    // delete reads mSportList.get(position) to get the aid, so it
                                    // must run before the row is removed. Swapping these lines
                                    // would send the next row's id.
                                    delete(position);
                                    // The row disappears at once without waiting for the server;
                                    // delete's handler only shows a toast and sets the shared flag
                                    // when it succeeds.
                                    mSportList.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                }
                                break;

                        }
                        // Returning false lets SwipeMenuListView close the open menu after the
                        // click.
                        return false;
                    }
                });
        initAD();
    }
    private void initAD() {
        //初始化轮播图等
        View rlBanner = findViewById(R.id.rl_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        // The helper is given the banner container, the pager and the default image, and stays in
        // a field so onDestroy can stop it.
        mShowBannerInfo = new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initViews reached initAD.
        if(mShowBannerInfo !=null){
            mShowBannerInfo.removeAction();
        }
    }
    @Override
    protected void initLoadData() {
        // The first load matches the default state: unreviewed list, page 1, showingReviewed false.
        noshengheData("1");
    }

    /**
     * Wires the two tab buttons, the previous and next page buttons and the back button to this
     * activity's onClick, and gives the create button its own listener.
     */
    private void initToolbar() {
        LinearLayout shenghe_linear = (LinearLayout) findViewById(R.id.linear_shenghe);
        shenghe_linear.setVisibility(View.VISIBLE);      //显示审核状态
        shbtn_yes = (Button) findViewById(R.id.yes_shbtn);
        shbtn_no = (Button) findViewById(R.id.no_shbtn);
        shbtn_yes.setOnClickListener(this);
        shbtn_no.setOnClickListener(this);
        Button btn_up = (Button) findViewById(R.id.up_pages);    //上一页
        btn_up.setOnClickListener(this);
        Button btn_down = (Button) findViewById(R.id.down_pages);   //下一页
        btn_down.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        TextView iv_back = (TextView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        title.setText("发起运动");
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setText("创建");
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentAdd = new Intent(RootSportActivity.this, AddXiangyueActivity.class);//添加约定
                // Constants.CJ, unlike Constants.SPORT on a row tap, starts AddXiangyueActivity
                // with no list item attached.
                intentAdd.putExtra(Constants.XQType, Constants.CJ);
                startActivity(intentAdd);
            }
        });
    }

    @Override
    protected void onResume() {
        // When the flag is set, the tab buttons return to the unreviewed style and page 1 of that
        // list is fetched again; paging starts over on that list.
        if(AddXiangyueActivity.xiangyue){
            shbtn_no.setTextColor(Color.parseColor("#ffffff"));
            shbtn_no.setBackgroundColor(Color.parseColor("#75d1fa"));
            shbtn_yes.setBackgroundColor(Color.parseColor("#ffffff"));
            shbtn_yes.setTextColor(Color.parseColor("#000000"));
            mNotData.setVisibility(View.GONE);
            mSwipeMenuListView.setVisibility(View.VISIBLE);
            noshengheData("1");   //未审核的数据
            currentPage = 1;
            showingReviewed = false;
        }
        // super.onResume runs after the reload has been started, so the request is already in
        // flight when the base class resumes.
        super.onResume();
    }
    //审核通过的数据
    private void shengheData(String pages) {
        // Every path out of the callback hides this dialog again: empty body, parsed body and
        // failure.
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("userid", mUser.getUserid());
        // classid 6 and type 1 are the same in both loaders and in delete; the page parameter is
        // the 1-based currentPage as a string.
        params.put("classid", "6");   //分类
        params.put("type", "1");//type参数为1。
        params.put("page", pages);
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                // The body is decoded with the platform default charset before the empty check.
                String s = new String(responseBody);
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.toastShow(RootSportActivity.this, "后台接口有问题");
                } else {
                    Log.e("个人界面发起运动", s);
                    // The old page is cleared and the adapter notified before parsing, so a
                    // response with no info still leaves the list empty rather than showing stale
                    // rows.
                    mSportList.clear();
                    mAdapter.notifyDataSetChanged();
                    // A body that is not valid SportModle JSON is not caught here, and info.getNum
                    // must hold digits or Integer.parseInt throws.
                    SportModle sportModle = GsonUtils.parseJSON(s, SportModle.class);
                    SportModle.InfoBean info = sportModle.getInfo();
                    // A null info means no rows, so the empty-view text replaces the list and a
                    // single page is counted; rows bring the list back.
                    if (info == null) {
                        if (mNotData.getVisibility() != View.VISIBLE) {//没有数据
                            mNotData.setVisibility(View.VISIBLE);
                            mSwipeMenuListView.setVisibility(View.GONE);
                        }
                        pageCount = 1;

                    } else {
                        mNotData.setVisibility(View.GONE);
                        mSwipeMenuListView.setVisibility(View.VISIBLE);

                        // pageCount is num divided by the ten-row page size, rounded up, and never
                        // less than 1: num 25 gives tens 2, remainder 5, so 3 pages; num 20 gives
                        // 2; num 7 or 0 gives tens 0, so 1.
                        int num = Integer.parseInt(info.getNum());//计算总页数
                        int remainder = num % 10;
                        int tens = num / 10;
                        if (tens > 0) {
                            if (remainder > 0) {
                                pageCount = tens + 1;
                            } else {
                                pageCount = tens;
                            }
                        } else {
                            pageCount = 1;
                        }
                        // The hint is shown on every non-empty load, anchored to the empty view so
                        // it finds a parent even while that view is hidden.
                        Snackbar.make(mNotData, "向左滑动删除发起运动！点击进入修改内容~", Snackbar.LENGTH_LONG).show();
                        List<SportModle.InfoBean.ListBean> list = info.getList();
                        // Rows are appended to the just-cleared list, so the list holds only the
                        // page that was asked for.
                        mSportList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the list keeps whatever the earlier clear or load left, and pageCount
                // is not changed.
                MyProgressDialog.dialogHide();
                Log.e("发起运动报错", "错误" + error.getMessage());
            }
        });
    }
    //未审核的数据
    private void noshengheData(String pages) {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("userid", mUser.getUserid());
        params.put("classid", "6");   //分类
        params.put("type", "1");//type参数为1。
        // ecmscheck=1 is the only parameter that separates this unreviewed request from the
        // reviewed one in shengheData.
        params.put("ecmscheck","1");
        params.put("page", pages);
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Hidden first so the dialog does not outlive a response, whatever the body holds.
                MyProgressDialog.dialogHide();
                String s = new String(responseBody);
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.toastShow(RootSportActivity.this, "后台接口有问题");
                } else {
                    Log.e("个人界面发起运动", s);
                    mSportList.clear();
                    mAdapter.notifyDataSetChanged();
                    SportModle sportModle = GsonUtils.parseJSON(s, SportModle.class);
                    SportModle.InfoBean info = sportModle.getInfo();
                    // A null info shows the empty view and counts one page, so the next-page
                    // button then reports the last page.
                    if (info == null) {
                        if (mNotData.getVisibility() != View.VISIBLE) {//没有数据
                            mNotData.setVisibility(View.VISIBLE);
                            mSwipeMenuListView.setVisibility(View.GONE);
                        }
                        pageCount = 1;

                    } else {
                        mNotData.setVisibility(View.GONE);
                        mSwipeMenuListView.setVisibility(View.VISIBLE);
                        // Same rounding as shengheData: for example num 31 gives tens 3, remainder
                        // 1, so 4 pages.
                        int num = Integer.parseInt(info.getNum());//计算总页数
                        int remainder = num % 10;
                        int tens = num / 10;
                        if (tens > 0) {
                            if (remainder > 0) {
                                pageCount = tens + 1;
                            } else {
                                pageCount = tens;
                            }
                        } else {
                            pageCount = 1;
                        }
                        Snackbar.make(mNotData, "向左滑动删除发起运动！点击进入修改内容~", Snackbar.LENGTH_LONG).show();
                        List<SportModle.InfoBean.ListBean> list = info.getList();
                        mSportList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only the error message is logged; the user sees no toast and currentPage keeps
                // the value the pager already changed.
                MyProgressDialog.dialogHide();
                Log.e("发起运动报错", "错误" + error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.up_pages:   //上一页
                // On page 1 only the toast runs. The second check keeps currentPage from dropping
                // below 1.
                if (currentPage <= 1) {
                    ToastUtil.toastShow(this, "已经是第一页了");
                }
                if (currentPage > 1) {
                    // currentPage is lowered before the request, so if it fails the counter
                    // already points at the page that did not load.
                    currentPage--;
                    // showingReviewed true means the reviewed list is on screen, so paging must call
                    // the same request that filled it.
                    if (showingReviewed) {
                        //审核通过的
                        shengheData(currentPage + "");
                    } else {
                        noshengheData(currentPage + "");
                    }
                }

                break;
            case R.id.down_pages:   //下一页
                // pageCount comes from the last list response. Before any response it is 0, so
                // currentPage (1) already counts as the last page.
                if (currentPage >= pageCount)
                    ToastUtil.toastShow(this, "已经是最后一页了");
                else {
                    // Example: pageCount 3 and currentPage 2 moves to page 3 and requests "3"; a
                    // further tap then only shows the last-page toast.
                    currentPage++;
                    if (showingReviewed) {
                        //审核通过的
                        shengheData(currentPage + "");
                    } else {
                        noshengheData(currentPage + "");
                    }
                }
                break;
            // Unreviewed tab: highlights this button, shows the list view and restarts paging at
            // page 1 of the unreviewed list.
            case R.id.no_shbtn:
                shbtn_no.setTextColor(Color.parseColor("#ffffff"));
                shbtn_no.setBackgroundColor(Color.parseColor("#75d1fa"));
                shbtn_yes.setBackgroundColor(Color.parseColor("#ffffff"));
                shbtn_yes.setTextColor(Color.parseColor("#000000"));
                // Both views are reset before the request; the response then decides whether the
                // empty view comes back.
                mNotData.setVisibility(View.GONE);
                mSwipeMenuListView.setVisibility(View.VISIBLE);
                noshengheData("1");   //未审核的数据
                // currentPage is reset after the request is sent. This is harmless because the
                // request runs asynchronously and already holds "1".
                currentPage = 1;
                showingReviewed = false;
                break;
            // Reviewed tab: mirror of the unreviewed case, calling shengheData and setting
            // showingReviewed so the pager keeps loading reviewed pages.
            case R.id.yes_shbtn:
                shbtn_no.setTextColor(Color.parseColor("#000000"));
                shbtn_no.setBackgroundColor(Color.parseColor("#ffffff"));
                shbtn_yes.setBackgroundColor(Color.parseColor("#75d1fa"));
                shbtn_yes.setTextColor(Color.parseColor("#ffffff"));
                mNotData.setVisibility(View.GONE);
                mSwipeMenuListView.setVisibility(View.VISIBLE);
                // As in the other tab, page 1 is requested before currentPage is reset to the same
                // value.
                shengheData("1");   //通过的数据
                currentPage = 1;
                showingReviewed = true;
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");

        } else {
            ToastUtil.toastShow(this, "已是最新");
        }
    }

    /**
     * Draws one row per entry of mSportList, so notifyDataSetChanged has to follow every change to
     * that list.
     */
    public class myBBAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSportList.size();
        }

        /**
         * getItem and getItemId hold no data, so callers index mSportList directly, as the click
         * listener does.
         */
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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // Inflated with a null parent, so the item layout's own layout parameters on the
                // root are not applied.
                convertView = getLayoutInflater().inflate(R.layout.item_rootsport, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.root_tv__title);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.root_tv_time);
                viewHolder.tv_dress = (TextView) convertView.findViewById(R.id.root_tv_dress);
                viewHolder.tv_renshu = (TextView) convertView.findViewById(R.id.root_tv_renshu);

                convertView.setTag(viewHolder);
            } else {
                // A recycled row already carries its ViewHolder in the tag, so no findViewById
                // runs for it.
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SportModle.InfoBean.ListBean listBean = mSportList.get(position);
            // stime is read as seconds and multiplied by 1000 for a millisecond timestamp; for
            // example 1000 becomes 1000000 ms. A value that is not a number makes Long.valueOf
            // throw.
            String stime = DateFormatUtils.formatWithYMDHms(Long.valueOf(listBean.getStime()) * 1000);//发起时间
            viewHolder.tv_title.setText("活动："+listBean.getTitle());
            viewHolder.tv_time.setText("时间："+stime);
            viewHolder.tv_dress.setText("运动场地："+listBean.getPlace());
            viewHolder.tv_renshu.setText("已报名人数："+listBean.getTruenumber());


            return convertView;
        }
        /**
         * Caches the four text views of one row so a recycled row can be refilled without looking
         * them up again.
         */
        class ViewHolder {
            private TextView tv_title,tv_time ,tv_dress,tv_renshu;

        }
    }
    /**
     * Sends a delete for the row's aid with the user's id, name and rnd; it reads
     * mSportList.get(position), so the row must still be in the list when this is called.
     */
    private void delete(int position) {
        SportModle.InfoBean.ListBean listBean = mSportList.get(position);
        RequestParams params = new RequestParams();
        params.put("enews", "MDelInfoLizhi");
        params.put("userid", mUser.getUserid());
        params.put("username", mUser.getUsername());
        params.put("rnd", mUser.getRnd());
        params.put("id", listBean.getAid());
        params.put("classid", "6");   //分类
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Both keys are read with getString and getInt, so a reply missing text or zt
                    // jumps to the catch and shows no toast.
                    String ts = jsonObject.getString("text");
                    int zt = jsonObject.getInt("zt");
                    if (zt == 1) {
                        // Setting the shared flag makes the next onResume reload page 1 of the
                        // unreviewed list.
                        AddXiangyueActivity.xiangyue = true;
                        Toast.makeText(RootSportActivity.this, ts, Toast.LENGTH_SHORT).show();
                    }
                    if (TextUtils.isEmpty(ts)) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("删除:", json);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // responseBody can be null on failure, so an empty string is logged in that case.
                String json = responseBody == null ? "" : new String(responseBody);
                Log.e("删除收藏==", json);
            }
        });

    }
    /**
     * Converts density-independent pixels to whole pixels for the current display; the cast drops
     * any fraction, so 80 dp at density 1.5 gives 120.
     */
    private int dp2px(int dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
