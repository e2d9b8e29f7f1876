/*
 * Shows only the bookmarked stories. Each value in the stories_bookmark preferences file is read
 * as a Second_Menu index, and the indices are sorted and mapped to titles. The sorted index array
 * then maps a tapped row back to the story index, which is saved under "i" in stories_main before
 * ScrollingActivity opens. With no bookmarks the delete button is hidden and the empty-state image
 * and animation show instead. Deleting clears the bookmark file and swaps a new instance of this
 * fragment into its container, so the list is rebuilt empty.
 */
package labs.emeraldys.stories;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public class FragmentListTwo extends Fragment {

    private static final String MY_PREFS_mainIndex = "stories_main";
    private static final String MY_PREFS_bookmark = "stories_bookmark";
    String mainmenuString;
    int mainmenuIndex;
    int bookmarkIndex;

    public FragmentListTwo() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_fragment_list_two, container, false);

        FloatingActionButton fabdel = rootView.findViewById(R.id.fabdelete);

        ImageView imagetag = rootView.findViewById(R.id.imageView2);
        imagetag.setVisibility(View.INVISIBLE);

        LottieAnimationView lottieAN = rootView.findViewById(R.id.astronaut_reading);
        lottieAN.setVisibility(View.INVISIBLE);

        LottieAnimationView lottieAN2 = rootView.findViewById(R.id.astronaut_reading2);
        lottieAN.setVisibility(View.INVISIBLE);

        mainmenuString = CommonComponents.readArrayItem(getActivity(), MY_PREFS_mainIndex,"mainmenuString");
        mainmenuString = mainmenuString.replaceAll("^\"|\"$", "");
        mainmenuIndex  = Integer.parseInt(CommonComponents.readArrayItem(getActivity(), MY_PREFS_mainIndex,"mainmenuIndex"));

        SharedPreferences prefs2 = this.getActivity().getSharedPreferences(MY_PREFS_bookmark, Context.MODE_PRIVATE);

        // Every entry in the bookmark file counts as one bookmark; keys are ignored and only the
        // values are used.
        int setsize = prefs2.getAll().size();
        int[] array = new int[setsize];
        int l = 0;

        Iterator it = prefs2.getAll().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();

            // Each value must be integer text within Second_Menu's range, for example "7", or the
            // parse here or the title lookup below fails.
            int num = Integer.parseInt(pair.getValue().toString());
            array[l] = num;

            l++;

        }

        // With nothing to delete, the button is disabled and made fully transparent, so it can
        // neither be seen nor pressed.
        if (setsize == 0) {
            fabdel.setEnabled(false);
            fabdel.setAlpha(0f);
        }

        Resources res = getResources();

        String[] fullset = res.getStringArray(R.array.Second_Menu);

        String[] smallset = new String[setsize];

        // Sorting puts the bookmarks in menu order, as the preferences map gives no fixed order.
        // Example: stored values 7 and 2 give array [2, 7] and smallset [fullset[2], fullset[7]].
        Arrays.sort(array);

        for (int i = 0; i < setsize; i++) {

            smallset[i] = fullset[array[i]];

        }

        // With no bookmarks, the empty image and the first animation are shown and the second
        // animation is hidden; otherwise the second animation is made visible.
        if (setsize == 0) {
            imagetag.setVisibility(View.VISIBLE);
            lottieAN.setVisibility(View.VISIBLE);
            lottieAN2.setVisibility(View.INVISIBLE);
        } else {
            lottieAN2.setVisibility(View.VISIBLE);
        }

        TextView mainmenuTitle = rootView.findViewById(R.id.toolbar_title3);
        mainmenuTitle.setText(mainmenuString);

        ListView listView = rootView.findViewById(R.id.listview3);

        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.mytextview, smallset);
        listView.setAdapter(arrayAdapter);

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Intent myIntent = new Intent(getActivity(), ScrollingActivity.class);

                // Row position indexes the sorted array, so in the example above tapping row 1
                // saves 7, the real story index, not 1.
                bookmarkIndex = array[position];

                CommonComponents.saveArrayList(getActivity(), bookmarkIndex, MY_PREFS_mainIndex,"i");
                startActivity(myIntent);

            }
        };

        listView.setOnItemClickListener(listener);

        fabdel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setMessage("Are you sure to delete all your Bookmarks?")
                        .setPositiveButton("Yes, Delete", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // Clears every bookmark, then replaces this fragment with a new
                                // FragmentListTwo in fragment2, so onCreateView runs again and
                                // shows the empty state. The host must be an AppCompatActivity
                                // that has that container.
                                CommonComponents.deletePrefFile(getActivity(), MY_PREFS_bookmark);

                                CommonComponents.restartFragment(getActivity(), FragmentListTwo.class, R.id.fragment2);

                            }
                        })
                        .setNegativeButton("Cancel", null);
                alert.create().show();

            }

        });

        ImageButton mainButton = rootView.findViewById(R.id.imageButton2);
        mainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands the button to the Activity's own back handling, as in FragmentListOne.
                getActivity().onBackPressed();
            }
        });

        return rootView;

    }

}
