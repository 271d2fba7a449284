package replacement.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * The https side of the replacement server: an https proxy on its own loopback port. It answers the
 * client's CONNECT, ends TLS with the server's own self-signed certificate (made once per JVM with the
 * JDK's keytool, naming the https hosts the app calls) and passes the plain requests on to the http
 * server, which routes them by Host header like the http ones. The JVM is pointed at it through
 * https.proxyHost/https.proxyPort, and HttpsURLConnection's default socket factory trusts that
 * certificate.
 */
final class HttpsTunnel {

    /** The https hosts the app calls (certificate names). */
    private static final String[] HOSTS = {"app.sdkhost.example", "app.script-sdk.example",
            "res.ocr-library.example", "api2.app.example", "api.cloudstorage.example", "order.vendor.example",
            "order.cloudphone.example", "example-bucket.obs.example", "oss-cn-shanghai.aliyuncs.com",
            ShareRoutes.BUCKET_HOST};
    private static final char[] PASSWORD = "replacement".toCharArray();

    private HttpsTunnel() {
    }

    static void start(final ReplacementServer server) throws IOException {
        final SSLContext context;
        try {
            context = sslContext();
        } catch (Exception e) {
            throw new IOException("https tunnel: " + e, e);
        }
        final ServerSocket listener = new ServerSocket();
        listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket client = listener.accept();
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client, context, server.port());
                            }
                        }, "https-tunnel");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "https-tunnel-accept");
        accept.setDaemon(true);
        accept.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(listener.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    private static void serve(Socket client, SSLContext context, int httpPort) {
        try {
            InputStream in = client.getInputStream();
            String head = readHead(in);
            if (!head.startsWith("CONNECT ")) {
                client.close();
                return;
            }
            String target = head.substring(8, head.indexOf(' ', 8));
            String host = target.contains(":") ? target.substring(0, target.indexOf(':')) : target;
            OutputStream out = client.getOutputStream();
            out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(client, host, 443, true);
            tls.setUseClientMode(false);
            tls.startHandshake();
            Socket plain = new Socket(InetAddress.getLoopbackAddress(), httpPort);
            pump(plain.getInputStream(), tls.getOutputStream(), plain, tls);
            pump(tls.getInputStream(), plain.getOutputStream(), tls, plain);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Copies from one socket to the other on its own thread; closes both at the end. */
    private static void pump(final InputStream from, final OutputStream to, final Socket a, final Socket b) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[8192];
                try {
                    int n;
                    while ((n = from.read(buf)) > 0) {
                        to.write(buf, 0, n);
                        to.flush();
                    }
                } catch (IOException ignored) {
                } finally {
                    try {
                        a.close();
                        b.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "https-tunnel-pump");
        t.setDaemon(true);
        t.start();
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last4 = 0;
        int c;
        while ((c = in.read()) >= 0) {
            head.write(c);
            last4 = (last4 << 8) | c;
            if (last4 == 0x0D0A0D0A) {
                break;
            }
        }
        return new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** A key store made by keytool with one self-signed key for HOSTS; trusted by the same context. */
    private static SSLContext sslContext() throws Exception {
        File store = File.createTempFile("replacement-server", ".p12");
        store.delete();
        store.deleteOnExit();
        StringBuilder san = new StringBuilder("SAN=");
        for (int i = 0; i < HOSTS.length; i++) {
            san.append(i == 0 ? "" : ",").append("dns:").append(HOSTS[i]);
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize",
                "2048", "-validity", "3650", "-dname", "CN=replacement server", "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(PASSWORD),
                "-keypass", new String(PASSWORD)).redirectErrorStream(true).start();
        ReplacementServer.readAll(p.getInputStream());
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        FileInputStream fin = new FileInputStream(store);
        try {
            keys.load(fin, PASSWORD);
        } finally {
            fin.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        trust.setCertificateEntry("server", keys.getCertificate("server"));
        // the JVM's trust store too: clients that build their own TLS setup (OkHttp in the OSS SDK) read it
        File trustFile = File.createTempFile("replacement-trust", ".p12");
        trustFile.deleteOnExit();
        java.io.FileOutputStream tout = new java.io.FileOutputStream(trustFile);
        try {
            trust.store(tout, PASSWORD);
        } finally {
            tout.close();
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", trust.getType());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context;
    }
}
