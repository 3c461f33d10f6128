/*
 * Shows a date-only picker inside an AlertDialog and reports the chosen date. showDateTime
 * inflates the layout and calls init, which seeds the DatePicker from the initial string or from
 * today. It then builds and shows the dialog and calls onDateChanged once, so the title shows the
 * formatted date. Each later date change runs onDateChanged again, which rewrites the shared
 * dateTime field and the dialog title. The confirm button reads that field, writes it into the
 * TextView and broadcasts it. Because onDateChanged uses both datePicker and dialog, it can only
 * run after showDateTime has set them.
 */
package com.drarinor.violation.mini.manage.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.AppUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarSeletor implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener
{
    Activity activity;
    
    private AlertDialog dialog;
    
    /**
     * Expected as year, month and day separated by dashes. When it is null or empty, init replaces
     * it with today's date without zero padding, e.g. 2016-3-9.
     */
    String initDateTime;
    
    /**
     * The last formatted date, e.g. 2016年03月09日. onDateChanged writes it and the confirm button
     * reads it.
     */
    String dateTime;
    
    private DatePicker datePicker;
    
    public CalendarSeletor(Activity activity, String initData)
    {
        this.activity = activity;
        initDateTime = initData;
    }
    
    /**
     * The timePicker argument is not used. Only the date picker is seeded, and this object is
     * registered as its change listener.
     */
    public void init(DatePicker datePicker, TimePicker timePicker)
    {
        Calendar calendar = Calendar.getInstance();
        
        if (null != initDateTime && !"".equals(initDateTime))
        {
            calendar = this.getCalendarByInintData(initDateTime);
        }
        else
        {
            initDateTime =
                calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
        }
        
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
            this);
    }
    
    public AlertDialog showDateTime(final TextView view)
    {
        LinearLayout dateTimeLayout =
            (LinearLayout)activity.getLayoutInflater().inflate(R.layout.sales_form_datetime, null);
        datePicker = (DatePicker)dateTimeLayout.findViewById(R.id.datepicker);
        init(datePicker, null);
        
        dialog =
            new AlertDialog.Builder(activity)
                .setTitle(initDateTime)
                .setView(dateTimeLayout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Turns the formatted text back into dash form before comparing it with
                        // the initial string, e.g. 2016年03月09日 becomes 2016-03-09.
                        String date = dateTime.replace("年", "-").replace("月", "-").replace("日", "");
                        // When the converted text equals initDateTime as a string, nothing is
                        // written to the view and nothing is broadcast.
                        if (!initDateTime.equals(date))
                        {
                            view.setText(date);
                            Intent intent = new Intent();
                            // Receivers registered for this action get the new date in the date
                            // extra.
                            intent.setAction("sales_form_reciever");
                            intent.putExtra("date", date);
                            activity.sendBroadcast(intent);
                            LogUtil.debug("salesFormAcitivity", "broadcast");
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                })
                .show();
        
        // Called by hand once so that dateTime and the title hold the seeded date even if the user
        // confirms without touching the picker. Without this call, dateTime would still be null
        // when the confirm button runs replace on it.
        onDateChanged(null, 0, 0, 0);
        return dialog;
    }
    
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
    {
        onDateChanged(null, 0, 0, 0);
    }
    
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // The listener arguments are ignored and the date is read back from the picker itself.
        // This is what lets the manual calls pass null and zeros.
        Calendar calender = Calendar.getInstance();
        calender.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
        dateTime = df.format(calender.getTime());
        LogUtil.debug("salesFormAcitivity", "calender");
        dialog.setTitle(dateTime);
    }
    
    // 根据初始化数据获取Calendar
    private Calendar getCalendarByInintData(String initDateTime)
    {
        Calendar calendar = Calendar.getInstance();
        // Requires at least three dash-separated parts. Each part is trimmed and parsed with 2015,
        // 5 and 5 given as defaults. The month has 1 subtracted because Calendar months start at
        // 0, so 2016-3-9 sets month index 2.
        String[] datas = initDateTime.split("-");
        String initDate = datas[0];
        String initMonth = datas[1];
        String initDay = datas[2];
        calendar.set(AppUtils.CastUtils.parseIntOrDefault(initDate.trim(), 2015),
            AppUtils.CastUtils.parseIntOrDefault(initMonth.trim(), 5) - 1,
            AppUtils.CastUtils.parseIntOrDefault(initDay.trim(), 5));
        return calendar;
    }
}
