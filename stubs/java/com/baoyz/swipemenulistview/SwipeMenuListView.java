// Stand-in for the SwipeMenuListView library (com.baoyz): a ListView whose rows show a menu strip
// on their right when swiped to the left.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView that wraps each row of its adapter with a hidden menu strip built by the
 * {@link SwipeMenuCreator}. A left swipe on a row shows its strip, a right swipe or a tap hides it,
 * a tap on a menu button reports (row position, row menu, button index) to the listener.
 */
public class SwipeMenuListView extends ListView {

    /** Receives taps on the menu buttons. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mCreator;
    private OnMenuItemClickListener mMenuListener;
    private final int mSlop;
    private float mDownX, mDownY;
    private int mDownPosition = INVALID_POSITION;
    private int mOpenPosition = INVALID_POSITION;
    private boolean mSwiping, mScrolling, mTapCloses;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSwiping || checkSwipe(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    return true;
                }
                if (mTapCloses && ev.getActionMasked() == MotionEvent.ACTION_UP && !mScrolling) {
                    // A tap while a menu is open only closes it.
                    closeMenu();
                    cancelSuper(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
        mSwiping = false;
        mScrolling = false;
        mTapCloses = mOpenPosition != INVALID_POSITION;
    }

    /** Starts a swipe once the move is mainly horizontal and longer than the touch slop. */
    private boolean checkSwipe(MotionEvent ev) {
        if (mSwiping) {
            return true;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (mScrolling || mDownPosition == INVALID_POSITION) {
            return false;
        }
        if (Math.abs(dy) > mSlop && Math.abs(dy) >= Math.abs(dx)) {
            mScrolling = true;
            return false;
        }
        if (Math.abs(dx) <= mSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        mSwiping = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Opening or closing here is an instant switch of the strip's visibility as soon as the
        // swipe is recognised, with no drag or animation; in the library the row follows the
        // finger and the menu opens or closes smoothly.
        if (dx < 0) {
            mOpenPosition = mDownPosition;
            syncStrips();
        } else {
            closeMenu();
        }
        cancelSuper(ev);
        return true;
    }

    /** Lets the list drop its pressed state and pending click. */
    private void cancelSuper(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void closeMenu() {
        mOpenPosition = INVALID_POSITION;
        syncStrips();
    }

    /** Shows the strip of the open row only, on the rows now on screen. */
    private void syncStrips() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RowView) {
                ((RowView) child).mStrip.setVisibility(
                        getFirstVisiblePosition() + i == mOpenPosition ? VISIBLE : GONE);
            }
        }
    }

    /** One row: the caller's view with the menu strip laid over its right end. */
    private class RowView extends FrameLayout {
        View mContent;
        SwipeMenu mMenu;
        final LinearLayout mStrip;

        RowView(Context context) {
            super(context);
            mStrip = new LinearLayout(context);
            mStrip.setOrientation(LinearLayout.HORIZONTAL);
            mStrip.setVisibility(GONE);
            addView(mStrip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }

        void setContent(View content) {
            if (content == mContent) {
                return;
            }
            if (mContent != null) {
                removeView(mContent);
            }
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            addView(content, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
            mContent = content;
        }

        /** Builds the menu buttons the first time a creator is known. */
        void ensureMenu() {
            if (mMenu != null || mCreator == null) {
                return;
            }
            mMenu = new SwipeMenu(getContext());
            mCreator.create(mMenu);
            for (int i = 0; i < mMenu.getMenuItems().size(); i++) {
                mStrip.addView(createButton(mMenu.getMenuItems().get(i), i));
            }
        }

        private View createButton(SwipeMenuItem item, final int index) {
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            if (item.getBackground() != null) {
                button.setBackground(item.getBackground());
            }
            button.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth() > 0
                    ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (item.getIcon() != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(item.getIcon());
                button.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setTextColor(item.getTitleColor());
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                title.setGravity(Gravity.CENTER);
                button.addView(title);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getPositionForView(RowView.this);
                    closeMenu();
                    if (mMenuListener != null && position != INVALID_POSITION) {
                        // The listener's boolean result is ignored, and the menu has already been
                        // closed before the call; in the library the returned value decides
                        // whether the open menu closes after the tap.
                        mMenuListener.onMenuItemClick(position, mMenu, index);
                    }
                }
            });
            return button;
        }
    }

    /** Wraps each row of the caller's adapter in a {@link RowView}; everything else is delegated. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mInner;

        MenuAdapter(ListAdapter inner) {
            mInner = inner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowView row = convertView instanceof RowView
                    ? (RowView) convertView : new RowView(parent.getContext());
            row.setContent(mInner.getView(position, row.mContent, row));
            row.ensureMenu();
            row.mStrip.setVisibility(position == mOpenPosition ? VISIBLE : GONE);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mInner;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mInner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mInner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mInner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mInner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mInner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mInner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mInner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mInner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mInner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mInner.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mInner.isEmpty();
        }
    }
}
