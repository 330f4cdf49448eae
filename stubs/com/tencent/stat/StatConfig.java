// Stand-in for the Tencent MTA statistics SDK's StatConfig: keeps the debug switch.
package com.tencent.stat;

public class StatConfig {
    private static boolean debugEnable;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }
}
