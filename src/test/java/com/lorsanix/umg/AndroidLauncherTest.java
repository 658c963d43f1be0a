/*
 * Checks under Robolectric that starting the Android activity builds a layout of the GL view
 * followed by the plus-one button, installs the activity as UMGGame.linker and its handler as
 * UMGGame.bluetooth, switches the button from other threads, and turns each link index into a view
 * intent.
 */
package com.lorsanix.umg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void startBuildsTheViewLinksAndShowsThePlusButton() throws Exception {
        // setup() runs create, start and resume, so the layout and both static fields are in place
        // before the first assertion.
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        AndroidLauncher activity = controller.get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
        assertSame(activity.plusOneButton, layout.getChildAt(1));
        assertEquals("+1", activity.plusOneButton.getText());
        assertSame(activity, UMGGame.linker);
        assertSame(activity.bth, UMGGame.bluetooth);

        // The calls come from a separate thread, and the change is only checked after the main
        // looper is idled, because the visibility change is applied once main-thread work has run.
        Thread hide = new Thread(activity::hidePlus);
        hide.start();
        hide.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.plusOneButton.getVisibility());
        Thread show = new Thread(activity::showPlus);
        show.start();
        show.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.plusOneButton.getVisibility());

        String[] pages = {"https://www.youtube.com/channel/EXAMPLE_CHANNEL", "https://instagram.com/example_reviews",
                "https://twitter.com/ExampleReviews"};
        // Ids 0, 1 and 2 must each start exactly one view intent, for the pages in that order.
        for (int i = 0; i < 3; i++) {
            activity.openLink(i);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(pages[i], started.getDataString());
        }
        controller.pause().stop().destroy();
    }
}
