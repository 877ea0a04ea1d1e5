// Stand-in for the Facebook SDK's login.LoginManager (obfuscated g.f.b1.y); Facebook sign-in is an outside
// service nobody serves here. logInWithReadPermissions signs in at once: the registered callback hears
// onSuccess on the main looper with a token "facebook-token-<id>", where <id> is a random id kept for the
// process, so the app's own login request reaches its REST server.
package g.f.b1;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;

import g.f.b0;

import java.util.Collection;
import java.util.UUID;

public class y {
    private static final String TAG = "FacebookLoginStandIn";
    private static final y INSTANCE = new y();
    /** One stand-in Facebook account per process. */
    private static final String PROCESS_USER_ID = UUID.randomUUID().toString().replace("-", "");
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private b0<z> callback;

    private y() {
    }

    /** getInstance */
    public static y g() {
        return INSTANCE;
    }

    /** registerCallback */
    public void v(g.f.z callbackManager, b0<z> callback) {
        this.callback = callback;
    }

    /** logInWithReadPermissions */
    public void q(Activity activity, Collection<String> permissions) {
        Log.i(TAG, "logInWithReadPermissions " + permissions);
        main.post(() -> {
            AccessToken token = new AccessToken("facebook-token-" + PROCESS_USER_ID,
                    System.currentTimeMillis() + TOKEN_LIFETIME_MS);
            AccessToken.B(token);
            if (callback != null) {
                callback.onSuccess(new z(token));
            }
        });
    }

    /** logOut */
    public void r() {
        AccessToken.B(null);
    }
}
