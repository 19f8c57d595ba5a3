// Stand-in for MPermissions (com.zhy.m.permission.PermissionProxy): the contract the tree's own
// X$$PermissionProxy classes implement.
package com.zhy.m.permission;

/**
 * Calls the annotated methods of a screen for a permission request code.
 */
public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
