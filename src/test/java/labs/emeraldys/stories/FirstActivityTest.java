/*
 * Drives FirstActivity under Robolectric with real sleeps. One test polls for the MainActivity
 * launch and for the splash finishing, then builds MainActivity from that same Intent and prints
 * what it shows. The other stops the splash for five seconds and expects no launch, then restarts
 * it and expects the launch to follow.
 */
package labs.emeraldys.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's start: README runs the first test alone to print what MainActivity shows after the splash. */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void splashOpensMainActivityAfterItsWaitAndFinishes() throws InterruptedException {
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Checked straight after setup, so a launch made synchronously during creation fails here.
        assertNull(shadowOf(splash).getNextStartedActivity());

        Intent next = null;
        // Polls every 100 ms for up to 10000 ms; if nothing starts, next stays null and
        // next.getComponent() below throws.
        for (int waited = 0; next == null && waited < 10000; waited += 100) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Prints to standard output without asserting, so this part passes whatever MainActivity
        // shows.
        printTexts(main.getWindow().getDecorView());
    }

    @Test
    public void leavingTheSplashOpensNothingUntilTheUserComesBack() throws InterruptedException {
        ActivityController<FirstActivity> splash = Robolectric.buildActivity(FirstActivity.class).setup();
        splash.pause().stop();
        // While stopped, the splash must not launch MainActivity, even after five seconds.
        Thread.sleep(5000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        splash.restart().start().resume();
        // Runs what the restart and resume queued on the main looper before polling begins.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = null;
        for (int waited = 0; next == null && waited < 10000; waited += 100) {
            Thread.sleep(100);
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Depth-first walk of the view tree: a TextView prints its text, an AdapterView prints each
     * adapter item, other ViewGroups recurse, and any other view prints nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int row = 0; row < list.getCount(); row++) {
                System.out.println(list.getItemAtPosition(row));
            }
        } else if (view instanceof ViewGroup) {
            for (int child = 0; child < ((ViewGroup) view).getChildCount(); child++) {
                printTexts(((ViewGroup) view).getChildAt(child));
            }
        }
    }
}
