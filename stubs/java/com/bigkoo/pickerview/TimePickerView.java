// Stand-in for Android-PickerView (not served by any registry): a dialog of year/month/day/hour/minute/second
// wheels (those setType enables); "确定" reports the chosen date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private boolean cyclic;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Builder b;
    private final Calendar date = Calendar.getInstance();

    private TimePickerView(Builder b) {
        this.b = b;
    }

    public void setDate(Calendar calendar) {
        date.setTimeInMillis(calendar.getTimeInMillis());
    }

    public void show() {
        final NumberPicker[] wheels = new NumberPicker[6];
        LinearLayout row = new LinearLayout(b.context);
        int year = date.get(Calendar.YEAR);
        int[] min = {year - 100, 1, 1, 0, 0, 0}, max = {year + 100, 12, date.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int k = 0; k < 6; k++) {
            if (!b.type[k]) continue;
            final String label = b.labels[k];
            final boolean pad = k > 0;
            NumberPicker p = wheels[k] = new NumberPicker(b.context);
            p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            p.setMinValue(min[k]);
            p.setMaxValue(max[k]);
            p.setValue(date.get(FIELDS[k]) + (k == 1 ? 1 : 0));
            p.setFormatter(v -> (pad && v < 10 ? "0" + v : "" + v) + label);
            p.setWrapSelectorWheel(b.cyclic);
            if (k < 2) p.setOnValueChangedListener((w, old, now) -> {
                if (wheels[2] != null) wheels[2].setMaxValue(read(wheels).getActualMaximum(Calendar.DAY_OF_MONTH));
            });
            row.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        OptionsPickerView.dialog(b.context, null, Color.LTGRAY, true, row,
                () -> b.listener.onTimeSelect(read(wheels).getTime(), null));
    }

    /** The date the wheels show; hidden fields keep the start date's values, the day is kept within the month. */
    private Calendar read(NumberPicker[] wheels) {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int k = 0; k < 6; k++)
            if (wheels[k] != null && k != 2) c.set(FIELDS[k], wheels[k].getValue() - (k == 1 ? 1 : 0));
        int day = wheels[2] != null ? wheels[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }
}
