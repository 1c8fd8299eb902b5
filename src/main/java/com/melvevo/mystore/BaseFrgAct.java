/*
 * Each screen subclass supplies a layout and its own view setup. onCreate adds the activity to
 * MyApp.activities and onDestroy removes it, so MyApp can find and finish every live screen. The
 * initTitle overloads need the title views that onCreate binds, so they can be called from
 * initViews or later.
 */
package com.melvevo.mystore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Base of the app's screens: sets getLayoutId(), binds the shared title bar, then calls
 * initViews() and initData(). Title-bar clicks reach onClick; the back button acts as the Back
 * key does on that screen.
 */
public abstract class BaseFrgAct extends Activity implements View.OnClickListener {

    protected Context context;

    /**
     * Shared paging state for list screens: pages are counted from 1, with 20 rows per page by
     * default.
     */
    protected int pageNo = 1;
    protected int pageSize = 20;
    protected String beginDate = "";
    protected String endDate = "";

    protected ImageButton backButton;
    protected TextView titleView;
    protected TextView titleRightView;
    protected ImageButton titleRightButton;

    /**
     * The layout passed to setContentView; the initTitle methods need ib_back, tv_title,
     * tv_title_right and ib_title_right to be in it.
     */
    protected abstract int getLayoutId();

    /**
     * Called after the layout is set and the title views are bound, and before initData.
     */
    protected abstract void initViews();

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        // Registered here so that MyApp.closeAllActivities can finish this screen.
        MyApp.activities.add(this);
        setContentView(getLayoutId());
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleRightView = (TextView) findViewById(R.id.tv_title_right);
        titleRightButton = (ImageButton) findViewById(R.id.ib_title_right);
        // The title bar is optional, so the back listener is set only when the layout contains
        // ib_back.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A full down and up pair goes through normal key handling, so any onKeyDown
                    // or onKeyUp override sees a complete Back press.
                    dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
            });
        }
        // Whenever tv_title exists, the two right-hand views are assumed to exist too.
        if (titleView != null) {
            titleView.setOnClickListener(this);
            titleRightView.setOnClickListener(this);
            titleRightButton.setOnClickListener(this);
        }
        // Runs last, so that initViews and initData see the context and the bound title views.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        MyApp.activities.remove(this);
        super.onDestroy();
    }

    /**
     * Does nothing by default; subclasses compare v with the title views to tell which one was
     * tapped.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Hides both right-hand controls, so each of the other overloads shows just its own one.
     */
    protected void initTitle(boolean back, String title) {
        backButton.setVisibility(back ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        titleRightView.setVisibility(View.GONE);
        titleRightButton.setVisibility(View.GONE);
    }

    protected void initTitle(boolean back, String title, String rightText) {
        initTitle(back, title);
        titleRightView.setText(rightText);
        titleRightView.setVisibility(View.VISIBLE);
    }

    protected void initTitle(boolean back, String title, int rightIcon) {
        initTitle(back, title);
        titleRightButton.setImageResource(rightIcon);
        titleRightButton.setVisibility(View.VISIBLE);
    }
}
