package study.util;

import base.json.GsonProvider;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class JsonEntityParser {

    /**
     * Parses the body as rawClass with elementClass as its type argument, e.g. TMsgList of a bean.
     * Null when the body can't be read or parsed.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parse(HttpEntity entity, Class<?> rawClass, Class<?> elementClass) {
        try {
            String json = EntityUtils.toString(entity, "UTF-8");
            // The cast is unchecked: if T does not match rawClass, the ClassCastException comes
            // where the caller uses the result, not here.
            return (T) GsonProvider.get().fromJson(json, TypeToken.getParameterized(rawClass, elementClass).getType());
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }
}
