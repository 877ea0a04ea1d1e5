// Stand-in for FileDownloader's BaseDownloadTask (obfuscated g.k.a.a): one download of a URL to a file path.
// The work is done by the queue stand-in m_2.
package g.k.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class a {
    final String url;
    final Map<String, String> headers = new LinkedHashMap<>();
    String path;
    private Object tag;

    a(String url) {
        this.url = url;
    }

    /** setPath */
    public a i(String path) {
        this.path = path;
        return this;
    }

    /** addHeader */
    public a e(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** setTag */
    public a t(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }
}
