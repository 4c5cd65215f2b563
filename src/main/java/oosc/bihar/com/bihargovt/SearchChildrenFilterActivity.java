/*
 * Lets the user narrow surveyed children through a cascade of block, village and tola spinners
 * plus serial number, name, father name and household code fields, then shows matches in place of
 * the form. Each level's selection loads the next level's id/name arrays from CommonMethods and
 * rebuilds the spinner below, replacing its listener so positions index the newest arrays. The
 * search button reads the trimmed fields and the current tolaId. Results swap the ScrollView form
 * for the RecyclerView, and back swaps them again before leaving the screen.
 */
package oosc.bihar.com.bihargovt;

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

import oosc.bihar.com.bihargovt.classes.ChildrenSurveyedAdapter;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.KeyboardUtil;
import oosc.bihar.com.bihargovt.models.ChildInformation;

public class SearchChildrenFilterActivity extends BaseNavigationDrawerActivity {

    private TextView blockTv, villageTv, tolaTv, snoTv, nameTv, fatherNameTv, householdCodeTv;
    private Spinner blockSpinner, villageSpinner, tolaSpinner;
    /**
     * tolaId is the id of the selected tola; name, sno, fatherName and householdCode only hold the
     * text read at the last search click.
     */
    private String tolaId, name;
    private EditText snoEt, nameEt, fatherNameEt, householdCodeEt;
    Button searchButton;
    /**
     * Two parallel rows: row 0 holds block ids and row 1 the names shown in the spinner, so one
     * spinner position picks both.
     */
    private String[][] blockIdName;
    private String sno, fatherName, householdCode;

