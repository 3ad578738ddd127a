/*
 * Hands out one shared Gson, built once with default settings.
 */
package base.json;

import com.google.gson.Gson;

public class GsonProvider {
    private static final Gson GSON = new Gson();

    public static Gson get() {
        return GSON;
    }
}
