/*
 * Passes JSON log strings to the native layer through JNIInterface, using
 * AppInitializer.jniHandle, a report type, the JSON and its byte length. A null JSON is logged as
 * an error and dropped. Common and collection logs both go through logReport, and only the common
 * variant logs the native return value, while page-jump logs go through logPageJumpSave.
 */
package cn.evvidor.tv.log;

import android.util.Log;

import cn.evvidor.kaibo.jni.JNIInterface;
import cn.evvidor.tv.AppInitializer;

public class LogReporter {


    private static final String TAG = "LogReportUtil";


    public static void reportCommonLog(int reportType, String json) {
        if (json == null) {
            Log.e(TAG, "ReportCommonLog parameters is invalid , checkUserVipState failed .");
            return;
        }
        Log.d(TAG, "ReportCommonLog -->   json = " + json);
        // The length passed is the byte count in the default charset, not the character count; on
        // Android's UTF-8 default a two-character Chinese string gives 6.
        Log.d(TAG, "ReportCommonLog -->   a = "
                + JNIInterface.getInstance().logReport(AppInitializer.jniHandle, reportType, json, json.getBytes().length));
    }


    public static void reportPageJumpLog(int reportType, String json) {
        if (json == null) {
            Log.e(TAG, "ReportPageJumpLog parameters is invalid , checkUserVipState failed .");
            return;
        }
        Log.d(TAG, "ReportPageJumpLog -->   json = " + json);
        JNIInterface.getInstance().logPageJumpSave(AppInitializer.jniHandle, reportType, json, json.getBytes().length);
    }

    public static void reportCollectionLog(int reportType, String json) {
        if (json == null) {
            Log.e(TAG, "ReportCollectionLog parameters is invalid , checkUserVipState failed .");
            return;
        }
        Log.d(TAG, "ReportCollectionLog -->   json = " + json);
        JNIInterface.getInstance().logReport(AppInitializer.jniHandle, reportType, json, json.getBytes().length);
    }


}