    ScrollView scrollView;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.replaceContentView(R.layout.activity_search_children_filter);
        // The helper is given the form's root layout and is not kept in a field.
        new KeyboardUtil(this, findViewById(R.id.search_children_filter_ll));
        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.search_child_label));
        initializeViews();

        // Labels and the block spinner are filled before the click listener is set; the block
        // listener then drives village and tola loading.
        fillValuesInViews();
        setButtonClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the search entry as checked in the drawer each time the screen returns to the
        // foreground.
        super.setMenuItemCheckedInLeftNavigationMenu(R.id.action_search_child);
    }

    private void setButtonClickListeners() {

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are trimmed, but empty ones are passed as empty strings, not null, so the
                // search method decides how blank filters count.
                sno = snoEt.getText().toString().trim();
                name = nameEt.getText().toString().trim();

                fatherName = fatherNameEt.getText().toString().trim();
                householdCode = householdCodeEt.getText().toString().trim();
                // tolaId holds whatever the tola spinner last reported. It is null until a tola is
                // selected, and it is cleared again whenever the tola list is rebuilt.
                List<ChildInformation> childInformationListBySearch = CommonMethods.getChildInformationListBySearch(SearchChildrenFilterActivity.this,
                        tolaId, sno, name, fatherName, householdCode);
                // No match leaves the form visible and only shows a short toast, so the user can
                // edit the filters and retry.
                if (childInformationListBySearch.size() == 0) {
                    Toast.makeText(SearchChildrenFilterActivity.this, CommonMethods.getLanguageText(SearchChildrenFilterActivity.this,
                            R.string.no_tolas_data_text), Toast.LENGTH_SHORT).show();
                } else {
                    // Hides the form and shows the results list; onBackPressed reverses this swap.
                    scrollView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    hideKeyboard(findViewById(R.id.search_children_filter_ll));
                    ChildrenSurveyedAdapter adapter = new ChildrenSurveyedAdapter(SearchChildrenFilterActivity.this, childInformationListBySearch);
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }

    private void fillValuesInViews() {
        blockTv.setText(CommonMethods.getLanguageText(this, R.string.block_label));
        villageTv.setText(CommonMethods.getLanguageText(this, R.string.village_label));
        tolaTv.setText(CommonMethods.getLanguageText(this, R.string.tola_label));
        snoTv.setText(CommonMethods.getLanguageText(this, R.string.child_sno_label));
        nameTv.setText(CommonMethods.getLanguageText(this, R.string.name_label));
        fatherNameTv.setText(CommonMethods.getLanguageText(this, R.string.father_name_label));
        householdCodeTv.setText(CommonMethods.getLanguageText(this, R.string.household_code_only_label));
        searchButton.setText(CommonMethods.getLanguageText(this, R.string.search_label));
        CommonMethods.setRippleEffect(searchButton);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // The block arrays are taken from the base activity rather than queried here.
        blockIdName = baseBlockIdName;
        blockSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, blockIdName[1]));
        blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes the id row, e.g. picking the third block name
                // passes blockIdName[0][2] to the village query.
                String[][] villageIdName = CommonMethods.getVillageIdName(SearchChildrenFilterActivity.this, blockIdName[0][position]);
                updateVillageSpinner(villageIdName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void updateVillageSpinner(final String[][] villageIdName) {
        // A new adapter and listener are installed each time a block is picked. The listener
        // captures this call's villageIdName, so a position never points into an older block's
        // villages.
        villageSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, villageIdName[1]));
        // Empties the tola list, so a block without villages keeps no tola of the block before it.
        updateTolaSpinner(new String[2][0]);
        villageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[][] habitationIdNameByVillage = CommonMethods.getHabitationIdNameByVillage(SearchChildrenFilterActivity.this, villageIdName[0][position]);
                updateTolaSpinner(habitationIdNameByVillage);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void updateTolaSpinner(final String[][] habitationIdName) {
        // Only row 1 is displayed; row 0 is read by position in the listener below.
        tolaSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, habitationIdName[1]));
        // A list without tolas leaves no tola chosen, so no earlier village's tola is searched.
        tolaId = null;
        tolaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Set only by a spinner selection, so tolaId stays null until the tola spinner
                // reports an item.
                tolaId = habitationIdName[0][position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initializeViews() {
        blockTv = (TextView) findViewById(R.id.search_children_filter_block_tv);
        villageTv = (TextView) findViewById(R.id.search_children_filter_village_tv);
        tolaTv = (TextView) findViewById(R.id.search_children_filter_tola_tv);
        snoTv = (TextView) findViewById(R.id.search_children_filter_serial_number_tv);
        nameTv = (TextView) findViewById(R.id.search_children_filter_name_tv);
        fatherNameTv = (TextView) findViewById(R.id.search_children_filter_father_name_tv);
        householdCodeTv = (TextView) findViewById(R.id.search_children_filter_household_code_tv);

        blockSpinner = (Spinner) findViewById(R.id.search_children_filter_block_spinner);
        villageSpinner = (Spinner) findViewById(R.id.search_children_filter_village_spinner);
        tolaSpinner = (Spinner) findViewById(R.id.search_children_filter_tola_spinner);

        snoEt = (EditText) findViewById(R.id.search_children_filter_serial_number_et);
        nameEt = (EditText) findViewById(R.id.search_children_filter_name_et);
        fatherNameEt = (EditText) findViewById(R.id.search_children_filter_father_name_et);
        householdCodeEt = (EditText) findViewById(R.id.search_children_filter_household_code_et);

        searchButton = (Button) findViewById(R.id.search_children_filter_search_btn);

        scrollView = (ScrollView) findViewById(R.id.search_children_filter_scroll_view);
        recyclerView = (RecyclerView) findViewById(R.id.search_children_filter_recycler_view);
    }

    @Override
    public void onBackPressed() {
        // While the form is showing, back leaves the activity as usual. While results are showing,
        // it only returns to the form with its entries kept.
        if (scrollView.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            scrollView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard for whichever view holds focus; with no focused view it does
     * nothing.
     */
    public void hideKeyboard(View view) {
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }
}
