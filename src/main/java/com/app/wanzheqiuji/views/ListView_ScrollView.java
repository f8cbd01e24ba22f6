package com.app.wanzheqiuji.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures to the height of all its rows, for use inside a ScrollView.
 */
public class ListView_ScrollView extends ListView {

    public ListView_ScrollView(Context context) {
        super(context);
    }

    public ListView_ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListView_ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
