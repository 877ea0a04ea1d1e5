// Stand-in for an emoji-aware string helper library (obfuscated g.p.a.a.a, singleton a_4): counts and cuts
// text by user-perceived characters (grapheme clusters, via java.text.BreakIterator), so an emoji made of
// several UTF-16 units counts and is cut as one.
package g.p.a.a;

import java.text.BreakIterator;

public final class a {
    public static final a a_4 = new a();

    private a() {
    }

    /** The number of characters (grapheme clusters) in text. */
    public int a(String text) {
        BreakIterator it = BreakIterator.getCharacterInstance();
        it.setText(text);
        int count = 0;
        it.first();
        while (it.next() != BreakIterator.DONE) {
            count++;
        }
        return count;
    }

    /** The characters (grapheme clusters) [start, end) of text. */
    public CharSequence b(String text, int start, int end) {
        BreakIterator it = BreakIterator.getCharacterInstance();
        it.setText(text);
        int begin = boundary(it, start, text.length());
        int stop = boundary(it, Math.max(start, end), text.length());
        return text.substring(begin, stop);
    }

    private static int boundary(BreakIterator it, int index, int length) {
        if (index <= 0) {
            return 0;
        }
        it.first();
        int pos = it.next(index);
        return pos == BreakIterator.DONE ? length : pos;
    }
}
