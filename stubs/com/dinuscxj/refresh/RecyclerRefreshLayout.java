/*
 * Stand-in for the RecyclerRefreshLayout library, which no registry serves: only the members the
 * app calls. The pull gesture and the spinner are the support library's SwipeRefreshLayout.
 */
package com.dinuscxj.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class RecyclerRefreshLayout extends SwipeRefreshLayout {
    /** FLOAT: the spinner floats over the list, which stays in place, as SwipeRefreshLayout does. */
    public enum RefreshStyle { FLOAT }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub ignores the style, unlike the library, which repositions its spinner per style.
     */
    public void setRefreshStyle(RefreshStyle refreshStyle) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener::onRefresh);
    }
}
