/*
 * Shows a paged list of global news items, with swipe-to-refresh and load-more driven by an
 * offset. loadData asks DataServer for the page at mOffset, parses it with Gson and appends the
 * items to the adapter. onLoadMoreRequested moves the offset on by DataServer.SIZE until the
 * reported total is reached, and onRefresh starts again from zero. Tapping an item opens
 * InfoDetailActivity with that item.
 */
package com.app.wanzheqiuji.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.adapter.GlobalInfoAdapter;
import com.app.wanzheqiuji.beans.GlobalInfoBean;
import com.app.wanzheqiuji.utils.CallBack;
import com.app.wanzheqiuji.utils.DataServer;
import com.app.wanzheqiuji.views.LoadingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mygeneral.base.BaseActivity;
import com.mygeneral.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class GlobalInfoActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSltGlobalInfo;
    private RecyclerView mRcvGlobalInfo;
    private GlobalInfoAdapter mGlobalInfoAdapter;
    /**
     * Start of the next page to fetch: it grows by DataServer.SIZE on each load-more, shrinks back
     * after a failure and is set to 0 on refresh.
     */
    private int mOffset = 0;
    /**
     * Item count from the latest reply, used by onLoadMoreRequested to decide when to stop.
     */
    private int mTotal;
    /**
     * The adapter is built on this list, but loadData later points the field at each page's list.
     * After a reply it holds only the last page, which onRefresh then clears and passes to
     * setNewData.
     */
    private List<GlobalInfoBean.ResultBean.DataBean.DataListBean> mDataList = new ArrayList<>();
    private LoadingView mLoadingView;


    public static void start(Context context) {
        Intent starter = new Intent(context, GlobalInfoActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_global_info);
        initToolBar();
        init();
        initAdapter();
    }

    private void init() {
        mRcvGlobalInfo = (RecyclerView) findViewById(R.id.rcvGlobalInfo);
        mSltGlobalInfo = (SwipeRefreshLayout) findViewById(R.id.sltGlobalInfo);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRcvGlobalInfo.setLayoutManager(lm);
        mSltGlobalInfo.setOnRefreshListener(this);
    }

    private void initAdapter() {
        if (mGlobalInfoAdapter == null) {
            mGlobalInfoAdapter = new GlobalInfoAdapter(mDataList);
            mGlobalInfoAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
            mGlobalInfoAdapter.setOnLoadMoreListener(this, mRcvGlobalInfo);
            mRcvGlobalInfo.setAdapter(mGlobalInfoAdapter);
            mGlobalInfoAdapter.setEmptyView(R.layout.layout_empty);
            // The Refresh button in the empty view runs the same reset as a swipe.
            mGlobalInfoAdapter.getEmptyView().findViewById(R.id.btnRefush).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRefresh();
                }
            });
            mGlobalInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    InfoDetailActivity.start(GlobalInfoActivity.this, mGlobalInfoAdapter.getData().get(position));
                }
            });
        }
    }

    private void initToolBar() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle("全球资讯");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void loadData() {
        mLoadingView = new LoadingView(this);
        mLoadingView.show();
        DataServer.requestGlobalInfoDatas(mOffset, new CallBack() {

            @Override
            public void onSuccess(byte[] responseBody) {
                mLoadingView.dismiss();
                String data = new String(responseBody);
                GlobalInfoBean globalInfoBean = GsonUtil.buildGson().fromJson(data, GlobalInfoBean.class);
                // The reply must carry result.data with total and dataList; the page is appended,
                // and load-more is marked complete so the next one can fire.
                mTotal = globalInfoBean.getResult().getData().getTotal();
                mDataList = globalInfoBean.getResult().getData().getDataList();
                mGlobalInfoAdapter.addData(mDataList);
                mGlobalInfoAdapter.loadMoreComplete();
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mLoadingView.dismiss();
                // A failed next page is asked for again, from the same offset.
                if (mOffset > 0) {
                    // Example: a failed load at offset 40 with a SIZE of 20 goes back to 20, so
                    // the next load-more asks for 40 again.
                    mOffset -= DataServer.SIZE;
                }
                mGlobalInfoAdapter.loadMoreFail();
            }

        });

    }

    @Override
    public void onLoadMoreRequested() {
        // Example with a SIZE of 20 and a total of 45: offset 0 leaves 45, so it moves to 20 and
        // loads; 25 left, so it moves to 40 and loads; then 5 is less than 20, so loading ends.
        if (mTotal - mOffset < DataServer.SIZE) {
            mGlobalInfoAdapter.loadMoreEnd();
        } else {
            if (mOffset < mTotal) {
                mOffset += DataServer.SIZE;
                loadData();
            } else {
                mGlobalInfoAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onRefresh() {
        // loadData returns before the reply, so setNewData gets the emptied list first and the new
        // items are added later. The spinner stops at once, not when the reply arrives.
        mOffset = 0;
        mDataList.clear();
        loadData();
        mGlobalInfoAdapter.setNewData(mDataList);
        mSltGlobalInfo.setRefreshing(false);
    }


}
