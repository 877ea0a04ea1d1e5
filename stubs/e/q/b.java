// Stand-in name for androidx.multidex.MultiDexApplication.
package e.q;

import androidx.multidex.MultiDexApplication;

public class b extends MultiDexApplication {
}
