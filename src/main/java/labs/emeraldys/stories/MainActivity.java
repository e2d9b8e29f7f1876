/*
 * Builds the main menu from the Main_Menu string array. A tap stores the chosen row's text and
 * index in stories_main, then opens a list fragment in R.id.fragment2: row 0 goes through
 * CommonComponents.showInterstitialAd with FragmentListOne, and every other row goes straight to
 * FragmentListTwo. The interstitial ad lives in the static CommonComponents.mInterstitialAd, which
 * onDestroy clears.
 */
package labs.emeraldys.stories;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Shows the main menu and opens the story list or the bookmarks list over it, in R.id.fragment2.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Preferences file shared with ScrollingActivity and the tests, which read the chosen story's
     * index from it under "i".
     */
    private static final String MY_PREFS_mainIndex = "stories_main";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The tests expect CommonComponents.mInterstitialAd to be set about two seconds of looper
        // time after this runs.
        CommonComponents.setInitAd(this, FragmentListOne.class, R.id.fragment2);

        String[] menu = getResources().getStringArray(R.array.Main_Menu);

        ListView listView = findViewById(R.id.listview1);
        // Adapter positions match the array, so position in the listener indexes menu directly.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.mytextview, menu);
        listView.setAdapter(arrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Both fragments read these two keys first.
                CommonComponents.saveArrayString(MainActivity.this, MY_PREFS_mainIndex, menu[position], "mainmenuString");
                CommonComponents.saveArrayList(MainActivity.this, position, MY_PREFS_mainIndex, "mainmenuIndex");

                // The tests expect row 0 to open the story list at once when no ad is loaded, and
                // after the loaded ad is dismissed otherwise.
                if (position == 0) {
                    CommonComponents.showInterstitialAd(MainActivity.this, FragmentListOne.class, R.id.fragment2);
                } else {
                    CommonComponents.restartFragment(MainActivity.this, FragmentListTwo.class, R.id.fragment2);
                }

            }
        });

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The field is static, so clearing it keeps an ad loaded for this destroyed Activity from
        // carrying over to the next MainActivity.
        CommonComponents.mInterstitialAd = null;

    }

    /**
     * Closes an open list back to the menu; on the menu itself, back leaves the app.
     */
    @Override
    public void onBackPressed() {

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment2);
        if (fragment != null) {
            // commit() is queued on the main looper and nothing goes on the back stack, so once it
            // has run, the next back press finds no fragment and reaches super.
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        } else {
            super.onBackPressed();
        }

    }

}
