/*
 * Steps a simulated desktop clock and checks that queued Notification notices show one at a time,
 * fade, then clear.
 */
package com.lorsanix.umg.utils;

import static com.lorsanix.screen.Desktop.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class NotificationTest {

    @Test
    public void noticesShowOneAtATimeAndFade() throws Exception {
        startAtMenu();
        Notification n = Notification.get();
        on(() -> { n.addNotice("first"); n.addNotice("second"); return null; });
        step(1f);
        assertEquals("first", n.notices.first().getText());
        assertEquals(1f, n.notices.first().alpha, 0f);
        step(1.5f);
        assertTrue(n.notices.first().alpha < 1f);
        // At 3.1 seconds total, the first notice has gone and the second leads.
        step(0.6f);
        assertEquals("second", n.notices.first().getText());
        step(3.1f);
        // At 6.2 seconds total, both notices have finished.
        assertEquals(0, n.notices.size);
    }
}
