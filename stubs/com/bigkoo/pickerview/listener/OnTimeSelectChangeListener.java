// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.OnTimeSelectChangeListener).
package com.bigkoo.pickerview.listener;

import java.util.Date;

/**
 * Told the time shown by the wheels each time one of them turns.
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
