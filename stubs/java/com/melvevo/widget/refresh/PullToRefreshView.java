// Stand-in for the maker's widget library (pull-to-refresh container), written for this project: only the members the app calls.
package com.melvevo.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container around one scrolling view (a ListView or ScrollView) declared inside it
 * in the layout. Pulling down at the top fires the header listener (reload); pulling up at the
 * bottom fires the footer listener (next page). A header or footer line shows while it runs,
 * until the owner calls onHeaderRefreshComplete() / onFooterRefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {

    public interface HeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface FooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = -1;

    private TextView headerView;
    private TextView footerView;
    private View contentView;

    private HeaderRefreshListener headerListener;
    private FooterRefreshListener footerListener;

    private boolean headerRefreshing = false;
    private boolean footerRefreshing = false;
    private boolean footerEnabled = true;
    private int footerVisibility = VISIBLE;

    private final int touchSlop;
    private final int pullDistance;
    private float downY;
    private int pullState = PULL_NONE;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = makeLine(context);
        footerView = makeLine(context);
    }

    private TextView makeLine(Context context) {
        TextView line = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        line.setPadding(0, pad, 0, pad);
        line.setGravity(Gravity.CENTER);
        line.setTextColor(Color.GRAY);
        line.setVisibility(GONE);
        return line;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addHeaderAndFooter();
    }

    private void addHeaderAndFooter() {
        if (headerView.getParent() != null) {
            return;
        }
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
            // The content takes the room left by the header and footer lines.
            contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(FooterRefreshListener listener) {
        footerListener = listener;
    }

    /** false turns the footer (load more) off. */
    public void setRefreshFooterState(boolean enabled) {
        footerEnabled = enabled;
    }

    /** GONE keeps the footer line hidden even while loading. */
    public void setFooterViewVisibility(int visibility) {
        footerVisibility = visibility;
        if (visibility != VISIBLE) {
            footerView.setVisibility(visibility);
        }
    }

    /** Starts a reload: shows the header line and calls the header listener. */
    public void headerRefresh() {
        if (headerRefreshing || footerRefreshing) {
            return;
        }
        headerRefreshing = true;
        headerView.setText("正在刷新...");
        headerView.setVisibility(VISIBLE);
        if (headerListener != null) {
            headerListener.onHeaderRefresh(this);
        }
    }

    /** Starts loading more, when the footer is on: shows the footer line and calls its listener. */
    public void footerRefresh() {
        if (!footerEnabled || headerRefreshing || footerRefreshing) {
            return;
        }
        footerRefreshing = true;
        footerView.setText("加载中...");
        if (footerVisibility == VISIBLE) {
            footerView.setVisibility(VISIBLE);
        }
        if (footerListener != null) {
            footerListener.onFooterRefresh(this);
        }
    }

    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
        headerView.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
        footerView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                pullState = pullStateFor(e.getY() - downY);
                return pullState != PULL_NONE;
        }
        return false;
    }

    /** The pull a vertical move of dy starts: down at the top, up at the bottom, or none. */
    private int pullStateFor(float dy) {
        if (headerRefreshing || footerRefreshing) {
            return PULL_NONE;
        }
        if (dy > touchSlop && !canScroll(-1)) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && footerEnabled && !canScroll(1)) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = e.getY() - downY;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pullState = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullState == PULL_NONE) {
                    pullState = pullStateFor(dy);
                }
                if (pullState == PULL_DOWN) {
                    headerView.setText(dy >= pullDistance ? "松开刷新" : "下拉刷新");
                    headerView.setVisibility(VISIBLE);
                } else if (pullState == PULL_UP && footerVisibility == VISIBLE) {
                    footerView.setText(-dy >= pullDistance ? "松开加载更多" : "上拉加载更多");
                    footerView.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int state = pullState;
                pullState = PULL_NONE;
                boolean released = e.getAction() == MotionEvent.ACTION_UP;
                if (state == PULL_DOWN) {
                    if (released && dy >= pullDistance) {
                        headerRefresh();
                    } else {
                        headerView.setVisibility(GONE);
                    }
                } else if (state == PULL_UP) {
                    if (released && -dy >= pullDistance) {
                        footerRefresh();
                    } else {
                        footerView.setVisibility(GONE);
                    }
                }
                return true;
        }
        return super.onTouchEvent(e);
    }

    /** Whether the content can still scroll in the direction (-1 up, 1 down). */
    private boolean canScroll(int direction) {
        return contentView != null && contentView.canScrollVertically(direction);
    }
}
