/*
 * Renders each news list entry as an item_home_detail row with its title and a year-to-second
 * publish time.
 */
package com.app.wanzheqiuji.adapter;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.beans.NewsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mygeneral.utils.DateFormatUtils;

import java.util.List;

public class HomeDetailAdapter extends BaseQuickAdapter<NewsBean.ListBean, BaseViewHolder> {

    public HomeDetailAdapter(List<NewsBean.ListBean> data) {
        super(R.layout.item_home_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean.ListBean item) {
        // newstime is a string of epoch seconds, scaled to milliseconds before formatting:
        // "1500000000" becomes 1500000000000L. A null or non-numeric value makes Long.parseLong
        // throw while binding.
        helper.setText(R.id.tvTitle,item.getTitle())
                .setText(R.id.tvTime, DateFormatUtils.formatWithYMDHms(Long.parseLong(item.getNewstime()) * 1000L));
    }
}
