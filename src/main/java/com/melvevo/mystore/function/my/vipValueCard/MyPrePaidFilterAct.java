/*
 * A filter screen that returns a date range and a member id to the activity that started it. The
 * date and member are chosen in other activities under request codes 257 and 256, and their
 * results update the inherited beginDate and endDate and this class's vipId. OK sends them back as
 * the BeginDate, EndDate and vid extras with result code 1 and finishes. Both details screens read
 * those keys.
 */
package com.melvevo.mystore.function.my.vipValueCard;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.DateSelectorDao;
import com.melvevo.mystore.comm.bean.NObj_VipInfoApp;
import com.melvevo.mystore.function.business.vipManage.VipListAct;
import com.melvevo.mystore.function.commAct.DateSelectorActivity;

public class MyPrePaidFilterAct extends BaseFrgAct {
    private RelativeLayout dateSelectLayout;
    private TextView dateText;
    private RelativeLayout vipSelectLayout;
    private TextView vipNameText;
    private Button okButton;
    private DateSelectorDao dateSelector;
    /**
     * -1 means no member was picked, and it is sent as is when none is chosen.
     */
    private int vipId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_prepaidfilter;
    }

    @Override
    protected void initViews() {
        initTitle(true, "筛选");

        dateSelectLayout = (RelativeLayout) findViewById(R.id.rl_date_select_layout);
        dateText = (TextView) findViewById(R.id.tv_date_select);
        vipSelectLayout = (RelativeLayout) findViewById(R.id.rl_vip_select_layout);
        vipNameText = (TextView) findViewById(R.id.tv_vip_name);
        okButton = (Button) findViewById(R.id.btn_ok);

        dateSelectLayout.setOnClickListener(this);
        vipSelectLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Clearing the inherited dates makes an untouched filter return empty strings for both
        // dates.
        beginDate = "";
        endDate = "";
        dateText.setText("请选择日期");
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the switch handles this screen's own ids.
        super.onClick(view);

        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_date_select_layout:
                intent = new Intent(context, DateSelectorActivity.class);
                startActivityForResult(intent, 257);
                break;
            case R.id.rl_vip_select_layout:
                intent = new Intent(context, VipListAct.class);
                intent.putExtra("MODEL", 1);
                startActivityForResult(intent, 256);
                break;
            case R.id.btn_ok:
                intent = new Intent();
                intent.putExtra("BeginDate", beginDate);
                intent.putExtra("EndDate", endDate);
                intent.putExtra("vid", vipId);
                // The callers check only that data is non-null, so the result code 1 itself is not
                // relied on.
                setResult(1, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        switch (requestCode) {
            case 256:
                // The member is read under its class name as the key. A null leaves the earlier
                // choice and its displayed name in place.
                NObj_VipInfoApp vip = (NObj_VipInfoApp) data.getSerializableExtra(NObj_VipInfoApp.class.getName());
                if (vip != null) {
                    vipId = vip.id;
                    vipNameText.setText(vip.vip_name);
                }

                break;
            case 257: //日期选择
                if (data != null) {
                    dateSelector = (DateSelectorDao) data.getSerializableExtra(DateSelectorDao.class.getName());
                    // The dates sent back are startDate and endDate, while the label shows the
                    // selector's separate dateStr text.
                    beginDate = dateSelector.startDate;
                    endDate = dateSelector.endDate;
                    dateText.setText(dateSelector.dateStr);
                }
                break;
        }
    }
}
