// Forwarder for PermissionX (obfuscated g.m.a.b = com.permissionx.guolindev.PermissionX, the real library on
// the class path): b(FragmentActivity) / a(Fragment) = PermissionX.init; the returned mediator's
// b(String...) = permissions, giving the builder forwarder g.m.a.k.q_2.
package g.m.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionMediator;
import com.permissionx.guolindev.PermissionX;

import g.m.a.k.q_2;

public class b {
    private b() {
    }

    /** PermissionX.init(FragmentActivity) */
    public static Mediator b(FragmentActivity activity) {
        return new Mediator(PermissionX.init(activity));
    }

    /** PermissionX.init(Fragment) */
    public static Mediator a(Fragment fragment) {
        return new Mediator(PermissionX.init(fragment));
    }

    /** Wraps the real (final) PermissionMediator. */
    public static final class Mediator {
        private final PermissionMediator mediator;

        Mediator(PermissionMediator mediator) {
            this.mediator = mediator;
        }

        /** permissions(String...) */
        public q_2 b(String... permissions) {
            return new q_2(mediator.permissions(permissions));
        }
    }
}
