// Stand-in for Android-PickerView (not served by any registry): a dialog of one or two option wheels
// (the second follows the first); "确定" reports the chosen indexes.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public class OptionsPickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private int dividerColor = Color.LTGRAY, textColor, textSize;
        private boolean outsideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColor = color;
            return this;
        }

        public Builder setContentTextSize(int sp) {
            textSize = sp;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outsideCancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder b;
    private List<?> items1;
    private List<? extends List<?>> items2;

    private OptionsPickerView(Builder b) {
        this.b = b;
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        items1 = options1;
        items2 = options2;
    }

    public void show() {
        LinearLayout row = new LinearLayout(b.context);
        final NumberPicker w1 = wheel(row), w2 = items2 == null ? null : wheel(row);
        fill(w1, items1);
        if (w2 != null) {
            fill(w2, items2.get(0));
            w1.setOnValueChangedListener((p, old, now) -> fill(w2, items2.get(now)));
        }
        dialog(b.context, b.title, b.dividerColor, b.outsideCancelable, row, () -> {
            if (items1.isEmpty()) return;
            int i = w1.getValue();
            int j = w2 == null ? 0 : Math.max(0, Math.min(w2.getValue(), items2.get(i).size() - 1));
            b.listener.onOptionsSelect(i, j, 0, null);
        });
    }

    private NumberPicker wheel(LinearLayout row) {
        NumberPicker p = new NumberPicker(b.context);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        p.setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= 29) {
            if (b.textColor != 0) p.setTextColor(b.textColor);
            if (b.textSize > 0)
                p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.textSize, b.context.getResources().getDisplayMetrics()));
        }
        row.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return p;
    }

    private static void fill(NumberPicker p, List<?> items) {
        String[] shown = new String[Math.max(1, items.size())];
        shown[0] = "";
        for (int i = 0; i < items.size(); i++) shown[i] = String.valueOf(items.get(i));
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(shown.length - 1);
        p.setDisplayedValues(shown);
    }

    /** Shows a bottom dialog: "取消", the title and "确定" above the given wheels; "确定" runs ok and closes it. */
    static void dialog(Context context, String title, int dividerColor, boolean outsideCancelable, View wheels, final Runnable ok) {
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> d.dismiss());
        TextView t = new TextView(context);
        t.setText(title);
        t.setTextColor(Color.BLACK);
        t.setGravity(Gravity.CENTER);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            d.dismiss();
            ok.run();
        });
        bar.addView(cancel);
        bar.addView(t, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm);
        root.addView(bar);
        View line = new View(context);
        line.setBackgroundColor(dividerColor);
        root.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        root.addView(wheels);
        d.setContentView(root);
        d.setCanceledOnTouchOutside(outsideCancelable);
        d.getWindow().setGravity(Gravity.BOTTOM);
        d.show();
    }
}
