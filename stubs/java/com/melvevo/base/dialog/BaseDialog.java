// Stand-in for the maker's base library (dialog base class), written for this project: only the members the app calls.
package com.melvevo.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melvevo.util.ActivityHolder;

/**
 * A dialog built from a layout: on creation it inflates initViewId(), shows it without a title on
 * a transparent, screen-wide window, then calls initView(root) and initData(). Subclasses get
 * onDismiss(DialogInterface) when the dialog goes away.
 */
public abstract class BaseDialog extends Dialog implements DialogInterface.OnDismissListener {

    protected Context mContext;
    protected ConfirmCallback mListener;
    /** Applied when the dialog is built; set it before show(). */
    protected boolean canceledOnTouchOutside = false;

    private DialogInterface.OnDismissListener dismissListener;

    /**
     * For a subclass made without a context: it is built on the activity registered in
     * ActivityHolder.
     */
    protected BaseDialog() {
        this(holderActivity());
    }

    public BaseDialog(Context context) {
        this(context, true);
    }

    public BaseDialog(Context context, boolean cancelable) {
        super(context);
        mContext = context;
        setCancelable(cancelable);
        super.setOnDismissListener(this);
    }

    protected abstract int initViewId();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(mContext).inflate(initViewId(), null);
        setContentView(rootView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        initView(rootView);
        initData();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /** Called when the dialog has gone away; overriding classes call super. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    private static Activity holderActivity() {
        Activity activity = ActivityHolder.get();
        if (activity == null) {
            throw new IllegalStateException("BaseDialog() needs an activity registered in ActivityHolder");
        }
        return activity;
    }

    /**
     * The two buttons of a confirm dialog.
     */
    public interface ConfirmCallback {
        void onOkClick();

        void onCancelClick();
    }
}
