package com.dalvevel.tony.smarthouse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose rows slide left to show a menu (the delete button). A row's last child is
 * its menu, laid out to the right of the visible part; a horizontal drag scrolls the row by up to
 * the menu's width and, on release, the row snaps open when more than half of the menu shows.
 * Only one row is open at a time; touching another row or {@link #closeMenu()} closes it.
 */
public class SlideRecyclerView extends RecyclerView {

    private final int mTouchSlop;
    private View mTouchedItem;
    private View mOpenItem;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mSliding;

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void closeMenu() {
        if (mOpenItem != null) {
            mOpenItem.scrollTo(0, 0);
            mOpenItem = null;
        }
    }

    private static int menuWidth(View item) {
        if (item instanceof ViewGroup && ((ViewGroup) item).getChildCount() > 1) {
            ViewGroup group = (ViewGroup) item;
            return group.getChildAt(group.getChildCount() - 1).getWidth();
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = y;
                mSliding = false;
                mTouchedItem = findChildViewUnder(x, y);
                if (mOpenItem != null && mOpenItem != mTouchedItem) {
                    closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - mDownX);
                if (!mSliding && mTouchedItem != null && menuWidth(mTouchedItem) > 0
                        && dx > mTouchSlop && dx > Math.abs(y - mDownY)) {
                    mSliding = true;
                    mLastX = x;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mSliding) {
            return super.onTouchEvent(e);
        }
        int menu = menuWidth(mTouchedItem);
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int scrollX = mTouchedItem.getScrollX() + (int) (mLastX - e.getX());
                mTouchedItem.scrollTo(Math.max(0, Math.min(menu, scrollX)), 0);
                mLastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSliding = false;
                if (mTouchedItem.getScrollX() > menu / 2) {
                    mTouchedItem.scrollTo(menu, 0);
                    mOpenItem = mTouchedItem;
                } else {
                    mTouchedItem.scrollTo(0, 0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
