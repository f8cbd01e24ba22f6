/*
 * Shows a paged list of sport meetups fetched from Constants.SearchUrl and lets a logged-in user
 * open the add screen. onCreateView builds the view once and loads page 1. Pulling up at the
 * bottom calls onRefresh, which raises page and checks it against tnum, the total from the last
 * response; it then either fetches that page through iniData or steps page back. Each successful
 * response appends its entries to mList and redraws myAdapter, which renders mList row by row.
 * onResume clears mList and restarts from page 1 whenever the static AddXiangyueActivity.xiangyue
 * flag is set.
 */
package com.app.wanzheqiuji.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.activity.AddXiangyueActivity;
import com.app.wanzheqiuji.activity.XiangyueDetailActivity;
import com.app.wanzheqiuji.beans.UserInfo;
import com.app.wanzheqiuji.modle.SportModle;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.utils.DateFormatUtils;
import com.app.wanzheqiuji.utils.MyProgressDialog;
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

public class SportFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener, View.OnClickListener {
    private View view;
    private SwipyRefreshLayout srlForum;
    private myAdapter mAdapter;
    private UserInfo userInfo;
    /**
     * Last page number requested; starts at 1 and is moved by onRefresh, onResume and failed
     * requests.
     */
    int page = 1;

    /**
     * Total entry count reported by the server in the latest successful response; onRefresh
     * compares it with page to decide whether another page exists.
     */
    private int tnum;
    private TextView iv_back;
    private TextView tvshare;
    LayoutInflater inflater;
    public static boolean aa = true;
    /**
     * Backing list for myAdapter and the item click handler; successful responses only append to
     * it, and onResume empties it before a reload.
     */
    List<SportModle.InfoBean.ListBean> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept because myAdapter.getView inflates its rows with it.
        this.inflater = inflater;
        // userInfo is fetched again on every call, so onClick checks the login state returned at
        // the last view creation.
        userInfo = UserInfo.getUserInfo();
        // The view is built and the first page loaded only once; when the fragment's view is
        // recreated, the cached view and its list are returned without a new request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sport, container, false);
            iniUI();
            iniTitleUI();
            iniData(page);
        }
        return view;
    }

    @Override
    public void onResume() {
        // The list must be cleared before reloading from page 1 because onSuccess appends instead
        // of replacing. The flag is then reset, so later resumes keep the loaded pages.
        if(AddXiangyueActivity.xiangyue){
            mList.clear();
            mAdapter.notifyDataSetChanged();
            page = 1;
            iniData(1);
            AddXiangyueActivity.xiangyue=false;
        }
        super.onResume();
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
     * 标题栏
     */
    private void iniTitleUI() {
        ((TextView) view.findViewById(R.id.tool_bar_title)).setText("相约运动");
        iv_back = (TextView) view.findViewById(R.id.iv_back1);
        tvshare = (TextView) view.findViewById(R.id.tv_share1);
        iv_back.setVisibility(View.GONE);
        tvshare.setVisibility(View.VISIBLE);
        tvshare.setOnClickListener(this);
        tvshare.setText("添加");
    }

    /**
     * Requests one page of the list (enews GetList, classid 6) and shows the progress dialog until
     * the response or the failure arrives. The parameter page shadows the field, and this method
     * writes the field only on failure.
     */
    private void iniData(int page) {
        MyProgressDialog.dialogShow(getActivity());
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("classid", "6");
        params.put("page", String.valueOf(page));

        AsyncHttpClientUtil.getInstance().get(Constants.SearchUrl, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        MyProgressDialog.dialogHide();
                        // Stops the spinner of whichever pull direction started this load.
                        srlForum.setRefreshing(false);
                        String s = new String(bytes);
                        Log.e("SportFragment", s);
                        // The body is parsed as JSON into SportModle; when info is missing nothing
                        // is appended and tnum keeps its old value.
                        SportModle sportModle = GsonUtil.buildGson().fromJson(
                                s, SportModle.class);
                        SportModle.InfoBean info = sportModle.getInfo();
                        if (info != null) {
                            List<SportModle.InfoBean.ListBean> list = info.getList();
                            // getNum must hold a decimal integer, otherwise Integer.valueOf throws
                            // inside the callback before the new entries are added.
                            tnum = Integer.valueOf(info.getNum());
                            // Appending keeps earlier pages on screen, so a pull-up shows page N
                            // below pages 1 to N-1.
                            mList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes,
                                          Throwable throwable) {
                        MyProgressDialog.dialogHide();
                        srlForum.setRefreshing(false);
                        // The failed page is asked for again by the next pull-up.
                        SportFragment.this.page = page - 1;
                    }
                });
    }

    private void iniUI() {
        view.findViewById(R.id.tv_add).setOnClickListener(this);
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);//设置刷新圈圈渐变颜色
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);//设置中间圈圈背景颜色
        srlForum.setOnRefreshListener(this);
        mAdapter = new myAdapter();
        ListView mListView = (ListView) view.findViewById(R.id.list);
        mListView.setAdapter(mAdapter);

        // When scrolling stops with the last row visible, a toast hints that pulling up loads
        // more; loading itself starts only from onRefresh.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    Toast.makeText(getActivity(), "上拉可加载更多", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), XiangyueDetailActivity.class);
                intent.putExtra("classid", mList.get(i).getClassid());
                intent.putExtra("aid", mList.get(i).getAid());
                intent.putExtra("join", "0");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top fetches nothing; it only shows a message and stops the spinner.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Log.e("条数", "数目" + tnum);
            ToastUtil.toastShow(getContext(), "已是最新数据~");
            srlForum.setRefreshing(false);
        } else if (mList.size() > 0) {
            // page is raised before the checks. Every branch that fetches nothing lowers it again,
            // as a failed request does, so page always names the last page loaded.
            page++;
            Log.e("page页数", page + "");
            // The arithmetic treats a page as ten entries. With tnum 25 and page 3, 25/10 == 2 and
            // 25%10 == 5, so the partial last page is fetched. With tnum 20 and page 3 the
            // remainder is 0, so page drops back to 2 and the end is reported.
            if (tnum / 10 == page - 1) {
                Log.e("条数if(tnum/10==page-1)", "数目" + tnum);
                if (tnum % 10 > 0) {
                    //分页后仍然有数
                    Log.e("条数tnum % 10 > 0", "数目" + tnum);
                    iniData(page);
                } else if (tnum % 10 == 0) {
                    //刚好分页完
                    Log.e("条数tnum % 10 == 0", "数目" + tnum);
                    page--;
                    srlForum.setRefreshing(false);
                    ToastUtil.toastShow(getContext(), "数据已到底了");
                }
            } else if (tnum / 10 > page - 1) {
                //按照分页可以查询
                Log.e("条数tnum / 10 > page - 1", "数目" + tnum);
                iniData(page);
            } else {
                Log.e("条数else", "数目" + tnum);
                page--;
                Log.e("page页数else", page + "");
                srlForum.setRefreshing(false);
                ToastUtil.toastShow(getContext(), "数据已到底了");
            }
        } else {
            // With an empty list a pull-up loads nothing, so only onCreateView or onResume can
            // fetch the first page.
            srlForum.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                if (userInfo.getUserid() == null) {
                    Toast.makeText(getContext(), "您还未登陆！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intentAdd = new Intent(getActivity(), AddXiangyueActivity.class);
                    intentAdd.putExtra(Constants.XQType, Constants.CJ);
                    startActivity(intentAdd);
                }
                break;
            case R.id.tv_share1:
                if (userInfo.getUserid() == null) {
                    Toast.makeText(getContext(), "您还未登陆！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intentAdd = new Intent(getActivity(), AddXiangyueActivity.class);
                    intentAdd.putExtra(Constants.XQType, Constants.CJ);
                    startActivity(intentAdd);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Renders the rows of mList. getItem and getItemId return placeholders, so click handling
     * reads mList by position instead.
     */
    public class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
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

            ViewHolder viewHolder;
            // Rows are reused: for a new row the child views are looked up once and kept in a
            // ViewHolder tag, and a recycled row reads them back from the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.layout_xiangyue, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                viewHolder.stime = (TextView) view.findViewById(R.id.stime);
                viewHolder.newstime = (TextView) view.findViewById(R.id.newstime);
                viewHolder.place = (TextView) view.findViewById(R.id.place);
                viewHolder.truename = (TextView) view.findViewById(R.id.truename);
                viewHolder.number = (TextView) view.findViewById(R.id.number);
                viewHolder.truenumber = (TextView) view.findViewById(R.id.truenumber);
                viewHolder.phone = (TextView) view.findViewById(R.id.phone);
                viewHolder.status = (TextView) view.findViewById(R.id.status);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            SportModle.InfoBean.ListBean listBean = mList.get(i);
            viewHolder.title.setText("" + listBean.getTitle());
            // stime and newstime hold seconds as decimal strings; multiplying by 1000 turns them
            // into milliseconds, e.g. "1500000000" becomes 1500000000000 before formatting.
            String time = DateFormatUtils.formatWithYMDHms(Long.valueOf(listBean.getStime()) * 1000);
            String newstime = DateFormatUtils.formatWithYMDHms(Long.valueOf(listBean.getNewstime()) * 1000);
            viewHolder.stime.setText("时间：" + time);
            viewHolder.newstime.setText("创建时间：" + newstime);
            viewHolder.place.setText("地点：" + listBean.getPlace());
            viewHolder.truename.setText("创建人：" + listBean.getTruename());
            viewHolder.number.setText("人数：" + listBean.getNumber());
            viewHolder.truenumber.setText("报名数：" + listBean.getTruenumber());
            viewHolder.phone.setText("联系电话：" + listBean.getPhone());
            // Status codes 0 to 3 map to signup open, signup closed, in progress and expired.
            switch (listBean.getStatus()) {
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
            return view;
        }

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
}
