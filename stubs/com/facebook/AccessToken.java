// Stand-in for the Facebook SDK's AccessToken (sign-in is an outside service nobody serves here), with the
// obfuscated member names the app calls. Tokens come from the sign-in stand-in g.f.b1.y.
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final long expiresAtMillis;

    public AccessToken(String token, long expiresAtMillis) {
        this.token = token;
        this.expiresAtMillis = expiresAtMillis;
    }

    /** getCurrentAccessToken */
    public static synchronized AccessToken d() {
        return current;
    }

    /** setCurrentAccessToken */
    public static synchronized void B(AccessToken token) {
        current = token;
    }

    /** getToken */
    public String p() {
        return token;
    }

    /** isExpired */
    public boolean v() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }
}
