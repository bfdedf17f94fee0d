// Stand-in for Android-PullToRefresh (not served by any registry): pull-to-refresh ListView. Its loading
// row is the list's first header, so item positions start at 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {
    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeView(startLoading);
        FrameLayout row = new FrameLayout(context);
        row.addView(startLoading, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getRefreshableView().addHeaderView(row, null, false);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }
}
