/*
 * Builds the popup as an untitled FloatDialog with transparent window and decor backgrounds,
 * holding the given view sized to the screen dimensions stored in SystemConfig.
 */
package cn.braletor.terminalsdk.a.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.braletor.terminalsdk.base.config.SystemConfig;

public class FloatDialogFactory {
    private Context context;

    public FloatDialogFactory(Context context) {
        this.context = context;
    }


    public FloatDialog buildDialog(View view) {
        FloatDialog dialog = new FloatDialog(context, 2132148495);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        ColorDrawable colordrawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(colordrawable);
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.flags = 1024;
        // Uses the stored screen size rather than MATCH_PARENT, so the content size depends on
        // SystemConfig holding those values at this point.
        localLayoutParams.width = SystemConfig.screenWidth;
        localLayoutParams.height = SystemConfig.screenHeight;
        dialog.setContentView(view, localLayoutParams);
        return dialog;
    }
}
