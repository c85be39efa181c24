/*
 * Result contract for a list of T: onSuccess gets the list, onFailure carries no cause.
 */
package cn.evvidor.core.common.http;

import java.util.List;

public interface ListCallback<T> {
    void onSuccess(List<T> response);
    void onFailure();
}
