package replacement.server;

import com.zalrezo.remotedebugging.pbmsg.RemoteDebug;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the remote-debugging IM server: a TCP relay on a free loopback port (its host and port
 * are what RemoteDebug/IMInit hands out). A phone logs in (10001, ClientType Mobile) with the debug
 * code, password and the IM token IMInit issued; a PC logs in (ClientType PC) with the same code and
 * password. The relay answers logins (10002) and heartbeats (10004), tells the phone when the PC
 * logged in (10001 RemoteClientLogin) or left (10007), and passes SendCommand frames (10005) and
 * RemoteClientClosed (10007) between the two. The PC's login answer carries the phone's IM token in
 * its Message: it is the password of the script zips the PC uploads.
 */
public final class ImRelay {

    public static final int LOGIN = 10001;
    public static final int LOGIN_RESPONSE = 10002;
    public static final int HEARTBEAT = 10003;
    public static final int HEARTBEAT_RESPONSE = 10004;
    public static final int SEND_COMMAND = 10005;
    public static final int REMOTE_CLIENT_CLOSED = 10007;

    /** What IMInit issued for one debug code. */
    static final class Grant {
        final long ucid;
        final String password;
        final String token;

        Grant(long ucid, String password, String token) {
            this.ucid = ucid;
            this.password = password;
            this.token = token;
        }
    }

    private static ImRelay sInstance;

    final Map<String, Grant> grants = new ConcurrentHashMap<>();
    private final Map<String, Session> phones = new ConcurrentHashMap<>();
    private final Map<String, Session> pcs = new ConcurrentHashMap<>();
    /** Heartbeats counted per debug code (what the phone sent). */
    public final Map<String, Integer> heartbeats = new ConcurrentHashMap<>();
    private final ServerSocket serverSocket;

    private ImRelay() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread("im-relay-accept") {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        new Session(serverSocket.accept()).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
    }

    public static synchronized ImRelay get() throws IOException {
        if (sInstance == null) {
            sInstance = new ImRelay();
        }
        return sInstance;
    }

    public String host() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** Whether a phone is logged in with this debug code. */
    public boolean phoneOnline(String debugCode) {
        return phones.containsKey(debugCode);
    }

    private final class Session extends Thread {
        private final Socket socket;
        private final OutputStream out;
        private String code;
        private boolean pc;

        Session(Socket socket) throws IOException {
            super("im-relay-session");
            setDaemon(true);
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void send(int cmd, byte[] body) {
            try {
                ImFrames.write(out, cmd, body);
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        Session peer() {
            if (code == null) {
                return null;
            }
            return pc ? phones.get(code) : pcs.get(code);
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (true) {
                    ImFrames.Frame frame = ImFrames.read(in);
                    handle(frame.cmd, frame.body);
                }
            } catch (IOException e) {
                // closed
            } finally {
                close();
                if (code != null) {
                    Map<String, Session> own = pc ? pcs : phones;
                    if (own.get(code) == this) {
                        own.remove(code);
                        Session peer = peer();
                        if (peer != null) {
                            peer.send(REMOTE_CLIENT_CLOSED, RemoteDebug.RemoteClientClosed.newBuilder()
                                    .setDebugIDCode(code).build().toByteArray());
                        }
                    }
                }
            }
        }

        private void handle(int cmd, byte[] body) throws IOException {
            switch (cmd) {
                case LOGIN:
                    login(RemoteDebug.Login.parseFrom(body));
                    break;
                case HEARTBEAT: {
                    RemoteDebug.Heartbeat heartbeat = RemoteDebug.Heartbeat.parseFrom(body);
                    Integer n = heartbeats.get(heartbeat.getDebugIDCode());
                    heartbeats.put(heartbeat.getDebugIDCode(), n == null ? 1 : n + 1);
                    send(HEARTBEAT_RESPONSE, RemoteDebug.HeartbeatResponse.newBuilder()
                            .setRpcId(heartbeat.getRpcId())
                            .setDisabled(!grants.containsKey(heartbeat.getDebugIDCode()))
                            .build().toByteArray());
                    break;
                }
                case SEND_COMMAND:
                case REMOTE_CLIENT_CLOSED: {
                    Session peer = peer();
                    if (peer != null) {
                        peer.send(cmd, body);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        private void login(RemoteDebug.Login login) {
            Grant grant = grants.get(login.getDebugIDCode());
            boolean passwordOk = grant != null && grant.password.equals(login.getDebugIDPassword());
            if (login.getClientType() == RemoteDebug.ClientTypeEnum.PC) {
                Session phone = phones.get(login.getDebugIDCode());
                if (!passwordOk || phone == null) {
                    answer(login, 2, "手机未连接或调试密码错误");
                    return;
                }
                code = login.getDebugIDCode();
                pc = true;
                Session old = pcs.put(code, this);
                if (old != null) {
                    old.close();
                }
                answer(login, 0, grant.token);
                phone.send(LOGIN, RemoteDebug.RemoteClientLogin.newBuilder()
                        .setUCID(grant.ucid).setDeviceName("PC").build().toByteArray());
            } else {
                if (!passwordOk || !grant.token.equals(login.getIMToken())) {
                    answer(login, 1, "令牌无效");
                    return;
                }
                code = login.getDebugIDCode();
                pc = false;
                Session old = phones.put(code, this);
                if (old != null && old != this) {
                    old.close();
                }
                answer(login, 0, "");
            }
        }

        private void answer(RemoteDebug.Login login, int code, String message) {
            send(LOGIN_RESPONSE, RemoteDebug.LoginResponse.newBuilder()
                    .setRpcId(login.getRpcId()).setCode(code).setMessage(message).build().toByteArray());
        }
    }
}
