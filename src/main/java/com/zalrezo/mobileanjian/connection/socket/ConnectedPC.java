/*
 * Process-wide record of the connected PC: a bit mask of activity states, the connection type,
 * host name, protocol version and a root-refused flag. getInstance creates the single instance
 * lazily on first call. addState and removeState are synchronized and change only the RUNNING and
 * SCREENSHOT bits. The other fields use plain setters, and toString renders a multi-line summary.
 */
package com.zalrezo.mobileanjian.connection.socket;

/**
 * 记录与电脑连接的状态、
 * 连接方式，电脑主机名，电脑端版本号
 */
public class ConnectedPC {

    private static final String TAG = ConnectedPC.class.getSimpleName();

    /**
     * The states are bit flags, so RUNNING and SCREENSHOT can both be set; IDLE means no bits are
     * set.
     */
    public static final int IDLE    = 0;
    public static final int RUNNING = 1;
    public static final int SCREENSHOT = 1<<1;


    /**
     * Connection types are separate codes compared by equality, not flags.
     */
    public static final int NOT_CONNECT    = 0xf1;
    public static final int USB_CONNECT    = 0xf2;
    public static final int WIFI_CONNECT   = 0xf3;
    public static final int REQUEST_CONNECT = 0xf4;


    public static final String ACTION_CONNECT  = "connect_type_broadcast_action";
    public static final String EXTRA_CONNECT   = "connect_type_broadcast_extra";

    private int mState = IDLE;
    private int mConnType = NOT_CONNECT;
    private String mHostname = null;
    // 通信版本号
    private int mVersion = 0;
    private boolean mRootRefusedByUser;

    private static ConnectedPC mInstance = null;

    public static ConnectedPC getInstance() {
        if (mInstance == null) {
            mInstance = new ConnectedPC();
        }
        return mInstance;
    }

    /**
     * Any value other than exactly RUNNING or SCREENSHOT is rejected and leaves the state
     * unchanged, so a combined mask such as 3 returns false.
     */
    public synchronized boolean addState(int state) {
        boolean result = false;
        switch (state) {
            case RUNNING:
            case SCREENSHOT:
                result = true;
                break;
            default:
                break;
        }
        if (result) {
            mState |= state;
        }
        return result;
    }

    public synchronized boolean removeState(int state) {
        boolean result = false;
        switch (state) {
            case RUNNING:
            case SCREENSHOT:
                result = true;
                break;
            default:
                break;
        }
        if (result) {
            // Setting the bit and then subtracting it clears it whether or not it was set: with
            // state 1, removing 2 gives 3 and then 1.
            mState |= state;
            mState -= state;
        }
        return result;
    }

    public boolean isIdle() {
        return mState == IDLE;
    }

    public boolean isRunning() {
        return (mState & RUNNING) == RUNNING;
    }

    public boolean isScreenShot() {
        return (mState & SCREENSHOT) == SCREENSHOT;
    }

    public int getConnectType() {
        return mConnType;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        this.mVersion = version;
    }
    
    public void setConnectType(int type) {
        mConnType = type;
    }

    public void setHostname(String name) {
        this.mHostname = name;
    }

    public String getHostname() {
        return mHostname;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (isIdle()) {
            sb.append("IDLE");
        } else {
            // Each set flag adds its name followed by two spaces, so both flags set gives "RUNNING
            // SCREENSHOT  ".
            sb.append(isRunning() ? "RUNNING  " : "");
            sb.append(isScreenShot() ? "SCREENSHOT  " : "");
            sb.append("");
        }

        if (sb.length() == 0) {
            sb.append("UNKNOW  ");
        }
        // Every type other than USB_CONNECT, including NOT_CONNECT, prints as WIFI.
        sb.append("\n连接方式: " + (mConnType == USB_CONNECT ? "USB" : "WIFI"));
        sb.append("\n电脑主机名: " + mHostname);
        sb.append("\n通信版本号: " + mVersion);

        return sb.toString();
    }

    public void setRootRefusedByUser(boolean rootRefusedByUser) {
        mRootRefusedByUser = rootRefusedByUser;
    }
    public boolean getRootRefusedByUser(){
        return mRootRefusedByUser;
    }
}
