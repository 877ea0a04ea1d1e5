// Stand-in name for me.drakeet.multitype.Items.
package l.a.a;

import me.drakeet.multitype.Items;

public class f_2 extends Items {
}
