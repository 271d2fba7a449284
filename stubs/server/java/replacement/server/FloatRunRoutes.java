package replacement.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Endpoints of running scripts: the run report the app posts before each run started from the
 * floating window (ObtainRequestInfoUtils). The reports are kept here, in the order they came, and answered "ok".
 */
public final class FloatRunRoutes {

    /** The form of each run report (type, deviceId, appVersion, deviceName). */
    public static final List<Map<String, String>> runReports = new CopyOnWriteArrayList<>();

    private FloatRunRoutes() {
    }

    static void register(ReplacementServer server) {
        server.route("api.appvendor.example", "/AjApp/SetScriptRunInfo", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                runReports.add(request.form);
                JsonObject result = new JsonObject();
                result.addProperty("Code", 200);
                result.addProperty("Message", "");
                return ReplacementServer.Reply.json(result.toString());
            }
        });
    }
}
