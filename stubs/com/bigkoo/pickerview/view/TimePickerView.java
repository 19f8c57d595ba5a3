// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): a date/time picker
// made of platform NumberPickers in a Dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Wheels for the enabled fields (year 1900-2100, month, day, hour, minute, second), starting at
 * the time the picker was built, under a 取消 / 确定 bar. 确定 hands the chosen Date and the view
 * given to show() to the listener; 取消 calls the cancel listener. Both close the picker. The
 * picker always shows in a Dialog; getDialog() returns it when the builder asked for a dialog.
 */
public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final OnTimeSelectListener timeSelectListener;
    private final OnTimeSelectChangeListener timeSelectChangeListener;
    private final boolean isDialog;
    private final LinearLayout contentContainer;
    private final Dialog dialog;
    private View clickView;

    public TimePickerView(Context context, boolean[] type, boolean isDialog,
                          OnTimeSelectListener timeSelectListener,
                          OnTimeSelectChangeListener timeSelectChangeListener,
                          final View.OnClickListener cancelListener) {
        this.isDialog = isDialog;
        this.timeSelectListener = timeSelectListener;
        this.timeSelectChangeListener = timeSelectChangeListener;
        float density = context.getResources().getDisplayMetrics().density;

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barButton(context, "取消", density);
        TextView submit = barButton(context, "确定", density);
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        contentContainer.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i] = wheel;
            if (!type[i]) {
                continue;
            }
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            label.setTextColor(Color.DKGRAY);
            wheelRow.addView(label);
        }
        contentContainer.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        wheels[0].setMinValue(1900);
        wheels[0].setMaxValue(2100);
        wheels[1].setMinValue(1);
        wheels[1].setMaxValue(12);
        wheels[2].setMinValue(1);
        wheels[3].setMinValue(0);
        wheels[3].setMaxValue(23);
        wheels[4].setMinValue(0);
        wheels[4].setMaxValue(59);
        wheels[5].setMinValue(0);
        wheels[5].setMaxValue(59);
        showCalendar();
        for (int i = 0; i < FIELDS.length; i++) {
            final int field = FIELDS[i];
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onWheelChanged(field, newVal);
                }
            });
        }

        FrameLayout root = new FrameLayout(context);
        root.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The panel goes into this Dialog even when isDialog is false. The library, in that case,
        // adds the panel to the activity's decor view and creates a Dialog only in dialog mode.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called with no null check here, unlike the library, which skips
                // the call when it is null. The Date also keeps the milliseconds from when the
                // picker was built, while the library builds its Date from the wheel values to
                // whole seconds, so its milliseconds are zero.
                TimePickerView.this.timeSelectListener.onTimeSelect(calendar.getTime(), clickView);
                dialog.dismiss();
            }
        });
    }

    private static TextView barButton(Context context, String text, float density) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(0xFF057DFF);
        int padding = (int) (12 * density);
        button.setPadding(padding * 2, padding, padding * 2, padding);
        return button;
    }

    private void onWheelChanged(int field, int value) {
        if (field == Calendar.MONTH) {
            // Keep the day inside the new month before changing it, so the month does not roll over.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, value - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(),
                    calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else if (field == Calendar.YEAR) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, value);
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(),
                    calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            calendar.set(field, value);
        }
        showCalendar();
        if (timeSelectChangeListener != null) {
            timeSelectChangeListener.onTimeSelectChanged(calendar.getTime());
        }
    }

    private void showCalendar() {
        wheels[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < FIELDS.length; i++) {
            int value = calendar.get(FIELDS[i]);
            wheels[i].setValue(FIELDS[i] == Calendar.MONTH ? value + 1 : value);
        }
    }

    /**
     * Opens the picker; v comes back in onTimeSelect.
     */
    public void show(View v) {
        clickView = v;
        dialog.show();
    }

    public Dialog getDialog() {
        return isDialog ? dialog : null;
    }

    /**
     * The panel holding the bar and the wheels; its parent is a FrameLayout.
     */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
