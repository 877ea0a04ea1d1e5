// Forwarder for PermissionX's ForwardScope (obfuscated g.m.a.k.o_2; the real class is final, so it is wrapped).
package g.m.a.k;

import com.permissionx.guolindev.request.ForwardScope;

import java.util.List;

public class o_2 {
    private final ForwardScope scope;

    o_2(ForwardScope scope) {
        this.scope = scope;
    }

    /** showForwardToSettingsDialog(permissions, message, positiveText) */
    public void a(List<String> permissions, String message, String positiveText) {
        scope.showForwardToSettingsDialog(permissions, message, positiveText);
    }
}
