// Stand-in for the iFlytek ad SDK's AdError: why a native ad request failed.
package com.iflytek.voiceads;

public class AdError {

    private final int errorCode;
    private final String errorDescription;

    public AdError(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getMessage() {
        return errorCode + ": " + errorDescription;
    }
}
