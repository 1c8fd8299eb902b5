/*
 * Lists members page by page from the server, filtered by the keyword box, in one of two modes
 * taken from the MODEL extra. In mode 0 a row opens the detail screen, and rows can be selected
 * for a bulk SMS whose size is capped by the balance fetched into smsNumInfo. In mode 1 a tapped
 * row is handed back to the caller, and the SMS, select-all, title-right and add controls are
 * hidden. Every load shares queryParams. Its pageNo is reset to 1 for searches, pull-down and
 * reloads after detail or add, raised by pull-up, and stepped back when a later page fails.
 */
package com.melvevo.mystore.function.business.vipManage;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_VipInfoApp;
import com.melvevo.mystore.comm.bean.NObj_VipInfoAppPage;
import com.melvevo.mystore.comm.bean.Obj_BUserAppSms;
import com.melvevo.mystore.comm.bean.Obj_UserSmsNum;
import com.melvevo.mystore.comm.bean.Obj_VipListCache;
import com.melvevo.mystore.comm.dialog.SmsDialog;
import com.melvevo.mystore.comm.params.VipQueryParams;
import com.melvevo.mystore.function.business.vipManage.adapter.VipSelectListAdapter;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.ClearEditText;
import com.melvevo.widget.refresh.PullToRefreshView;

/**
 * 会员列表页面
 */
public class VipListAct extends BaseFrgAct {

    private LinearLayout titleLayoutContainer;
    private ClearEditText keywordEdit;
    private LinearLayout titleLayout;    //列表字母控件
    private TextView catalogText, noFriendsText; //列表字母、无此会员控件
    private Button smsButton;
    private PullToRefreshView refreshView;
    private ListView vipListView;
    private VipSelectListAdapter vipAdapter;
    private CheckBox selectAllCheckBox;
    private TextView totalText, consumeText;
    private LinearLayout checkLayout;
    private ImageView addVipIcon;

    private Obj_VipListCache listCache = new Obj_VipListCache();
    /**
     * Paging and search state reused by every loadVips call; pageNo decides whether a result
     * replaces or extends the adapter's rows.
     */
    private VipQueryParams queryParams = new VipQueryParams();

    //当前界面模式  0 查看模式   1 选择模式
    private int mode;

    //用户剩余短信条数
    private Obj_UserSmsNum smsNumInfo;
    @Override
    protected int getLayoutId() {
        return R.layout.act_vip_list;
    }

