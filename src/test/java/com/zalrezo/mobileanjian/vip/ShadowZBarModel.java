package com.zalrezo.mobileanjian.vip;

import com.zalrezo.mobileanjian.vip.activity.find.tools.sweepcode.ZBarModel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native iconv library that ZBarModel's static block loads (a phone has it, the JVM does
 * not): the load is skipped for every run of the app here, the start and the tests alike (registered in
 * robolectric.properties). The ZBar stand-in in stubs/ needs no native code.
 */
@Implements(ZBarModel.class)
public class ShadowZBarModel {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
