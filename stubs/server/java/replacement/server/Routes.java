package replacement.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrezo.mobileanjian.vip.utils.SLSignUtil;
import java.util.Random;

/**
 * The endpoints the app calls, by host and path, answering in the format the app reads: most replies are
 * the {Data, R} envelope, Data being the JSON DES-encrypted with key R through the app's own SLSignUtil,
 * and the requests carry their parameters the same way.
 */
final class Routes {
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();

    private Routes() {
    }

    static void register(final ReplacementServer server) {
        CloudPhoneRoutes.register(server);
        RemoteDebugRoutes.register(server);
        StartRoutes.register(server);
        AccountRoutes.register(server);
        FloatRunRoutes.register(server);
        FindRoutes.register(server);
        ShareRoutes.register(server);
        // Start: ad and bottom-tab switches
        server.route("api.appvendor.example", "/AjApp/InitData", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                JsonObject sent = requestJson(request);
                JsonObject data = new JsonObject();
                // every ad the app asks about is answered: off (the ad services deliver nothing here)
                com.google.gson.JsonArray advance = new com.google.gson.JsonArray();
                if (sent.has("AdIdList")) {
                    for (com.google.gson.JsonElement id : sent.getAsJsonArray("AdIdList")) {
                        JsonObject ad = new JsonObject();
                        ad.addProperty("Id", id.getAsInt());
                        ad.addProperty("Status", false);
                        advance.add(ad);
                    }
                }
                data.add("Advance", advance);
                data.add("PangleAd", new com.google.gson.JsonArray());
                data.addProperty("ClientTimestamp", sent.has("ClientTimestamp") ? sent.get("ClientTimestamp").getAsLong() : 0);
                data.addProperty("ServerTimestamp", System.currentTimeMillis() / 1000);
                data.addProperty("BoutiqueAssistSwitch", State.boutiqueAssistSwitch);
                data.addProperty("FindSwitch", State.findSwitch);
                data.addProperty("GameSwitch", State.gameSwitch);
                return envelope(ok(data));
            }
        });
        // Start: the remote-debug code of this device
        server.route("api.service.example", "/RemoteDebug/GetDebugCode", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                JsonObject sent = requestJson(request);
                String device = sent.has("DeviceId") ? sent.get("DeviceId").getAsString() : "";
                String code = State.debugCodes.get(device);
                if (code == null) {
                    code = String.valueOf(100000 + RANDOM.nextInt(900000));
                    State.debugCodes.put(device, code);
                }
                JsonObject data = new JsonObject();
                data.addProperty("DebugCode", code);
                return envelope(ok(data));
            }
        });
    }

    /** The JSON the app sent inside its {Data, R} form parameters (empty when there is none). */
    static JsonObject requestJson(ReplacementServer.Request request) {
        String data = request.param("Data");
        String r = request.param("R");
        if (data == null || r == null) {
            return new JsonObject();
        }
        request.json = SLSignUtil.decode(data, Integer.parseInt(r));
        return request.json == null ? new JsonObject() : new JsonParser().parse(request.json).getAsJsonObject();
    }

    static JsonObject ok(JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("Code", 200);
        result.addProperty("Message", "");
        result.add("Data", data);
        return result;
    }

    static JsonObject fail(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("Code", code);
        result.addProperty("Message", message);
        return result;
    }

    /** Wraps a result as the app's {Data, R} envelope. */
    static ReplacementServer.Reply envelope(JsonObject result) {
        int r = RANDOM.nextInt(8);
        JsonObject env = new JsonObject();
        env.addProperty("Data", SLSignUtil.des(GSON.toJson(result), r));
        env.addProperty("R", r);
        return ReplacementServer.Reply.json(GSON.toJson(env));
    }
}
