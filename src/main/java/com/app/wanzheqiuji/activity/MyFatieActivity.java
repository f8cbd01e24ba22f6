/*
 * Lists the signed-in user's own posts in one of two server lists, switched by two tab buttons:
 * the unreviewed list (noshengheData, which adds ecmscheck=1) and the reviewed list (shengheData),
 * both requested through H.BBS. Each loader clears and refills the shared mBBList, sets pageCount
 * from the reported total at ten posts a page, and switches between the list and the empty-state
 * view. The Prev and Next buttons then reload through whichever loader showingReviewed selects.
 * Tapping a row opens FaTeiActivity with that post's fields, and swiping a row left offers a
 * delete that sends a request and drops the row locally.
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
import com.app.wanzheqiuji.modle.BBModle;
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

/**
 * 个人中心---我的发表
 */
public class MyFatieActivity extends BaseActivity2 implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Set to true after a successful delete and whenever onResume takes FaTeiActivity.fatie; being
     * public and static, it outlives this instance.
     */
    public static boolean fatie;
    private View mNotData;
    private UserInfo mUser;
    private SwipeMenuListView mSwipeMenuListView;
    /**
     * Rows of whichever tab loaded last; the adapter, the item click and delete all index it by
     * list position.
     */
    List<BBModle.InfoBean.ListBean> mBBList = new ArrayList<>();
    private myBBAdapter mAdapter;
    private SwipyRefreshLayout srlForum;
    /**
     * A swipe delete runs only while this is 0, its initial value.
     */
    private int showType = 0;
    /**
     * Kept so onDestroy can call removeAction on it.
     */
    private ShowBannerInfo mShowBannerInfo;


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_collect);
        // Runs after setContentView because it looks up views in this layout, and it assigns
        // shbtn_yes and shbtn_no, which onClick and onResume recolor later.
        initToolbar();
        // Read once here; supplies the userid for every list request and the userid, username and
        // rnd for deletes.
        mUser = UserInfo.getUserInfo();

        mNotData = findViewById(R.id.tv_myCollect_neirong);
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.list_myCollect);
        mAdapter = new myBBAdapter();
        mSwipeMenuListView.setAdapter(mAdapter);
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Hands the post's body, aid, picture and title to FaTeiActivity with XQType FTIE;
                // the 发文章 button opens the same screen with XQType 发帖 and no post data.
                Intent intent = new Intent(MyFatieActivity.this, FaTeiActivity.class);
                intent.putExtra(Constants.Newstext, mBBList.get(position).getNewstext());
                intent.putExtra(Constants.Id, mBBList.get(position).getAid());
                intent.putExtra(Constants.PIC, mBBList.get(position).getTitlepic());
                intent.putExtra(Constants.Title, mBBList.get(position).getTitle());
                intent.putExtra(Constants.XQType, Constants.FTIE);
                startActivity(intent);
            }
        });


        //给listView添加滑动删除帖子功能
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // 90dp in pixels for this display, e.g. 270px at density 3.0.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete2);
                menu.addMenuItem(deleteItem);
            }
        };

        mSwipeMenuListView.setMenuCreator(creator);
        // listener item click event
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu holds a single delete item, so index 0 is the only case.
                switch (index) {
                    case 0:
                        if (showType == 0) {
                            // delete reads mBBList.get(position) to get the post id, so it must
                            // run before the row is removed; its request is asynchronous, so the
                            // row disappears without waiting for the server's answer.
                            delete(position);
                            mBBList.remove(position);
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                }

                // Returning false lets the swipe menu close after the click.
                return false;
            }
        });

        initAD();
    }


    /**
     * 初始化广告条
     */
    private void initAD() {
        View rlBanner = findViewById(R.id.rl_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        mShowBannerInfo = new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShowBannerInfo != null) {
            mShowBannerInfo.removeAction(); // 退出后，将监听去掉
        }
    }

    @Override
    protected void initLoadData() {
        // The first screen is the unreviewed tab, page 1. This matches the initial values
        // showingReviewed == false and currentPage == 1.
        noshengheData("1");
    }

    /**
     * 工具条
     */
    private void initToolbar() {
        LinearLayout shenghe_linear = (LinearLayout) findViewById(R.id.linear_shenghe);
        shenghe_linear.setVisibility(View.VISIBLE);
        // Kept in fields because onClick and onResume swap their backgrounds to mark the active
        // tab: #f7f7cd highlighted, #ffffff plain.
        shbtn_yes = (Button) findViewById(R.id.yes_shbtn);
        shbtn_no = (Button) findViewById(R.id.no_shbtn);
        shbtn_yes.setOnClickListener(this);
        shbtn_no.setOnClickListener(this);


        // Prev and Next page buttons; both go to onClick, which keeps currentPage between 1 and
        // pageCount.
        Button btn_up = (Button) findViewById(R.id.up_pages);
        btn_up.setOnClickListener(this);
        Button btn_down = (Button) findViewById(R.id.down_pages);
        btn_down.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        TextView iv_back = (TextView) findViewById(R.id.iv_back);

        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        title.setText("我的发表");
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setText("发文章");
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyFatieActivity.this, FaTeiActivity.class);
                intent.putExtra(Constants.XQType, "发帖");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // Returning with FaTeiActivity.fatie set resets the highlight to the unreviewed tab and
        // reloads its first page; paging starts over on that list.
        if (FaTeiActivity.fatie) {
            shbtn_no.setBackgroundColor(Color.parseColor("#f7f7cd"));
            shbtn_yes.setBackgroundColor(Color.parseColor("#ffffff"));
            mNotData.setVisibility(View.GONE);
            mSwipeMenuListView.setVisibility(View.VISIBLE);
            // Called before currentPage and showingReviewed are reset, the same order as the tab
            // click.
            noshengheData("1");
            currentPage = 1;
            showingReviewed = false;
            // Taken here; the community tab still reloads through this screen's own flag.
            FaTeiActivity.fatie = false;
            fatie = true;
        }
        super.onResume();
    }

    /**
     * 获取数据
     */

    private void shengheData(String pages) {
        // Loads one page of the reviewed list, the same query as noshengheData without ecmscheck;
        // pages is the 1-based page number as a string. Every callback path hides the dialog shown
        // here, including the empty-body return.
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("userid", mUser.getUserid());
        params.put("classid", "3");
        params.put("type", "1");
        params.put("page", pages);

        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                // Decoded with the platform default charset.
                String json = new String(bytes);
                if (TextUtils.isEmpty(json)) {
                    ToastUtil.toastShow(MyFatieActivity.this, "后台接口有问题");
                    return;
                }
                Log.e("个人界面我的发表", json);
                // Cleared only once the body is non-empty, so an empty body leaves the previous
                // page on screen.
                mBBList.clear();
                mAdapter.notifyDataSetChanged();
                // The body is expected to be a JSON object matching BBModle, with an info object
                // holding num and list.
                BBModle modle = GsonUtils.parseJSON(json, BBModle.class);
                BBModle.InfoBean data = modle.getInfo();
                // With no info, the empty-state view replaces the list (mBBList has just been
                // cleared) and a single page is counted; rows bring the list back.
                if (data == null) {
                    //没有数据
                    if (mNotData.getVisibility() != View.VISIBLE) {
                        mNotData.setVisibility(View.VISIBLE);
                        mSwipeMenuListView.setVisibility(View.GONE);
                    }
                    pageCount = 1;
                } else {
                    mNotData.setVisibility(View.GONE);
                    mSwipeMenuListView.setVisibility(View.VISIBLE);
                    /*通过Info数据中的num去计算分页数*/
                    int total = Integer.parseInt(data.getNum());
                    int num = total % 10;//最后一页还有多少条
                    int numPages = total / 10;
                    if (numPages > 0) {
                        if (num > 0) {
                            pageCount = numPages + 1;
                        } else {
                            pageCount = numPages;
                        }
                    } else {
                        pageCount = 1;
                    }
                    Snackbar.make(mNotData, "向左滑动删除帖子！点击修改内容~", Snackbar.LENGTH_LONG).show();
                    // The page's rows replace the cleared list; getList() must not be null, or
                    // addAll throws.
                    mBBList.addAll(data.getList());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed request only hides the dialog and logs; the list keeps its rows and
                // pageCount stays unchanged.
                MyProgressDialog.dialogHide();
                Log.e("我的发表报错", "错误" + throwable.getMessage());
            }

        });
    }

    //未审核
    private void noshengheData(String pages) {
        // Loads one page of the unreviewed list; it matches shengheData except for the extra
        // ecmscheck=1 parameter, with the same parsing, paging and empty-state handling.
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("userid", mUser.getUserid());
        params.put("classid", "3");
        params.put("type", "1");
        params.put("ecmscheck", "1");
        params.put("page", pages);

        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                String json = new String(bytes);
                if (TextUtils.isEmpty(json)) {
                    ToastUtil.toastShow(MyFatieActivity.this, "后台接口有问题");
                    return;
                }
                Log.e("个人界面我的发表", json);
                mBBList.clear();
                mAdapter.notifyDataSetChanged();
                BBModle modle = GsonUtils.parseJSON(json, BBModle.class);
                BBModle.InfoBean data = modle.getInfo();
                if (data == null) {
                    //没有数据
                    if (mNotData.getVisibility() != View.VISIBLE) {
                        mNotData.setVisibility(View.VISIBLE);
                        mSwipeMenuListView.setVisibility(View.GONE);
                    }
                    pageCount = 1;
                } else {
                    mNotData.setVisibility(View.GONE);
                    mSwipeMenuListView.setVisibility(View.VISIBLE);
                    /*通过Info数据中的num去计算分页数*/
                    int total = Integer.parseInt(data.getNum());
                    int num = total % 10;//最后一页还有多少条
                    int numPages = total / 10;
                    if (numPages > 0) {
                        if (num > 0) {
                            pageCount = numPages + 1;
                        } else {
                            pageCount = numPages;
                        }
                    } else {
                        pageCount = 1;
                    }
                    Snackbar.make(mNotData, "向左滑动删除帖子！点击修改内容~", Snackbar.LENGTH_LONG).show();
                    mBBList.addAll(data.getList());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                Log.e("我的发表报错", "错误" + throwable.getMessage());
            }

        });
    }


    /**
     * 刷新框架
     *
     * @param direction
     */

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        /*下拉刷新*/
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Neither direction reloads data; both only show a toast.
            ToastUtil.toastShow(this, "已是最新数据~");
        } else {/*上拉加载更多*/
            ToastUtil.toastShow(this, "已是最新");
        }

    }

    /**
     * Binds mBBList rows to item_rv_forum views. getItem returns null and getItemId 0, so the item
     * click reads mBBList by position instead.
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Inflates only when no recycled view is given and caches the child lookups in a
            // ViewHolder stored as the view's tag.
            if (view == null) {
                view = MyFatieActivity.this.getLayoutInflater().inflate(R.layout.item_rv_forum, null);
                holder = new ViewHolder();
                holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                holder.tv_author = (TextView) view.findViewById(R.id.tv_author);
                holder.img = (ImageView) view.findViewById(R.id.img_pic);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Author and picture are hidden on every bind, recycled views included, so each row
            // shows only the title and a 【username】time line.
            holder.tv_author.setVisibility(View.GONE);
            holder.img.setVisibility(View.GONE);
            BBModle.InfoBean.ListBean listBean = mBBList.get(i);
            // newstime is in seconds; multiplying by 1000 gives the milliseconds the formatter
            // takes, e.g. 60 becomes 60000. A non-numeric value makes Long.valueOf throw.
            String time = DateFormatUtils.formatWithYMDHms(Long.valueOf(listBean.getNewstime()) * 1000L);
            holder.tv_time.setText("【" + listBean.getUsername() + "】" + time);
            holder.tv_content.setText(listBean.getTitle());
            // Title colour cycles through five colours by position: row 7 gives 7 % 5 = 2, so
            // #FF6460.
            switch (i % 5) {
                case 0:
                    holder.tv_content.setTextColor(Color.parseColor("#23A3BE"));
                    break;
                case 1:
                    holder.tv_content.setTextColor(Color.parseColor("#FFA500"));
                    break;
                case 2:
                    holder.tv_content.setTextColor(Color.parseColor("#FF6460"));
                    break;
                case 3:
                    holder.tv_content.setTextColor(Color.parseColor("#CC3BF5"));
                    break;
                case 4:
                    holder.tv_content.setTextColor(Color.parseColor("#0861BA"));
                    break;
            }
            return view;
        }

        class ViewHolder {
            private TextView tv_content;
            private ImageView img;
            private TextView tv_time;
            private TextView tv_author;

        }
    }

    /**
     * Total pages of the loaded tab; 0 until the first successful response, so Next before then
     * reports the last page because 1 >= 0.
     */
    private int pageCount;
    /**
     * 1-based page on screen; Prev and Next change it before reloading, and a tab switch resets it
     * to 1.
     */
    private int currentPage = 1;
    private Button shbtn_yes, shbtn_no;
    /**
     * Chooses the loader used by paging: true means shengheData(), false means noshengheData().
     */
    private boolean showingReviewed = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Prev: from page 3 it moves to 2 and reloads page 2 of the current tab; on page 1 it
            // only shows a toast.
            case R.id.up_pages:
                if (currentPage <= 1) {
                    ToastUtil.toastShow(this, "已经是第一页了");
                } else if (currentPage > 1) {
                    currentPage--;
                    if (showingReviewed) {
                        shengheData("" + currentPage);
                    } else {
                        noshengheData("" + currentPage);
                    }

                }
                break;

            case R.id.down_pages:
                // Next: with pageCount 3 it moves 1 to 2 to 3, and at 3 it shows a toast instead
                // of loading.
                if (currentPage >= pageCount) {
                    ToastUtil.toastShow(this, "已经是最后一页了");
                } else if (currentPage < pageCount) {
                    currentPage++;
                    if (showingReviewed) {
                        shengheData("" + currentPage);
                    } else {
                        noshengheData("" + currentPage);
                    }
                }
                break;
            case R.id.no_shbtn:
                shbtn_no.setBackgroundColor(Color.parseColor("#f7f7cd"));
                shbtn_yes.setBackgroundColor(Color.parseColor("#ffffff"));

                // The list is shown before the load; a response without info brings the
                // empty-state view back.
                mNotData.setVisibility(View.GONE);
                mSwipeMenuListView.setVisibility(View.VISIBLE);
                noshengheData("1");
                // Set after the call. The request is asynchronous, so currentPage and showingReviewed
                // are updated before its response is handled.
                currentPage = 1;
                showingReviewed = false;
                break;
            case R.id.yes_shbtn:
                // Reviewed tab: the highlight moves to shbtn_yes and page 1 loads; paging then
                // goes through shengheData.
                shbtn_no.setBackgroundColor(Color.parseColor("#ffffff"));
                shbtn_yes.setBackgroundColor(Color.parseColor("#f7f7cd"));

                mNotData.setVisibility(View.GONE);
                mSwipeMenuListView.setVisibility(View.VISIBLE);
                shengheData("1");
                currentPage = 1;
                showingReviewed = true;
                break;
            case R.id.iv_back:
                finish();

                break;
        }
    }

    /**
     * 删除帖子
     *
     * @param position
     */
    private void delete(int position) {
        // Read before the caller removes the row from mBBList; its aid is sent as id together with
        // the user's userid, username and rnd.
        BBModle.InfoBean.ListBean bbModle = mBBList.get(position);
        RequestParams params = new RequestParams();
        params.put("enews", "MDelInfoLizhi");
        params.put("userid", mUser.getUserid());
        params.put("username", mUser.getUsername());
        params.put("rnd", mUser.getRnd());
        params.put("id", bbModle.getAid());
        params.put("classid", "3");

        H.BBS(params, new AsyncHttpResponseHandler() {
            //成功
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                // zt == 1 marks success: the server's text is toasted and fatie is set; any other
                // zt shows nothing. A body without text or zt lands in the JSONException branch
                // and is only logged.
                try {
                    JSONObject obj = new JSONObject(json);
                    String ts = obj.getString("text");
                    int zt = obj.getInt("zt");
                    if (zt == 1) {
                        MyFatieActivity.fatie = true;
                        Toast.makeText(MyFatieActivity.this, ts, Toast.LENGTH_SHORT).show();
                    }
                    TextUtils.isEmpty(ts);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("删除:", json);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // responseBody can be null on failure; it is then logged as an empty string.
                String json = responseBody == null ? "" : new String(responseBody);
                Log.e("删除收藏==", json);
            }
        });
    }

    private int dp2px(int dp) {
        // Multiplies dp by the display density and truncates to int, e.g. 90dp at density 2.0
        // gives 180px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
