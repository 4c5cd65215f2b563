/*
 * Lets the user filter surveyed women by block, village, tola, community, name and father's or
 * husband's name, then shows the matches in a list in place of the form. Choosing a block reloads
 * the village spinner, and choosing a village reloads the tola spinner. Each listener indexes a
 * two-row table of ids and display names. The spinner listeners keep tolaId and community in
 * fields, while the two text fields are read only when Search is pressed. The form's scroll view
 * and the results' recycler view swap visibility, and Back swaps them back before leaving the
 * screen.
 */
package oosc.bihar.com.bihargovt;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.KeyboardUtil;
import oosc.bihar.com.bihargovt.classes.WomenSurveyedAdapter;
import oosc.bihar.com.bihargovt.models.WomenInformation;

public class SearchWomenFilterActivity extends BaseNavigationDrawerActivity {

    ScrollView scrollView;
    RecyclerView recyclerView;

    private TextView blockTv;
    private TextView villageTv;
    private TextView tolaTv;
    private TextView nameTv;
    private TextView fatherNameTv;
    private TextView communityTv;
    private Spinner blockSpinner;
    private Spinner villageSpinner;
    private Spinner tolaSpinner;
    private Spinner communitySpinner;
    private EditText nameEt;
    private EditText fatherNameEt;
    Button searchButton;

