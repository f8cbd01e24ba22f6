/*
 * Binds each entry of a parsed global-info response into one item_globalinfo row: name, English
 * name, continent label and a flag image loaded with Glide. It keeps no state beyond what
 * BaseQuickAdapter holds, and convert sets every view on every bind, so a recycled row shows only
 * the current entry.
 */
package com.app.wanzheqiuji.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.beans.GlobalInfoBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GlobalInfoAdapter extends BaseQuickAdapter<GlobalInfoBean.ResultBean.DataBean.DataListBean, BaseViewHolder> {

    public GlobalInfoAdapter(List<GlobalInfoBean.ResultBean.DataBean.DataListBean> dataList) {
        super(R.layout.item_globalinfo, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, GlobalInfoBean.ResultBean.DataBean.DataListBean item) {
        // tvDetail is shown on every row, whatever the entry holds.
        helper.setVisible(R.id.tvDetail,true);
        // An empty value empties its field, so a reused view keeps nothing of an earlier row.
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.tvName, item.getName());
        } else {
            helper.setText(R.id.tvName, "");
        }
        if (!TextUtils.isEmpty(item.getEnname())) {
            helper.setText(R.id.tvEnName, item.getEnname());
        } else {
            helper.setText(R.id.tvEnName, "");
        }
        if (!TextUtils.isEmpty(item.getArea())) {
            // A non-empty area gets the fixed continent prefix; an empty one leaves the field
            // blank, with no prefix either.
            helper.setText(R.id.tvArea, "所属大洲: " + item.getArea());
        } else {
            helper.setText(R.id.tvArea, "");
        }
        if (!TextUtils.isEmpty(item.getFlag())) {
            // A flag URL that fails to load shows errorimage instead, and a successful load fades
            // in.
            Glide.with(mContext).load(item.getFlag()).
                    error(R.mipmap.errorimage).
                    crossFade().into(((ImageView)helper.getView(R.id.imgFlag)));
        } else {
            // No flag: the placeholder, and no earlier row's load lands here.
            ImageView flag = helper.getView(R.id.imgFlag);
            Glide.clear(flag);
            flag.setImageResource(R.mipmap.errorimage);
        }
    }

    @Override
    public void setEmptyView(View emptyView) {
        super.setEmptyView(emptyView);
    }
}
