package com.aldara.aestheticism.rmine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.aldara.aestheticism.rbrowse.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.ReportTracker;

/** issue 15 job 3: the launch-source report reaches the app server (a local one, set as the server host). */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void namedLaunchEventIsPostedToServer() throws Exception {
        try (LocalServer server = new LocalServer("{\"code\":0}")) {
            ReportTracker.sendNamedEvent("from_push");
            String got = server.next(10);
            assertNotNull(got);
            assertTrue(got, got.startsWith("POST") && got.contains("from_push"));
        }
    }

    @Test
    public void emptyEventNameIsNotSent() throws Exception {
        try (LocalServer server = new LocalServer("{\"code\":0}")) {
            ReportTracker.sendNamedEvent("");
            assertNull(server.next(1));
        }
    }
}
