/*
 * Shows a date picker with a custom layout of year, month and day wheels and passes the chosen
 * Date to a TimeSelectedListener. The caller's calendars supply the initial date and the start and
 * end bounds, and showDay decides whether the day label is shown and is also passed as the third
 * of six boolean flags. Each call replaces the pickerView field, which the confirm button's
 * handler reads when it is clicked.
 */
package com.valronia.core.utils.picker.time;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.a.b.b;
import com.a.a.f.c;
import com.contrarywind.view.WheelView;
import com.valronia.core.R;

import java.util.Calendar;
import java.util.Date;

public class TimePicker {
    private Context context;
    private TimeSelectedListener listener;
    /**
     * Shared between the show call and the confirm handler; holds the most recently built picker.
     */
    private c pickerView;

    public TimePicker(Context context,TimeSelectedListener listener){
        this.context = context;
        this.listener = listener;
    }

    public void showTimePicker(final boolean showDay, Calendar startCal, Calendar cal, Calendar endCal, ViewGroup vg){
        // 时间选择器
        pickerView = new b(context, new com.a.a.d.g() {
            @Override
            public void a(Date date, View v) {
                // A null listener silently drops the selection.
                if (listener!=null){
                    listener.onTimeSelected(date);
                }
            }
        }).a(R.layout.pickerview_cus_time, new com.a.a.d.a() {
            @Override
            public void a(View v) {
                final WheelView year = (WheelView) v.findViewById(R.id.year);
                final WheelView month = (WheelView) v.findViewById(R.id.month);
                final WheelView day = (WheelView) v.findViewById(R.id.day);
                TextView tv_day_char = (TextView) v.findViewById(R.id.tv_day_char);
                // Only the day label is hidden here; the day wheel still gets five visible rows
                // just below.
                tv_day_char.setVisibility(showDay?View.VISIBLE:View.GONE);
                TextView tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
                year.setItemsVisible(5);
                month.setItemsVisible(5);
                day.setItemsVisible(5);
                tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView.k();
                        pickerView.f();
                    }
                });
            }
        }).a(cal).a(startCal, endCal)
                .a(new boolean[]{true, true, showDay, false, false, false})
                .a("", "", "", "", "", "")
                .a(false).d(0).c(20).b(context.getResources().getColor(R.color.color_FF969696)).a(context.getResources().getColor(R.color.color_FF2679D0)).a(vg).a();
        pickerView.d();
    }


    public interface TimeSelectedListener{
        void onTimeSelected(Date date);
    }
}
