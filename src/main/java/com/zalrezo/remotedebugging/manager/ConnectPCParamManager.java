/*
 * Keeps one lazily created, process-wide set of device and session parameters, such as root
 * status, display size, paths, protocol action, state and error code, debug credentials and file
 * payloads, so that separate parts of the remote-debugging code can share them. Every caller
 * reaches the same object through get(), which uses double-checked locking. Most values are plain
 * fields that are read and written through getters and setters with no synchronization. Some
 * setters return this so calls can be chained. Trace text is different: it goes through a bounded
 * FIFO queue, so each piece written is handed out once, in the order it was added.
 */
package com.zalrezo.remotedebugging.manager;

import com.zalrezo.remotedebugging.pbmsg.Proto;
import com.google.protobuf.ByteString;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 设备参数管理器
 */
public class ConnectPCParamManager {
    private static final String TAG = ConnectPCParamManager.class.getSimpleName();
    /**
     * Volatile, so a thread that sees a non-null reference in the unlocked check in get() also
     * sees a fully constructed object.
     */
    private static volatile ConnectPCParamManager instance = null;

    //是否是root
    private boolean rooted;
    private int diff;
    private int displayWidth;
    private int displayHeight;
    private String sdPath;
    private String defPath;
    private String separator;
    private int takeShotCount;
    private String info;
    private ByteString fileData;
    private String strList;
    private String debugCode;
    private String debugPassword;
    private ByteString debugMessageFileData;
    private ByteString debugMessageFileDataFromPC;
    private String uiElement;
    private String uiElementUrl;
    private List<String> appInfoList;
    private boolean isRecognitionLibraryAvailable;
    private Proto.Message.ActionType actionType;
    private Proto.Message.State state;
    private Proto.Message.ErrorCode errorCode;
    /**
     * Fixed capacity of the trace queue; once it holds 65535 entries, further additions fail until
     * items are polled.
     */
    public static final int ARRAY_BLOCKING_QUEUE_CAPACITY = 65535;
    private String tracePrintText;
    /**
     * ArrayBlockingQueue is safe for concurrent producers and consumers, unlike the plain fields
     * above. Because it is used through the Queue interface, add() throws IllegalStateException
     * when the queue is full instead of blocking.
     */
    private Queue<String> tracePrintTextQueue = new ArrayBlockingQueue<String>(ARRAY_BLOCKING_QUEUE_CAPACITY) {
    };

    /**
     * Private, so the instance from get() is the only one.
     */
    private ConnectPCParamManager() {
    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static ConnectPCParamManager get() {
        if (instance == null) {
            synchronized (ConnectPCParamManager.class) {
                if (instance == null) instance = new ConnectPCParamManager();
            }
        }
        return instance;
    }


    public int getDiff() {
        return diff;
    }

    /**
     * This setter and the display, root and path setters return the manager, so calls can be
     * chained, e.g. get().setDisplayWidth(w).setDisplayHeight(h). The setters further down return
     * void and cannot be chained.
     */
    public ConnectPCParamManager setDiff(int diff) {
        this.diff = diff;

        return this;
    }

    public boolean isRooted() {
        return this.rooted;
    }

    public ConnectPCParamManager setRooted(boolean rooted) {
        this.rooted = rooted;

        return this;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public ConnectPCParamManager setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;

        return this;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public ConnectPCParamManager setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
        return this;
    }

    public String getSdPath() {
        return sdPath;
    }

    public ConnectPCParamManager setSdPath(String sdPath) {
        this.sdPath = sdPath;

        return this;
    }

    public String getDefPath() {
        return defPath;
    }

    public ConnectPCParamManager setDefPath(String defPath) {
        this.defPath = defPath;

        return this;
    }

    public String getSeparator() {
        return separator;
    }

    public ConnectPCParamManager setSeparator(String separator) {
        this.separator = separator;

        return this;
    }

    public int getTakeShotCount() {
        return takeShotCount;
    }

    public void setTakeShotCount(int takeShotCount) {
        this.takeShotCount = takeShotCount;
    }

    public Proto.Message.ActionType getActionType() {
        return actionType;
    }

    public void setActionType(Proto.Message.ActionType actionType) {
        this.actionType = actionType;
    }

    public Proto.Message.State getState() {
        return state;
    }

    public void setState(Proto.Message.State state) {
        this.state = state;
    }

    public Proto.Message.ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Proto.Message.ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public ByteString getFileData() {
        return fileData;
    }

    public void setFileData(ByteString fileData) {
        this.fileData = fileData;
    }

    public String getStrList() {
        return strList;
    }

    public void setStrList(String strList) {
        this.strList = strList;
    }

    public String getDebugCode() {
        return debugCode;
    }

    public void setDebugCode(String debugCode) {
        this.debugCode = debugCode;
    }

    public String getDebugPassword() {
        return debugPassword;
    }

    public void setDebugPassword(String debugPassword) {
        this.debugPassword = debugPassword;
    }

    public ByteString getDebugMessageFileData() {
        return debugMessageFileData;
    }

    public void setDebugMessageFileData(ByteString debugMessageFileData) {
        this.debugMessageFileData = debugMessageFileData;
    }

    public String getUiElement() {
        return uiElement;
    }

    public void setUiElement(String uiElement) {
        this.uiElement = uiElement;
    }

    public String getUiElementUrl() {
        return uiElementUrl;
    }

    public void setUiElementUrl(String uiElementUrl) {
        this.uiElementUrl = uiElementUrl;
    }

    public ByteString getDebugMessageFileDataFromPC() {
        return debugMessageFileDataFromPC;
    }

    public void setDebugMessageFileDataFromPC(ByteString debugMessageFileDataFromPC) {
        this.debugMessageFileDataFromPC = debugMessageFileDataFromPC;
    }

    public String getTracePrintText() {
        // The "" default is kept only if poll throws. An empty queue makes poll return null, so
        // callers get null, not "", when no trace text is waiting.
        String text = "";
        try {
            // Removes and returns the oldest queued text, so each entry is read only once.
            text = this.tracePrintTextQueue.poll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    public void setTracePrintText(String tracePrintText) {
        try {
            // Adding null throws NullPointerException, and adding to a full queue throws
            // IllegalStateException. Both are caught and printed, so in either case the text is
            // not queued and the caller gets no error.
            this.tracePrintTextQueue.add(tracePrintText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getAppInfoList() {
        return appInfoList;
    }

    public void setAppInfoList(List<String> appInfoList) {
        // Stores the caller's list reference as given, so later changes to that list show through
        // the getter.
        this.appInfoList = appInfoList;
    }

    public void setRecognitionLibraryAvailable(boolean recognitionLibraryAvailable) {
        isRecognitionLibraryAvailable = recognitionLibraryAvailable;
    }

    public boolean isRecognitionLibraryAvailable() {
        return isRecognitionLibraryAvailable;
    }
}
