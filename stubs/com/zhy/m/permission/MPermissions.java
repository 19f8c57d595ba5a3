// Stand-in for MPermissions (com.zhy.m.permission.MPermissions): requests runtime permissions and
// hands the outcome to the screen's own X$$PermissionProxy, found by name.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions a screen still lacks. When all are held (or below API 23) the proxy's
 * grant runs at once; otherwise the system asks the user and the screen forwards the answer to
 * onRequestPermissionsResult. Any denied permission, or an empty answer (a cancelled request),
 * counts as denied.
 */
public class MPermissions {

    private static final String PROXY_SUFFIX = "$$PermissionProxy";

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            grant(activity, requestCode);
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            grant(activity, requestCode);
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            grant(activity, requestCode);
        } else {
            PermissionProxy<Object> proxy = findProxy(activity);
            if (proxy != null) {
                proxy.denied(activity, requestCode);
            }
        }
    }

    private static void grant(Object source, int requestCode) {
        PermissionProxy<Object> proxy = findProxy(source);
        if (proxy != null) {
            proxy.grant(source, requestCode);
        }
    }

    /**
     * The proxy of the exact class of the source, or null when the class has none (a screen that
     * handles its own results).
     */
    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> findProxy(Object source) {
        try {
            Class<?> proxyClass = Class.forName(source.getClass().getName() + PROXY_SUFFIX);
            return (PermissionProxy<Object>) proxyClass.newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + source.getClass().getName() + PROXY_SUFFIX, e);
        }
    }
}
