// Stand-in for DialogUtil (com.hss01248.dialog.StyledDialog): the iOS-style alert, on the
// platform AlertDialog.
package com.hss01248.dialog;

import android.content.Context;

import com.hss01248.dialog.config.ConfigBean;
import com.hss01248.dialog.interfaces.MyDialogListener;

/**
 * init keeps the screen the next dialog belongs to; buildIosAlert makes a two-button alert on it.
 */
public class StyledDialog {

    private static Context context;

    public static void init(Context context) {
        StyledDialog.context = context;
    }

    public static ConfigBean buildIosAlert(CharSequence title, CharSequence msg, MyDialogListener listener) {
        return new ConfigBean(context, title, msg, listener);
    }
}
