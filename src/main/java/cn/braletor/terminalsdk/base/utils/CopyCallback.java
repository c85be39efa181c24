/*
 * Single callback signalled when a library copy pass ends, successful or not.
 */
package cn.braletor.terminalsdk.base.utils;

public interface CopyCallback {

    void onFinished();
}
