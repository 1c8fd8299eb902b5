/*
 * A filterable pick-one dialog. The caller's list is never changed; shownList, which backs the
 * adapter, is rebuilt from it on every text change. initData fills shownList with every item
 * first, so all items show before any typing.
 */
package com.melvevo.mystore.comm.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可搜索的选择列表：输入框按 toString() 过滤，点选后回调该对象并关闭
 */
public class SearchListDialog<T> extends BaseDialog {
    private List<T> list;
    /**
     * The only list the adapter sees, so click positions refer to this list and not to list.
     */
    private List<T> shownList = new ArrayList<T>();
    private OnOkClickListener<T> listener;

    private EditText et_search;
    private ListView lv_list;
    private ArrayAdapter<T> adapter;

    public SearchListDialog(Context context, List<T> list, OnOkClickListener<T> listener) {
        super(context);
        this.list = list;
        this.listener = listener;
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_search_list;
    }

    @Override
    protected void initView(View rootView) {
        et_search = (EditText) rootView.findViewById(R.id.et_search);
        lv_list = (ListView) rootView.findViewById(R.id.lv_list);
    }

    @Override
    protected void initData() {
        // Filled once at setup. Later changes to the caller's list show up only after the next
        // text change.
        shownList.addAll(list);
        adapter = new ArrayAdapter<T>(mContext, R.layout.item_dialog_text, shownList);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the filtered rows. For example, if the items are A, B and C and
                // the filter leaves B and C, position 0 is B.
                listener.onItemClick(shownList.get(position));
                dismiss();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The match is case-sensitive on String.valueOf(item). An empty keyword matches
                // every item, because contains("") is true, so clearing the box restores the full
                // list.
                String keyword = s.toString().trim();
                shownList.clear();
                for (T item : list) {
                    if (String.valueOf(item).contains(keyword)) {
                        shownList.add(item);
                    }
                }
                // shownList was changed in place inside the adapter, so the adapter has to be told
                // to redraw.
                adapter.notifyDataSetChanged();
            }
        });
    }

    public interface OnOkClickListener<T> {
        void onItemClick(T value);
    }
}
