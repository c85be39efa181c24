/*
 * Base for callbacks that turn a JSON reply into one object of the subclass's type argument using
 * fastjson. parseResponse takes an OkHttp Response and parseString takes the body text. Both call
 * onFailure for empty input, and parseResponse also does so for a non-2xx reply. Otherwise they
 * pass the parsed object to onSuccess, and fall back to onSuccess(null) when reading or parsing
 * throws.
 */
package cn.evvidor.core.common.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

public abstract class JsonCallback<T> implements ObjectCallback<T> {
    /**
     * Resolved once per instance from the subclass's generic superclass. The subclass must extend
     * JsonCallback<Foo> directly with a plain class; e.g. new JsonCallback<User>() {...} gives
     * User.class. A raw subclass, or an argument such as List<User>, fails these casts and throws
     * at construction.
     */
    private Class<T> dataClass =
            (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public void parseResponse(Response response) {
        boolean delivered = false;
        try {
            if (response.isSuccessful()) {
                // string() consumes and closes the body, so a Response can be parsed only once.
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    onFailure();
                } else {
                    T obj = JSON.parseObject(result, dataClass);
                    delivered = true;
                    onSuccess(obj);
                }
            } else {
                onFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The same check as above decides here, so a parse error still reaches onSuccess
            // with null; onSuccess is never called twice.
            if (!delivered && response.isSuccessful()) {
                onSuccess(null);
            } else if (!delivered) {
                onFailure();
            }
        }
    }

    public void parseString(String response) {
        boolean delivered = false;
        try {
            if (TextUtils.isEmpty(response)) {
                onFailure();
            } else {
                T obj = JSON.parseObject(response, dataClass);
                delivered = true;
                onSuccess(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse error before delivery ends in onSuccess(null), not onFailure.
            if (!delivered) {
                onSuccess(null);
            }
        }
    }
}
