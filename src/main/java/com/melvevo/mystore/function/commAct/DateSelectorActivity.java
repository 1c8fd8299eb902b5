/*
 * Offers four preset date ranges and returns the chosen one to the caller. Each tap computes dates
 * from the current time and formats them as yyyy-MM-dd. selectDate wraps start, end and label in a
 * DateSelectorDao keyed by its class name, sets it as the result and closes the screen.
 */
package com.melvevo.mystore.function.commAct;

import android.content.Intent;
import android.view.View;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.DateSelectorDao;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择时间：今天、昨天、本周、本月。选中后以 0x1 返回 DateSelectorDao（yyyy-MM-dd），
 * 返回键不带数据。
 */
public class DateSelectorActivity extends BaseFrgAct {

    @Override
    protected int getLayoutId() {
        return R.layout.act_date_selector;
    }

    @Override
    protected void initViews() {
        initTitle(true, "选择时间");
        findViewById(R.id.tv_today).setOnClickListener(this);
        findViewById(R.id.tv_yesterday).setOnClickListener(this);
        findViewById(R.id.tv_week).setOnClickListener(this);
        findViewById(R.id.tv_month).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // Computed before the switch moves the calendar, so it stays the end date of the week and
        // month ranges.
        String today = format.format(calendar.getTime());
        switch (v.getId()) {
            case R.id.tv_today:
                selectDate(today, today, "今天");
                break;
            case R.id.tv_yesterday:
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                String yesterday = format.format(calendar.getTime());
                selectDate(yesterday, yesterday, "昨天");
                break;
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and (d + 5) % 7 counts the
            // days since Monday. Monday (2) gives 0, Wednesday (4) gives 2 and Sunday (1) gives 6.
            case R.id.tv_week:
                // 周一为一周的第一天
                calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                selectDate(format.format(calendar.getTime()), today, "本周");
                break;
            case R.id.tv_month:
                // Moves to the first of the current month, and today stays the end date.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                selectDate(format.format(calendar.getTime()), today, "本月");
                break;
        }
    }

    private void selectDate(String startDate, String endDate, String dateStr) {
        Intent intent = new Intent();
        // The key is the class name, so the caller must read the extra with that same key.
        intent.putExtra(DateSelectorDao.class.getName(), new DateSelectorDao(startDate, endDate, dateStr));
        setResult(0x1, intent);
        finish();
    }
}
