/*
 * Shows a vertical, animated list of posts for one class id, fetched over HTTP and refreshed in
 * place. newInstance stores the id in the arguments, and initVariables reads it into classid and
 * starts the first request; loadData repeats that same request. initViews inflates the layout
 * once, keeps it in view, and sets up the RecyclerView and the extra entry row. Each successful
 * response replaces the contents of mList1, the one list shared by the fragment and HomeMyAdapter,
 * and then tells the outermost adapter to redraw. Rows take their image from the class id's range
 * or from the post's picture URL, and a tap opens BDetailActivity for that post.
 */
package com.app.wanzheqiuji.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.activity.BDetailActivity;
import com.app.wanzheqiuji.activity.HomeListActivity;
import com.app.wanzheqiuji.beans.MyPostEntity;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.utils.ImageLoader;
import com.app.wanzheqiuji.utils.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.base.BaseFragment;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.DateFormatUtils;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.adapters.SlideInRightAnimationAdapter;

public class HomeFragment extends BaseFragment {
    private RecyclerView recycler;
    private View view;
    /**
     * Filled in place and never reassigned, because HomeMyAdapter holds this same list object as
     * its mList; assigning a new list here would leave the adapter showing the old one.
     */
    private List<MyPostEntity.ListBean> mList1 = new ArrayList<>();
    public int classid;
    private HomeMyAdapter homeMyAdapter;
    /**
     * Kept from initViews so the adapter can inflate rows later, outside the view-creation call.
     */
    LayoutInflater inflater;

    /**
     * The id goes into the arguments under Constants.KEY_Classid, where initVariables reads it
     * back. A fragment built with the plain constructor has no arguments, so getArguments()
     * returns null there and initVariables fails.
     */
    public static HomeFragment newInstance(int classId) {
        Bundle args = new Bundle();
        args.putInt(Constants.KEY_Classid, classId);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariables() {
        classid = getArguments().getInt(Constants.KEY_Classid);
        initData1(classid + "");
    }

    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // The inflated view is kept across calls, so a second call returns the same view and does
        // not build a second adapter or set listeners again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            initRecycler();

            initUI();

            Log.e("onCreateView", "onCreateView");
        }

