package app.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * Reads a JSON array into a list of clazz; an empty or broken text gives an empty list.
     */
    public static <T> List<T> parseString2List(String json, Class<T> clazz) {
        try {
            // Gson gives null for empty input and throws a RuntimeException subclass for malformed
            // text; both cases end in an empty list.
            List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
            return list != null ? list : new ArrayList<>();
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }
}
