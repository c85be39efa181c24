/*
 * Package-private contract for a single-object result, implemented by JsonCallback; onFailure
 * carries no cause.
 */
package cn.evvidor.core.common.http;

interface ObjectCallback<T> {
    void onSuccess(T response);

    void onFailure();
}
