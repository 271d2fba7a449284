package replacement.server;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Scripts in the cloud: the storage token calls, a small Aliyun OSS object store, and the shared
 * scripts with their share codes.
 * <ul>
 * <li>Script backup (cloudstorage.OssStub / CloudStorageApi): GetSHStoragetToken.</li>
 * <li>Script share and cloud schemes (RDOSSUtils): AjApp/AliCloudGetStorageToken hands out the same bucket
 * with the user's own prefix.</li>
 * <li>The object store is reached by the real OSS SDK over https through the server's tunnel (virtual-host
 * style: https://manjian-pan.oss-cn-shanghai.aliyuncs.com/key). It keeps the objects the app puts and
 * answers GET/HEAD/DELETE, copy (PUT with x-oss-copy-source) and listing (GET / with prefix and delimiter).</li>
 * <li>AjApp/UserShareScript registers a share (the same user sharing the same script again updates it and
 * keeps its code); AjApp/UserShareScriptDetail looks a share code up.</li>
 * </ul>
 */
public final class ShareRoutes {
    static final String BUCKET_HOST = "manjian-pan.oss-cn-shanghai.aliyuncs.com";

    /** The backup bucket's objects by key; tests may read them. */
    public static final Map<String, byte[]> objects = new TreeMap<>();
    private static final Map<String, Long> modified = new TreeMap<>();
    /** Registered shares by share code (ScriptId): what the app sent with UserShareScript. */
    public static final Map<Long, JsonObject> shares = new TreeMap<>();
    private static long nextShareId = 1001;

    private ShareRoutes() {
    }

    /** Stores an object as a PUT does (tests may seed the store with it). */
    public static synchronized void putObject(String key, byte[] data) {
        objects.put(key, data);
        modified.put(key, System.currentTimeMillis());
    }

    public static synchronized void clear() {
        objects.clear();
        modified.clear();
        shares.clear();
    }