    /**
     * Row 0 holds block ids and row 1 their display names in the same order, so one spinner
     * position picks both.
     */
    private String[][] blockIdName;
    /**
     * Read by the search handler as the tola filter; it is null until a tola is selected.
     */
    private String tolaId;
    private String name;
    private String fatherName;
    private String community;
    /**
     * Row 0 holds the community ids passed to the search, and row 1 the labels shown in the
     * spinner.
     */
    private String[][] communitySpinnerContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.replaceContentView(R.layout.activity_search_women_filter);
        new KeyboardUtil(this, findViewById(R.id.search_women_filter_ll));
        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.search_women_label));

        // Views must be looked up first, because the next two calls dereference the fields this
        // sets.
        initializeViews();
        fillValuesInViews();
        setButtonClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the front, so this screen's drawer entry is
        // marked again after another screen was shown.
        super.setMenuItemCheckedInLeftNavigationMenu(R.id.action_search_women);
    }

    private void setButtonClickListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text fields are read and trimmed at click time, so surrounding spaces do not
                // change the match; the spinner filters were already stored by their listeners.
                name = nameEt.getText().toString().trim();
                fatherName = fatherNameEt.getText().toString().trim();
                List<WomenInformation> womenInformationList = CommonMethods.getWomenInformationListBySearch(
                        SearchWomenFilterActivity.this, tolaId, name, fatherName, community);
                // With no match the form stays on screen and only a short message is shown.
                if (womenInformationList.size() == 0) {
                    Toast.makeText(SearchWomenFilterActivity.this,
                            CommonMethods.getLanguageText(SearchWomenFilterActivity.this, R.string.no_tolas_data_text),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Results replace the form within this same screen; onBackPressed reverses
                    // this swap.
                    scrollView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    hideKeyboard(findViewById(R.id.search_women_filter_ll));
                    // A new adapter is built for each search, so the list shows only the latest
                    // results.
                    WomenSurveyedAdapter adapter = new WomenSurveyedAdapter(SearchWomenFilterActivity.this, womenInformationList);
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }

    private void fillValuesInViews() {
        blockTv.setText(CommonMethods.getLanguageText(this, R.string.block_label));
        villageTv.setText(CommonMethods.getLanguageText(this, R.string.village_label));
        tolaTv.setText(CommonMethods.getLanguageText(this, R.string.tola_label));
        nameTv.setText(CommonMethods.getLanguageText(this, R.string.name_label));
        fatherNameTv.setText(CommonMethods.getLanguageText(this, R.string.father_husband_name_label));
        communityTv.setText(CommonMethods.getLanguageText(this, R.string.community_label));
        searchButton.setText(CommonMethods.getLanguageText(this, R.string.search_label));
        CommonMethods.setRippleEffect(searchButton);

        // The result list is laid out vertically; a layout manager must be set before the adapter
        // can show rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // The block table comes from the base drawer activity, and its name row fills the spinner.
        blockIdName = baseBlockIdName;
        blockSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, blockIdName[1]));
        blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Position i indexes the id row, so choosing the third block looks up villages for
            // blockIdName[0][2] and then rebuilds the village and tola spinners. Android also
            // reports the initial selection here, so the first block's villages load without a
            // tap.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                final String[][] villageIdName = CommonMethods.getVillageIdName(SearchWomenFilterActivity.this,
                        blockIdName[0][i]);
                updateVillageSpinner(villageIdName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // Loads the id and label rows for the community dropdown of the women information records.
        communitySpinnerContent = CommonMethods.getDropdownContentIdValue(SearchWomenFilterActivity.this,
                "womenInformation", "community");
        communitySpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, communitySpinnerContent[1]));
        communitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Stores the id, not the label, of the chosen community; for position 0 that is
            // communitySpinnerContent[0][0].
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                community = communitySpinnerContent[0][i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    /**
     * Replaces the village adapter and listener on each block change. The listener captures this
     * call's villageIdName, so positions always map into the current block's villages.
     */
    private void updateVillageSpinner(final String[][] villageIdName) {
        villageSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, villageIdName[1]));
        // Empties the tola list, so a block without villages keeps no tola of the block before it.
        updateTolaSpinner(new String[2][0]);
        villageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Looks up the tolas of the chosen village's id and rebuilds the tola spinner,
                // which also resets tolaId.
                final String[][] habitationIdName = CommonMethods.getHabitationIdNameByVillage(SearchWomenFilterActivity.this,
                        villageIdName[0][i]);
                updateTolaSpinner(habitationIdName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    /**
     * Same pattern as updateVillageSpinner. Only this method and its listener assign tolaId.
     */
    private void updateTolaSpinner(final String[][] habitationIdName) {
        tolaSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, habitationIdName[1]));
        // A list without tolas leaves no tola chosen, so no earlier village's tola is searched.
        tolaId = null;
        tolaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the position into the id row of the array captured by this call, which
                // always matches the names currently shown.
                tolaId = habitationIdName[0][i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    private void initializeViews() {
        blockTv = (TextView) findViewById(R.id.search_women_filter_block_tv);
        villageTv = (TextView) findViewById(R.id.search_women_filter_village_tv);
        tolaTv = (TextView) findViewById(R.id.search_women_filter_tola_tv);
        nameTv = (TextView) findViewById(R.id.search_women_filter_name_tv);
        fatherNameTv = (TextView) findViewById(R.id.search_women_filter_father_name_tv);
        communityTv = (TextView) findViewById(R.id.search_women_filter_social_group_tv);
        blockSpinner = (Spinner) findViewById(R.id.search_women_filter_block_spinner);
        villageSpinner = (Spinner) findViewById(R.id.search_women_filter_village_spinner);
        tolaSpinner = (Spinner) findViewById(R.id.search_women_filter_tola_spinner);
        communitySpinner = (Spinner) findViewById(R.id.search_women_filter_social_group_spinner);
        nameEt = (EditText) findViewById(R.id.search_women_filter_name_et);
        fatherNameEt = (EditText) findViewById(R.id.search_women_filter_father_name_et);
        searchButton = (Button) findViewById(R.id.search_women_filter_search_btn);
        scrollView = (ScrollView) findViewById(R.id.search_women_filter_scroll_view);
        recyclerView = (RecyclerView) findViewById(R.id.search_women_filter_recycler_view);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only from the form; from the results it returns to the form with
        // the entered filters still in place.
        if (scrollView.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            scrollView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard using the window token of whichever view has focus; when nothing has
     * focus, the method does nothing.
     */
    public void hideKeyboard(View view) {
        View viewFocused = this.getCurrentFocus();
        if (viewFocused != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(viewFocused.getWindowToken(), 0);
        }
    }

}
