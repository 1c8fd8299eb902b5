/*
 * Shows one member's details. The screen opens with a member object in the intent, refetches the
 * full record by id and keeps it in vipInfo, which every later action reads. Until that fetch
 * succeeds vipInfo is null, so edit, delete, sale history and the title menu do nothing, and call
 * and SMS end in their catch blocks. The title menu leads to score editing and stored-value
 * refunds. Each goes through an input dialog, a confirmation dialog and a server call, then
 * patches vipInfo locally and redraws only the card summary. Deleting the member, or coming back
 * from the edit screen with data, ends this screen with result 0x1.
 */
package com.melvevo.mystore.function.business.vipManage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_VipInfoApp;
import com.melvevo.mystore.comm.dialog.ConfirmDialog;
import com.melvevo.mystore.comm.dialog.ConfirmNumericDialog;
import com.melvevo.mystore.comm.dialog.ListDialogG;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipDetailAct extends BaseFrgAct {

    private TextView nameText, codeText, saleMoneyText, cardSummaryText, callText, smsText, phoneText, birthdayText, sexText, addressText, qqText, wechatText, monthSaleText;
    private TextView saleHistoryText, storeText;
    private Button editButton, deleteButton;
    /**
     * Member as returned by the server; null until loadVipDetail succeeds, after which score and
     * refund updates change its fields in place.
     */
    private NObj_VipInfoApp vipInfo = null;

    @Override
    protected int getLayoutId() {
        return R.layout.act_vip_detail;
    }

    @Override
    protected void initViews() {
        initTitle(true, "会员详情", "管理");
        nameText = findViewById(R.id.tv_name);
        codeText = findViewById(R.id.tv_code);
        saleMoneyText = findViewById(R.id.tv_srl);
        cardSummaryText = findViewById(R.id.tv_total);
        callText = findViewById(R.id.tv_call);
        smsText = findViewById(R.id.tv_sms);
        phoneText = findViewById(R.id.tv_tel);
        birthdayText = findViewById(R.id.tv_birthday);
        sexText = findViewById(R.id.tv_sex);
        addressText = findViewById(R.id.tv_address);
        qqText = findViewById(R.id.tv_qq);
        wechatText = findViewById(R.id.tv_wechat);
        monthSaleText = findViewById(R.id.tv_month_sale);
        saleHistoryText = findViewById(R.id.tv_sale_history);
        storeText = findViewById(R.id.tv_store);
        editButton = findViewById(R.id.btn_edit);
        deleteButton = findViewById(R.id.btn_del);
        callText.setOnClickListener(this);
        smsText.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        saleHistoryText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The intent's member is only used for its id, and the fields shown come from the server
        // copy. Without the extra nothing is requested and the screen stays empty.
        NObj_VipInfoApp vipInfoApp = (NObj_VipInfoApp) getIntent().getSerializableExtra(NObj_VipInfoApp.class.getName());
        if (vipInfoApp != null) {
            loadVipDetail(vipInfoApp);
        }
    }

    private void loadVipDetail(NObj_VipInfoApp vipInfoApp) {
        Map<String, String> map = new HashMap<>();
        map.put("vip_id", vipInfoApp.id + "");
        MY_API.instance().post(context, "business/vip/queryVipDetailById", map, NObj_VipInfoApp.class, new VolleyFactory.BaseRequest<NObj_VipInfoApp>() {
            @Override
            public void requestSucceed(int reqCode, NObj_VipInfoApp vipInfoApp) {
                vipInfo = vipInfoApp;
                showVipInfo();
            }

            // Failures are ignored here, leaving the fields blank and vipInfo null.
            @Override
            public void requestFailed(int reqCode, String errorMsg) {
            }
        }, true);
    }

    private void showVipInfo() {
        nameText.setText(vipInfo.vip_name);
        codeText.setText(vipInfo.vip_code);
        saleMoneyText.setText(StringUtil.formatMoney(vipInfo.sale_money));
        phoneText.setText(vipInfo.vip_phone);
        birthdayText.setText(vipInfo.vip_birthday);
        // The store name is looked up by the member's sid among the logged-in user's stores.
        storeText.setText(MyApp.getUser().getStoreById(vipInfo.sid).store_name);
        // vip_sex 0, 1 and 2 map to unknown, male and female; any other value leaves the sex text
        // as the layout set it.
        if (vipInfo.vip_sex == 0 )
            sexText.setText("未知");
        if (vipInfo.vip_sex == 1 )
            sexText.setText("男");
        if (vipInfo.vip_sex == 2 )
            sexText.setText("女");
        addressText.setText(vipInfo.vip_addr);
        qqText.setText(vipInfo.qq);
        wechatText.setText(vipInfo.weixin);
        // Only a positive month_sale_num prints a count; 0 or a negative value prints the
        // no-records text.
        if (vipInfo.month_sale_num > 0)
            monthSaleText.setText("最近1个月消费记录：" + vipInfo.month_sale_num + " 条记录");
        else
            monthSaleText.setText("最近1个月消费记录：暂无记录");
        showCardInfo();
    }

    // 显示一些会员卡信息
    private void showCardInfo() {
        // An industry_id of 1 adds card_num as a count between the stored-value balance and the
        // score. The numbers are joined as plain strings, not run through formatMoney like
        // sale_money.
        if (MyApp.getUser().industry_id == 1)
            cardSummaryText.setText("储值卡: " + vipInfo.card_money +" | 次卡：" + vipInfo.card_num + "次 | 积分：" + vipInfo.vip_score);
        else
            cardSummaryText.setText("储值卡: " + vipInfo.card_money +" | 积分：" + vipInfo.vip_score);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_call) {
            try {
                // ACTION_DIAL only fills in the dialer. Any exception is swallowed, such as no app
                // handling the intent or vipInfo still being null.
                Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + vipInfo.vip_phone));
                startActivity(it);
            } catch (Exception ex) {

            }

        } else if (id == R.id.tv_sms) {
            try {
                // Opens an SMS composer addressed to the member's phone, with the same swallowed
                // exceptions as the call branch.
                Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + vipInfo.vip_phone));
                startActivity(it);
            } catch (Exception ex) {

            }

        } else if (id == R.id.tv_sale_history) {
            if (vipInfo != null) {
                Intent it = new Intent(context, VipConsumeAct.class);
                it.putExtra(NObj_VipInfoApp.class.getName(), vipInfo);
                startActivity(it);
            }

        } else if (id == R.id.btn_edit && vipInfo != null) {
            Intent intent = new Intent(context, VipAddAct.class);
            intent.putExtra(NObj_VipInfoApp.class.getName(), vipInfo);
            // Request code 0x107 is matched in onActivityResult, which closes this screen whenever
            // the edit screen returns data.
            startActivityForResult(intent, 0x107);

        } else if (id == R.id.btn_del && vipInfo != null) {
            new ConfirmDialog(context, "您确认要将此会员删除吗？", new BaseDialog.ConfirmCallback() {
                public void onOkClick() {
                    Map<String, String> map = new HashMap<>();
                    map.put("vip_id", vipInfo.id + "");
                    // Nothing is sent until the user confirms. On success the 0x1 result makes the
                    // list screen reload from page 1.
                    MY_API.instance().post(context, "business/vip/deleteBVipByid", map, String.class, new VolleyFactory.BaseRequest<String>() {
                        @Override
                        public void requestSucceed(int reqCode, String respText) {
                            ToastUtil.show(context, "删除成功");
                            setResult(0x1);
                            finish();
                        }

                        @Override
                        public void requestFailed(int reqCode, String errorMsg) {
                            // Code 1100 is the only failure handled here; it is answered with a
                            // prompt that the stored-value balance is not zero, pointing to the
                            // refund entry in the title menu. Other failures show nothing.
                            if (reqCode == 1100) {
                                new ConfirmDialog(context, "该会员储值卡余额不为0，请点击右上角菜单按钮进行退卡操作", new BaseDialog.ConfirmCallback() {
                                    @Override
                                    public void onOkClick() {

                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                }).show();
                            }
                        }
                    }, true);
                }

                public void onCancelClick() {

                }
            }).show();

        } else if (id == R.id.tv_title_right && vipInfo != null) {
            // The title-right "管理" button opens this menu once the member has loaded. The labels
            // checked in onItemClick must match these strings exactly.
            List<String> list = new ArrayList<String>();
            list.add("修改积分");
            list.add("退储值卡");
            new ListDialogG(context, list, new ListDialogG.OnOkClickListener<String>() {

                public void onItemClick(String item) {
                    if (item.equals("修改积分")) {
                        showEditScoreDialog();

                    } else if (item.equals("退储值卡")) {
                        showRefundDialog();

                    }
                }
            }).show();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as backing out of the edit screen, is ignored and the loaded
        // details stay.
        if (data != null) {
            if (requestCode == 0x107) {
                setResult(0x1);
                finish();
            }
        }
    }

    private void showEditScoreDialog() {
        // The dialog starts from the current score.
        new ConfirmNumericDialog(this, vipInfo.vip_score + "", "请输入用户积分", "确定修改", new ConfirmNumericDialog.OnOkClickListener() {
            @Override
            public void onOkClick(BigDecimal num) {
                // Accepted values run from 0 up to but not including 10,000,000; for example -1
                // and 10000000 each get a toast, and no confirmation is shown.
                if (num.doubleValue() < 0) {
                    ToastUtil.show(context, "用户积分必须大于0");
                    return;
                }

                if (num.doubleValue() >= 10000000) {
                    ToastUtil.show(context, "用户积分修改不允许超过10,000,000");
                    return;
                }

                // The confirmation shows the entered value through the #.## pattern, so at most
                // two decimals.
                new ConfirmDialog(context, "您确认修改吗？", "修改后的用户最终积分为:" + StringUtil.formatDecimal(num.doubleValue(), "#.##") + "，您确定要修改吗？", "确定修改", new BaseDialog.ConfirmCallback() {
                    @Override
                    public void onOkClick() {
                        updateVipScore(num);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();

            }

            @Override
            public void onCancelClick() {

            }
        }).show();

    }

    private void updateVipScore(final BigDecimal num) {
        Map<String, Object> map = new HashMap<>();
        map.put("vid", vipInfo.id);
        map.put("oldVipScore", vipInfo.vip_score);
        // Both the old and the new score are sent. The new one is rounded half-up to two decimals,
        // e.g. 12.345 becomes 12.35, and the same rounding is written into vipInfo on success.
        map.put("vipScore", num.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        MY_API.instance().post(context, "business/vip/updateVipScore", map, Object.class, new VolleyFactory.BaseRequest<Object>() {
            @Override
            public void requestSucceed(int reqCode, Object obj) {
                vipInfo.vip_score = num.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                showCardInfo();
                ToastUtil.show(context, "积分已修改");
            }

            @Override
            public void requestFailed(int reqCode, String errorMsg) {
            }
        }, true);
    }

    private void showRefundDialog() {
        // The prompt shows card_money as stored. The amount RefundDialog returns is treated by
        // this code in hundredths of that unit.
        new RefundDialog(context, vipInfo, "您确认会员退卡吗？", "当前储值余额【" + vipInfo.card_money + "】，请输入实际退款金额", "确定", new RefundDialog.RefundListener(){
            @Override
            public void onConfirm(final BigDecimal amount) {
                // The amount is divided by 100 for display. An input of 1250 against a card_money
                // of 50.0 shows a refund of 12.5 and a remainder of 37.5, and OK passes the raw
                // 1250 to refundSavingCard.
                new ConfirmDialog(context, "您确认会员退卡吗？", "  退款：" + amount.divide(new BigDecimal(100)) + " 剩余：" + (vipInfo.card_money - amount.doubleValue()/100) + "\r\n" + "储值卡退掉之后，将不能恢复，您确定要退吗？", "确定", new BaseDialog.ConfirmCallback() {
                    @Override
                    public void onOkClick() {
                        refundSavingCard(amount);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
            }

            @Override
            public void onCancel() {

            }


        }).show();
    }

    private void refundSavingCard(final BigDecimal amount) {
        Map<String, Object> map = new HashMap<>();
        map.put("vid", vipInfo.id);
        // The server receives the raw amount truncated to an int, while the local balance is
        // reduced by the amount divided by 100. With 1250 the request carries 1250 and card_money
        // drops by 12.5.
        map.put("card_money", amount.intValue());
        MY_API.instance().post(context, "business/vip/refundVipSavingCard", map, Object.class, new VolleyFactory.BaseRequest<Object>() {
            @Override
            public void requestSucceed(int reqCode, Object obj) {
                ToastUtil.show(context, "储值卡退款成功！");
                vipInfo.card_money -= amount.doubleValue()/100;
                showCardInfo();
            }

            @Override
            public void requestFailed(int reqCode, String errorMsg) {
            }
        }, true);
    }
}
