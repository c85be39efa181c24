package cn.evvidor.tv.utils;

import android.os.Build;
import android.widget.TextView;

import java.lang.reflect.Field;

import cn.evvidor.core.common.focus.Logger;

/**
 * Compatibility utility to provide with the access to the {@link TextView#getMaxLines}
 * method in pre-Jelly Bean devices.
 */
public class TextViewMaxLinesCompat {

    // Pre-Jelly Bean hidden field identifier
    private static final int MAX_MODE_LINES = 1;

    // These values are written to only upon successfully accessing their
    // respective hidden fields and should not be changed after that.
    private static Field maximumField;
    private static Field maxModeField;

    // These variables are used to ensure lookups for the hidden fields only happen once.
    private static boolean maximumFieldLoaded;
    private static boolean maxModeFieldLoaded;

    private static final String TAG = "TextViewCompat";

    /**
     * Retrieves the maximum number of lines from the provided TextView and returns the value
     * directly for pre-Jelly Bean devices or through the available public method on Jelly Bean
     * and newer.
     *
     * @param view The TextView object for which the value of maximum lines is going to be returned.
     * @return The maximum amount of lines for the TextView.
     */
    public static int getMaxLinesCompat(final TextView view) {

        // getMaxLines is public from Jelly Bean on, so reflection is used only below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return view.getMaxLines();
        } else {

            // Only lookup the field maxMode once
            if (!maxModeFieldLoaded) {
                // The loaded flag is set even when the lookup fails, so a missing field is never
                // searched for again. A null field then means the value cannot be read.
                maxModeField = findTextViewField("mMaxMode");
                maxModeFieldLoaded = true;
            }

            // If we have the maxMode field and it has the value of "lines", proceed to access
            // the maximum field (otherwise return -1).
            if (maxModeField != null && readIntField(maxModeField, view) == MAX_MODE_LINES) {

                // Only lookup the field maximum once
                if (!maximumFieldLoaded) {
                    maximumField = findTextViewField("mMaximum");
                    maximumFieldLoaded = true;
                }

                if (maximumField != null) {
                    return readIntField(maximumField, view);
                }
            }

            // -1 means the limit is not a line count, or the hidden fields could not be read.
            return -1;
        }
    }

    /**
     * Finds a private field inside the TextView class.
     */
    private static Field findTextViewField(String name) {

        Field result = null;
        try {
            result = TextView.class.getDeclaredField(name);
            // Private fields must be made accessible before getInt works. A SecurityException is
            // not caught here and propagates to the caller.
            result.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Logger.error(TAG, "Could not retrieve " + name + " field.");
        }

        return result;
    }

    /**
     * Reads the int value of the provided private field from the given TextView.
     */
    private static int readIntField(Field field, TextView view) {
        // Stays -1 when access is denied, the same "unknown" value that getMaxLinesCompat returns.
        int result = -1;
        try {
            result = field.getInt(view);
        } catch (IllegalAccessException e) {
            Logger.debug(TAG, "Could not retrieve value of " + field.getName() + " field.");
        }

        return result;
    }

}
