/*
 * Launcher entry that inherits all of SplashActivity's behaviour unchanged.
 */
package cc.evvidor.tv.kaibo;

import cn.evvidor.tv.ui.SplashActivity;

public class LaunchActivity extends SplashActivity {

}
