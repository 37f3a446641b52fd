/*
 * A ViewPager whose swiping can be turned off at run time; setPagingEnabled sets the flag that
 * both touch hooks check.
 */
package com.app.kopi21.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BSViewPager extends ViewPager {


    private boolean pagingEnabled = true;

    public BSViewPager(Context context) {
        super(context);
    }

    public BSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With paging off, both hooks return false without calling the superclass, so drags are
     * neither intercepted nor consumed and stay with the child views. setCurrentItem still changes
     * pages.
     */
    @Override public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
