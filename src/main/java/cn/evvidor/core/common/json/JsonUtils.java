package cn.evvidor.core.common.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Gson 的 JSON 对象解析与序列化
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** 解析为 JsonObject；空串、非法 JSON 或不是对象时为 null */
    public static JsonObject parseJsonObject(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(JsonElement element) {
        return element == null ? null : element.toString();
    }
}
