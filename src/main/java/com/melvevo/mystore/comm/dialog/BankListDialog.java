/*
 * Dialog that lists BankBean entries, reports the tapped row's position to the caller and then
 * closes itself. initData uses lv_list, so it depends on initView having run first.
 */
package com.melvevo.mystore.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.BankBean;
import com.melvevo.mystore.comm.dialog.adapter.BankListAdapter;

import java.util.ArrayList;

/**
 * nTitle：银行列表
 */
public class BankListDialog extends BaseDialog {
    private ArrayList<BankBean> bankBeanList;
    private ListView lv_list;
    private BankListAdapter bankListAdapter;
    private OnOkClickListener mListener;
    public BankListDialog(Context context, ArrayList<BankBean> bankBeanList, OnOkClickListener mListener) {
        super(context);
        this.bankBeanList=bankBeanList;
        this.mListener=mListener;
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_list;
    }

    @Override
    protected void initView(View view) {
        lv_list=(ListView)view.findViewById(R.id.lv_list);

    }

    @Override
    protected void initData() {
        bankListAdapter=new BankListAdapter(mContext);
        lv_list.setAdapter(bankListAdapter);
        bankListAdapter.setData(bankBeanList);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is returned, so the caller looks the bank up in the same list it
                // passed in. The listener runs before dismiss.
                mListener.onItemClick(position);
                BankListDialog.this.dismiss();
            }
        });
    }
    /**
     * Row-tap callback; it receives the zero-based position in the list.
     */
    public interface OnOkClickListener{
        void onItemClick(int position);
    }
}
