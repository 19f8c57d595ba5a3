// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.OnTimeSelectListener).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Told the chosen time when the picker is confirmed, with the view passed to show().
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
