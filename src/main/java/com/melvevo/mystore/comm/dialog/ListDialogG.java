/*
 * A generic pick-one dialog. The caller's list goes straight to an ArrayAdapter without being
 * copied, so the list's contents at show time decide the rows, and a row's position is its index
 * in that list. A title row appears only when a non-empty title is passed to the four-argument
 * constructor.
 */
package com.melvevo.mystore.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.R;

import java.util.List;

/**
 * 从列表中选一项，每行显示对象的 toString()，点选后回调该对象并关闭
 */
public class ListDialogG<T> extends BaseDialog {
    private List<T> list;
    private String title;
    private OnOkClickListener<T> listener;

    private TextView tv_title;
    private ListView lv_list;

    /**
     * Without a title, tv_title keeps the visibility set in the layout.
     */
    public ListDialogG(Context context, List<T> list, OnOkClickListener<T> listener) {
        super(context);
        this.list = list;
        this.listener = listener;
    }

    public ListDialogG(Context context, List<T> list, String title, OnOkClickListener<T> listener) {
        super(context);
        this.list = list;
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_list;
    }

    @Override
    protected void initView(View rootView) {
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        lv_list = (ListView) rootView.findViewById(R.id.lv_list);
    }

    @Override
    protected void initData() {
        if (!StringUtil.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }
        // item_dialog_text must have a TextView as its root, because an ArrayAdapter given only a
        // resource id uses that view for each row's text.
        lv_list.setAdapter(new ArrayAdapter<T>(mContext, R.layout.item_dialog_text, list));
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position can index list directly because the adapter shows that same list
                // without filtering.
                listener.onItemClick(list.get(position));
                dismiss();
            }
        });
    }

    /**
     * Called once per pick, just before the dialog closes.
     */
    public interface OnOkClickListener<T> {
        void onItemClick(T item);
    }
}
