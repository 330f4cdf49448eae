/*
 * Drives ChannelNet against a local portal server by pointing GlobalParmer.PATHHEADER at it. The
 * first test shows that opening the channel fails where nothing listens, succeeds at the portal,
 * and that isLogin asks again at whatever address is current. The second starts a fresh server
 * whose channel begins closed, runs isLogin on its own thread, and opens the channel from the test
 * so the polling ends in success.
 */
package com.beldetia.mobileNetState.bll;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldetia.mobileNetState.util.GlobalParmer;
import com.syranix.YOWiFi_browser.Host;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/** The portal login: open the channel, then the login check, polling while it says fail. */
@RunWith(RobolectricTestRunner.class)
public class ChannelNetTest {
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        portal = Host.newProcess();
    }

    @Test
    public void loginIsFalseWhenTheChannelCannotOpenAndTrueAtOnceWhenItOpens() throws Exception {
        String closed;
        // Binding port 0 picks a free port on loopback; closing the socket right away leaves an
        // address where connections are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        GlobalParmer.PATHHEADER = closed;
        assertFalse(new ChannelNet().connYoWiFiChannel());

        GlobalParmer.PATHHEADER = portal.base();
        ChannelNet channel = new ChannelNet();
        assertTrue(channel.connYoWiFiChannel());
        // A later check that gets no reply is no login, whatever the earlier one said.
        GlobalParmer.PATHHEADER = closed;
        assertFalse(channel.isLogin());
    }

    @Test
    public void loginCheckPollsUntilTheChannelIsOpen() throws Exception {
        // A separate server on its own port, so its channel state starts fresh for this test.
        PortalServer closed = PortalServer.start();
        try {
            GlobalParmer.PATHHEADER = closed.base();
            ChannelNet channel = new ChannelNet();
            FutureTask<Boolean> login = new FutureTask<Boolean>(channel::isLogin);
            new Thread(login).start();
            // msg reading fail shows isLogin has made at least one check and is now polling rather
            // than returning.
            assertTrue(Host.waitFor(5000, () -> "fail".equals(channel.msg)));

            // Requesting loginWifi opens the channel on this server, so the next poll succeeds.
            try (InputStream in = new URL(closed.base() + "youwifi-wap/appwifi/loginWifi").openStream()) {
                in.readAllBytes();
            }
            // The timeout makes a poll that never ends fail the test instead of hanging it.
            assertTrue(login.get(10, TimeUnit.SECONDS));
        } finally {
            closed.stop();
        }
    }
}
