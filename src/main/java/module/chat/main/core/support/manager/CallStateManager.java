package module.chat.main.core.support.manager;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;

import app.util.CallSignalManager;
import app.util.LoopSoundPlayer;

/**
 * Readies the calls while the main screen lives: the ringtone the call screens loop, and the call
 * signalling login through which invitations arrive.
 */
public final class CallStateManager {

    public static CallStateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void start() {
        LoopSoundPlayer ringtone = LoopSoundPlayer.getInstance();
        if (!ringtone.isInitialized()) {
            ringtone.initSoundPool();
        }
        ringtone.loadSound(WehiApplication.appContext, R.raw.call_ringtone);
        CallSignalManager.getInstance().login();
    }

    public void stop() {
        CallSignalManager.getInstance().logout();
    }

    public static class InstanceHolder {
        public static final CallStateManager INSTANCE = new CallStateManager();
    }
}
