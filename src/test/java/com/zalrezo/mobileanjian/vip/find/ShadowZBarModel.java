package com.zalrezo.mobileanjian.vip.find;

import com.zalrezo.mobileanjian.vip.activity.find.tools.sweepcode.ZBarModel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ZBarModel's static block loads the native iconv library the APK ships for ZBar; the JVM has no such
 * library, so the tests skip that load (the ZBar stand-in in stubs/ needs no native code).
 */
@Implements(ZBarModel.class)
public class ShadowZBarModel {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
