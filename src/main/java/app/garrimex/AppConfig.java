/*
 * Holds app-wide constants and small helpers: the server base URL, which the "wehi.baseUrl" system
 * property overrides, with the policy and terms URLs built from it when the class loads, a mutable
 * channel name, and dp-to-pixel and colour lookups that go through the application resources.
 */
package app.garrimex;

import android.content.Context;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;

import app.util.AppUtils;

public final class AppConfig {
    //测试服
    public static final Boolean IS_TEST_SERVER = false;
    //警告⚠️:正式服不能用http.
    // The system property "wehi.baseUrl" points runs and tests at a server on this machine.
    public static final String BASE_URL = System.getProperty("wehi.baseUrl",
            IS_TEST_SERVER ? "http://test.chatapp.example" : "https://api.chatapp.example");
    //渠道
    public static String appChannel = "unknown";

    public static final String PRIVACY_POLICY_URL = AppConfig.BASE_URL + "/chat/privacy-policy?app=Wehi";
    public static final String TERMS_CONDITIONS_URL = AppConfig.BASE_URL + "/chat/terms-conditions?app=Wehi";

    /**
     * Returns 65 dp converted to pixels for the given context's display.
     */
    public static int getDefaultPx(Context context) {
        return AppUtils.dpToPx(context, 65);
    }

    public static int dpToPx(Context context, int dp) {
        return AppUtils.dpToPx(context, dp);
    }

    public static int getPrimaryColor() {
        // Reads through the static application context, so it works only after that context has
        // been set.
        return WehiApplication.appContext.getResources().getColor(R.color.b4);
    }


}
