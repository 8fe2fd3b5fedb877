// Stand-in for singledateandtimepicker (com.github.florent37) SingleDateAndTimePicker: day, hour and minute wheels (Spinners) that hold a date and report each change to its listeners.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows its day, hour and minute choices in drop-down Spinners, where the library draws scrolling
 * wheels. Hours here always run 00 to 23, while the library can also show a 12-hour clock with an
 * AM/PM wheel.
 */
public class SingleDateAndTimePicker extends LinearLayout {
    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }

    private static final int DAYS_AROUND = 365;
    private final Calendar calendar = Calendar.getInstance();
    private Calendar firstDay;
    private final List<OnDateChangedListener> listeners = new ArrayList<>();
    private final Spinner days;
    private final Spinner hours;
    private final Spinner minutes;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        days = addWheel(new ArrayList<String>());
        hours = addWheel(numbers(24));
        minutes = addWheel(numbers(60));
        showDate();
    }

    public void addOnDateChangedListener(OnDateChangedListener listener) {
        listeners.add(listener);
    }

    public void setDefaultDate(Date date) {
        calendar.setTime(date);
        showDate();
    }

    public void setDisplayDays(boolean displayDays) {
        days.setVisibility(displayDays ? VISIBLE : GONE);
    }

    public void setDisplayHours(boolean displayHours) {
        hours.setVisibility(displayHours ? VISIBLE : GONE);
    }

    public void setDisplayMinutes(boolean displayMinutes) {
        minutes.setVisibility(displayMinutes ? VISIBLE : GONE);
    }

    private static List<String> numbers(int count) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            values.add(String.format(Locale.US, "%02d", i));
        }
        return values;
    }

    private Spinner addWheel(List<String> values) {
        Spinner wheel = new Spinner(getContext());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wheel.setAdapter(adapter);
        wheel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pick();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        addView(wheel);
        return wheel;
    }

    @SuppressWarnings("unchecked")
    private void showDate() {
        firstDay = (Calendar) calendar.clone();
        firstDay.add(Calendar.DAY_OF_YEAR, -DAYS_AROUND);
        Calendar day = (Calendar) firstDay.clone();
        SimpleDateFormat format = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) days.getAdapter();
        adapter.setNotifyOnChange(false);
        adapter.clear();
        for (int i = 0; i <= 2 * DAYS_AROUND; i++) {
            adapter.add(format.format(day.getTime()));
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        adapter.notifyDataSetChanged();
        days.setSelection(DAYS_AROUND, false);
        hours.setSelection(calendar.get(Calendar.HOUR_OF_DAY), false);
        minutes.setSelection(calendar.get(Calendar.MINUTE), false);
    }

    private void pick() {
        Calendar picked = (Calendar) firstDay.clone();
        picked.add(Calendar.DAY_OF_YEAR, days.getSelectedItemPosition());
        picked.set(Calendar.HOUR_OF_DAY, hours.getSelectedItemPosition());
        picked.set(Calendar.MINUTE, minutes.getSelectedItemPosition());
        if (picked.getTimeInMillis() == calendar.getTimeInMillis()) {
            return;
        }
        calendar.setTimeInMillis(picked.getTimeInMillis());
        StringBuilder displayed = new StringBuilder();
        for (Spinner wheel : new Spinner[]{days, hours, minutes}) {
            if (wheel.getVisibility() == VISIBLE) {
                displayed.append(displayed.length() == 0 ? "" : " ").append(wheel.getSelectedItem());
            }
        }
        for (OnDateChangedListener listener : listeners) {
            listener.onDateChanged(displayed.toString(), calendar.getTime());
        }
    }
}
