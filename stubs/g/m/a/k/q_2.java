// Forwarder for PermissionX's PermissionBuilder (obfuscated g.m.a.k.q_2; the real class is final, so it is
// wrapped): k = onExplainRequestReason, l = onForwardToSettings, n = request. The callbacks receive the scope
// forwarders n_2 / o_2.
package g.m.a.k;

import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.List;

public class q_2 {
    private final PermissionBuilder builder;

    public q_2(PermissionBuilder builder) {
        this.builder = builder;
    }

    /** onExplainRequestReason */
    public q_2 k(ExplainReasonCallback callback) {
        builder.onExplainRequestReason((scope, deniedList) -> callback.a(new n_2(scope), deniedList));
        return this;
    }

    /** onForwardToSettings */
    public q_2 l(ForwardToSettingsCallback callback) {
        builder.onForwardToSettings((scope, deniedList) -> callback.a(new o_2(scope), deniedList));
        return this;
    }

    /** request */
    public void n(RequestCallback callback) {
        builder.request(callback::a);
    }

    /** PermissionX's ExplainReasonCallback, over the scope forwarder. */
    public interface ExplainReasonCallback {
        void a(n_2 scope, List<String> deniedList);
    }

    /** PermissionX's ForwardToSettingsCallback, over the scope forwarder. */
    public interface ForwardToSettingsCallback {
        void a(o_2 scope, List<String> deniedList);
    }

    /** PermissionX's RequestCallback. */
    public interface RequestCallback {
        void a(boolean allGranted, List<String> grantedList, List<String> deniedList);
    }
}
