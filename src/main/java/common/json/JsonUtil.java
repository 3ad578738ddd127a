/*
 * Passes both fromJson forms to GsonProvider's shared Gson; the Type form handles generic targets
 * such as a list of beans.
 */
package common.json;

import base.json.GsonProvider;

import java.lang.reflect.Type;

public class JsonUtil {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonProvider.get().fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GsonProvider.get().fromJson(json, type);
    }
}
