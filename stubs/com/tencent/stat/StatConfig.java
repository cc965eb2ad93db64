// Stand-in for the Tencent MTA SDK: keeps the two switches the app sets, sends nothing.
package com.tencent.stat;

public class StatConfig {

    private static boolean debugEnable;
    private static boolean autoExceptionCaught;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setAutoExceptionCaught(boolean enable) {
        autoExceptionCaught = enable;
    }
}
