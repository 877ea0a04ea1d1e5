// Part of the REST server stand-in (see WehiServer): each user's black list. A block (type 0, also what
// a report sends) adds the target with the time it was made; an unblock (type 1) removes it.
package wehi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import wehi.server.ServerState.User;
import wehi.server.WehiServer.ApiException;

final class BlockRoutes {

    static final int BLOCK = 0;
    static final int UNBLOCK = 1;

    /** uid → (blocked uid → when). */
    private final Map<Long, Map<Long, Long>> blackLists = new HashMap<>();

    BlockRoutes(WehiServer server) {
        ServerState state = server.state;
        server.route("GET", "/fozu/wehi/app/update-black-list", r -> {
            long target = r.qLong("targetUid", -1);
            if (state.user(target) == null) throw new ApiException(WehiServer.BAD_REQUEST, "no such user");
            Map<Long, Long> list = blackListOf(r.user.uid);
            int type = (int) r.qLong("type", -1);
            if (type == BLOCK) {
                list.putIfAbsent(target, System.currentTimeMillis());
            } else if (type == UNBLOCK) {
                list.remove(target);
            } else {
                throw new ApiException(WehiServer.BAD_REQUEST, "unknown type");
            }
            return true;
        });
        server.route("GET", "/fozu/wehi/app/load-black-list", r -> {
            JsonArray rows = new JsonArray();
            for (Map.Entry<Long, Long> e : blackListOf(r.user.uid).entrySet()) {
                User blocked = state.user(e.getKey());
                JsonObject row = new JsonObject();
                row.addProperty("blackUid", blocked.uid);
                row.addProperty("avatar", blocked.avatar);
                row.addProperty("nickName", blocked.nickName);
                row.addProperty("timestamp", e.getValue());
                rows.add(row);
            }
            JsonObject result = new JsonObject();
            result.add("blacklists", rows);
            return result;
        });
    }

    /** The users that uid has blocked, oldest first. */
    Map<Long, Long> blackListOf(long uid) {
        return blackLists.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }
}
