// Stand-in for DialogUtil (com.hss01248.dialog.config.ConfigBean): the settings of one alert.
package com.hss01248.dialog.config;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.widget.Button;

import com.hss01248.dialog.interfaces.MyDialogListener;

/**
 * A modal alert with two buttons: the first (left) calls onFirst, the second (right) onSecond;
 * either closes the alert. Button colours are colour resource ids, 0 keeping the default.
 */
public class ConfigBean {

    private final Context context;
    private final CharSequence title;
    private final CharSequence msg;
    private final MyDialogListener listener;
    private int btn1Color;
    private int btn2Color;
    private CharSequence text1 = "确定";
    private CharSequence text2 = "取消";

    public ConfigBean(Context context, CharSequence title, CharSequence msg, MyDialogListener listener) {
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.listener = listener;
    }

    /**
     * Colours of the first, second and third button; the alert has no third button.
     */
    public ConfigBean setBtnColor(int btn1Color, int btn2Color, int btn3Color) {
        this.btn1Color = btn1Color;
        this.btn2Color = btn2Color;
        return this;
    }

    public ConfigBean setBtnText(CharSequence text1, CharSequence text2) {
        this.text1 = text1;
        this.text2 = text2;
        return this;
    }

    public Dialog show() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(text1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onFirst();
                    }
                })
                .setPositiveButton(text2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSecond();
                    }
                })
                .create();
        dialog.show();
        colour(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), btn1Color);
        colour(dialog.getButton(DialogInterface.BUTTON_POSITIVE), btn2Color);
        return dialog;
    }

    private void colour(Button button, int colorRes) {
        if (colorRes != 0) {
            button.setTextColor(ContextCompat.getColor(context, colorRes));
        }
    }
}
