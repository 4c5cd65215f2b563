/*
 * Collects block, village, tola, month and year, builds a form ID from them and, on submit, starts
 * KRPMonitoringChildrenWomenActivity with the chosen names and that ID as extras. The location
 * spinners cascade: a block choice loads its villages, a village choice loads its tolas, and every
 * reload of the tola list clears the tola ID. The currentlySelected fields hold IDs and two-digit
 * codes used for lookups and the form ID, while the block, village, tola, month and year fields
 * hold the display text sent on. fillValuesInViews reads both the bound views and the data arrays,
 * so it runs last in onCreate.
 */
package oosc.bihar.com.bihargovt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oosc.bihar.com.bihargovt.classes.CommonMethods;

public class KRPMonitoringFormActivity extends BaseNavigationDrawerActivity {

    // labels
    private TextView selectForMonitoringTv;
    private TextView blockTv;
    private TextView villageTv;
    private TextView tolaTv;
    private TextView monthTv;
    private TextView yearTv;
    private TextView formIdTv;
    private TextView formIdValueTv;

    // spinner views
    private Spinner blockSpinner;
    private Spinner villageSpinner;
    private Spinner tolaSpinner;
    private Spinner monthSpinner;
    private Spinner yearSpinner;

    // submit button
    private Button submitBtn;
    /**
     * Filled once in initializeDataArrays, which onCreate calls a single time per instance, so no
     * year is repeated.
     */
    private List<String> yearList = new ArrayList<>();

    /**
     * Holds two parallel rows: [0][i] is the block ID and [1][i] the name shown at spinner
     * position i, so both rows must have the same length.
     */
    private String[][] blockIdName;

    /**
     * These start empty, so a form ID built before a spinner reports a selection has blank parts
     * between its dashes.
     */
    private String currentlySelectedBlockID = "";
    private String currentlySelectedVillageID = "";
    private String currentlySelectedTolaID = "";

    private String currentlySelectedMonth = "";
    private String currentlySelectedYear = "";

