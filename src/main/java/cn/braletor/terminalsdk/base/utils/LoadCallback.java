/*
 * Fired when loadNativeLibrary ends, whether or not a library loaded.
 */
package cn.braletor.terminalsdk.base.utils;

public interface LoadCallback {

    void onLoaded();
}
