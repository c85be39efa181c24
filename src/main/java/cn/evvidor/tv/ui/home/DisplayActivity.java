/*
 * Shows the display_test_lay layout as a plain screen, and passes every key press unchanged to the
 * base activity, so it adds nothing beyond the layout.
 */
package cn.evvidor.tv.ui.home;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.tv.R;

public class DisplayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_test_lay);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
