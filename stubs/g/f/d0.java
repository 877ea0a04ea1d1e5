// Stand-in for the Facebook SDK's FacebookException (obfuscated g.f.d0).
package g.f;

public class d0 extends RuntimeException {
    public d0(String message) {
        super(message);
    }
}
