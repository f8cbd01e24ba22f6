/*
 * Fetches a JSON ad list once, at construction, and switches the banner between a paging gallery
 * and the fallback image. The request's success and failure callbacks both end in show(). show()
 * picks which views are visible and, when pictures arrived, installs a BannerAdapter that reads
 * the shared mPics list. It then schedules mRotate on a main-thread Handler. mRotate turns one
 * page every INTERVAL milliseconds and reposts itself until removeAction() is called, fewer than
 * two pictures remain, or the activity is finishing or destroyed.
 */
package com.app.wanzheqiuji.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.wanzheqiuji.utils.Constants;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Loads the ad list from Constants.banner and shows it in a rotating ViewPager; with no ads the
 * default picture is shown instead. Any of the views may be null.
 */
public class ShowBannerInfo {
    /**
     * Delay between automatic page turns, in milliseconds, as given to Handler.postDelayed.
     */
    private static final long INTERVAL = 4000;

    private final Activity mActivity;
    private final View mRlBanner;
    private final ViewPager mVpBanner;
    private final ImageView mAdDefault;
    /**
     * Bound to the main looper, so every rotation step and its setCurrentItem call run on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled by the response callback and read live by both the adapter and mRotate, so the page
     * count and the wrap-around modulus always follow this list's size.
     */
    private final List<String> mPics = new ArrayList<String>();
    private final Runnable mRotate = new Runnable() {
        @Override
        public void run() {
            if (mVpBanner != null && mPics.size() > 1 && !gone()) {
                // Wraps to the first page after the last: with 3 pictures and item 2 showing, (2 +
                // 1) % 3 = 0.
                mVpBanner.setCurrentItem((mVpBanner.getCurrentItem() + 1) % mPics.size());
                // Reposting only inside the check means a failed condition ends the chain without
                // any explicit cancel.
                mHandler.postDelayed(this, INTERVAL);
            }
        }
    };

    public ShowBannerInfo(Activity activity, View rlBanner, ViewPager vpBanner, ImageView ad_defalt) {
        mActivity = activity;
        mRlBanner = rlBanner;
        mVpBanner = vpBanner;
        mAdDefault = ad_defalt;
        // The request starts before the constructor returns, so the fields are assigned first
        // because the callbacks read them.
        load();
    }

    private void load() {
        AsyncHttpClientUtil.getInstance().get(Constants.banner, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A response without a "list" array gives null, the loop never runs, and
                    // show() falls back to the default picture.
                    JSONArray list = new JSONObject(new String(responseBody, "UTF-8")).optJSONArray("list");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        String pic = list.getJSONObject(i).optString("pic", "");
                        // optString returns "" for a missing "pic", so entries without a usable
                        // address are skipped rather than added as empty pages.
                        if (pic.length() > 0) {
                            mPics.add(pic);
                        }
                    }
                } catch (Exception e) {
                    // Any parse error discards the pictures gathered so far, so a half-read
                    // response shows the default image instead of a partial gallery.
                    mPics.clear();
                }
                show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request is treated like an empty list: show() runs with mPics still
                // empty.
                show();
            }
        });
    }

    private void show() {
        // A finishing or destroyed activity gets no view changes and no rotation scheduled.
        if (gone()) {
            return;
        }
        // Without a pager there is nowhere to page pictures, so this falls back exactly as an
        // empty list does.
        if (mPics.isEmpty() || mVpBanner == null) {
            if (mAdDefault != null) {
                mAdDefault.setVisibility(View.VISIBLE);
            }
            if (mVpBanner != null) {
                mVpBanner.setVisibility(View.GONE);
            }
            return;
        }
        if (mRlBanner != null) {
            mRlBanner.setVisibility(View.VISIBLE);
        }
        if (mAdDefault != null) {
            mAdDefault.setVisibility(View.GONE);
        }
        mVpBanner.setVisibility(View.VISIBLE);
        mVpBanner.setAdapter(new BannerAdapter());
        // Cancelling any pending step before posting keeps a single rotation chain even if show()
        // runs more than once.
        removeAction();
        mHandler.postDelayed(mRotate, INTERVAL);
    }

    private boolean gone() {
        return mActivity.isFinishing() || mActivity.isDestroyed();
    }

    /** Stops the rotation. */
    public void removeAction() {
        mHandler.removeCallbacks(mRotate);
    }

    /** One ImageView page per ad picture. */
    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(mActivity);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Glide.with(mActivity) ties the asynchronous load to the activity's lifecycle.
            Glide.with(mActivity).load(mPics.get(position)).into(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the same ImageView that instantiateItem added, so it can be removed
            // directly.
            container.removeView((View) object);
        }
    }
}
