/*
 * Converts between objects, JSON strings and Maps using Gson. Serialization and bean parsing use
 * one shared static Gson. Map conversions build their own Gson instances.
 */
package flutter.bridge.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class GsonUtils {
    /**
     * Set in the static block. It is public, so the null checks below only matter if something
     * reassigns it.
     */
    public static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * 对象转成Map，Map<String, Object>类型使用自定义的适配器解析
     */
    public static <T> Map<String, T> Gson2Map(Object object) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(new TypeToken<Map<String, Object>>() {
        }.getType(), new MapTypeAdapter());
        Gson gsonObj = builder.create();
        return gsonObj.fromJson(GsonString(object), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    /**
     * Uses a plain Gson, so numbers come back as Double. Malformed JSON prints the stack trace and
     * returns null.
     */
    public static Map Gson2MutiMap(String jsonString) {
        Map<String, Object> map;
        try {
            Gson gson1 = new Gson();
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            map = gson1.fromJson(jsonString, type);
        } catch (JsonSyntaxException e) {
            map = null;
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 转成json
     */
    public static String GsonString(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    /**
     * 转成bean
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }
}