    // values passed on to the next activity
    private String block = "";
    /**
     * These are set by the same listener events as the currentlySelected fields but hold what the
     * user saw: names from row 1 of each array, the localised month name and the four-digit year.
     */
    private String village = "";
    private String tola = "";
    private String month = "";
    private String year = "";
    private String formId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.replaceContentView(R.layout.activity_krpmonitoring_form);

        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.oosc_krp_monitoring_label));

        initializeViews();
        initializeDataArrays();
        fillValuesInViews();
    }

    private void initializeDataArrays() {
        // Array assignment copies only the reference, so blockIdName and baseBlockIdName are the
        // same object.
        blockIdName = baseBlockIdName;

        // creating year array
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        // The year is read from the device clock; if the clock reads a year earlier than the
        // loop's start year, yearList stays empty.
        int currentYear = Integer.parseInt(formatter.format(new Date()));
        // years from 2017 up to the current year in ascending order
        for (int i=2017;i<=currentYear;i++)
            yearList.add(String.valueOf(i));
    }

    private void fillValuesInViews() {
        // label of the views
        selectForMonitoringTv.setText(CommonMethods.getLanguageText(this, R.string.select_for_monitoring_label));
        blockTv.setText(CommonMethods.getLanguageText(this, R.string.block_label));
        villageTv.setText(CommonMethods.getLanguageText(this, R.string.village_label));
        tolaTv.setText(CommonMethods.getLanguageText(this, R.string.tola_label));
        monthTv.setText(CommonMethods.getLanguageText(this, R.string.month_label));
        yearTv.setText(CommonMethods.getLanguageText(this, R.string.year_label));
        formIdTv.setText(CommonMethods.getLanguageText(this, R.string.form_id_label));

        submitBtn.setText(CommonMethods.getLanguageText(this, R.string.submit_label));

        // block spinner
        blockSpinner.setAdapter(
                new ArrayAdapter(
                        this,
                        R.layout.spinner_item,
                        blockIdName[1]
                )
        );

        blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes both rows of blockIdName, and it matches the name shown
                // because the adapter was built from row 1.
                currentlySelectedBlockID = blockIdName[0][i];

                block = blockIdName[1][i];

                // updateVillageSpinner uses the returned array with the same layout as
                // blockIdName, with row 0 holding IDs and row 1 holding names.
                String villages[][] = CommonMethods.getVillageIdName(KRPMonitoringFormActivity.this, currentlySelectedBlockID);

                // update the value of the village spinner
                updateVillageSpinner(villages);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // month spinner
        monthSpinner.setAdapter(
                new ArrayAdapter(
                        this,
                        R.layout.spinner_item,
                        getMonthNameArray()
                )
        );

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 becomes "01" and position 11 becomes "12"; inside this callback
                // getSelectedItemPosition returns the position just selected, the same as i.
                currentlySelectedMonth = String.format("%02d", monthSpinner.getSelectedItemPosition() + 1);  // one based index

                // The name is looked up by resource ID rather than taken from the adapter array,
                // so getMonthNameArray and getMonthNameFromPosition must list the months in the
                // same order.
                month = getMonthNameFromPosition(i);

                setAndCreateFormId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // year spinner
        final String[] yearArray = yearList.toArray(new String[yearList.size()]);
        // yearArray is final so the anonymous listener below can read it, and listener positions
        // match the adapter because both use that same array.
        yearSpinner.setAdapter(
                new ArrayAdapter(
                        this,
                        R.layout.spinner_item,
                        yearArray
                )
        );

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                currentlySelectedYear = yearArray[i].substring(2); // last two digit

                year = yearArray[i];

                setAndCreateFormId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The list is ascending, so the last position is the current year, which becomes the
        // default; the year listener then fills in the year part of the form ID.
        yearSpinner.setSelection(yearArray.length - 1);

        // submit button
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // not start if no tola is selected
                String formIdParts[] = formId.split("-");

                // String.split drops trailing empty strings, so with an empty tola ID the string
                // "42-23-03-" splits into three parts and fails the length test. A tola ID made
                // only of spaces passes the length test and is caught by the trim check.
                if( formIdParts.length < 4 || formIdParts[3].trim().isEmpty() ) {
                    Toast.makeText(KRPMonitoringFormActivity.this, CommonMethods.getLanguageText(KRPMonitoringFormActivity.this, R.string.please_select_tola_first_before_proceeding_label), Toast.LENGTH_SHORT).show();

                    return;
                }

                // The extras carry display names and the form ID, not the block, village or tola
                // IDs, and the receiving activity must read them under these exact keys.
                Intent intent = new Intent(KRPMonitoringFormActivity.this, KRPMonitoringChildrenWomenActivity.class);

                // pass all the values to next activity here
                intent.putExtra("block", block);
                intent.putExtra("village", village);
                intent.putExtra("tola", tola);
                intent.putExtra("month", month);
                intent.putExtra("year", year);
                intent.putExtra("formId", formId);

                startActivity(intent);
            }
        });
    }

    /**
     * A new adapter and a new listener are set each time. The listener captures this villages
     * array so positions match the list actually shown. Setting the adapter selects position 0,
     * which cascades into the tola list. The tola list is emptied first, so a block without
     * villages keeps no tola of the block before it.
     */
    private void updateVillageSpinner(final String[][] villages) {
        villageSpinner.setAdapter(
                new ArrayAdapter(
                        this,
                        R.layout.spinner_item,
                        villages[1]
                )
        );
        // Passing two empty rows lets updateTolaSpinner index [0] and [1] without a database
        // lookup.
        updateTolaSpinner(new String[2][0]);

        villageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                currentlySelectedVillageID = villages[0][i];

                village = villages[1][i];

                // updateTolaSpinner's listener reads the returned array in the same layout as the
                // others, with tola IDs in row 0 and names in row 1.
                String tolaIdName[][] = CommonMethods.getHabitationIdNameByVillage(KRPMonitoringFormActivity.this, currentlySelectedVillageID);

                // update the value of the tola spinner
                updateTolaSpinner(tolaIdName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The order must stay January to December, because position i becomes month number i + 1 and
     * is also turned into a name through getMonthNameFromPosition.
     */
    private String[] getMonthNameArray() {
        return new String[] {
                CommonMethods.getLanguageText(this, R.string.january_label),
                CommonMethods.getLanguageText(this, R.string.february_label),
                CommonMethods.getLanguageText(this, R.string.march_label),
                CommonMethods.getLanguageText(this, R.string.april_label),
                CommonMethods.getLanguageText(this, R.string.may_label),
                CommonMethods.getLanguageText(this, R.string.june_label),
                CommonMethods.getLanguageText(this, R.string.july_label),
                CommonMethods.getLanguageText(this, R.string.august_label),
                CommonMethods.getLanguageText(this, R.string.september_label),
                CommonMethods.getLanguageText(this, R.string.october_label),
                CommonMethods.getLanguageText(this, R.string.november_label),
                CommonMethods.getLanguageText(this, R.string.december_label),
        };
    }

    /**
     * pos must be 0 to 11; any other value throws ArrayIndexOutOfBoundsException.
     */
    private String getMonthNameFromPosition(int pos) {
        int monthNameResourceIdArray[] = {
                R.string.january_label,
                R.string.february_label,
                R.string.march_label,
                R.string.april_label,
                R.string.may_label,
                R.string.june_label,
                R.string.july_label,
                R.string.august_label,
                R.string.september_label,
                R.string.october_label,
                R.string.november_label,
                R.string.december_label,
        };

        return CommonMethods.getLanguageText(this, monthNameResourceIdArray[pos]);
    }

    // form id is user id, year, month and tola id joined by "-"
    private void setAndCreateFormId() {
        // currentUser comes from the base activity. For example, user ID 42, year part 23, month
        // 03 and tola ID 815 give 42-23-03-815, and before a tola is chosen the same values give
        // 42-23-03-.
        formId = currentUser.getUserID() + "-" +
                currentlySelectedYear + "-" +
                currentlySelectedMonth + "-" +
                currentlySelectedTolaID;

        // The text is rewritten on every call, so the screen shows the ID as it was last rebuilt.
        formIdValueTv.setText(formId);
    }

    private String getFormCountNumber() {
        int childrenMonitoringFormCount = CommonMethods.getChildrenMonitoringFormCount(this);
        int womenMonitoringFormCount = CommonMethods.getWomenMonitoringFormCount(this);

        return String.format("%02d", childrenMonitoringFormCount + womenMonitoringFormCount + 1);   // 1 based index
    }

    /**
     * Clearing the ID and rebuilding the form ID right after setting the new adapter means a tola
     * from the previous village cannot stay in the form ID or pass the submit check while the new
     * list is empty.
     */
    private void updateTolaSpinner(final String[][] tolaIdName) {
        tolaSpinner.setAdapter(
                new ArrayAdapter(
                        this,
                        R.layout.spinner_item,
                        tolaIdName[1]
                )
        );

        currentlySelectedTolaID = "";
        setAndCreateFormId();

        tolaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // tolaIdName is the array captured for this adapter, so position i indexes the
                // list currently shown.
                currentlySelectedTolaID = tolaIdName[0][i];

                tola = tolaIdName[1][i];

                setAndCreateFormId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * initialize the views
     */
    private void initializeViews() {
        // label of the views
        selectForMonitoringTv = (TextView) findViewById(R.id.select_for_monitoring_tv);
        blockTv = (TextView) findViewById(R.id.krp_monitoring_form_block_tv);
        villageTv = (TextView) findViewById(R.id.krp_monitoring_form_village_tv);
        tolaTv = (TextView) findViewById(R.id.krp_monitoring_form_tola_tv);
        monthTv = (TextView) findViewById(R.id.krp_monitoring_form_month_tv);
        yearTv = (TextView) findViewById(R.id.krp_monitoring_form_year_tv);
        formIdTv = (TextView) findViewById(R.id.krp_monitoring_form_form_id_tv);
        formIdValueTv = (TextView) findViewById(R.id.krp_monitoring_form_form_id_value_tv);

        // spinner views
        blockSpinner = (Spinner) findViewById(R.id.krp_monitoring_form_block_spinner);
        villageSpinner = (Spinner) findViewById(R.id.krp_monitoring_form_village_spinner);
        tolaSpinner = (Spinner) findViewById(R.id.krp_monitoring_form_tola_spinner);
        monthSpinner = (Spinner) findViewById(R.id.krp_monitoring_form_month_spinner);
        yearSpinner = (Spinner) findViewById(R.id.krp_monitoring_form_year_spinner);

        // submit button
        submitBtn = (Button) findViewById(R.id.krp_monitoring_form_submit_btn);
        // set ripple effect
        CommonMethods.setRippleEffect(submitBtn);
    }
}
