/*
 * Year and month wheels built in code. The constructor fills the month wheel with 12 cyclic
 * entries and selects the current year and month through setTimeRange. setTimeRange rebuilds the
 * year list around the given year and records firstYear, which getSelectTime adds to the wheel
 * index to turn a position back into a year.
 */
package com.belsara.dudusns.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belsara.dudusns.widget.baseWheelView.WheelAdapter;
import com.belsara.dudusns.widget.baseWheelView.WheelView;

import java.util.Calendar;

/**
 * 年、月两个滚轮。setTimeRange(年, 月) 设定初始选中的年月，可选年份为其前后 YEAR_SPAN 年；
 * getSelectTime() 返回 "yyyy-M"。
 */
public class TimePicker extends LinearLayout {

    private static final int YEAR_SPAN = 30;

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private int firstYear;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        addView(yearWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(monthWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = (i + 1) + "月";
        }
        monthWheel.setCyclic(true);
        monthWheel.setAdapter(new WheelAdapter<String>(months));
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1 to match the 1–12 month that setTimeRange
        // expects.
        setTimeRange(String.valueOf(now.get(Calendar.YEAR)), String.valueOf(now.get(Calendar.MONTH) + 1));
    }

    /**
     * @param year  初始年份，如 "2016"
     * @param month 初始月份 1-12
     */
    public void setTimeRange(String year, String month) {
        int selectedYear = Integer.parseInt(year.trim());
        firstYear = selectedYear - YEAR_SPAN;
        // 61 entries, from Y−30 to Y+30 for year Y, so Y sits at index YEAR_SPAN.
        String[] years = new String[YEAR_SPAN * 2 + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (firstYear + i) + "年";
        }
        yearWheel.setAdapter(new WheelAdapter<String>(years));
        yearWheel.setCurrentItem(YEAR_SPAN);
        // The month becomes a 0-based index with no range check; non-numeric text makes parseInt
        // throw.
        monthWheel.setCurrentItem(Integer.parseInt(month.trim()) - 1);
    }

    /** 选中的年月，如 "2016-5" */
    public String getSelectTime() {
        // Year index 30 with firstYear Y−30 gives Y, and month index 4 gives 5.
        return (firstYear + yearWheel.getCurrentItem()) + "-" + (monthWheel.getCurrentItem() + 1);
    }
}
