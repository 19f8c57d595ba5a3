// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout): the old
// interface, kept as the 2.x kernel's interface so the listeners of the app see the same layout.
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as the app's listeners receive it.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
