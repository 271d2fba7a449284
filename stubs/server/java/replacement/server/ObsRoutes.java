package replacement.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for Huawei OBS, the cloud-phone upload storage (the real esdk-obs-android client talks to it,
 * reaching https://example-bucket.obs.cn-east-3.myhuaweicloud.com through the server's https tunnel):
 * objects with their user metadata, multipart uploads (initiate, upload part, complete, abort, list) and
 * object listing by prefix, in the OBS protocol's XML. It keeps what the client sends; no checks of keys.
 * The bucket's public read address (https://example-bucket.obs.example/, ObsKeyUtils.getHostAndPath) serves
 * object reads (GET/HEAD), the key URL-decoded as an S3-compatible store does ('+' is a space).
 */
public final class ObsRoutes {
    static final String BUCKET = "example-bucket";
    static final String HOST = BUCKET + ".obs.cn-east-3.myhuaweicloud.com";
    static final String PUBLIC_HOST = BUCKET + ".obs.example";
    private static final String NS = "http://obs.myhwclouds.com/doc/2015-06-30/";

    /** One stored object. */
    public static final class Obj {
        public final byte[] data;
        public final Map<String, String> meta;
        public final long modified;
        public final String etag;

        Obj(byte[] data, Map<String, String> meta) {
            this.data = data;
            this.meta = meta;
            this.modified = System.currentTimeMillis();
            this.etag = md5(data);
        }
    }

    /** One unfinished multipart upload. */
    public static final class Upload {
        public final String key;
        public final String id;
        public final Map<String, String> meta;
        public final long initiated = System.currentTimeMillis();
        public final TreeMap<Integer, byte[]> parts = new TreeMap<>();

        Upload(String key, String id, Map<String, String> meta) {
            this.key = key;
            this.id = id;
            this.meta = meta;
        }
    }

    /** The bucket's objects by key and its open uploads by upload id; tests may read them. */
    public static final Map<String, Obj> objects = new TreeMap<>();
    public static final Map<String, Upload> uploads = new LinkedHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(1);

    private ObsRoutes() {
    }

    public static synchronized void clear() {
        objects.clear();
        uploads.clear();
    }

    static void register(ReplacementServer server) {
        server.route(HOST, "/*", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                synchronized (ObsRoutes.class) {
                    return serve(request);
                }
            }
        });
        server.route(PUBLIC_HOST, "/*", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) throws Exception {
                if (!"GET".equals(request.method) && !"HEAD".equals(request.method)) {
                    return error(405, "MethodNotAllowed");
                }
                synchronized (ObsRoutes.class) {
                    return read(URLDecoder.decode(request.rawPath.substring(1), "UTF-8"), request.method);
                }
            }
        });
    }

    private static ReplacementServer.Reply serve(ReplacementServer.Request r) {
        String key = r.path.startsWith("/") ? r.path.substring(1) : r.path;
        Map<String, String> q = r.query;
        String m = r.method;
        if (key.isEmpty()) {
            if ("HEAD".equals(m)) {
                ReplacementServer.Reply reply = empty(200);
                reply.headers.put("x-obs-api", "3.0");
                return reply;
            }
            if ("GET".equals(m) && q.containsKey("uploads")) {
                return listUploads(q.get("prefix"));
            }
            if ("GET".equals(m)) {
                return listObjects(q.get("prefix"));
            }
            return error(405, "MethodNotAllowed");
        }
        if ("POST".equals(m) && q.containsKey("uploads")) {
            String id = Long.toHexString(IDS.incrementAndGet()) + Long.toHexString(System.nanoTime());
            uploads.put(id, new Upload(key, id, userMeta(r)));
            return xml("<InitiateMultipartUploadResult xmlns=\"" + NS + "\"><Bucket>" + BUCKET + "</Bucket><Key>"
                    + esc(key) + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
        }
        if ("PUT".equals(m) && q.containsKey("uploadId")) {
            Upload upload = uploads.get(q.get("uploadId"));
            if (upload == null) {
                return error(404, "NoSuchUpload");
            }
            upload.parts.put(Integer.parseInt(q.get("partNumber")), r.body);
            ReplacementServer.Reply reply = empty(200);
            reply.headers.put("ETag", "\"" + md5(r.body) + "\"");
            return reply;
        }
        if ("POST".equals(m) && q.containsKey("uploadId")) {
            Upload upload = uploads.remove(q.get("uploadId"));
            if (upload == null) {
                return error(404, "NoSuchUpload");
            }
            int size = 0;
            for (byte[] part : upload.parts.values()) {
                size += part.length;
            }
            byte[] data = new byte[size];
            int at = 0;
            for (byte[] part : upload.parts.values()) {
                System.arraycopy(part, 0, data, at, part.length);
                at += part.length;
            }
            Obj obj = new Obj(data, upload.meta);
            objects.put(key, obj);
            return xml("<CompleteMultipartUploadResult xmlns=\"" + NS + "\"><Location>https://" + HOST + "/" + esc(key)
                    + "</Location><Bucket>" + BUCKET + "</Bucket><Key>" + esc(key) + "</Key><ETag>\"" + obj.etag
                    + "\"</ETag></CompleteMultipartUploadResult>");
        }
        if ("DELETE".equals(m) && q.containsKey("uploadId")) {
            return uploads.remove(q.get("uploadId")) == null ? error(404, "NoSuchUpload") : empty(204);
        }
        if ("GET".equals(m) && q.containsKey("acl")) {
            if (!objects.containsKey(key)) {
                return error(404, "NoSuchKey");
            }
            return xml("<AccessControlPolicy xmlns=\"" + NS + "\"><Owner><ID>owner</ID></Owner><AccessControlList>"
                    + "<Grant><Grantee><Canned>Everyone</Canned></Grantee><Permission>READ</Permission></Grant>"
                    + "</AccessControlList></AccessControlPolicy>");
        }
        if ("PUT".equals(m)) {
            Obj obj = new Obj(r.body, userMeta(r));
            objects.put(key, obj);
            ReplacementServer.Reply reply = empty(200);
            reply.headers.put("ETag", "\"" + obj.etag + "\"");
            return reply;
        }
        if ("DELETE".equals(m)) {
            objects.remove(key);
            return empty(204);
        }
        return read(key, m);
    }

    /** An object's data (GET) or only its headers (HEAD). */
    private static ReplacementServer.Reply read(String key, String m) {
        Obj obj = objects.get(key);
        if (obj == null) {
            return error(404, "NoSuchKey");
        }
        ReplacementServer.Reply reply = "HEAD".equals(m) ? empty(200)
                : new ReplacementServer.Reply(200, "application/octet-stream", obj.data);
        reply.headers.put("ETag", "\"" + obj.etag + "\"");
        reply.headers.put("Last-Modified", httpDate(obj.modified));
        for (Map.Entry<String, String> e : obj.meta.entrySet()) {
            reply.headers.put("x-obs-meta-" + e.getKey(), e.getValue());
        }
        return reply;
    }

    private static ReplacementServer.Reply listObjects(String prefix) {
        StringBuilder sb = new StringBuilder("<ListBucketResult xmlns=\"" + NS + "\"><Name>" + BUCKET + "</Name><Prefix>"
                + esc(prefix == null ? "" : prefix) + "</Prefix><Marker></Marker><MaxKeys>1000</MaxKeys><IsTruncated>false</IsTruncated>");
        for (Map.Entry<String, Obj> e : objects.entrySet()) {
            if (prefix != null && !e.getKey().startsWith(prefix)) {
                continue;
            }
            sb.append("<Contents><Key>").append(esc(e.getKey())).append("</Key><LastModified>")
                    .append(isoDate(e.getValue().modified)).append("</LastModified><ETag>\"").append(e.getValue().etag)
                    .append("\"</ETag><Size>").append(e.getValue().data.length)
                    .append("</Size><Owner><ID>owner</ID></Owner><StorageClass>STANDARD</StorageClass></Contents>");
        }
        return xml(sb.append("</ListBucketResult>").toString());
    }

    private static ReplacementServer.Reply listUploads(String prefix) {
        StringBuilder sb = new StringBuilder("<ListMultipartUploadsResult xmlns=\"" + NS + "\"><Bucket>" + BUCKET
                + "</Bucket><KeyMarker></KeyMarker><UploadIdMarker></UploadIdMarker><MaxUploads>1000</MaxUploads><IsTruncated>false</IsTruncated>");
        List<Upload> list = new ArrayList<>(uploads.values());
        for (Upload u : list) {
            if (prefix != null && !u.key.startsWith(prefix)) {
                continue;
            }
            sb.append("<Upload><Key>").append(esc(u.key)).append("</Key><UploadId>").append(u.id)
                    .append("</UploadId><Initiator><ID>owner</ID></Initiator><Owner><ID>owner</ID></Owner>")
                    .append("<StorageClass>STANDARD</StorageClass><Initiated>").append(isoDate(u.initiated))
                    .append("</Initiated></Upload>");
        }
        return xml(sb.append("</ListMultipartUploadsResult>").toString());
    }

    private static Map<String, String> userMeta(ReplacementServer.Request r) {
        Map<String, String> meta = new LinkedHashMap<>();
        for (Map.Entry<String, String> h : r.headers.entrySet()) {
            if (h.getKey().startsWith("x-obs-meta-")) {
                meta.put(h.getKey().substring("x-obs-meta-".length()), h.getValue());
            }
        }
        return meta;
    }

    private static ReplacementServer.Reply xml(String body) {
        return new ReplacementServer.Reply(200, "application/xml",
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
    }

    private static ReplacementServer.Reply empty(int status) {
        return new ReplacementServer.Reply(status, "application/xml", new byte[0]);
    }

    private static ReplacementServer.Reply error(int status, String code) {
        ReplacementServer.Reply reply = new ReplacementServer.Reply(status, "application/xml",
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                        + "</Message><RequestId>0</RequestId><HostId>" + HOST + "</HostId></Error>").getBytes(StandardCharsets.UTF_8));
        reply.headers.put("x-obs-error-code", code);
        return reply;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String isoDate(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t));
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
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
