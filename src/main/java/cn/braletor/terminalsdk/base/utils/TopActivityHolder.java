/*
 * Public entry point delegating to the package-private TopActivityFinder.
 */
package cn.braletor.terminalsdk.base.utils;

import android.app.Activity;

public class TopActivityHolder {

    public static Activity getTopActivity() {
        return TopActivityFinder.getTopActivity();
    }

}
