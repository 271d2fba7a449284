package replacement.pc;

import com.google.protobuf.ByteString;
import com.zalrezo.remotedebugging.pbmsg.Proto;
import com.zalrezo.remotedebugging.pbmsg.RemoteDebug;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import replacement.server.ImFrames;

/**
 * Stand-in for the PC debugger on the remote path (the PC side is another program): it logs in to the
 * IM relay with the phone's debug code and password (ClientType PC), sends commands as SendCommand
 * frames (10005) whose CommandData is a 4-byte big-endian length + Proto.Message, and reads the
 * phone's answers the same way. Scripts go through the object store: a zip encrypted with the phone's
 * IM token (the relay returns it in the login answer) is uploaded, and RUN_SCRIPT / UI_PREVIEW carry
 * its URL in info.
 */
public class RemotePcClient {

    private Socket socket;
    private String debugCode;
    private String imToken;
    private volatile boolean remoteClosed;
    private final BlockingQueue<Proto.Message> received = new LinkedBlockingQueue<>();
    private final BlockingQueue<RemoteDebug.LoginResponse> loginAnswers = new LinkedBlockingQueue<>();
    private int rpcId;

    /** Connects and logs in; returns the login answer code (0 = the phone is there), or -1 on timeout. */
    public int login(String host, int port, String debugCode, String password) throws IOException, InterruptedException {
        this.debugCode = debugCode;
        socket = new Socket(host, port);
        Thread reader = new Thread("remote-pc-reader") {
            @Override
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                    while (true) {
                        ImFrames.Frame frame = ImFrames.read(in);
                        if (frame.cmd == 10002) {
                            loginAnswers.add(RemoteDebug.LoginResponse.parseFrom(frame.body));
                        } else if (frame.cmd == 10005) {
                            ByteBuffer raw = RemoteDebug.SendCommand.parseFrom(frame.body).getCommandData().asReadOnlyByteBuffer();
                            byte[] data = new byte[raw.getInt()];
                            raw.get(data);
                            received.add(Proto.Message.parseFrom(data));
                        } else if (frame.cmd == 10007) {
                            remoteClosed = true;
                        }
                    }
                } catch (IOException e) {
                    remoteClosed = true;
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
        ImFrames.write(socket.getOutputStream(), 10001, RemoteDebug.Login.newBuilder()
                .setRpcId(++rpcId).setDebugIDCode(debugCode).setDebugIDPassword(password)
                .setClientType(RemoteDebug.ClientTypeEnum.PC).build().toByteArray());
        RemoteDebug.LoginResponse answer = loginAnswers.poll(10, TimeUnit.SECONDS);
        if (answer == null) {
            return -1;
        }
        if (answer.getCode() == 0) {
            imToken = answer.getMessage();
        }
        return answer.getCode();
    }

    public synchronized void send(Proto.Message message) throws IOException {
        byte[] body = message.toByteArray();
        ByteBuffer raw = ByteBuffer.allocate(4 + body.length);
        raw.putInt(body.length).put(body);
        ImFrames.write(socket.getOutputStream(), 10005, RemoteDebug.SendCommand.newBuilder()
                .setRpcId(++rpcId).setDebugIDCode(debugCode)
                .setCommandData(ByteString.copyFrom(raw.array())).build().toByteArray());
    }

    /** The next message from the phone with this action, or null after timeoutMs. */
    public Proto.Message await(Proto.Message.ActionType action, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            Proto.Message message = received.poll(left, TimeUnit.MILLISECONDS);
            if (message != null && message.getAction() == action) {
                return message;
            }
        }
    }

    public boolean isRemoteClosed() {
        return remoteClosed;
    }

    /**
     * Zips the files (name -> content) with the phone's IM token as password and uploads the zip to
     * the object store; returns its URL. Uses the JVM's HTTP proxy settings (the replacement server).
     */
    public String uploadScript(String key, Map<String, byte[]> files) throws Exception {
        return uploadScript(key, files, imToken);
    }

    /** As uploadScript, with the zip password given. */
    public String uploadScript(String key, Map<String, byte[]> files, String password) throws Exception {
        File dir = Files.createTempDirectory("pcscript").toFile();
        File zip = new File(dir, "script.zip");
        ZipFile zipFile = new ZipFile(zip);
        ZipParameters params = new ZipParameters();
        params.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        params.setEncryptFiles(true);
        params.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        params.setPassword(password);
        for (Map.Entry<String, byte[]> entry : files.entrySet()) {
            File file = new File(dir, entry.getKey());
            Files.write(file.toPath(), entry.getValue());
            zipFile.addFile(file, params);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://api.service.example/RemoteDebug/PcUploadScript?Key=" + URLEncoder.encode(key, "UTF-8")).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/zip");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(Files.readAllBytes(zip.toPath()));
        }
        if (connection.getResponseCode() != 200) {
            throw new IOException("upload failed: " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public void runScript(String url) throws IOException {
        send(Proto.Message.newBuilder().setAction(Proto.Message.ActionType.RUN_SCRIPT).setInfo(url).build());
    }

    public void stopScript() throws IOException {
        send(Proto.Message.newBuilder().setAction(Proto.Message.ActionType.STOP_SCRIPT).build());
    }

    public void uiPreview(String url) throws IOException {
        send(Proto.Message.newBuilder().setAction(Proto.Message.ActionType.UI_PREVIEW).setInfo(url).build());
    }

    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }
}
