/*
 * Checks AdBlocker's host matching against the list it loads through the application context.
 * Every lookup comes after awaitAdList returns, so each one sees the loaded list.
 */
package com.privinex.sdm.steedbrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdBlockerTest {

    /** A host matches when it, or a parent domain of it, is listed. */
    @Test
    public void matchesListedHostsAndTheirSubDomains() throws InterruptedException {
        AdBlocker.loadAdList(RuntimeEnvironment.getApplication());
        Screens.awaitAdList();
        assertTrue(AdBlocker.isAdHost("http://doubleclick.net/"));
        assertTrue(AdBlocker.isAdHost("https://static.ads.doubleclick.net/banner.js?x=1"));
        // Only the host is matched. The listed name appearing in the path does not count, and
        // neither does a host that merely ends with the same letters without a dot in front of
        // them.
        assertFalse(AdBlocker.isAdHost("http://example.com/doubleclick.net"));
        assertFalse(AdBlocker.isAdHost("http://notdoubleclick.net/"));
        // Text with no host, a bare top-level name and a single-label host all give false.
        assertFalse(AdBlocker.isAdHost("not an address"));
        assertFalse(AdBlocker.isAdHost("http://net/"));
        assertFalse(AdBlocker.isAdHost("http://localhost/"));
    }
}
