/*
 * Static helpers that show Android toasts: either the platform's default toast for plain text, a
 * string resource or a String.format result, or a custom toast built from an inflated layout with
 * a long duration and centered gravity. Most default-style variants pass their text to
 * showToastWithDuration, which builds and shows a single toast. Each custom variant inflates a new
 * view and writes the message into its R.id.text view before showing it. No toast is kept between
 * calls, so no method can cancel or replace an earlier one.
 */
package cn.evvidor.core.common.focus;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvidor.core.common.R;
import cn.evvidor.core.common.display.ScreenAdapter;

public final class ToastUtil {
	/**
     * 显示短时间的Toast
     *
     * @param context
     * @param msg
     */
    public static final void showToast(Context context, String msg) {
        // Each call creates a new short toast and keeps no reference to it, so earlier toasts are
        // not cancelled.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Throws even if reflection bypasses the private modifier, so the class can never be
     * instantiated.
     */
    private ToastUtil() {
        throw new AssertionError();
    }

    /**
     * 使用系统默认样式显示Toast
     *
     * @param context
     * @param resId
     */
    public static void showToastResource(Context context, int resId) {
        // getText returns a CharSequence and keeps any styled spans in the resource, whereas the
        // formatted variants use getString, which drops them.
        showToastWithDuration(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    /**
     * 使用系统默认样式显示Toast
     *
     * @param context
     * @param resId
     */
    public static void showToastResourceWithDuration(Context context, int resId, int duration) {
        showToastWithDuration(context, context.getResources().getText(resId), duration);
    }

    /**
     * 使用系统默认样式显示Toast
     *
     * @param context
     * @param text
     */
    public static void showToastText(Context context, CharSequence text) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastAtGravity(Context context, CharSequence text, int gravity, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // The gravity and the pixel offsets replace the default toast position before show is
        // called.
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    /**
     * 使用系统默认样式显示Toast
     *
     * @param context
     * @param text
     */
    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    /**
     * 格式化显示，使用系统默认样式.
     *
     * @param context 应用环境
     * @param resId   内容-resId
     * @param args    显示参数
     */
    public static void showFormattedToastResource(Context context, int resId, Object... args) {
        // The resource string is a format pattern: "%d items" with the argument 3 gives "3 items".
        // If the pattern and the arguments do not match, String.format throws before any toast is
        // created.
        String toastMsg = String.format(context.getResources().getString(resId), args);
        showToastWithDuration(context, toastMsg, Toast.LENGTH_SHORT);
    }

    /**
     * 格式化显示，使用系统默认样式.
     *
     * @param context 应用环境
     * @param msg     内容
     * @param args    显示参数
     */
    public static void showFormattedToast(Context context, String msg, Object... args) {
        // Same formatting as the resource variant, but with a literal pattern string.
        String toastMsg = String.format(msg, args);
        showToastWithDuration(context, toastMsg, Toast.LENGTH_SHORT);
    }

    /**
     * 格式化显示，使用系统默认样式.
     *
     * @param context  应用环境
     * @param resId    内容-resId
     * @param duration 显示时长
     * @param args     显示参数
     */
    public static void showFormattedToastResourceWithDuration(Context context, int resId, int duration, Object... args) {
        String toastMsg = String.format(context.getResources().getString(resId), args);
        showToastWithDuration(context, toastMsg, duration);
    }

    /**
     * 格式化显示，使用系统默认样式.
     *
     * @param context  应用环境
     * @param msg      内容
     * @param duration 显示时长
     * @param args     显示参数
     */
    public static void showFormattedToastWithDuration(Context context, String msg, int duration, Object... args) {
        String toastMsg = String.format(msg, args);
        showToastWithDuration(context, toastMsg, duration);
    }

    public static void showStyle1Toast(Context context, String msg) {
        Toast toast = new Toast(context);
        // The layout is inflated with a null root, so the root's layout_ attributes have no parent
        // to apply to. The layout must contain R.id.text, or setText throws a
        // NullPointerException.
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_style1, null);
        TextView text = layout.findViewById(R.id.text);
        text.setText(msg);
        // Same steps as the common-style toasts below, but with the toast_style1 layout and an
        // offset of ScreenAdapter.toPx(250).
        toast.setGravity(Gravity.CENTER, 0, ScreenAdapter.toPx(250));
        toast.setDuration(Toast.LENGTH_LONG);
        // This toast comes from the constructor rather than makeText, so a view must be set before
        // show().
        toast.setView(layout);
        toast.show();
    }

    public static void showCommonToast(Context context, String msg) {
        Toast toast = new Toast(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.common_toast_style, null);
        TextView text = layout.findViewById(R.id.text);
        text.setText(msg);
        // showCommonToast, showLowCommonToast and showCenteredCommonToast share common_toast_style
        // and differ only in this vertical offset: toPx(240), toPx(350) and 0.
        toast.setGravity(Gravity.CENTER, 0, ScreenAdapter.toPx(240));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public static void showLowCommonToast(Context context, String msg) {
        Toast toast = new Toast(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.common_toast_style, null);
        TextView text = layout.findViewById(R.id.text);
        text.setText(msg);
        toast.setGravity(Gravity.CENTER, 0, ScreenAdapter.toPx(350));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public static void showCenteredCommonToast(Context context, String msg) {
        Toast toast = new Toast(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.common_toast_style, null);
        TextView text = layout.findViewById(R.id.text);
        text.setText(msg);
        // With no offset, this is the only custom toast drawn exactly at the center.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

}
