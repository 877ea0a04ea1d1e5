/*
 * A single shared wrapper around the GarriMexSupport support SDK. init splits the key and starts
 * the SDK, and the SDK's initialized callback sets the flag that isInitialized reports.
 * showConversation opens the support chat with the human-support button kept visible on bot pages.
 * updateUserInfo sends the current user's id, nickname, the app name as a tag and a JSON string of
 * app and device details, and resetUserInfo clears them through the SDK.
 */
package app.garrimex;

import android.os.Build;
import android.text.TextUtils;

import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;

import app.util.AppUtils;
import app.util.UserManager;

import com.chat.fozu.wehi.R;

import net.garrimex.config.ConversationConfig;
import net.garrimex.config.UserConfig;
import net.garrimex.init.GarriMexSupport;
import net.garrimex.ui.listener.OnGarriMexInitializedCallback;

import org.json.JSONObject;

public final class HelpManager {

    /**
     * The holder's static field is created once, when the JVM initializes the holder class on
     * first use under its own lock, so every getInstance returns the same object.
     */
    public static class SingletonHolder{
        public static final HelpManager instance = new HelpManager();

        public static HelpManager getInstance() {
            return instance;
        }
    }

    /**
     * Becomes true only from the GarriMex initialized callback; it stays false if init returned
     * early on a bad key.
     */
    public boolean initialized = false;

    public static HelpManager getInstance() {
        return SingletonHolder.getInstance();
    }

    // appKey holds at least three '#'-separated parts passed on to GarriMexSupport.init
    public void init(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return;
        }

        // split drops trailing empty strings, so "a#b#" gives two parts and returns here;
        // "a#b#c#d" passes and its fourth part is ignored.
        String[] parts = appKey.split("#");
        if (parts.length < 3)
            return;

        GarriMexSupport.init(WehiApplication.appContext, parts[0], parts[1], parts[2]);
        GarriMexSupport.setOnGarriMexInitializedCallback(new OnGarriMexInitializedCallback()
        {
            @Override
            public void onGarriMexInitialized()
            {
                initialized = true;
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void showConversation() {
        ConversationConfig.Builder builder = new ConversationConfig.Builder();

        builder.setAlwaysShowHumanSupportButtonInBotPage(true);

        ConversationConfig conversationConfig = builder.build();
        GarriMexSupport.showConversation(conversationConfig);
    }

    public void resetUserInfo() {
        GarriMexSupport.resetUserInfo();
    }

    public void updateUserInfo() {
        // The user info and its uid must be non-null, or the builder calls below throw.
        WehiUserInfo userInfo = UserManager.getInstance().getUserInfo();
        JSONObject custom = new JSONObject();
        try{
            custom.put("Version", AppUtils.getAppVersion());
            custom.put("VIP", userInfo.getVipMember());
            custom.put("Brand", Build.BRAND);
            custom.put("SystemModel", Build.MODEL);
            custom.put("SystemVersion", Build.VERSION.RELEASE);
        }catch (Exception e){}
        UserConfig.Builder userConfigBuilder = new UserConfig.Builder()
                .setUserId(userInfo.getUid().toString())
                .setUserName(userInfo.getNickName())
                .setUserTags(WehiApplication.appContext.getString(R.string.app_name))
                .setCustomData(custom.toString());

        UserConfig userConfig = userConfigBuilder.build();
        GarriMexSupport.updateUserInfo(userConfig);
    }
}
