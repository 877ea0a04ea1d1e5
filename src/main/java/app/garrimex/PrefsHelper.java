/*
 * Wraps two SharedPreferences files. "chat-wehi-pref" is a general key-value store that also keeps
 * the auth token, saved as JSON. "chat-match-pref" holds only per-day counters keyed by the
 * formatted date. resetDailyCountIfNeeded and the today-count methods work together: the first
 * call on a new day finds a zero count and wipes earlier days before the day's count is written.
 * Every write goes through apply, so the value is visible in memory at once and reaches disk
 * later.
 */
package app.garrimex;

import android.content.Context;
import android.content.SharedPreferences;

import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiAuthToken;

import app.util.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PrefsHelper {
    /**
     * Locale.US keeps the digits ASCII, so the day keys stay the same when the device language
     * changes.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

    public static SharedPreferences getMatchPrefs(Context context) {
        return context.getSharedPreferences("chat-match-pref", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getWehiPrefs(Context context) {
        return context.getSharedPreferences("chat-wehi-pref", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as 0; getString gives null and getLong gives 0.
     */
    public static int getInt(Context context, String name) {
        SharedPreferences prefs = getWehiPrefs(context);

        return prefs.getInt(name, 0);
    }

    public static String getString(Context context, String name) {
        SharedPreferences prefs = getWehiPrefs(context);

        return prefs.getString(name, null);
    }

    public static int getTodayCount(Context context) {
        SharedPreferences prefs = getMatchPrefs(context);
        // The key is the current date in the device's default time zone, so the count starts over
        // at local midnight.
        String key = dateFormat.format(new Date());

        return prefs.getInt(key, 0);
    }

    public static WehiAuthToken getAuthToken() {
        Context context = WehiApplication.appContext;
        //token
        String token = PrefsHelper.getString(context, "whi-auth-token-key");
        // Reads the JSON that saveAuthToken wrote under the same key.
        return JsonParser.getInstance().fromJson(token, WehiAuthToken.class);
    }

    public static long getLong(Context context, String name) {
        SharedPreferences prefs = getWehiPrefs(context);

        return prefs.getLong(name, 0);
    }

    public static void clearAuthToken() {
        SharedPreferences prefs = PrefsHelper.getWehiPrefs(WehiApplication.appContext);
        SharedPreferences.Editor editor = prefs.edit();
        // Removes only the token key; all other entries in the general store are kept.
        editor.remove("whi-auth-token-key");
        editor.apply();
    }

    /**
     * 今日计数为 0 时，清除之前各日的计数
     *
     * @param context 上下文
     */
    public static void resetDailyCountIfNeeded(Context context) {
        SharedPreferences prefs = getMatchPrefs(context);
        int todayCount = getTodayCount(context);
        // A zero count means no entry exists yet for today. Clearing the whole match store then
        // drops every earlier day's key, so the file holds at most today's entry.
        if (todayCount == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.apply();
        }
    }

    /**
     * Stores the given value as is; it does not add to it. Passing 3 sets today's key to 3, so the
     * caller must pass the already-raised count.
     */
    public static void incrementTodayCount(Context context, int todayCount) {
        SharedPreferences prefs = getMatchPrefs(context);
        String key = dateFormat.format(new Date());

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, todayCount);
        editor.apply();
    }

    public static void putInt(Context context, String name, int value) {
        SharedPreferences prefs = getWehiPrefs(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    public static void putString(Context context, String name, String value) {
        SharedPreferences prefs = getWehiPrefs(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, value);
        editor.apply();
    }

    public static void saveAuthToken(WehiAuthToken token) {
        //token
        Context context = WehiApplication.appContext;
        // Serialised with the same JsonParser that getAuthToken uses to read it back.
        PrefsHelper.putString(
                context, "whi-auth-token-key", JsonParser.getInstance().toJson(token));
    }

    public static void putLong(Context context, String name, long value) {
        SharedPreferences prefs = getWehiPrefs(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(name, value);
        editor.apply();
    }
}
