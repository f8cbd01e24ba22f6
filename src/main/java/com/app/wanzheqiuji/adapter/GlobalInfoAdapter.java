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

/**
 * Binds GlobalInfoBean list entries to item_globalinfo rows.
 */
public class GlobalInfoAdapter extends BaseQuickAdapter<GlobalInfoBean.ResultBean.DataBean.DataListBean, BaseViewHolder> {

    public GlobalInfoAdapter(List<GlobalInfoBean.ResultBean.DataBean.DataListBean> dataList) {
        super(R.layout.item_globalinfo, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, GlobalInfoBean.ResultBean.DataBean.DataListBean item) {
        // tvDetail is shown on every row, whatever the item holds.
        helper.setVisible(R.id.tvDetail,true);
        // Each field is set only when it is non-empty, so an empty value leaves whatever text the
        // reused view already holds.
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.tvName, item.getName());
        }
        if (!TextUtils.isEmpty(item.getEnname())) {
            helper.setText(R.id.tvEnName, item.getEnname());
        }
        if (!TextUtils.isEmpty(item.getArea())) {
            helper.setText(R.id.tvArea, "所属大洲: " + item.getArea());
        }
        if (!TextUtils.isEmpty(item.getFlag())) {
            // The flag loads from the item's value, and a failed load shows the errorimage
            // placeholder.
            Glide.with(mContext).load(item.getFlag()).
                    error(R.mipmap.errorimage).
                    crossFade().into(((ImageView)helper.getView(R.id.imgFlag)));
        }
    }

    @Override
    public void setEmptyView(View emptyView) {
        super.setEmptyView(emptyView);
    }
}
