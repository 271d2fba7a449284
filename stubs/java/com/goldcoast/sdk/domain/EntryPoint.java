// Stand-in for the goldcoast SDK's EntryPoint: a third-party root service. None runs here, so
// its status is always false (no third-party root).
package com.goldcoast.sdk.domain;

public final class EntryPoint {

    private static final EntryPoint INSTANCE = new EntryPoint();

    private EntryPoint() {
    }

    public static EntryPoint instance() {
        return INSTANCE;
    }

    public boolean getStatus() {
        return false;
    }
}
