/*
 * Binds each content entry of a parsed detail response to an item_news row with its title, publish
 * date, channel name and description. The adapter adds no state of its own: BaseQuickAdapter calls
 * convert with the entry for each visible position, and the list handed to the constructor is the
 * data it binds from.
 */
package com.app.wanzheqiuji.adapter;

import android.text.TextUtils;
import android.view.View;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.beans.DetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<DetailBean.ShowapiResBodyBean.PagebeanBean.ContentlistBean, BaseViewHolder> {

    public NewsAdapter(List<DetailBean.ShowapiResBodyBean.PagebeanBean.ContentlistBean> contentList) {
        super(R.layout.item_news, contentList);
    }

    /**
     * Each of the four fields is checked on its own, so one missing value never blanks the others.
     */
    @Override
    protected void convert(BaseViewHolder helper, DetailBean.ShowapiResBodyBean.PagebeanBean.ContentlistBean item) {

        // An empty value empties its field, so a reused view keeps nothing of an earlier row.
        // pubDate is shown as received, with no formatting.
        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tvTitle, item.getTitle());
        } else {
            helper.setText(R.id.tvTitle, "");
        }
        if (!TextUtils.isEmpty(item.getPubDate())) {
            helper.setText(R.id.tvTime, item.getPubDate());
        } else {
            helper.setText(R.id.tvTime, "");
        }
        if (!TextUtils.isEmpty(item.getChannelName())) {
            helper.setText(R.id.tvChannelName, item.getChannelName());
        } else {
            helper.setText(R.id.tvChannelName, "");
        }
        if (!TextUtils.isEmpty(item.getDesc())) {
            helper.setText(R.id.tvDesc, item.getDesc());
        } else {
            helper.setText(R.id.tvDesc, "");
        }

    }

    @Override
    public void setEmptyView(View emptyView) {
        super.setEmptyView(emptyView);
    }
}
