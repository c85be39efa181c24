/*
 * Gets the body text of a 2xx call, or a failure signal with no cause.
 */
package cn.evvidor.core.common.http;

import okhttp3.Call;

public interface HttpCallback {

    void onResponse(Call call, String response);

    void onFailure(Call call);
}
