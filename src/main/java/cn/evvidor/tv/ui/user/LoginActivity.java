/*
 * Login screen that, on creation, places a LoginFragment created with the flag
 * "flag_login_activity" into R.id.container and exits on the back key.
 */
package cn.evvidor.tv.ui.user;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.user.address.LoginFragment;

public class LoginActivity extends BaseActivity {

    private LoginFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initViews();
        initListeners();
        showLoginFragment(true);
    }

    private void initViews() {

    }

    private void initListeners() {

    }

    /**
     * Each call adds a new LoginFragment on top of any fragment already in the container rather
     * than replacing it. With addToBackStack the transaction is recorded under the name
     * "fragment".
     */
    public void showLoginFragment(boolean addToBackStack) {
        loginFragment = LoginFragment.newInstance("flag_login_activity");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, loginFragment);
        if (addToBackStack) {
            transaction.addToBackStack("fragment");
        }
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity directly, so the fragment back stack entry is not popped
            // first; the event is still passed to super.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
