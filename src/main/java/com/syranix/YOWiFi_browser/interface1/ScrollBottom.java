/*
 * Callback that ScrollReceiver calls, with no arguments, on each broadcast it receives.
 */
package com.syranix.YOWiFi_browser.interface1;

public interface ScrollBottom {
    void scrollBottom();
}
