package replacement.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Script backup (cloudstorage.OssStub / CloudStorageApi): the storage token call and a small Aliyun OSS
 * object store for the backup bucket, reached by the real OSS SDK over https through the server's tunnel
 * (virtual-host style: https://manjian-pan.oss-cn-shanghai.aliyuncs.com/key). It keeps the objects the
 * app puts and answers GET/HEAD/DELETE from them.
 */
public final class ShareRoutes {
    static final String BUCKET_HOST = "manjian-pan.oss-cn-shanghai.aliyuncs.com";

    /** The backup bucket's objects by key; tests may read them. */
    public static final Map<String, byte[]> objects = new TreeMap<>();
    private static final Map<String, Long> modified = new TreeMap<>();

    private ShareRoutes() {
    }

    public static synchronized void clear() {
        objects.clear();
        modified.clear();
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
        server.route(BUCKET_HOST, "/*", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                synchronized (ShareRoutes.class) {
                    return serve(request);
                }
            }
        });
    }

    private static ReplacementServer.Reply serve(ReplacementServer.Request r) {
        String key = r.path.startsWith("/") ? r.path.substring(1) : r.path;
        if ("PUT".equals(r.method)) {
            objects.put(key, r.body);
            modified.put(key, System.currentTimeMillis());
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
            ReplacementServer.Reply reply = new ReplacementServer.Reply(404, "application/xml",
                    ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>NoSuchKey"
                            + "</Message><RequestId>0</RequestId><HostId>" + BUCKET_HOST + "</HostId></Error>")
                            .getBytes(StandardCharsets.UTF_8));
            reply.headers.put("x-oss-request-id", "0");
            return reply;
        }
        ReplacementServer.Reply reply = "HEAD".equals(r.method) ? empty(200)
                : new ReplacementServer.Reply(200, "application/octet-stream", data);
        reply.headers.put("ETag", "\"" + md5(data) + "\"");
        reply.headers.put("Last-Modified", httpDate(modified.get(key)));
        reply.headers.put("x-oss-request-id", "0");
        return reply;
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
