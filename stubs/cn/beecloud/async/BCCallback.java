// Stand-in for the BeeCloud payment SDK (cn.beecloud.async.BCCallback).
package cn.beecloud.async;

/**
 * Receives the answer to a BeeCloud request once.
 */
public interface BCCallback {
    void done(BCResult result);
}
