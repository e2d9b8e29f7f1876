/*
 * Exercises MainActivity and the two list fragments it opens. Each test starts from a fresh
 * MainActivity with no ad loaded. choose taps a menu row, drains the main looper so the fragment
 * transaction runs, and looks the list up by id; the result is null once the fragment is gone. The
 * tests cover the story list, bookmarks in menu order, the empty state, ad-gated opening, opening
 * after a rotation and two CommonComponents error paths.
 */
package labs.emeraldys.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;
    String[] stories;

    @Before
    public void startMainActivity() {
        // The ad is static and would outlive the Activity of an earlier test.
        CommonComponents.mInterstitialAd = null;
        // setup() runs create, start and resume, so setInitAd has run and the menu is filled.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        stories = activity.getResources().getStringArray(R.array.Second_Menu);
    }

    private ListView choose(int menuRow, int listId) {
        ListView menu = activity.findViewById(R.id.listview1);
        // MainActivity's listener ignores the view, so null is enough; only the position matters.
        menu.performItemClick(null, menuRow, 0);
        // Fragment commits wait on the main looper; without this idle, the list is not found yet.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(listId);
    }

    private String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int row = 0; row < list.getCount(); row++) {
            // Each row ends with '|', so an empty list gives "" and rows a and b give "a|b|".
            rows.append(list.getItemAtPosition(row)).append('|');
        }
        return rows.toString();
    }

    private String openedStory(ListView list, int row) {
        list.performItemClick(null, row, 0);
        // The started Intent is only inspected, not launched; the index is read back from "i" in
        // stories_main, the key ScrollingActivity parses.
        assertEquals(ScrollingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return CommonComponents.readArrayItem(activity, "stories_main", "i");
    }

    @Test
    public void storyListShowsEveryStoryOpensTheChosenOneAndGoesBack() {
        ListView list = choose(0, R.id.listview2);
        assertEquals("Stories", ((TextView) activity.findViewById(R.id.toolbar_title2)).getText().toString());
        assertEquals(String.join("|", stories) + "|", rows(list));
        // Row 3 must store "3": in the story list, a row's position is its Second_Menu index.
        assertEquals("3", openedStory(list, 3));

        // The toolbar button closes the list without finishing the Activity.
        activity.findViewById(R.id.imageButton1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.listview2));
        assertFalse(activity.isFinishing());

        choose(0, R.id.listview2);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.listview2));
        // The first back removed the list after the idle, so this one finds no fragment and
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bookmarksListInMenuOrderAndDeleteEmptiesThem() {
        // Saved in the order 2, then 0, so the expected rows show the list follows Second_Menu
        // order, not save order.
        CommonComponents.saveArrayList(activity, 2, "stories_bookmark", "story2");
        CommonComponents.saveArrayList(activity, 0, "stories_bookmark", "story0");
        ListView list = choose(1, R.id.listview3);
        assertEquals("Bookmarks", ((TextView) activity.findViewById(R.id.toolbar_title3)).getText().toString());
        assertEquals(stories[0] + "|" + stories[2] + "|", rows(list));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageView2).getVisibility());
        // Row 1 holds story 2, so the saved index, not the row position, is what gets opened.
        assertEquals("2", openedStory(list, 1));

        activity.findViewById(R.id.fabdelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEmptyState();
    }

    @Test
    public void noBookmarksShowTheEmptyState() {
        choose(1, R.id.listview3);
        assertEmptyState();
    }

    /**
     * Shared by the delete path and the never-bookmarked path, so both must leave the same views.
     */
    private void assertEmptyState() {
        assertEquals("", rows(activity.findViewById(R.id.listview3)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView2).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.astronaut_reading).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.astronaut_reading2).getVisibility());
        View delete = activity.findViewById(R.id.fabdelete);
        assertFalse(delete.isEnabled());
        assertEquals(0f, delete.getAlpha(), 0f);
    }

    @Test
    public void storiesOpenAtOnceWithoutAnAdAndAfterTheLoadedAdIsShownOnce() {
        assertNotNull(choose(0, R.id.listview2));
        activity.onBackPressed();
        // Back removes the list; two seconds of looper time let the load started by setInitAd
        // deliver an ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(CommonComponents.mInterstitialAd);

        // The stand-in ad is dismissed at once; the list opens on that dismissal.
        assertNotNull(choose(0, R.id.listview2));
        // Showing consumes the ad, so the field is null once the list has opened.
        assertNull(CommonComponents.mInterstitialAd);
    }

    @Test
    public void storiesOpenOnTheScreenShownAfterARotation() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // recreate destroys the old Activity, whose onDestroy clears the loaded ad, so the new
        // Activity must still open the list in its own container.
        activity = controller.recreate().get();
        assertNotNull(choose(0, R.id.listview2));
    }

    @Test
    public void commonComponentsErrorPaths() {
        CommonComponents.saveArrayList(activity, 1, "stories_bookmark", "story1");
        // Removing a key that was never saved must leave the other keys untouched and must not
        // throw.
        CommonComponents.removeArrayItem(activity, "stories_bookmark", "story3");
        assertEquals("1", CommonComponents.readArrayItem(activity, "stories_bookmark", "story1"));

        // String is no Fragment; the test expects restartFragment to finish the Activity rather
        // than throw.
        CommonComponents.restartFragment(activity, String.class, R.id.fragment2);
        assertTrue(activity.isFinishing());
    }
}
