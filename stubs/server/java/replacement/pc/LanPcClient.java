package replacement.pc;

import com.google.protobuf.ByteString;
import com.zalrezo.mobileanjian.connection.proto.Proto;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the PC debugger on the LAN/USB link (the PC side is another program). It speaks what
 * the app's connection module answers: UDP discovery (SCAN to port 9088, the answer comes back to
 * port 9089), then TCP 10078 with messages framed as a 4-byte big-endian length + Proto.Message. The
 * first message is the PC's VersionInfo; the phone answers FIRST_MEET once the user (or USB) accepts.
 * A second TCP connection from the same host is the heartbeat link ("HB packet" both ways).
 *
 * Run against a started app: java replacement.pc.LanPcClient <phone host> [script.mq]
 */
public class LanPcClient {

    public static final int UDP_PORT = 9088;
    public static final int UDP_ANSWER_PORT = 9089;
    public static final int TCP_PORT = 10078;
    /** The communication version the phone expects (diff = pcCode - 46). */
    public static final int PC_CODE = 46;

    private Socket socket;
    private Socket heartbeatSocket;
    private volatile boolean closed;
    private final BlockingQueue<Proto.Message> received = new LinkedBlockingQueue<>();

    /** Sends SCAN to host:9088 and returns the phone's answer (its brand and model), or null. */
    public static String discover(InetAddress host, int timeoutMs) throws IOException {
        DatagramSocket udp = new DatagramSocket(null);
        try {
            udp.setReuseAddress(true);
            udp.bind(new InetSocketAddress(UDP_ANSWER_PORT));
            udp.setSoTimeout(Math.min(timeoutMs, 300));
            byte[] scan = Proto.Message.newBuilder().setAction(Proto.Message.ActionType.SCAN).build().toByteArray();
            long end = System.currentTimeMillis() + timeoutMs;
            byte[] buf = new byte[1024];
            while (System.currentTimeMillis() < end) {
                udp.send(new DatagramPacket(scan, scan.length, host, UDP_PORT));
                DatagramPacket answer = new DatagramPacket(buf, buf.length);
                try {
                    udp.receive(answer);
                    byte[] data = new byte[answer.getLength()];
                    System.arraycopy(answer.getData(), 0, data, 0, data.length);
                    return Proto.Message.parseFrom(data).getInfo();
                } catch (SocketTimeoutException e) {
                    // the phone's UDP server may not be up yet: ask again
                }
            }
            return null;
        } finally {
            udp.close();
        }
    }

    /** Connects to the phone and introduces this PC. */
    public void connect(String host, String pcName) throws IOException {
        connectFrom(null, host, pcName);
    }

    /** As connect, from the given local address (a PC elsewhere on the LAN; null = any). */
    public void connectFrom(String localAddress, String host, String pcName) throws IOException {
        socket = localAddress == null ? new Socket(host, TCP_PORT)
                : new Socket(InetAddress.getByName(host), TCP_PORT, InetAddress.getByName(localAddress), 0);
        send(Proto.Message.newBuilder()
                .setVersionInfo(Proto.VersionInfo.newBuilder().setPcCode(PC_CODE).setPcName(pcName))
                .build());
        Thread reader = new Thread("lan-pc-reader") {
            @Override
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    while (!closed) {
                        int size = in.readInt();
                        byte[] data = new byte[size];
                        in.readFully(data);
                        received.add(Proto.Message.parseFrom(data));
                    }
                } catch (IOException e) {
                    closed = true;
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    /** Opens the heartbeat link: sends an "HB packet" every 250 ms and reads the phone's. */
    public void startHeartbeat(String host) throws IOException {
        heartbeatSocket = new Socket(host, TCP_PORT);
        final OutputStream out = heartbeatSocket.getOutputStream();
        final InputStream in = heartbeatSocket.getInputStream();
        final byte[] hb = Proto.Message.newBuilder().setAction(Proto.Message.ActionType.DEFAULT)
                .setInfo("HB packet").build().toByteArray();
        Thread writer = new Thread("lan-pc-heartbeat") {
            @Override
            public void run() {
                byte[] buf = new byte[1024];
                try {
                    while (!closed) {
                        out.write(hb);
                        out.flush();
                        while (in.available() > 0 && in.read(buf) > 0) {
                            // the phone's heartbeat
                        }
                        Thread.sleep(250);
                    }
                } catch (IOException | InterruptedException e) {
                    // link gone
                }
            }
        };
        writer.setDaemon(true);
        writer.start();
    }

    public synchronized void send(Proto.Message message) throws IOException {
        byte[] body = message.toByteArray();
        OutputStream out = socket.getOutputStream();
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(body);
        out.flush();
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

    /** Puts a file into the phone's script temp dir (path relative to it). */
    public void pushFile(String relativePath, byte[] content) throws IOException {
        send(Proto.Message.newBuilder().setAction(Proto.Message.ActionType.PUSH_FILE)
                .setInfo(relativePath).setFileData(ByteString.copyFrom(content)).build());
    }

    public void runScript(String relativeMqPath) throws IOException {
        send(Proto.Message.newBuilder().setAction(Proto.Message.ActionType.RUN_SCRIPT).setInfo(relativeMqPath).build());
    }

    public void stopScript() throws IOException {
        send(Proto.Message.newBuilder().setAction(Proto.Message.ActionType.STOP_SCRIPT).build());
    }

    public void uiPreview(String relativePropPath, String relativeRtdPath) throws IOException {
        send(Proto.Message.newBuilder().setAction(Proto.Message.ActionType.UI_PREVIEW)
                .addStrList(relativePropPath).addStrList(relativeRtdPath).build());
    }

    public void pushRecognitionLibrary(byte[] zip) throws IOException {
        send(Proto.Message.newBuilder().setAction(Proto.Message.ActionType.PUSH_RECOGNITION_LIBRARY)
                .setFileData(ByteString.copyFrom(zip)).build());
    }

    public void getPackages() throws IOException {
        send(Proto.Message.newBuilder().setAction(Proto.Message.ActionType.GET_PACKAGES).build());
    }

    /** Says goodbye and closes both links. */
    public void exit() {
        try {
            send(Proto.Message.newBuilder().setAction(Proto.Message.ActionType.EXIT).build());
        } catch (IOException ignored) {
        }
        close();
    }

    public void close() {
        closed = true;
        for (Socket s : new Socket[]{socket, heartbeatSocket}) {
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : InetAddress.getLoopbackAddress().getHostAddress();
        System.out.println("phone: " + discover(InetAddress.getByName(host), 5000));
        LanPcClient pc = new LanPcClient();
        pc.connect(host, "PC stand-in");
        Proto.Message firstMeet = pc.await(Proto.Message.ActionType.FIRST_MEET, 60000);
        System.out.println("FIRST_MEET: " + firstMeet);
        if (firstMeet != null && args.length > 1) {
            File mq = new File(args[1]);
            pc.pushFile(mq.getName(), Files.readAllBytes(mq.toPath()));
            System.out.println(pc.await(Proto.Message.ActionType.PUSH_FILE, 10000));
            pc.runScript(mq.getName());
            System.out.println(pc.await(Proto.Message.ActionType.RUN_SCRIPT, 10000));
        }
        pc.exit();
    }
}
