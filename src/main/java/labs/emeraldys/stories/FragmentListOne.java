/*
 * Shows the full story menu. The toolbar title comes from the stories_main preferences and the
 * list from the Second_Menu string array. Tapping an entry saves its position under key "i" in the
 * same file and opens ScrollingActivity, and the header button acts as Back.
 */
package labs.emeraldys.stories;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class FragmentListOne extends Fragment {

    private static final String MY_PREFS_mainIndex = "stories_main";
    private static String MY_PREFS_NAME;
    String mainmenuString;
    int mainmenuIndex;

    public FragmentListOne() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_fragment_list_one, container, false);

        mainmenuString = CommonComponents.readArrayItem(getActivity(), MY_PREFS_mainIndex,"mainmenuString");
        // The title is stored as JSON text, so a leading and a trailing double quote are removed;
        // for example "Fables" with quotes becomes Fables. The key must already be set, as
        // readArrayItem gives null for a missing one.
        mainmenuString = mainmenuString.replaceAll("^\"|\"$", "");
        // Expects integer text such as "3" under this key.
        mainmenuIndex  = Integer.parseInt(CommonComponents.readArrayItem(getActivity(), MY_PREFS_mainIndex,"mainmenuIndex"));

        TextView mainmenuTitle = rootView.findViewById(R.id.toolbar_title2);
        mainmenuTitle.setText(mainmenuString);

        ListView listView = rootView.findViewById(R.id.listview2);

        String[] array = getResources().getStringArray(R.array.Second_Menu);

        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.mytextview, array);
        listView.setAdapter(arrayAdapter);

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Intent myIntent = new Intent(getActivity(), ScrollingActivity.class);
                // The adapter holds the whole array, so position is itself the Second_Menu index;
                // it is stored as JSON text, for example row 2 becomes "2".
                CommonComponents.saveArrayList(getActivity(), position, MY_PREFS_mainIndex,"i");
                startActivity(myIntent);

            }
        };

        listView.setOnItemClickListener(listener);

        ImageButton mainButton = rootView.findViewById(R.id.imageButton1);
        mainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands the button to the Activity's own back handling instead of changing the
                // fragment stack here.
                getActivity().onBackPressed();
            }
        });

        return rootView;

    }

}
