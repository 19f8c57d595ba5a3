// Stand-in for the BeeCloud payment SDK (cn.beecloud.async.BCResult).
package cn.beecloud.async;

/**
 * The answer to a BeeCloud request.
 */
public interface BCResult {
}
