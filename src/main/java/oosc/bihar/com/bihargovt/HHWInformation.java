/*
 * Shows a household survey form that works in one of three ways, chosen by the intent extras: a
 * blank entry form, a read-only view of one stored household row, or an edit form filled from a
 * passed household object. onCreate binds the views and loads each dropdown's id and label pairs
 * from the database. It fills the spinners, and only then applies stored values, because each
 * selection is found by matching a stored id against those loaded arrays. On submit the inputs go
 * through a chain of checks, are copied into a new household object, and that object is returned
 * to the caller as the activity result with a saved flag of true; pressing back returns whatever
 * was entered with the flag false. The read-only mode also lists the children recorded under the
 * shown household code and tola.
 */
package oosc.bihar.com.bihargovt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.ChildrenSurveyedAdapter;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.KeyboardUtil;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;
import oosc.bihar.com.bihargovt.models.ChildInformation;
import oosc.bihar.com.bihargovt.models.HouseholdInformation;

/**
 * Form screen built on the navigation-drawer base activity, which supplies replaceContentView and
 * the isFormOpened flag that this class sets and clears.
 */
public class HHWInformation extends BaseNavigationDrawerActivity {
    private EditText householdCodeEt, nameOfHeadOfHouseholdEt, totalMembersEt, totalMaleMembersEt, totalFemaleMembersEt;
    private EditText years3_5Et, years6_13Et, years14_18Et;
    private RadioGroup genderRadioGroup, whetherFamilyBPLRadioGroup, whetherAnyFamilyMemberMigratedRadioGroup;
    private Spinner maritalStatusSpinner, religionSpinner, socialGroupSpinner, mainOccupationSpinner,
            whereTheyMigratedSpinner, whoMigratedSpinner;
    private Button addChildBtn;
    /**
     * Each array has two index-aligned rows: row 0 holds the stored ids and row 1 the labels shown
     * in the spinner, so the label at [1][i] stands for the id at [0][i].
     */
    private String[][] maritalStatusSpinnerContent, religionSpinnerContent, socialGroupSpinnerContent,
            mainOccupationSpinnerContent, whereTheyMigratedSpinnerContent, whoMigratedSpinnerContent;
    /**
     * Built anew on each submit or back press and handed to the caller in the result intent; null
     * until one of those runs.
     */
    private HouseholdInformation householdInformation;
    private Context mContext;
    /**
     * Household code the form was opened with in edit mode. It stays empty for new entries, so an
     * unchanged code can pass the uniqueness check only while editing.
     */
    private String previousHouseholdCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language is applied before the layout is set and before any label text is
        // looked up below.
        AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(this));
        super.replaceContentView(R.layout.activity_hhwinformation);
        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.household_wise_information_label));

        new KeyboardUtil(this, findViewById(R.id.hhw_information_frame_layout));

        mContext = this;

        // These lookups must run before initializeLabels, the listeners and the fill methods
        // below, all of which use these references.
        householdCodeEt = (EditText) findViewById(R.id.household_code_et);
        nameOfHeadOfHouseholdEt = (EditText) findViewById(R.id.name_of_head_of_household_et);
        totalMembersEt = (EditText) findViewById(R.id.total_members_et);
        totalMaleMembersEt = (EditText) findViewById(R.id.male_numbers_et);
        totalFemaleMembersEt = (EditText) findViewById(R.id.female_numbers_et);
        years3_5Et = (EditText) findViewById(R.id.years_3_5_et);
        years6_13Et = (EditText) findViewById(R.id.years_6_13_et);
        years14_18Et = (EditText) findViewById(R.id.years_14_18_et);

        genderRadioGroup = (RadioGroup) findViewById(R.id.gender_radio_group);
        whetherFamilyBPLRadioGroup = (RadioGroup) findViewById(R.id.whether_family_bpl_radio_group);
        whetherAnyFamilyMemberMigratedRadioGroup = (RadioGroup) findViewById(R.id.whether_any_family_member_migrated_radio_group);

        maritalStatusSpinner = (Spinner) findViewById(R.id.marital_status_spinner);
        religionSpinner = (Spinner) findViewById(R.id.religion_spinner);
        socialGroupSpinner = (Spinner) findViewById(R.id.social_group_spinner);
        mainOccupationSpinner = (Spinner) findViewById(R.id.main_occupation_spinner);
        whereTheyMigratedSpinner = (Spinner) findViewById(R.id.where_they_migrated_spinner);
        whoMigratedSpinner = (Spinner) findViewById(R.id.who_migrated_spinner);

        addChildBtn = (Button) findViewById(R.id.household_wise_info_add_child_btn);
        // Despite its id, this button acts as submit: its click validates the form, builds the
        // household object and returns it.
        addChildBtn.setText(CommonMethods.getLanguageText(this, R.string.submit_label));

        //initialize language label texts
        initializeLabels();

        //retrieve spinners content
        retrieveSpinnersContentFromDatabase();

        //fill spinners
        fillSpinnersContent();

        //add button Listener
        addChildBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validateData shows its own field errors and focus, so on failure the form simply
                // stays open.
                if (validateData()) {
                    // No database write happens here; the built object reaches the caller only
                    // through the result intent below.
                    saveHouseholdWiseInformation();
                    //return the household information to the caller
                    Intent returningIntent = new Intent();
                    // HouseholdInformation travels as a Serializable extra under the same key the
                    // edit mode reads back, so a returned object can be reopened for editing.
                    returningIntent.putExtra("householdInformation", householdInformation);
                    returningIntent.putExtra("isHouseholdInformationSaved", true);
                    // The result code is RESULT_OK for both submit and back; only the boolean
                    // extra tells them apart.
                    setResult(Activity.RESULT_OK, returningIntent);
                    finish();
                }
            }
        });

        //EVENT LISTENERS
        whetherAnyFamilyMemberMigratedRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only the two migration answers change the dropdowns; any other id leaves them as
                // they are. The listener is registered before showDetails and
                // setHouseholdInformationData, whose performClick calls on these radio buttons
                // trigger it, so the two dropdowns end up enabled or disabled to match the stored
                // answer.
                switch (i) {
                    case R.id.whether_any_family_member_migrated_no_rb:
                        whereTheyMigratedSpinner.setEnabled(false);
                        whoMigratedSpinner.setEnabled(false);
                        break;
                    case R.id.whether_any_family_member_migrated_yes_rb:
                        whereTheyMigratedSpinner.setEnabled(true);
                        whoMigratedSpinner.setEnabled(true);
                        break;
                }
            }
        });

        //show a stored household as read-only
        if(getIntent().hasExtra("_id")){
            // This depends on the spinners already being filled, because the stored values are
            // turned into positions through the loaded id arrays.
            showDetails(getIntent().getStringExtra("_id"));
        }

        //fill the form with household data for editing
        if(getIntent().hasExtra("editable") && getIntent().getBooleanExtra("editable", false)){
            // If both this extra and _id are present, showDetails runs first and this call then
            // overwrites the field texts, while the locks set by showDetails stay in place.
            HouseholdInformation hi = (HouseholdInformation) getIntent().getSerializableExtra("householdInformation");
            setHouseholdInformationData(hi);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The inherited flag is true only between this screen's onResume and onPause.
        isFormOpened = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared whenever the screen leaves the foreground, including when it finishes after
        // submit or back.
        isFormOpened = false;
    }

    /**
     * Must run after retrieveSpinnersContentFromDatabase, since each adapter is built from row 1
     * (the labels). Adapter positions therefore line up with the ids in row 0, which save and the
     * selection code depend on.
     */
    private void fillSpinnersContent() {

        maritalStatusSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, maritalStatusSpinnerContent[1]));
        religionSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, religionSpinnerContent[1]));
        socialGroupSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, socialGroupSpinnerContent[1]));
        mainOccupationSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, mainOccupationSpinnerContent[1]));
        whereTheyMigratedSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, whereTheyMigratedSpinnerContent[1]));
        whoMigratedSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, whoMigratedSpinnerContent[1]));
    }

    private void retrieveSpinnersContentFromDatabase() {
        // Each call requests one named field of the householdInformation dropdown group and
        // returns the two-row id and label array.
        maritalStatusSpinnerContent = CommonMethods.getDropdownContentIdValue(this, "householdInformation",
                "marital_status");
        religionSpinnerContent = CommonMethods.getDropdownContentIdValue(this, "householdInformation",
                "religion");
        socialGroupSpinnerContent = CommonMethods.getDropdownContentIdValue(this, "householdInformation",
                "social_group");
        mainOccupationSpinnerContent = CommonMethods.getDropdownContentIdValue(this, "householdInformation",
                "main_occupation");
        whereTheyMigratedSpinnerContent = CommonMethods.getDropdownContentIdValue(this, "householdInformation",
                "where_they_migrated");
        whoMigratedSpinnerContent = CommonMethods.getDropdownContentIdValue(this, "householdInformation",
                "who_migrated");
    }

    /**
     * Each label and radio-button caption is set in code from the current language through
     * getLanguageText, replacing the layout text. The male and female strings and the yes and no
     * strings are each reused for more than one caption.
     */
    private void initializeLabels() {
        TextView hhCodeTv = (TextView) findViewById(R.id.household_code_label_household_form_tv);
        TextView headOfHHTv = (TextView) findViewById(R.id.name_of_head_of_household_label_household_form_tv);
        TextView genderTv = (TextView) findViewById(R.id.gender_label_household_form_tv);
        TextView maritalStatusTv = (TextView) findViewById(R.id.marital_status_label_household_form_tv);
        TextView religionTv = (TextView) findViewById(R.id.religion_label_household_form_tv);
        TextView socialGroupTv = (TextView) findViewById(R.id.social_group_label_household_form_tv);
        TextView mainOccupationTv = (TextView) findViewById(R.id.main_occupation_label_household_form_tv);
        TextView isBPLTv = (TextView) findViewById(R.id.whether_family_bpl_label_household_form_tv);
        TextView numberFamilyMembersTv = (TextView) findViewById(R.id.number_family_members_label_household_form_tv);
        TextView totalMembersTv = (TextView) findViewById(R.id.total_members_label_household_form_tv);
        TextView totalMembersMaleTv = (TextView) findViewById(R.id.male_members_label_household_form_tv);
        TextView totalMembersFemaleTv = (TextView) findViewById(R.id.female_members_label_household_form_tv);
        TextView totalMembersByAgeGroup = (TextView) findViewById(R.id.number_family_members_age_group_label_household_form_tv);
        TextView totalMembersByAgeGroup3_5 = (TextView) findViewById(R.id.years_3_5_label_household_form_tv);
        TextView totalMembersByAgeGroup6_13 = (TextView) findViewById(R.id.years_6_13_label_household_form_tv);
        TextView totalMembersByAgeGroup14_18 = (TextView) findViewById(R.id.years_14_18_label_household_form_tv);
        TextView AnyMemberMigrated = (TextView) findViewById(R.id.whether_any_family_member_migrated_label_household_form_tv);
        TextView AnyMemberMigratedIfYes = (TextView) findViewById(R.id.whether_any_family_member_migrated_if_yes_label_household_form_tv);
        TextView whereTheyMigrated = (TextView) findViewById(R.id.where_they_migrated_label_household_form_tv);
        TextView whoMigrated = (TextView) findViewById(R.id.who_migrated_label_household_form_tv);
        TextView childrenList = (TextView) findViewById(R.id.children_list_label_household_form_tv);


        hhCodeTv.setText(CommonMethods.getLanguageText(this, R.string.household_code_label));
        headOfHHTv.setText(CommonMethods.getLanguageText(this, R.string.name_of_head_of_household_label));
        genderTv.setText(CommonMethods.getLanguageText(this, R.string.gender_label));
        maritalStatusTv.setText(CommonMethods.getLanguageText(this, R.string.marital_status_label));
        religionTv.setText(CommonMethods.getLanguageText(this, R.string.religion_label));
        socialGroupTv.setText(CommonMethods.getLanguageText(this, R.string.social_group_label));
        mainOccupationTv.setText(CommonMethods.getLanguageText(this, R.string.main_occupation_label));
        isBPLTv.setText(CommonMethods.getLanguageText(this, R.string.whether_family_bpl_label));
        numberFamilyMembersTv.setText(CommonMethods.getLanguageText(this, R.string.number_family_members_label));
        totalMembersTv.setText(CommonMethods.getLanguageText(this, R.string.total_members_label));
        totalMembersMaleTv.setText(CommonMethods.getLanguageText(this, R.string.male_label));
        totalMembersFemaleTv.setText(CommonMethods.getLanguageText(this, R.string.female_label));
        totalMembersByAgeGroup.setText(CommonMethods.getLanguageText(this, R.string.number_family_members_age_group_label));
        totalMembersByAgeGroup3_5.setText(CommonMethods.getLanguageText(this, R.string.years_3_5_label));
        totalMembersByAgeGroup6_13.setText(CommonMethods.getLanguageText(this, R.string.years_6_13_label));
        totalMembersByAgeGroup14_18.setText(CommonMethods.getLanguageText(this, R.string.years_14_18_label));
        AnyMemberMigrated.setText(CommonMethods.getLanguageText(this, R.string.whether_any_family_member_migrated_label));
        AnyMemberMigratedIfYes.setText(CommonMethods.getLanguageText(this, R.string.whether_any_family_member_migrated_if_yes_label));
        whereTheyMigrated.setText(CommonMethods.getLanguageText(this, R.string.where_they_migrated_label));
        whoMigrated.setText(CommonMethods.getLanguageText(this, R.string.who_migrated_label));
        childrenList.setText(CommonMethods.getLanguageText(this, R.string.children_list_label));


        RadioButton genderMaleRb = (RadioButton) findViewById(R.id.gender_male_rb);
        RadioButton genderFemaleRb = (RadioButton) findViewById(R.id.gender_female_rb);
        RadioButton bplYesRb = (RadioButton) findViewById(R.id.whether_family_bpl_yes_rb);
        RadioButton bplNoRb = (RadioButton) findViewById(R.id.whether_family_bpl_no_rb);
        RadioButton migratedYesRb = (RadioButton) findViewById(R.id.whether_any_family_member_migrated_yes_rb);
        RadioButton migratedNoRb = (RadioButton) findViewById(R.id.whether_any_family_member_migrated_no_rb);

        genderMaleRb.setText(CommonMethods.getLanguageText(this, R.string.male_label));
        genderFemaleRb.setText(CommonMethods.getLanguageText(this, R.string.female_label));
        bplYesRb.setText(CommonMethods.getLanguageText(this, R.string.yes_label));
        bplNoRb.setText(CommonMethods.getLanguageText(this, R.string.no_label));
        migratedYesRb.setText(CommonMethods.getLanguageText(this, R.string.yes_label));
        migratedNoRb.setText(CommonMethods.getLanguageText(this, R.string.no_label));
    }

    /**
     * Fills the form for editing without locking any field, and remembers the code so validateData
     * accepts it unchanged. Gender, BPL and migration use "1" for the first choice (male or yes)
     * and "2" for the second; any other value leaves that radio group unchecked.
     */
    private void setHouseholdInformationData(HouseholdInformation hi) {
        householdCodeEt.setText(hi.getHouseholdCode());
        // Kept exactly as passed; validateData compares it, ignoring case, with the trimmed
        // current code.
        previousHouseholdCode = hi.getHouseholdCode();
        nameOfHeadOfHouseholdEt.setText(hi.getNameHeadHousehold());

        switch (hi.getGender()) {
            case "1":
                // performClick is used so the group records the choice and its listeners run just
                // as for a tap.
                findViewById(R.id.gender_male_rb).performClick();
                break;
            case "2":
                findViewById(R.id.gender_female_rb).performClick();
                break;
        }

        // getIndexOfValueInArray maps the stored id to its position in row 0, and that position is
        // also the adapter position. For example, an id found at index 2 of the ids selects the
        // third label. Passing false skips the selection animation.
        maritalStatusSpinner.setSelection(CommonMethods.getIndexOfValueInArray(hi.getMaritalStatus(),
                maritalStatusSpinnerContent[0]), false);
        religionSpinner.setSelection(CommonMethods.getIndexOfValueInArray(hi.getReligion(),
                religionSpinnerContent[0]), false);
        socialGroupSpinner.setSelection(CommonMethods.getIndexOfValueInArray(hi.getSocialGroup(),
                socialGroupSpinnerContent[0]), false);
        mainOccupationSpinner.setSelection(CommonMethods.getIndexOfValueInArray(hi.getMainOccupation(),
                mainOccupationSpinnerContent[0]), false);

        switch (hi.getWhetherFamilyBPL()) {
            case "1":
                findViewById(R.id.whether_family_bpl_yes_rb).performClick();
                break;
            case "2":
                findViewById(R.id.whether_family_bpl_no_rb).performClick();
                break;
        }

        totalMembersEt.setText(hi.getTotalMembers());
        totalMaleMembersEt.setText(hi.getTotalMaleMembers());
        totalFemaleMembersEt.setText(hi.getTotalFemaleMembers());
        years3_5Et.setText(hi.getTotalMembersByAgeGroup3_5years());
        years6_13Et.setText(hi.getTotalMembersByAgeGroup6_13years());
        years14_18Et.setText(hi.getTotalMembersByAgeGroup14_18years());

        switch (hi.getWhetherAnyMemberMigrated()) {
            case "1":
                // Clicking yes first fires the migration listener, which enables both dropdowns
                // before their stored selections are applied.
                findViewById(R.id.whether_any_family_member_migrated_yes_rb).performClick();
                whereTheyMigratedSpinner.setSelection(CommonMethods.getIndexOfValueInArray(hi.getWhereMigrated(),
                        whereTheyMigratedSpinnerContent[0]), false);
                whoMigratedSpinner.setSelection(CommonMethods.getIndexOfValueInArray(hi.getWhoMigrated(),
                        whoMigratedSpinnerContent[0]), false);

                break;
            case "2":
                // With no, the listener disables both migration dropdowns and they keep their
                // first items.
                findViewById(R.id.whether_any_family_member_migrated_no_rb).performClick();
                break;
        }
    }

    /**
     * Loads one household row by _id and shows it read-only. Each value is placed in its field and
     * that field is then locked, and the submit button is hidden. When no row matches, the fields
     * stay blank and editable and tolaID stays null, but the children lookup still runs with the
     * empty code.
     */
    private void showDetails(String hhID) {
        //get household information
        String tolaID = null;
        BiharGovtDbHelper helper = new BiharGovtDbHelper(this);
        SQLiteDatabase database = helper.getReadableDatabase();
        // A null column list returns every column, so each value below is found by name through
        // getColumnIndex.
        Cursor cursor = database.query("hhwInformationTable",
                null, "_id=?",
                hhID == null ? null : new String[]{hhID}, null, null, null);

        // Only the first matching row is read.
        if (cursor.moveToFirst()) {
            // Kept in a local so the children lookup can use it after the cursor is closed.
            tolaID = cursor.getString(cursor.getColumnIndex("tolaID"));
            householdCodeEt.setText(cursor.getString(cursor.getColumnIndex("householdCode")));
            makeEditTextIneditable(householdCodeEt);
            nameOfHeadOfHouseholdEt.setText(cursor.getString(cursor.getColumnIndex("nameHeadHousehold")));
            makeEditTextIneditable(nameOfHeadOfHouseholdEt);
            switch (cursor.getString(cursor.getColumnIndex("gender"))) {
                case "1":
                    findViewById(R.id.gender_male_rb).performClick();
                    break;
                case "2":
                    findViewById(R.id.gender_female_rb).performClick();
                    break;
            }
            // Each group is locked only after its stored choice has been clicked.
            findViewById(R.id.gender_male_rb).setClickable(false);
            findViewById(R.id.gender_female_rb).setClickable(false);

            maritalStatusSpinner.setSelection(CommonMethods.getIndexOfValueInArray(cursor.getString(cursor.getColumnIndex("maritalStatus")),
                    maritalStatusSpinnerContent[0]), false);
            // Each spinner is made unclickable right after its stored selection is applied.
            maritalStatusSpinner.setClickable(false);
            religionSpinner.setSelection(CommonMethods.getIndexOfValueInArray(cursor.getString(cursor.getColumnIndex("religion")),
                    religionSpinnerContent[0]), false);
            religionSpinner.setClickable(false);
            socialGroupSpinner.setSelection(CommonMethods.getIndexOfValueInArray(cursor.getString(cursor.getColumnIndex("socialGroup")),
                    socialGroupSpinnerContent[0]), false);
            socialGroupSpinner.setClickable(false);
            mainOccupationSpinner.setSelection(CommonMethods.getIndexOfValueInArray(cursor.getString(cursor.getColumnIndex("mainOccupation")),
                    mainOccupationSpinnerContent[0]), false);
            mainOccupationSpinner.setClickable(false);

            switch (cursor.getString(cursor.getColumnIndex("whetherFamilyBPL"))) {
                case "1":
                    findViewById(R.id.whether_family_bpl_yes_rb).performClick();
                    break;
                case "2":
                    findViewById(R.id.whether_family_bpl_no_rb).performClick();
                    break;
            }
            findViewById(R.id.whether_family_bpl_yes_rb).setClickable(false);
            findViewById(R.id.whether_family_bpl_no_rb).setClickable(false);

            totalMembersEt.setText(cursor.getString(cursor.getColumnIndex("totalMembers")));
            makeEditTextIneditable(totalMembersEt);
            totalMaleMembersEt.setText(cursor.getString(cursor.getColumnIndex("totalMaleMembers")));
            makeEditTextIneditable(totalMaleMembersEt);
            totalFemaleMembersEt.setText(cursor.getString(cursor.getColumnIndex("totalFemaleMembers")));
            makeEditTextIneditable(totalFemaleMembersEt);
            years3_5Et.setText(cursor.getString(cursor.getColumnIndex("totalMembersByAgeGroup3_5years")));
            makeEditTextIneditable(years3_5Et);
            years6_13Et.setText(cursor.getString(cursor.getColumnIndex("totalMembersByAgeGroup6_13years")));
            makeEditTextIneditable(years6_13Et);
            years14_18Et.setText(cursor.getString(cursor.getColumnIndex("totalMembersByAgeGroup14_18years")));
            makeEditTextIneditable(years14_18Et);

            switch (cursor.getString(cursor.getColumnIndex("whetherAnyMemberMigrated"))) {
                case "1":
                    findViewById(R.id.whether_any_family_member_migrated_yes_rb).performClick();
                    // The migration dropdowns are filled and locked only when the stored answer is
                    // yes.
                    whereTheyMigratedSpinner.setSelection(CommonMethods.getIndexOfValueInArray(cursor.getString(cursor.getColumnIndex("whereMigrated")),
                            whereTheyMigratedSpinnerContent[0]), false);
                    whereTheyMigratedSpinner.setClickable(false);
                    whoMigratedSpinner.setSelection(CommonMethods.getIndexOfValueInArray(cursor.getString(cursor.getColumnIndex("whoMigrated")),
                            whoMigratedSpinnerContent[0]), false);
                    whoMigratedSpinner.setClickable(false);
                    break;
                case "2":
                    findViewById(R.id.whether_any_family_member_migrated_no_rb).performClick();
                    // For no, the whole block of migration details is hidden rather than shown
                    // with disabled dropdowns.
                    findViewById(R.id.whether_any_family_member_migrated_yes_ll).setVisibility(View.GONE);
                    break;
            }
            findViewById(R.id.whether_any_family_member_migrated_yes_rb).setClickable(false);
            findViewById(R.id.whether_any_family_member_migrated_no_rb).setClickable(false);

            // Hiding submit is what keeps this mode from returning a result through the button;
            // back still returns one.
            addChildBtn.setVisibility(View.GONE);
        }
        // Cursor, database and helper are closed before the children lookup, which fetches its own
        // data through CommonMethods.
        cursor.close();
        database.close();
        helper.close();
        // Reads the code now shown in the field. This works whether or not a row was found, with
        // tolaID null in the latter case.
        showRecyclerViewForChildrenInHousehold(householdCodeEt.getText().toString().trim(), tolaID);
    }

    /**
     * The card holding the list is shown only when at least one child comes back; otherwise it
     * keeps the visibility the layout gives it.
     */
    private void showRecyclerViewForChildrenInHousehold(String householdCode, String tolaID) {
        List<ChildInformation> cil = CommonMethods.getChildInformationUnderHouseholdList(this, householdCode, tolaID);


        if (cil.size() > 0) {
            CardView cardView = (CardView) findViewById(R.id.show_children_in_household_card_view);
            cardView.setVisibility(View.VISIBLE);

            RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.show_children_in_household_recycler_view);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // Tells the RecyclerView that changes to its items do not change its own size, so it
            // can skip some relayout work.
            mRecyclerView.setHasFixedSize(true);
            ChildrenSurveyedAdapter mAdapter = new ChildrenSurveyedAdapter(this, cil);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Clearing both focus flags and clickability stops the keyboard from opening and the text from
     * being changed, while the text stays on screen.
     */
    private void makeEditTextIneditable(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setClickable(false);
    }


    /**
     * Copies the current inputs into a new HouseholdInformation, replacing any earlier one. It
     * also adds values not on the form: a survey timestamp, a village label, the current user and
     * tola, an upload status of "0", and the last known location from LocalPreferences. It does no
     * validation, so onBackPressed can capture a half-filled form.
     */
    private void saveHouseholdWiseInformation() {

        householdInformation = new HouseholdInformation();
        // The timestamp is device local time, written as day/month/year and then 24-hour time with
        // seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        householdInformation.setSurveyedDate(sdf.format(new Date()));

        householdInformation.setHouseholdCode(householdCodeEt.getText().toString().trim());
        householdInformation.setVillage(CommonMethods.getLanguageText(this, R.string.village_araria_label));
        householdInformation.setNameHeadHousehold(nameOfHeadOfHouseholdEt.getText().toString().trim());

        // An unchecked group returns -1, which matches neither case, so gender is left unset on
        // the object.
        switch (genderRadioGroup.getCheckedRadioButtonId()) {
            case R.id.gender_male_rb:
                householdInformation.setGender("1");
                break;
            case R.id.gender_female_rb:
                householdInformation.setGender("2");
                break;
        }

        // The selected position indexes row 0, so the stored value is the id and not the displayed
        // label.
        householdInformation.setMaritalStatus(maritalStatusSpinnerContent[0][maritalStatusSpinner.getSelectedItemPosition()]);
        householdInformation.setReligion(religionSpinnerContent[0][religionSpinner.getSelectedItemPosition()]);
        householdInformation.setSocialGroup(socialGroupSpinnerContent[0][socialGroupSpinner.getSelectedItemPosition()]);
        householdInformation.setMainOccupation(mainOccupationSpinnerContent[0][mainOccupationSpinner.getSelectedItemPosition()]);

        switch (whetherFamilyBPLRadioGroup.getCheckedRadioButtonId()) {
            case R.id.whether_family_bpl_yes_rb:
                householdInformation.setWhetherFamilyBPL("1");
                break;
            case R.id.whether_family_bpl_no_rb:
                householdInformation.setWhetherFamilyBPL("2");
                break;
        }

        householdInformation.setTotalMembers(totalMembersEt.getText().toString().trim());
        householdInformation.setTotalMaleMembers(totalMaleMembersEt.getText().toString().trim());
        householdInformation.setTotalFemaleMembers(totalFemaleMembersEt.getText().toString().trim());
        householdInformation.setTotalMembersByAgeGroup3_5years(years3_5Et.getText().toString().trim());
        householdInformation.setTotalMembersByAgeGroup6_13years(years6_13Et.getText().toString().trim());
        householdInformation.setTotalMembersByAgeGroup14_18years(years14_18Et.getText().toString().trim());

        // For no, where and who are stored as empty strings even if the dropdowns still hold a
        // selection; with neither answer checked, all three are left unset.
        switch (whetherAnyFamilyMemberMigratedRadioGroup.getCheckedRadioButtonId()) {
            case R.id.whether_any_family_member_migrated_yes_rb:
                householdInformation.setWhetherAnyMemberMigrated("1");
                householdInformation.setWhereMigrated(whereTheyMigratedSpinnerContent[0][whereTheyMigratedSpinner.getSelectedItemPosition()]);
                householdInformation.setWhoMigrated(whoMigratedSpinnerContent[0][whoMigratedSpinner.getSelectedItemPosition()]);
                break;
            case R.id.whether_any_family_member_migrated_no_rb:
                householdInformation.setWhetherAnyMemberMigrated("2");
                householdInformation.setWhereMigrated("");
                householdInformation.setWhoMigrated("");
                break;
        }

        householdInformation.setUserID(LocalPreferences.getCurrentUserID(this));
        // The tola comes from the current preference, not from the record being viewed or edited.
        householdInformation.setTolaID(LocalPreferences.getCurrentHabitationTolaID(this));
        householdInformation.setUploadStatus("0");
        householdInformation.setLatitude(LocalPreferences.getLastLocationLatitude(this));
        householdInformation.setLongitude(LocalPreferences.getLastLocationLongitude(this));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which puts an error on one field
     * and focuses it. The order is: required fields and a nonzero total; total equals male plus
     * female; the age groups sum to at most the total; that sum is at least the
     * childrenCountInList extra (default 0); the code is unique in the current tola unless it
     * equals the code being edited. Example: total 6, male 4, female 2, and age groups 1+2+1=4
     * with 3 children listed passes every numeric check.
     */
    private boolean validateData() {
        // The && chain short-circuits, so validateTotalMembersNumber parses the total only after
        // it is known to be non-empty. The male and female counts are not required.
        if (validateEmptyEditText(householdCodeEt)
                && validateEmptyEditText(nameOfHeadOfHouseholdEt)
                && validateEmptyEditText(totalMembersEt)
                && validateTotalMembersNumber(totalMembersEt)
                && validateEmptyEditText(years3_5Et)
                && validateEmptyEditText(years6_13Et)
                && validateEmptyEditText(years14_18Et)) {


            //validate total number of members = total male members + total female members
            int totalMembers = Integer.parseInt(totalMembersEt.getText().toString().trim());
            // A blank male or female count is treated as 0, so a total of 5 with only male 5
            // entered passes the sum check.
            int totalMale = totalMaleMembersEt.getText().toString().trim().length() == 0 ? 0 :
                    Integer.parseInt(totalMaleMembersEt.getText().toString().trim());
            int totalFemale = totalFemaleMembersEt.getText().toString().trim().length() == 0 ? 0 :
                    Integer.parseInt(totalFemaleMembersEt.getText().toString().trim());

            //validate total number of members >= total number of children for various age groups
            int totalChild3_5 = years3_5Et.getText().toString().trim().length() == 0 ? 0 :
                    Integer.parseInt(years3_5Et.getText().toString().trim());
            int totalChild6_13 = years6_13Et.getText().toString().trim().length() == 0 ? 0 :
                    Integer.parseInt(years6_13Et.getText().toString().trim());
            int totalChild14_18 = years14_18Et.getText().toString().trim().length() == 0 ? 0 :
                    Integer.parseInt(years14_18Et.getText().toString().trim());

            // For example, total 5 with male 3 and female 1 fails here, and the error goes on the
            // total field.
            if (totalMembers == (totalMale + totalFemale)) {
                if (!(totalMembers >= (totalChild3_5 + totalChild6_13 + totalChild14_18))) {
                    // Focus ends on the 3-5 years field, which carries the error, because it is
                    // requested last.
                    totalMembersEt.requestFocus();
                    years3_5Et.setError(CommonMethods.getLanguageText(mContext, R.string.total_members_sum_by_age_group_error_label));
                    years3_5Et.requestFocus();
                    return false;
                } else {

                    //validate input child count >= children in list
                    if ((totalChild3_5 + totalChild6_13 + totalChild14_18) >= getIntent().getIntExtra("childrenCountInList", 0)) {

                        //validate the household code generated
                        if (CommonMethods.validateHouseholdCode(this,
                                householdCodeEt.getText().toString().trim(),
                                LocalPreferences.getCurrentHabitationTolaID(this)).isEmpty()) {
                            // An empty result from validateHouseholdCode for this code in the
                            // current tola counts as no clash.
                            return true;
                        } else {
                            //an unchanged household code is accepted while editing
                            if (previousHouseholdCode.equalsIgnoreCase(householdCodeEt.getText().toString().trim())) {
                                // For a new entry, previousHouseholdCode is empty and the code is
                                // already required non-empty, so this branch passes only when
                                // editing with the code unchanged; case differences are ignored.
                                return true;
                            } else {
                                householdCodeEt.setError(CommonMethods.getLanguageText(mContext, R.string.household_code_unique_error_label));
                                householdCodeEt.requestFocus();
                                return false;
                            }
                        }

                    } else {
                        // This message is formatted with getString and the list count rather than
                        // getLanguageText. With 3 children listed and age groups summing to 2, it
                        // reports 3.
                        years3_5Et.setError(getString(R.string.total_number_children_not_less_than_count_in_list,
                                String.valueOf(getIntent().getIntExtra("childrenCountInList", 0))));
                        years3_5Et.requestFocus();
                        return false;
                    }
                }
            } else {
                totalMembersEt.setError(CommonMethods.getLanguageText(mContext, R.string.total_members_male_plus_female_error_label));
                totalMembersEt.requestFocus();
                return false;
            }
        }
        // Reached when a required-field or nonzero check fails; those helpers have already set the
        // error and focus.
        return false;
    }

    /**
     * Input made only of spaces counts as empty.
     */
    private boolean validateEmptyEditText(EditText editText) {
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError(CommonMethods.getLanguageText(mContext, R.string.required_label));
            editText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Called only after the field is known to be non-empty; "0" and "00" both parse to zero and
     * are rejected.
     */
    private boolean validateTotalMembersNumber(EditText editText) {
        if (Integer.parseInt(editText.getText().toString().trim()) == 0) {
            editText.setError(CommonMethods.getLanguageText(mContext, R.string.total_members_cannot_be_zero_error_label));
            editText.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        saveHouseholdWiseInformation();
        //return the unsaved household information to the caller
        Intent returningIntent = new Intent();
        returningIntent.putExtra("householdInformation", householdInformation);
        returningIntent.putExtra("isHouseholdInformationSaved", false);
        setResult(Activity.RESULT_OK, returningIntent);
        finish();
    }
}
