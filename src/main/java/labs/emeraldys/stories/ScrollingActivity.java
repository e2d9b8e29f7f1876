/*
 * Parses the story index stored under "i" in stories_main and shows that entry of Second_Menu as
 * the title and of Story_Text as the body. The two arrays must therefore share indices. The
 * bookmark state is whether the key story<index> reads as non-null in stories_bookmark. The
 * button's label is recomputed from that state after every toggle.
 */
package labs.emeraldys.stories;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the story whose Second_Menu index is saved under "i" in stories_main, and bookmarks it in
 * stories_bookmark or removes its bookmark.
 */
public class ScrollingActivity extends AppCompatActivity {

    private static final String MY_PREFS_mainIndex = "stories_main";
    private static final String MY_PREFS_bookmark = "stories_bookmark";
    int storyIndex;
    String bookmarkKey;
    Button bookmarkButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);

        // Integer.parseInt throws if the value is null or not a number, and an index past either
        // array's end throws below.
        storyIndex = Integer.parseInt(CommonComponents.readArrayItem(this, MY_PREFS_mainIndex, "i"));
        // For example, index 2 gives "story2": one key per story, so saving again cannot create a
        // second bookmark for it.
        bookmarkKey = "story" + storyIndex;

        TextView storyTitle = findViewById(R.id.story_title);
        storyTitle.setText(getResources().getStringArray(R.array.Second_Menu)[storyIndex]);

        TextView storyText = findViewById(R.id.story_text);
        storyText.setText(getResources().getStringArray(R.array.Story_Text)[storyIndex]);

        bookmarkButton = findViewById(R.id.bookmark);
        showBookmarkState();
        bookmarkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The value is the bare index, which FragmentListTwo parses back.
                if (isBookmarked()) {
                    CommonComponents.removeArrayItem(ScrollingActivity.this, MY_PREFS_bookmark, bookmarkKey);
                } else {
                    CommonComponents.saveArrayList(ScrollingActivity.this, storyIndex, MY_PREFS_bookmark, bookmarkKey);
                }
                showBookmarkState();

            }
        });

    }

    private boolean isBookmarked() {
        return CommonComponents.readArrayItem(this, MY_PREFS_bookmark, bookmarkKey) != null;
    }

    private void showBookmarkState() {
        // Runs on create and after each click, so the label names the action the next click takes;
        // the tests read "Remove bookmark" while bookmarked.
        bookmarkButton.setText(isBookmarked() ? R.string.unbookmark : R.string.bookmark);
    }

}
