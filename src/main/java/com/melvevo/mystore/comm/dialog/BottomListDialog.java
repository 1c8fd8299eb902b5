/*
 * Popup window shown at the bottom of the screen. It displays any BaseAdapter in a list, reports a
 * tapped position to the caller and then closes. The constructor builds and configures the whole
 * window, so show only needs an anchor view.
 */
package com.melvevo.mystore.comm.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melvevo.mystore.R;

public class BottomListDialog extends PopupWindow {
    private Context mContext;
    private ListView lv_list;

    public BottomListDialog(Context context, BaseAdapter mAdapter, final OnItemClickListener onItemClickListener) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_list, null);
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        lv_list.setAdapter(mAdapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickListener.onItemClick(position);
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with a non-null background lets an outside touch or the back key
        // dismiss the popup. The background is transparent, so only the layout shows.
        setFocusable(true);
        setAnimationStyle(R.style.anim_bottom);
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));

    }

    public void show(View anchor) {
        // Gravity.BOTTOM with zero offsets puts it at the bottom of the anchor's window.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