        return view;
    }

    @Override
    public void loadData() {
        initData1(classid + "");
    }

    private void initRecycler() {
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        recy();
    }

    /**
     * The adapter is wrapped twice, so recycler.getAdapter() returns the AlphaInAnimationAdapter
     * rather than homeMyAdapter.
     */
    private void recy() {
        homeMyAdapter = new HomeMyAdapter(mList1);
        SlideInRightAnimationAdapter animAdapter = new SlideInRightAnimationAdapter(homeMyAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycler.setAdapter(new AlphaInAnimationAdapter(animAdapter));
    }

    /**
     * Requests Constants.URL_BASE + Constants.URL_HOME with enews=list and the given class id. The
     * progress dialog shown here is hidden on the failure path, the empty-body path, the error
     * path, and on success only once homeMyAdapter exists.
     */
    private void initData1(String mClassId) {
        //列表数据1
        MyProgressDialog.dialogShow(getActivity());
        RequestParams urlParams = new RequestParams();

        urlParams.put("enews", "list");
        urlParams.put("classid", mClassId);

        Log.e("BDetailActivity网址1: ", Constants.URL_BASE + Constants.URL_HOME + "?" + urlParams.toString());
        AsyncHttpClientUtil.getInstance().get(Constants.URL_BASE + Constants.URL_HOME, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                // An empty body shows a notice and leaves the current list untouched. So does an
                // answer that is not JSON; one without a list empties the list, and says so too.
                if (TextUtils.isEmpty(json)) {
                    MyProgressDialog.dialogHide();
                    ToastUtil.toastShow(getContext(), "后台正在调整中，暂时无数据");

                } else {
                    Log.e("文章列表", json);
                    try {
                        MyPostEntity baseBean = GsonUtil.buildGson().fromJson(json, MyPostEntity.class);
                        List<MyPostEntity.ListBean> listBeen = baseBean.getList();
                        // Clear comes before addAll so the list holds only the latest page. If a
                        // response arrives before the adapter is built, the data still lands here
                        // and is read once the adapter is attached.
                        mList1.clear();
                        mList1.addAll(listBeen);

                        Log.e("容器", "大小" + mList1.size());

                        if (homeMyAdapter != null) {
                            MyProgressDialog.dialogHide();
                            // The animation wrappers (recyclerview-animators 1.1.0) do not pass the
                            // inner adapter's notifications on, so the RecyclerView's own adapter is told.
                            recycler.getAdapter().notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        if (homeMyAdapter != null) {
                            recycler.getAdapter().notifyDataSetChanged();
                        }
                        MyProgressDialog.dialogHide();
                        ToastUtil.toastShow(getContext(), "后台正在调整中，暂时无数据");
                        return;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Log.e("首页列表加载", "" + error.getMessage());
            }
        });

    }

    private void initUI() {
        LinearLayout linear_playball = (LinearLayout) view.findViewById(R.id.home_linear_playball);
        // classid must already hold the argument value when this runs, since it decides whether
        // the row is shown.
        if (classid == Constants.BALLID[0]) {
            linear_playball.setVisibility(View.VISIBLE);
        } else {
            linear_playball.setVisibility(View.GONE);
        }

        linear_playball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), HomeListActivity.class);
                // Both extras are passed as strings, so the receiving activity has to read them
                // with getStringExtra.
                intent.putExtra("classid", "6");
                intent.putExtra("aa", "0");
                startActivity(intent);
            }
        });

    }

    public class HomeMyAdapter extends RecyclerView.Adapter<MyHolder> {

        private List<MyPostEntity.ListBean> mList;

        public HomeMyAdapter(List<MyPostEntity.ListBean> mList) {
            this.mList = mList;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout params on the row layout's root are
            // not applied.
            View layout = inflater.inflate(R.layout.layout_xinwen, null);
            return new MyHolder(layout);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {

            // The class id alone picks the image, so every row in the list shows the same
            // drawable. For example, classid 276 falls in 275–278 and every row gets
            // R.drawable.ymq. Classid 274 matches no range and goes to the else branch, where each
            // post's own titlepic decides.
            if (classid >= 239 && classid <= 273) {

                // Visibility is set on every branch because holders are reused, and a holder
                // hidden for an earlier row would otherwise stay hidden.
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setImageResource(R.drawable.nba);
            } else if (classid >= 275 && classid <= 278) {
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setImageResource(R.drawable.ymq);
            } else if (classid >= 282 && classid <= 285) {
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setImageResource(R.drawable.zq);
            } else if (classid >= 287 && classid <= 290) {
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setImageResource(R.drawable.wq);
            } else {
                String titlepic = mList1.get(position).getTitlepic();
                if (TextUtils.isEmpty(titlepic)) {
                    holder.img.setVisibility(View.GONE);
                } else {
                    holder.img.setVisibility(View.VISIBLE);
                    ImageLoader.LoaderNet(getContext(), titlepic, holder.img);
                }
            }

            holder.title.setText(mList.get(position).getTitle());
            holder.subtitle.setText(mList.get(position).getTitle());

            // newstime must be a decimal string that fits in a long, because Long.parseLong throws
            // on anything else and nothing in this method catches it.
            String ymdHms = DateFormatUtils.formatWithYMDHms(Long.parseLong(mList.get(position).getNewstime()));

            holder.time.setText(ymdHms);

            // A new listener is set on each bind, replacing the one left from the holder's earlier
            // row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BDetailActivity.start(getContext(), mList1.get(position).getClassid(),
                            mList1.get(position).getSid(), mList1.get(position).getTitle());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private TextView title, subtitle, time;
        private ImageView img;
        /**
         * Holds the same view that the superclass keeps in its inherited itemView field.
         */
        private View itemView;

        public MyHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
            time = (TextView) itemView.findViewById(R.id.time);
            img = (ImageView) itemView.findViewById(R.id.xinwen_img);
            this.itemView = itemView;
        }
    }

    /**
     * These lifecycle overrides only call through to the superclass and log the event under its
     * own name.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");

    }
}
