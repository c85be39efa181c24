/*
 * Holds the integer message codes that OrderFragment's loader posts to its handler.
 */
package cn.evvidor.tv.components.user.address;

import androidx.fragment.app.Fragment;

public class OrderMessageCodes extends Fragment {

    public static final int MSG_AUTH_ERROR = 2000;

    public static final int MSG_REFRESH_DONE = 2003;
    public static final int MSG_LIST_UPDATED = 2001;

}
