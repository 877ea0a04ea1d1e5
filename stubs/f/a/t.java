// Stand-in for the JiaoZi video player's JZDataSource (obfuscated f.a.t): the URL and title to play, and e =
// looping.
package f.a;

public class t {
    public final String url;
    public final String title;
    /** looping */
    public boolean e = false;

    public t(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
