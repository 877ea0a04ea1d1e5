// Stand-in for the Facebook SDK's CallbackManager and CallbackManager.Factory (obfuscated g.f.z / z.a).
// The sign-in stand-in (g.f.b1.y) answers without an activity round trip, so no result is pending here.
package g.f;

import android.content.Intent;

public class z {
    z() {
    }

    /** onActivityResult: true when the result belonged to a Facebook request (never, here). */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** CallbackManager.Factory */
    public static class a {
        /** create */
        public static z a() {
            return new z();
        }
    }
}
