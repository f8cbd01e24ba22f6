/*
 * Lists one home category and opens the matching detail screen for a tapped row. onCreate reads
 * classid and aa, sets a RowAdapter over mList and then calls iniData. iniData fetches the first
 * page of that class from Constants.HomeUrl and appends it to mList. The row layout and the click
 * target both depend on aa, and rows pass their classid and aid on to the detail screen.
 */
package com.app.wanzheqiuji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.modle.HomeList;
import com.app.wanzheqiuji.utils.Constants;
import com.app.wanzheqiuji.utils.DateFormatUtils;
import com.app.wanzheqiuji.utils.GsonUtils;
import com.app.wanzheqiuji.utils.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one home category (the classid extra). "aa" names the kind of row, as on the home
 * screen: "0" meet-ups open XiangyueDetailActivity, "3" videos open BasketVedioDetailActivity and
 * the others open NewsDetailActivity.
 */
public class HomeListActivity extends AppCompatActivity {
    /**
     * Shared by the adapter and the click listener; it only grows, through addAll in iniData.
     */
    private final List<HomeList.InfoBean.ListBean> mList = new ArrayList<>();
    private String classid;
    private String aa;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        classid = getIntent().getStringExtra("classid");
        aa = getIntent().getStringExtra("aa");
        ((TextView) findViewById(R.id.tool_bar_title)).setText("0".equals(aa) ? "相约运动" : "更多内容");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.listview);
        adapter = new RowAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Chooses the detail screen by aa, e.g. aa "3" opens BasketVedioDetailActivity,
                // and a missing aa opens NewsDetailActivity.
                Class<?> detail = "0".equals(aa) ? XiangyueDetailActivity.class
                        : "3".equals(aa) ? BasketVedioDetailActivity.class : NewsDetailActivity.class;
                Intent intent = new Intent(HomeListActivity.this, detail);
                intent.putExtra("classid", mList.get(position).getClassid());
                intent.putExtra("aid", mList.get(position).getAid());
                // "0" is not "join", so XiangyueDetailActivity keeps its join button visible when
                // opened from here.
                intent.putExtra("join", "0");
                startActivity(intent);
            }
        });
        // Called after the adapter is attached, so notifyDataSetChanged in the callback redraws
        // the list.
        iniData();
    }

    private void iniData() {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("classid", classid);
        params.put("type", "1");
        // Only page 1 is requested; nothing here loads later pages.
        params.put("page", "1");
        AsyncHttpClientUtil.getInstance().get(Constants.HomeUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                HomeList homeList = GsonUtils.parseJSON(new String(responseBody), HomeList.class);
                // A null info means the server sent no rows, and its text is shown instead.
                if (homeList.getInfo() == null) {
                    Toast.makeText(HomeListActivity.this, homeList.getText(), Toast.LENGTH_SHORT).show();
                } else {
                    mList.addAll(homeList.getInfo().getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(HomeListActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only its two texts are reset.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            HomeList.InfoBean.ListBean bean = mList.get(position);
            // newstime is in seconds and is turned into milliseconds for formatting; meet-up rows
            // also show the place before the time.
            String time = DateFormatUtils.formatWithYMDHms(Long.valueOf(bean.getNewstime()) * 1000);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getTitle());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText("0".equals(aa) ? "地点：" + bean.getPlace() + "  " + time : time);
            return convertView;
        }
    }
}
