// Stand-in for the maker's common library (list adapter base), written for this project: only the members the app calls.
package com.melvevo.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of beans; subclasses write getView. The list is null until data arrives.
 * setData keeps its own copy of the list handed in; every change refreshes the view.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mBeanList;

    public BaseListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /** The rows shown, never null. */
    public List<T> getData() {
        if (mBeanList == null) {
            mBeanList = new ArrayList<T>();
        }
        return mBeanList;
    }

    /** Replaces the rows with those of list (none for null). */
    public void setData(List<T> list) {
        mBeanList = new ArrayList<T>();
        if (list != null) {
            mBeanList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Appends the rows of list (a following page). */
    public void addData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            getData().addAll(list);
            notifyDataSetChanged();
        }
    }

    /** Removes the given row, found by equals. */
    public void removeData(T item) {
        if (mBeanList != null && mBeanList.remove(item)) {
            notifyDataSetChanged();
        }
    }

    /** Removes the row at position, when there is one. */
    public void removeData(int position) {
        if (mBeanList != null && position >= 0 && position < mBeanList.size()) {
            mBeanList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBeanList == null ? 0 : mBeanList.size();
    }

    @Override
    public T getItem(int position) {
        return mBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
