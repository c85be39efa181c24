/*
 * Lets a click on the popup's button close it only when the shown dialog has level 1; clicks at
 * other levels do nothing.
 */
package cn.braletor.terminalsdk.a.popup;

import android.util.Log;
import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    final FloatDialogManager dialogManager;

    ButtonClickListener(FloatDialogManager paramFloatDialogManager) {
        this.dialogManager = paramFloatDialogManager;
    }

    public final void onClick(View v) {
        if (dialogManager.dialog != null) {
            Log.d(dialogManager.tag, "cibnFloatDialog.level---->" + dialogManager.dialog.level);
            if (dialogManager.dialog.level == 1) {
                dialogManager.dialog.dismiss();
                // With the field cleared, onDismissed finds no dialog and tears down instead of
                // re-showing.
                dialogManager.dialog = null;
            }
        }
    }
}
