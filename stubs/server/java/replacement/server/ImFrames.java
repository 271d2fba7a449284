package replacement.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in helper (replacement server / PC stand-in): the remote-debugging IM frame, as the app's
 * SocketClient writes it: 2-byte command, 4-byte body length (both little-endian), then the
 * protobuf body.
 */
public final class ImFrames {

    private ImFrames() {
    }

    /** One frame read from in: [command, body]. */
    public static final class Frame {
        public final int cmd;
        public final byte[] body;

        Frame(int cmd, byte[] body) {
            this.cmd = cmd;
            this.body = body;
        }
    }

    public static Frame read(DataInputStream in) throws IOException {
        byte[] head = new byte[6];
        in.readFully(head);
        int cmd = (head[0] & 0xff) | (head[1] & 0xff) << 8;
        int len = (head[2] & 0xff) | (head[3] & 0xff) << 8 | (head[4] & 0xff) << 16 | (head[5] & 0xff) << 24;
        if (len < 0 || len > 8 * 1024 * 1024) {
            throw new IOException("bad frame length " + len);
        }
        byte[] body = new byte[len];
        in.readFully(body);
        return new Frame(cmd, body);
    }

    public static void write(OutputStream out, int cmd, byte[] body) throws IOException {
        byte[] frame = new byte[6 + body.length];
        frame[0] = (byte) cmd;
        frame[1] = (byte) (cmd >> 8);
        frame[2] = (byte) body.length;
        frame[3] = (byte) (body.length >> 8);
        frame[4] = (byte) (body.length >> 16);
        frame[5] = (byte) (body.length >> 24);
        System.arraycopy(body, 0, frame, 6, body.length);
        synchronized (out) {
            out.write(frame);
            out.flush();
        }
    }
}
