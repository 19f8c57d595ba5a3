// Stand-in for MPermissions (com.zhy.m.permission.PermissionDenied).
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method to run when the request with this code is denied. The X$$PermissionProxy
 * class next to the screen does the call; nothing reads this annotation at run time.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface PermissionDenied {
    int value();
}
