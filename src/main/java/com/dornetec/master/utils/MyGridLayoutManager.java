/*
 * Grid layout manager whose vertical scrolling can be switched off at run time. While
 * verticalScrollEnabled is false, canScrollVertically reports false whatever the orientation;
 * otherwise it defers to GridLayoutManager.
 */
package com.dornetec.master.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {
    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public boolean verticalScrollEnabled = true;

    @Override
    public boolean canScrollVertically() {
        return verticalScrollEnabled && super.canScrollVertically();
    }
}
