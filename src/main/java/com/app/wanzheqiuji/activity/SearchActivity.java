/*
 * Runs a keyword search against a remote endpoint and shows the answer in two lists, one of
 * sign-up entries (time, place, head counts, status) and one of articles. A search starts either
 * from the Enter key in the edit box or from a tap on the title-bar text, and both call SearchData
 * with the page field. The response callback empties the two shared backing lists, refills them
 * from the parsed JSON only when the status code is 1, then notifies both adapters, which read
 * those same lists. A tap on a row opens a detail screen picked by the list and, for articles, by
 * the class name. A pull to refresh only stops the spinner.
 */
package com.app.wanzheqiuji.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.activity.base.BaseActivity;
import com.app.wanzheqiuji.modle.SearchModle;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.utils.DateFormatUtils;
import com.app.wanzheqiuji.utils.MyProgressDialog;
import com.app.wanzheqiuji.views.ListView_ScrollView;
import com.app.wanzheqiuji.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {

    private ImageView ad_defalt;
    private EditText mEditText;
    private ListView_ScrollView mListView1;
    private ListView_ScrollView mListView2;
    private myAdapter myAdapter;
    private myAdapter2 myAdapter2;
    private SwipyRefreshLayout srlForum;
    /**
     * Sent as the "page" request parameter; the shown code sets it only here, so every search asks
     * for page 1.
     */
    int page = 1;
    /**
     * Holds the num value of the last successful response that carried an info block.
     */
    private int tnum;
    private View rlBanner;
    private ViewPager vpBanner;
    /**
     * Backing lists shared by the network callback, both adapters and both click listeners; they
     * are only cleared and refilled in place, so the references the adapters read stay valid.
     */
    private List<SearchModle.InfoBean.EnterlistBean> Menterlist = new ArrayList<>();
    private List<SearchModle.InfoBean.ArticlelistBean> Marticlelist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        iniUI();
    }

    /**
     * The parameter shadows the page field, so the request uses the value passed in.
     */
    private void SearchData(int page) {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        // The keyword is read when the request is built, so an empty box still sends a search with
        // an empty keyword.
        String keyword = mEditText.getText().toString();
        params.put("enews", "GetSearchList");
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        AsyncHttpClientUtil.getInstance().get(Constants.SearchUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                // Stopping the refresh spinner here and in onFailure means it never stays stuck,
                // whatever the outcome.
                srlForum.setRefreshing(false);
                String s = new String(bytes);
                Log.e("搜索", s);
                // Clearing before parsing keeps old hits from mixing with new ones; with a status
                // other than 1, or no info block, both lists end up empty.
                Menterlist.clear();
                Marticlelist.clear();
                SearchModle searchModle = GsonUtil.buildGson().fromJson(s, SearchModle.class);
                int zt = searchModle.getZt();
                String text = searchModle.getText();
                // The server's text is shown as a toast on every successful answer, whether or not
                // it held results.
                Toast.makeText(SearchActivity.this, text, Toast.LENGTH_SHORT).show();
                if (zt == 1) {
                    SearchModle.InfoBean info = searchModle.getInfo();
                    if (info != null) {
                        int num = info.getNum();
                        List<SearchModle.InfoBean.EnterlistBean> enterlist = info.getEnterlist();
                        List<SearchModle.InfoBean.ArticlelistBean> articlelist = info.getArticlelist();
                        tnum = num;
                        Menterlist.addAll(enterlist);
                        Marticlelist.addAll(articlelist);
                    }
                }
                // Told in every case, so an answer without hits empties the lists shown.
                myAdapter.notifyDataSetChanged();
                myAdapter2.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                Toast.makeText(SearchActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);

        // 轮播图
        rlBanner = findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        new ShowBannerInfo(SearchActivity.this, rlBanner, vpBanner, ad_defalt);

        TextView tvSearch = (TextView) findViewById(R.id.tv_share);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        tvSearch.setOnClickListener(this);
        tvSearch.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tvSearch.setText("搜索");

        mEditText = (EditText) findViewById(R.id.editText);
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter delivers both a down and an up event, so checking ACTION_DOWN makes one
                // press start one search; returning false leaves the key to the edit box as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    SearchData(page);
                }
                return false;
            }
        });

        mListView1 = (ListView_ScrollView) findViewById(R.id.listview1);
        mListView2 = (ListView_ScrollView) findViewById(R.id.listview2);
        myAdapter = new myAdapter();
        myAdapter2 = new myAdapter2();
        mListView1.setAdapter(myAdapter);
        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(SearchActivity.this, XiangyueDetailActivity.class);
                // Position i indexes Menterlist directly because myAdapter counts rows from that
                // list; the "join" extra is always "0" here.
                intent.putExtra("classid", Menterlist.get(i).getClassid());
                intent.putExtra("aid", Menterlist.get(i).getAid());
                intent.putExtra("classname", Menterlist.get(i).getClassname());
                intent.putExtra("join", "0");
                startActivity(intent);
            }
        });
        mListView2.setAdapter(myAdapter2);
        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String classname = Marticlelist.get(i).getClassname();
                // The class name picks the target: "社区" opens ZiliaoDetailActivity with a built
                // header line, "精彩视频" opens BasketWebActivity with smalltext as the "web" extra,
                // and anything else opens NewsDetailActivity.
                if (classname.equals("社区")) {
                    // newstime holds seconds, so it is multiplied by 1000 before formatting; e.g.
                    // "1500000000" becomes 1500000000000 ms, and the header reads 【username】
                    // followed by that date.
                    String newsTime = "【" + Marticlelist.get(i).getUsername()
                            + "】" + DateFormatUtils.formatWithYMDHms(Long.valueOf(Marticlelist.get(i).getNewstime()) * 1000);
                    Intent intent = new Intent(SearchActivity.this, ZiliaoDetailActivity.class);
                    intent.putExtra(Constants.ClassId, Marticlelist.get(i).getClassid());
                    intent.putExtra(Constants.Id, Marticlelist.get(i).getAid());
                    intent.putExtra(Constants.TitlePic, Marticlelist.get(i).getTitlepic());
                    intent.putExtra(Constants.NewsTime, newsTime);
                    intent.putExtra(Constants.UserId, "0");
                    intent.putExtra(Constants.Title, Marticlelist.get(i).getTitle());
                    intent.putExtra(Constants.XQType, Constants.SQ);
                    startActivity(intent);
                } else if (classname.equals("精彩视频")) {
                    Intent intent = new Intent(SearchActivity.this, BasketWebActivity.class);
                    intent.putExtra("web", Marticlelist.get(i).getSmalltext());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SearchActivity.this, NewsDetailActivity.class);
                    intent.putExtra("classid", Marticlelist.get(i).getClassid());
                    intent.putExtra("aid", Marticlelist.get(i).getAid());
                    intent.putExtra("classname", Marticlelist.get(i).getClassname());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                SearchData(page);
                break;
        }
    }

    /**
     * Caches the eight text views of a reaserch_item row, so a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        private TextView newtime;
        private TextView title;
        private TextView stime;
        private TextView place;
        private TextView number;
        private TextView truenumber;
        private TextView stutas;
        private TextView classname;
    }

    public class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Menterlist.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the list bean; the click listeners read the lists
            // by index instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                // Inflated with no parent, so the row is attached later by the list view.
                view = getLayoutInflater().inflate(R.layout.reaserch_item, null);
                holder = new ViewHolder();
                holder.newtime = (TextView) view.findViewById(R.id.newtime);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.stime = (TextView) view.findViewById(R.id.stime);
                holder.place = (TextView) view.findViewById(R.id.place);
                holder.number = (TextView) view.findViewById(R.id.number);
                holder.truenumber = (TextView) view.findViewById(R.id.truenumber);
                holder.stutas = (TextView) view.findViewById(R.id.stutas);
                holder.classname = (TextView) view.findViewById(R.id.classname);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Both timestamps are seconds held as strings; Long.valueOf throws
            // NumberFormatException if one is not numeric, and the value is scaled by 1000 to
            // milliseconds.
            holder.newtime.setText("创建时间：" + com.mygeneral.utils.DateFormatUtils.formatWithYMDHms(Long.valueOf(Menterlist.get(i).getNewstime()) * 1000));
            holder.title.setText(Menterlist.get(i).getTitle());
            holder.stime.setText("时间：" + com.mygeneral.utils.DateFormatUtils.formatWithYMDHms(Long.valueOf(Menterlist.get(i).getStime()) * 1000));
            holder.place.setText("地点：" + Menterlist.get(i).getPlace());
            holder.number.setText("人数：" + Menterlist.get(i).getNumber());
            holder.truenumber.setText("报名数：" + Menterlist.get(i).getTruenumber());
            holder.classname.setText(Menterlist.get(i).getClassname());
            String status = Menterlist.get(i).getStatus();
            // Status codes "0" to "3" each map to a label, e.g. "2" shows the in-progress label;
            // any other value sets no text on this view.
            switch (status) {
                case "0":
                    holder.stutas.setText("状态：报名中");
                    break;
                case "1":
                    holder.stutas.setText("状态：报名结束");
                    break;
                case "2":
                    holder.stutas.setText("状态：运动中");
                    break;
                case "3":
                    holder.stutas.setText("状态：已过期");
                    break;
            }
            return view;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // No request is made in either direction; the top direction also shows a toast, and both
        // just stop the spinner.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            srlForum.setRefreshing(false);
        }
    }

    public class myAdapter2 extends BaseAdapter {
        @Override
        public int getCount() {
            return Marticlelist.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                // Uses the smaller reaserch_item1 layout, which needs only three views.
                view = getLayoutInflater().inflate(R.layout.reaserch_item1, null);
                holder = new ViewHolder();
                holder.newtime = (TextView) view.findViewById(R.id.newtime);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.classname = (TextView) view.findViewById(R.id.classname);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.newtime.setText(com.mygeneral.utils.DateFormatUtils.formatWithYMDHms(Long.valueOf(Marticlelist.get(i).getNewstime()) * 1000));
            holder.title.setText(Marticlelist.get(i).getTitle());
            holder.classname.setText(Marticlelist.get(i).getClassname());
            return view;
        }

        /**
         * Declared inside myAdapter2, so within this adapter it shadows the outer ViewHolder and
         * carries just the three fields this row uses.
         */
        class ViewHolder {
            private TextView newtime;
            private TextView title;
            private TextView classname;
        }
    }
}
