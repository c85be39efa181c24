/*
 * Second SplashActivity subclass with no members of its own, reusing splash behaviour.
 */
package cc.evvidor.tv.kaibo;

import cn.evvidor.tv.ui.SplashActivity;

public class SchemeActivity extends SplashActivity {

}
