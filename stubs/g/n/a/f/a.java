// Stand-in for a display helper library (obfuscated g.n.a.f.a): b(context, dp) converts dp to whole pixels.
package g.n.a.f;

import android.content.Context;

public final class a {
    private a() {
    }

    public static int b(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
