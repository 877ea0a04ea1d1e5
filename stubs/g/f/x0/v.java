// Stand-in for the Facebook SDK's appevents.AppEventsLogger (obfuscated g.f.x0.v); analytics is an outside
// service nobody serves here, so events are only logged.
package g.f.x0;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class v {
    private v() {
    }

    /** newLogger */
    public static v d(Context context) {
        return new v();
    }

    /** logPurchase */
    public void c(BigDecimal amount, Currency currency, Bundle parameters) {
        Log.i("AppEventsStandIn", "logPurchase " + amount + " " + currency);
    }
}
