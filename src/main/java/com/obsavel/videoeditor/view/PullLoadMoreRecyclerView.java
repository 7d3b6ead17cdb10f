/*
 * Wraps a RecyclerView in a SwipeRefreshLayout inside this FrameLayout and reports two events to a
 * single PullLoadMoreListener: a pull-down refresh and a scroll to the end of the list. One
 * loading flag guards both paths. Whichever event fires first sets the flag, and the other path is
 * ignored until the caller calls setPullLoadMoreCompleted. Load-more also needs hasMore, which the
 * caller clears with setHasMore(false) once no further pages exist.
 */
package com.obsavel.videoeditor.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A RecyclerView that refreshes when pulled down and asks for more when scrolled to its end.
 */
public class PullLoadMoreRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private PullLoadMoreListener listener;
    /**
     * Starts as true. While it is false, scrolling to the end asks for nothing, but a pull to
     * refresh still works.
     */
    private boolean hasMore = true;
    /**
     * Set when onRefresh or onLoadMore is delivered and cleared only by setPullLoadMoreCompleted.
     * A caller that never calls it gets no further callbacks.
     */
    private boolean loading;

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull that arrives while a load is running is not passed on. The layout's
                // refreshing indicator is not turned off here; setPullLoadMoreCompleted or
                // setRefreshing(false) does that.
                if (listener != null && !loading) {
                    loading = true;
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only a downward scroll (dy > 0) that leaves the list unable to scroll further
                // down counts. The dy of 0 reported after a layout never triggers a load, and
                // neither does a list too short to scroll.
                if (dy > 0 && hasMore && !loading && listener != null && !view.canScrollVertically(1)) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setStaggeredGridLayout(int spanCount) {
        // Sets up a vertical staggered grid with spanCount columns. This class sets no layout
        // manager anywhere else.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setColorSchemeResources(int... colorResIds) {
        swipeRefreshLayout.setColorSchemeResources(colorResIds);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /** Ends a refresh or a load of more. */
    public void setPullLoadMoreCompleted() {
        // Clearing the flag lets the next pull or end-of-list scroll through. setRefreshing(false)
        // also hides a spinner left over from a pull.
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setPullRefreshEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
