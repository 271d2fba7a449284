// Stand-in for VirtualApp's VUserManager. The stand-in host has a single virtual user, 0.
package com.lody.virtual.os;

public class VUserManager {

    private static final VUserManager INSTANCE = new VUserManager();

    private VUserManager() {
    }

    public static VUserManager get() {
        return INSTANCE;
    }

    public String getUserName() {
        return "Admin";
    }
}
