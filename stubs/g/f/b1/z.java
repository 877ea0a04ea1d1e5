// Stand-in for the Facebook SDK's login.LoginResult (obfuscated g.f.b1.z).
package g.f.b1;

import com.facebook.AccessToken;

public class z {
    private final AccessToken accessToken;

    public z(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** getAccessToken */
    public AccessToken a() {
        return accessToken;
    }
}
