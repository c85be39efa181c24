/*
 * What a presenter needs from its host: a lifecycle to observe and a Context.
 */
package cn.evvidor.tv.api;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public interface PresenterHost {
    LifecycleOwner getLifecycleOwner();
    Context getContext();
}
