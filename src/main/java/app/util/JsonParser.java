package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The app's shared Gson instances. Dates travel as "yyyy-MM-dd HH:mm:ss" in the device time zone
 * (e.g. WehiUserInfo.vipExpiredDate "2025-06-30 23:59:59"), the form the server sends; the same
 * form is written back when the app stores objects as JSON, so they read back unchanged.
 */
public final class JsonParser {
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final Gson GSON = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

    private static final Gson PRETTY_GSON = new GsonBuilder().setDateFormat(DATE_FORMAT)
            .setPrettyPrinting().create();

    private JsonParser() {
    }

    public static Gson getInstance() {
        return GSON;
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getPrettyGson() {
        return PRETTY_GSON;
    }
}
