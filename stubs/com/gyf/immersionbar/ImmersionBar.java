// Stand-in for ImmersionBar (com.gyf.immersionbar.ImmersionBar): the served 3.2.x is AndroidX
// only, so this colours the status and navigation bars through the Window itself.
package com.gyf.immersionbar;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the bars of the fragment's activity window. Colours are colour resource ids. A dark
 * status bar font needs API 23; below it the status bar colour is darkened so that the white icons
 * stay readable.
 */
public class ImmersionBar {

    private final Fragment fragment;
    private int statusBarColor;
    private int navigationBarColor;
    private boolean statusBarDarkFont;

    private ImmersionBar(Fragment fragment) {
        this.fragment = fragment;
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment);
    }

    public ImmersionBar statusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public ImmersionBar navigationBarColor(int navigationBarColor) {
        this.navigationBarColor = navigationBarColor;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean statusBarDarkFont) {
        this.statusBarDarkFont = statusBarDarkFont;
        return this;
    }

    public void init() {
        // Below API 21 this stub leaves the bars alone, unlike ImmersionBar, which also tints them
        // on API 19 through translucent flags.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = fragment.getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int status = ContextCompat.getColor(fragment.getActivity(), statusBarColor);
        View decor = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = decor.getSystemUiVisibility();
            if (statusBarDarkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        } else if (statusBarDarkFont) {
            status = ColorUtils.blendARGB(status, 0xFF000000, 0.2f);
        }
        window.setStatusBarColor(status);
        window.setNavigationBarColor(ContextCompat.getColor(fragment.getActivity(), navigationBarColor));
    }
}
