// Forwarder for PermissionX's ExplainScope (obfuscated g.m.a.k.n_2; the real class is final, so it is wrapped).
package g.m.a.k;

import com.permissionx.guolindev.request.ExplainScope;

import java.util.List;

public class n_2 {
    private final ExplainScope scope;

    n_2(ExplainScope scope) {
        this.scope = scope;
    }

    /** showRequestReasonDialog(permissions, message, positiveText, negativeText) */
    public void a(List<String> permissions, String message, String positiveText, String negativeText) {
        scope.showRequestReasonDialog(permissions, message, positiveText, negativeText);
    }
}
