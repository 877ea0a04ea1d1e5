// Stand-in for FileDownloader's FileDownloader entry point (obfuscated g.k.a.r_2): d() = getImpl,
// c(url) = create, pauseAll. Downloads run through OkHttp in m_2.
package g.k.a;

public class r_2 {
    private static final r_2 INSTANCE = new r_2();

    private r_2() {
    }

    /** getImpl */
    public static r_2 d() {
        return INSTANCE;
    }

    /** pauseAll: stops every download under way. */
    public void pauseAll() {
        m_2.CLIENT.dispatcher().cancelAll();
    }

    /** create */
    public a c(String url) {
        return new a(url);
    }
}
