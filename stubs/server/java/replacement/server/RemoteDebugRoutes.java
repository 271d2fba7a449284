package replacement.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remote debugging: IMInit hands out the loopback IM relay ({@link ImRelay}) and a token for the
 * phone's debug code and password; GetAliCloudGetStorageToken describes the object store the PC puts
 * its script zips in. The object store is kept here: the PC stand-in uploads with
 * POST /RemoteDebug/PcUploadScript?Key=... (body = the zip; the reply is the object's URL), the app
 * downloads with GET and deletes with DELETE on that URL.
 */
final class RemoteDebugRoutes {

    static final String OSS_ENDPOINT_HOST = "oss.remote-debug.example";
    static final String OSS_BUCKET = "rdscript";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** object key -> content */
    static final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private RemoteDebugRoutes() {
    }

    static void register(final ReplacementServer server) {
        server.route("api.service.example", "/RemoteDebug/IMInit", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) throws Exception {
                JsonObject sent = Routes.requestJson(request);
                String code = string(sent, "DebugIDCode");
                String password = string(sent, "DebugIDPassword");
                String ucid = string(sent, "UCID");
                if (code.isEmpty() || password.isEmpty() || ucid.isEmpty()) {
                    return Routes.envelope(Routes.fail(400, "参数错误"));
                }
                long ucidValue;
                try {
                    ucidValue = Long.parseLong(ucid);
                } catch (NumberFormatException e) {
                    ucidValue = 0;
                }
                String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
                ImRelay relay = ImRelay.get();
                relay.grants.put(code, new ImRelay.Grant(ucidValue, password, token));
                JsonObject data = new JsonObject();
                data.addProperty("IMServerHost", relay.host());
                data.addProperty("IMServerPort", relay.port());
                data.addProperty("IMToken", token);
                return Routes.envelope(Routes.ok(data));
            }
        });
        server.route("api.service.example", "/RemoteDebug/GetAliCloudGetStorageToken", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) throws Exception {
                JsonObject sent = Routes.requestJson(request);
                String code = string(sent, "DebugIDCode");
                JsonObject data = new JsonObject();
                data.addProperty("AliCloundAccessKeyId", "STS.remote-debug");
                data.addProperty("AliCloundAccessKeySecret", Long.toHexString(RANDOM.nextLong()));
                data.addProperty("AliCloundSecurityToken", Long.toHexString(RANDOM.nextLong()));
                data.addProperty("AliCloundExpireTime", System.currentTimeMillis() / 1000 + 3600);
                data.addProperty("OssEndpoint", "http://" + OSS_ENDPOINT_HOST);
                data.addProperty("OssBucket", OSS_BUCKET);
                data.addProperty("OssStoragePath", "remotedebug/" + code + "/");
                data.addProperty("ServerTimestamp", System.currentTimeMillis() / 1000);
                return Routes.envelope(Routes.ok(data));
            }
        });
        server.route("api.service.example", "/RemoteDebug/PcUploadScript", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                String key = request.query.get("Key");
                if (key == null || key.isEmpty() || key.startsWith("/")) {
                    return new ReplacementServer.Reply(400, "text/plain", new byte[0]);
                }
                objects.put(key, request.body);
                // a custom (CNAME) endpoint: objects are addressed as http://<endpoint host>/<key>
                server.route(OSS_ENDPOINT_HOST, "/" + key, objectRoute(key));
                String url = "http://" + OSS_ENDPOINT_HOST + "/" + key;
                return new ReplacementServer.Reply(200, "text/plain", url.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static ReplacementServer.Route objectRoute(final String key) {
        return new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                if ("DELETE".equals(request.method)) {
                    objects.remove(key);
                    return new ReplacementServer.Reply(204, "application/xml", new byte[0]);
                }
                byte[] content = objects.get(key);
                if (content == null) {
                    return new ReplacementServer.Reply(404, "application/xml", new byte[0]);
                }
                return new ReplacementServer.Reply(200, "application/zip", content);
            }
        };
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }
}
