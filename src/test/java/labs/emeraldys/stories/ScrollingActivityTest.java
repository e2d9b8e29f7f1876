/*
 * Checks ScrollingActivity alone and when reached from MainActivity. The first test seeds "i"
 * directly and compares the title and body with that index of both arrays. The second makes a
 * round trip: open story 1 from the story list and bookmark it, then find it as the only bookmark.
 * It then reopens the story from there, unbookmarks it and finds the bookmark list empty. Started
 * Intents are captured with getNextStartedActivity, and the story screen is built from them by
 * hand.
 */
package labs.emeraldys.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollingActivityTest {

    @Test
    public void showsTheStorySavedUnderI() {
        // The application context shares the preferences the Activity reads, so the index is in
        // place before onCreate parses it.
        CommonComponents.saveArrayList(RuntimeEnvironment.getApplication(), 2, "stories_main", "i");
        ScrollingActivity story = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        assertEquals(story.getResources().getStringArray(R.array.Second_Menu)[2],
                ((TextView) story.findViewById(R.id.story_title)).getText().toString());
        assertEquals(story.getResources().getStringArray(R.array.Story_Text)[2],
                ((TextView) story.findViewById(R.id.story_text)).getText().toString());
    }

    @Test
    public void bookmarkingListsTheStoryAndBookmarkingAgainRemovesIt() {
        // The ad is static, and one left from an earlier test would change how the story list
        // opens; with none, it opens at once.
        CommonComponents.mInterstitialAd = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String story = main.getResources().getStringArray(R.array.Second_Menu)[1];

        ListView stories = chooseFromMenu(main, 0, R.id.listview2);
        // Only records a start Intent; toggleBookmarkOf builds the story screen from it.
        stories.performItemClick(null, 1, 0);
        // The label names the next action, so "Remove bookmark" means the click has just saved the
        // bookmark.
        toggleBookmarkOf(main, "Remove bookmark");
        // Removes the story list fragment so the menu tap below can show the bookmarks list.
        main.onBackPressed();
        ListView bookmarks = chooseFromMenu(main, 1, R.id.listview3);
        assertEquals(1, bookmarks.getCount());
        // The bookmarks list shows the Second_Menu title of the saved index.
        assertEquals(story, bookmarks.getItemAtPosition(0));

        bookmarks.performItemClick(null, 0, 0);
        // Opening from the bookmarks list must pass on the same index, so the same story1 key is
        // found and removed.
        toggleBookmarkOf(main, "Bookmark");
        main.onBackPressed();
        assertEquals(0, chooseFromMenu(main, 1, R.id.listview3).getCount());
    }

    private ListView chooseFromMenu(MainActivity main, int menuRow, int listId) {
        ((ListView) main.findViewById(R.id.listview1)).performItemClick(null, menuRow, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(listId);
    }

    private void toggleBookmarkOf(MainActivity main, String wordAfter) {
        Intent opened = shadowOf(main).getNextStartedActivity();
        ScrollingActivity story = Robolectric.buildActivity(ScrollingActivity.class, opened).setup().get();
        Button bookmark = story.findViewById(R.id.bookmark);
        bookmark.performClick();
        assertEquals(wordAfter, bookmark.getText().toString());
        // Back finishes the story screen, and main keeps its menu for the next choose.
        story.onBackPressed();
        assertTrue(story.isFinishing());
    }
}