    @Override
    protected void initViews() {
        titleLayoutContainer = findViewById(R.id.ll_title_layout);
        keywordEdit = findViewById(R.id.et_keyword);
        titleLayout = findViewById(R.id.title_layout);
        catalogText = findViewById(R.id.title_layout_catalog);
        noFriendsText = findViewById(R.id.title_layout_no_friends);
        smsButton = findViewById(R.id.btn_sms);
        refreshView = findViewById(R.id.view_refresh);
        vipListView = findViewById(R.id.lv_vip);
        selectAllCheckBox = findViewById(R.id.cb_select_all);
        totalText = findViewById(R.id.tv_total);
        consumeText = findViewById(R.id.tv_consume);
        checkLayout = findViewById(R.id.ll_check_layout);
        addVipIcon = findViewById(R.id.iv_add_vip);

        addVipIcon.setOnClickListener(this);
        consumeText.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking selects the rows in list order under the rule of a row tap, while the
                // SMS balance minus the selection is above 0; unchecking clears the selection.
                if (smsNumInfo == null)
                    return;
                // Example: with a balance of 2 and nothing selected, checking selects the first
                // two rows. The third row then meets 2 - 2 <= 0, which shows the toast and stops
                // the loop.
                for (NObj_VipInfoApp vip : vipAdapter.getData()) {
                    if (!isChecked) {
                        vip.isSelected = false;
                    } else if (!vip.isSelected) {
                        if ((smsNumInfo.smsNum - vipAdapter.getSelectedCount()) <= 0) {
                            ToastUtil.show(context, "短信剩余0条，请充值");
                            break;
                        }
                        vip.isSelected = true;
                    }
                }
                // The remainder is clamped at 0 for the button label.
                int remainNum = (smsNumInfo.smsNum - vipAdapter.getSelectedCount());
                smsButton.setText("短信群发（剩余" + (remainNum < 0 ? 0 : remainNum) + "条）");
                vipAdapter.notifyDataSetChanged();
            }
        });

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A pull-down restarts at page 1 without the loading indicator and also refetches
                // the SMS balance.
                queryParams.pageNo = 1;
                loadVips(false);
                loadSmsNum();
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // pageNo is raised before the request, and loadVips steps it back on failure, so
                // the next pull asks for the same page again.
                queryParams.pageNo++;
                loadVips(false);
            }
        });
        vipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In mode 1 the tapped member goes back to the caller with result 0x1 and the
                // screen closes.
                if (mode == 1) { //返回当前会员
                    Intent it = new Intent();
                    it.putExtra(NObj_VipInfoApp.class.getName(), vipAdapter.getItem(position));
                    setResult(0x1, it);
                    finish();

                } else {
                    //查看详情
                    Intent it = new Intent(context, VipDetailAct.class);
                    it.putExtra(NObj_VipInfoApp.class.getName(), vipAdapter.getData().get(position));
                    // The detail screen answers 0x1 after a delete or an edit, and
                    // onActivityResult turns that into a reload from page 1.
                    startActivityForResult(it, 0x100);
                }

            }
        });
        vipAdapter = new VipSelectListAdapter(context, new VipSelectListAdapter.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // Taps change selection only once the balance is known. While the balance exceeds
                // the selected count a tap toggles the row; at the limit a tap can only deselect.
                // Example: with a balance of 3 and 3 selected, tapping an unselected row leaves it
                // unselected and shows the recharge toast, while tapping a selected row deselects
                // it, leaving 1 and showing no toast.
                if (smsNumInfo != null) {
                    if ((smsNumInfo.smsNum - vipAdapter.getSelectedCount()) > 0) {
                        if (vipAdapter.getData().get(position).isSelected)
                            vipAdapter.getData().get(position).isSelected = false;
                        else
                            vipAdapter.getData().get(position).isSelected = true;
                        // This remainder is not clamped; it cannot go below 0 because a row is
                        // only added while the balance still exceeds the selected count.
                        smsButton.setText("短信群发（剩余" + (smsNumInfo.smsNum - vipAdapter.getSelectedCount()) + "条）");

                    } else {
                        if (vipAdapter.getData().get(position).isSelected) {
                            vipAdapter.getData().get(position).isSelected = false;
                            int remainNum = (smsNumInfo.smsNum - vipAdapter.getSelectedCount());
                            smsButton.setText("短信群发（剩余" + (remainNum < 0 ? 0 : remainNum) + "条）");
                        }
                        // The toast appears only when the remainder is exactly 0.
                        if ((smsNumInfo.smsNum - vipAdapter.getSelectedCount()) == 0)
                            ToastUtil.show(context, "短信剩余0条，请充值");
                    }

                    vipAdapter.notifyDataSetChanged();
                }
            }

        });
        vipListView.setAdapter(vipAdapter);
        keywordEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //搜索
                    queryParams.pageNo = 1;
                    loadVips(true);
                }
                // Returning false leaves the key to the edit text's default handling.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Falls back to mode 0 when the caller passes no MODEL extra.
        mode = getIntent().getIntExtra("MODEL", 0);
        if (mode == 1) {
            smsButton.setVisibility(View.GONE);
            checkLayout.setVisibility(View.GONE);
            titleRightView.setVisibility(View.GONE);
            addVipIcon.setVisibility(View.GONE);
            vipAdapter.mode = mode;
        }
        // Both loads start at once, and row selection stays inert until the SMS balance arrives.
        loadVips(true);
        loadSmsNum();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_add_vip) {
            //新增会员
            Intent intent = new Intent(context, VipAddAct.class);
            startActivityForResult(intent, 0x200);

        } else if (id == R.id.tv_consume) {
            //消费排行
            Intent intent = new Intent(context, VipConsumeSortListAct.class);
            startActivity(intent);

        } else if (id == R.id.btn_sms) {
            /**
             * 短信群发
             */
            if (vipAdapter.getSelectedCount() > 0 && smsNumInfo != null) {
                if (smsNumInfo.smsNum - vipAdapter.getSelectedCount() >= 0) {
                    SmsDialog smsDialog = new SmsDialog(context, "短信群发", new SmsDialog.OnOkClickListener() {
                        @Override
                        public void onOkClick(String msg) {
                            Obj_BUserAppSms smsData = new Obj_BUserAppSms();
                            // Recipients are the phone numbers of the adapter's selected rows.
                            smsData.smsTo = vipAdapter.getSelectedPhones();
                            smsData.smsContent = msg;
                            smsData.smsType = 1;
                            MY_API.instance().post(context, "business/sms/sendUserSmsToVip", smsData, String.class, new VolleyFactory.BaseRequest<String>() {
                                @Override
                                public void requestSucceed(int reqCode, String respText) {
                                    ToastUtil.show(context, "发送成功");
                                    // A successful send closes the list; a failure shows the
                                    // server's message and leaves the selection as it was.
                                    finish();
                                }

                                @Override
                                public void requestFailed(int reqCode, String errorMsg) {
                                    ToastUtil.show(context, errorMsg);
                                }
                            }, true);
                        }
                        @Override
                        public void onCancelClick() {

                        }
                    });
                    smsDialog.setMaxLength(4, 65);
                    smsDialog.show();
                }
            }

        } else if(v.getId() == R.id.ib_back) {// 返回按钮
            finish();

        }
    }

    /**
     * 加载页面会员数据
     */
    private void loadVips(boolean showLoading) {
        // The search text is read on every load, so pull-up paging uses whatever is in the box,
        // even if it changed without pressing Enter.
        queryParams.queryStr = keywordEdit.getText().toString();
        MY_API.instance().post(context, "business/vip/queryVipByPage", queryParams, NObj_VipInfoAppPage.class, new VolleyFactory.BaseRequest<NObj_VipInfoAppPage>() {
            @Override
            public void requestSucceed(int reqCode, NObj_VipInfoAppPage page) {
                // Page 1 replaces the adapter's rows and later pages append, so pageNo must be set
                // before each call.
                if (queryParams.pageNo == 1)
                    vipAdapter.setData(page.rows);
                else
                    vipAdapter.addData(page.rows);

                // In mode 1 any empty page shows the no-member toast, including an empty later
                // page reached by pulling up.
                if (mode ==1) {
                    if (page.rows.size() <= 0)
                        ToastUtil.show(VipListAct.this, "无此会员");
                }

                // Both refresh indicators are closed, whichever pull started the load.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }

            @Override
            public void requestFailed(int reqCode, String errorMsg) {
                // pageNo is only stepped back above 1, so it never drops below 1 here.
                if (queryParams.pageNo > 1)
                    queryParams.pageNo--;
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
                ToastUtil.show(context, errorMsg);
            }
        }, showLoading);
    }

    /**
     * 获取剩余短信条数
     */
    private void loadSmsNum () {
        // Calls the overload without the loading flag. A balance of 0 or less disables the SMS
        // button, and the tap and select-all checks then refuse new selections.
        MY_API.instance().post(context, "business/sms/queryUserSmsNum", new Object(), Obj_UserSmsNum.class, new VolleyFactory.BaseRequest<Obj_UserSmsNum>() {
            @Override
            public void requestSucceed(int reqCode, Obj_UserSmsNum respSmsNum) {
                smsNumInfo = respSmsNum;
                if (smsNumInfo.smsNum <= 0) {
                    smsButton.setEnabled(false);
                    smsButton.setText("短信群发（剩余0条）");
                } else {
                    smsButton.setEnabled(true);
                    smsButton.setText("短信群发（剩余" + respSmsNum.smsNum + "条）");
                }
            }

            // On failure smsNumInfo keeps its previous value, null before the first success, which
            // leaves selection inert.
            @Override
            public void requestFailed(int reqCode, String errorMsg) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x100 && resultCode == 0x1) {
            queryParams.pageNo = 1;
            loadVips(true);
        }
        // The add screen signals RESULT_OK, while the detail screen signals 0x1.
        // Either one reloads the list from the top.
        if (requestCode == 0x200 && resultCode == RESULT_OK) {
            queryParams.pageNo = 1;
            loadVips(true);
        }
    }
}