    static void register(ReplacementServer server) {
        // OssStub.UpdateToken: {"Data": <credentials JSON in the app's nibble alphabet>}
        server.route("api.cloudstorage.example", "/api/GetSHStoragetToken", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                JsonObject creds = new JsonObject();
                creds.addProperty("AccessKeyId", "replacement-key");
                creds.addProperty("AccessKeySecret", "replacement-secret");
                creds.addProperty("SecurityToken", "replacement-token");
                creds.addProperty("Expiration", 3600);
                JsonObject reply = new JsonObject();
                reply.addProperty("Data", nibbles(creds.toString()));
                return ReplacementServer.Reply.json(reply.toString());
            }
        });
        // RDOSSUtils (share upload, cloud schemes): an STS token for the bucket, objects under the user's prefix
        server.route("api2.app.example", "/AjApp/AliCloudGetStorageToken", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                String ucid = string(Routes.requestJson(request), "UCID");
                if (ucid.isEmpty()) {
                    return Routes.envelope(Routes.fail(401, "请先登录"));
                }
                long now = System.currentTimeMillis() / 1000;
                JsonObject data = new JsonObject();
                data.addProperty("AliCloundAccessKeyId", "STS.replacement-" + ucid);
                data.addProperty("AliCloundAccessKeySecret", "replacement-secret");
                data.addProperty("AliCloundSecurityToken", "replacement-token");
                data.addProperty("AliCloundExpireTime", now + 3600);
                data.addProperty("OssEndpoint", "https://oss-cn-shanghai.aliyuncs.com");
                data.addProperty("OssBucket", "manjian-pan");
                data.addProperty("OssStoragePath", "app/" + ucid + "/");
                data.addProperty("ServerTimestamp", now);
                return Routes.envelope(Routes.ok(data));
            }
        });
        server.route("api.example", "/AjApp/UserShareScript", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                JsonObject sent = Routes.requestJson(request);
                if (string(sent, "DownloadURL").isEmpty() || string(sent, "ScriptUUId").isEmpty()) {
                    return Routes.envelope(Routes.fail(400, "参数错误"));
                }
                long id;
                synchronized (ShareRoutes.class) {
                    id = 0;
                    for (Map.Entry<Long, JsonObject> e : shares.entrySet()) {
                        if (string(e.getValue(), "UserId").equals(string(sent, "UserId"))
                                && string(e.getValue(), "ScriptUUId").equals(string(sent, "ScriptUUId"))) {
                            id = e.getKey();
                        }
                    }
                    if (id == 0) {
                        id = nextShareId++;
                    }
                    shares.put(id, sent);
                }
                JsonObject data = new JsonObject();
                data.addProperty("ScriptId", id);
                return Routes.envelope(Routes.ok(data));
            }
        });
        server.route("api2.scripttool.example", "/AjApp/UserShareScriptDetail", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                JsonObject sent = Routes.requestJson(request);
                JsonObject share;
                synchronized (ShareRoutes.class) {
                    share = sent.has("ScriptId") ? shares.get(sent.get("ScriptId").getAsLong()) : null;
                }
                if (share == null) {
                    return Routes.envelope(Routes.fail(404, "脚本不存在"));
                }
                JsonObject data = new JsonObject();
                for (String name : new String[]{"ScriptUUId", "ScriptName", "DownloadURL", "ScriptSize", "UserName",
                        "ScriptFileMD5", "UserId"}) {
                    if (share.has(name)) {
                        data.add(name, share.get(name));
                    }
                }
                return Routes.envelope(Routes.ok(data));
            }
        });
        server.route(BUCKET_HOST, "/*", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) throws Exception {
                synchronized (ShareRoutes.class) {
                    return serve(request);
                }
            }
        });
    }

    private static ReplacementServer.Reply serve(ReplacementServer.Request r) throws Exception {
        String key = r.path.startsWith("/") ? r.path.substring(1) : r.path;
        if ("GET".equals(r.method) && key.isEmpty()) {
            return list(r);
        }
        String copySource = r.headers.get("x-oss-copy-source");
        if ("PUT".equals(r.method) && copySource != null) {
            // "/bucket/key" with the key URL-encoded
            String src = URLDecoder.decode(copySource.substring(copySource.indexOf('/', 1) + 1), "UTF-8");
            byte[] data = objects.get(src);
            if (data == null) {
                return noSuchKey();
            }
            putObject(key, data);
            return xml("<CopyObjectResult><LastModified>" + isoDate(modified.get(key)) + "</LastModified><ETag>\""
                    + md5(data) + "\"</ETag></CopyObjectResult>");
        }
        if ("PUT".equals(r.method)) {
            putObject(key, r.body);
            ReplacementServer.Reply reply = empty(200);
            reply.headers.put("ETag", "\"" + md5(r.body) + "\"");
            return reply;
        }
        if ("DELETE".equals(r.method)) {
            objects.remove(key);
            modified.remove(key);
            return empty(204);
        }
        byte[] data = objects.get(key);
        if (data == null) {
            return noSuchKey();
        }
        ReplacementServer.Reply reply = "HEAD".equals(r.method) ? empty(200)
                : new ReplacementServer.Reply(200, "application/octet-stream", data);
        reply.headers.put("ETag", "\"" + md5(data) + "\"");
        reply.headers.put("Last-Modified", httpDate(modified.get(key)));
        reply.headers.put("x-oss-request-id", "0");
        return reply;
    }

    /** ListObjects: the keys under the prefix; with a delimiter, deeper keys are grouped as common prefixes. */
    private static ReplacementServer.Reply list(ReplacementServer.Request r) {
        String prefix = r.query.containsKey("prefix") ? r.query.get("prefix") : "";
        String delimiter = r.query.containsKey("delimiter") ? r.query.get("delimiter") : "";
        StringBuilder contents = new StringBuilder();
        java.util.Set<String> common = new java.util.TreeSet<>();
        for (Map.Entry<String, byte[]> e : objects.entrySet()) {
            String key = e.getKey();
            if (!key.startsWith(prefix)) {
                continue;
            }
            int d = delimiter.isEmpty() ? -1 : key.indexOf(delimiter, prefix.length());
            if (d >= 0) {
                common.add(key.substring(0, d + delimiter.length()));
                continue;
            }
            contents.append("<Contents><Key>").append(escape(key)).append("</Key><LastModified>")
                    .append(isoDate(modified.get(key))).append("</LastModified><ETag>\"").append(md5(e.getValue()))
                    .append("\"</ETag><Type>Normal</Type><Size>").append(e.getValue().length)
                    .append("</Size><StorageClass>Standard</StorageClass></Contents>");
        }
        StringBuilder sb = new StringBuilder("<ListBucketResult><Name>manjian-pan</Name><Prefix>")
                .append(escape(prefix)).append("</Prefix><Marker></Marker><MaxKeys>1000</MaxKeys><Delimiter>")
                .append(escape(delimiter)).append("</Delimiter><IsTruncated>false</IsTruncated>").append(contents);
        for (String p : common) {
            sb.append("<CommonPrefixes><Prefix>").append(escape(p)).append("</Prefix></CommonPrefixes>");
        }
        return xml(sb.append("</ListBucketResult>").toString());
    }

    private static ReplacementServer.Reply noSuchKey() {
        ReplacementServer.Reply reply = new ReplacementServer.Reply(404, "application/xml",
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>NoSuchKey"
                        + "</Message><RequestId>0</RequestId><HostId>" + BUCKET_HOST + "</HostId></Error>")
                        .getBytes(StandardCharsets.UTF_8));
        reply.headers.put("x-oss-request-id", "0");
        return reply;
    }

    private static ReplacementServer.Reply xml(String body) {
        ReplacementServer.Reply reply = new ReplacementServer.Reply(200, "application/xml",
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
        reply.headers.put("x-oss-request-id", "0");
        return reply;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String isoDate(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(t));
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }

    /** The app's reply encoding (OssStub.hexStr2Str reads it): each byte as two alphabet letters, low nibble first. */
    private static String nibbles(String s) {
        char[] chars = "UYMJOLWNTRABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            sb.append(chars[b & 0x0f]).append(chars[(b & 0xf0) >> 4]);
        }
        return sb.toString();
    }

    private static ReplacementServer.Reply empty(int status) {
        ReplacementServer.Reply reply = new ReplacementServer.Reply(status, "application/xml", new byte[0]);
        reply.headers.put("x-oss-request-id", "0");
        return reply;
    }

    private static String httpDate(long t) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(t));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString().toUpperCase(Locale.US);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
