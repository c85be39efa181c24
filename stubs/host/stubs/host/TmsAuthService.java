// Stand-in for the other app's auth service (cn.braletor.auth/.OTTServerService, AIDL cn.braletor.ott.tms.ITmsAuthInterface)
// that cn.evvidor.tms.TmsAuthManager binds: it keeps the registered listeners and answers startAuth through
// IAuthListener.onAuthResult. The terminal auth is a licence check: this stand-in always refuses it (state 2, never
// the authed state 1). A listener registered after an answer gets the last one at once.
package stubs.host;

import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.braletor.ott.tms.IAuthListener;
import cn.braletor.ott.tms.ITmsAuthInterface;

public class TmsAuthService extends ITmsAuthInterface.Stub {
    public static final int STATE_REFUSED = 2;
    public static final int RESULT_REFUSED = 401;
    public static final String MESSAGE = "终端未获授权";

    private final List<IAuthListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean answered;
    /** How many results were handed to listeners. */
    public volatile int answers;

    @Override
    public void registerListener(IAuthListener listener) throws RemoteException {
        if (listener != null) {
            listeners.add(listener);
            if (answered) {
                listener.onAuthResult(STATE_REFUSED, RESULT_REFUSED, MESSAGE);
                answers++;
            }
        }
    }

    @Override
    public void unregisterListener(IAuthListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void startAuth() throws RemoteException {
        answered = true;
        for (IAuthListener l : listeners) {
            l.onAuthResult(STATE_REFUSED, RESULT_REFUSED, MESSAGE);
            answers++;
        }
    }

    @Override
    public void stopAuth() {
    }

    @Override
    public void clearAuth() {
        answered = false;
    }
}
