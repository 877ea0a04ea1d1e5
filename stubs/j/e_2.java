// Stand-in name for kotlin.Lazy.
package j;

import kotlin.Lazy;

public interface e_2<T> extends Lazy<T> {
}
