/*
 * Shows and collects one child's record in a household survey, working in two modes chosen from
 * the launching intent. With a householdCode extra it is an entry or edit form: onCreate loads the
 * dropdown code/text tables from the database, fills the spinners and parent-name pickers, and may
 * prefill a passed ChildInformation. The submit path is validateData, then the serial-number
 * duplicate check, then the age confirmation, then saveChildWiseInformation, and finally a
 * RESULT_OK intent carrying the updated model and snoSet. With an _id and no householdCode,
 * showDetails reads the row from cwInformationTable, locks every field, hides submit and lists the
 * household's other children. currentSno, calculatedAge, isAgeValidated and snoSet are fields
 * shared between these steps.
 */
package oosc.bihar.com.bihargovt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.ChildrenSurveyedAdapter;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.KeyboardUtil;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;
import oosc.bihar.com.bihargovt.models.ChildInformation;

/**
 * Extends the navigation drawer base activity. Its replaceContentView hosts this form's layout,
 * and the isFormOpened field it inherits is set here while the form is in the foreground.
 */
public class CWInformation extends BaseNavigationDrawerActivity{

    private EditText householdCodeEt, nameOfChildEt, snoEt, fatherNameEt, motherNameEt, dobEt, ageEt, whichClassChildCurrentlyEnrolledEt;
    private RadioGroup genderRadioGroup, isChildDisabledRadioGroup;
    private Spinner maritalStatusSpinner, isChildEngagedInWorkSpinner, educationStatusSpinner, typeOfEducationalInstitutionChildCurrentlyEnrolledSpinner, reasonForNotBeingInSchool1Spinner, reasonForNotBeingInSchool2Spinner, dobDDSpinner, dobMMSpinner, dobYYYYSpinner;
    private Spinner fatherNamesSpinner, motherNamesSpinner;
    private Button addChildBtn, submitBtn;
    /**
     * Serial numbers already taken in this household, received from the caller. The submit handler
     * reads it to reject duplicates, saveChildWiseInformation swaps this child's number into it,
     * and it is sent back in the result.
     */
    private HashSet<String> snoSet;
    /**
     * Each table comes from CommonMethods.getDropdownContentIdValue with two aligned rows. Row [1]
     * is the text shown in the spinner and row [0] holds the stored codes, so a spinner position p
     * maps to the code [0][p], and a stored code maps back to a position by searching row [0].
     */
    private String[][] maritalStatusSpinnerContent, isChildEngagedInWorkSpinnerContent, educationStatusSpinnerContent, typeOfEducationalInstitutionChildCurrentlyEnrolledSpinnerContent, reasonForNotBeingInSchoolSpinnerContent;
    private Context mContext;
    /**
     * Serial number the child had when the form was filled for editing. It stays empty for a new
     * entry. Submit uses it to accept an unchanged number, and saving uses it to drop the old
     * number from snoSet.
     */
    private String currentSno="";
    /**
     * The record being edited, or null for a new entry until saveChildWiseInformation creates it.
     * The same object is put into the result intent.
     */
    private ChildInformation childInformation;
    /**
     * Row key of the parent household, read by showDetails and passed to the household screen from
     * the options menu.
     */
    private String householdInfoID="";
    /**
     * Position of the edited child in the caller's list. The value -1 means a new child, and the
     * position is only returned when it is set.
     */
    private int childPositionInList = -1;

    /**
     * Remaining counts of children to enter per age band, read from the intent by
     * fillAgeGroupNumbers and lowered by setCurrentValidAgeGroup. They are returned with the
     * result, and -1 means the caller sent none.
     */
    int ageGroup3_5years = -1;
    int ageGroup6_13years = -1;
    int ageGroup14_18years = -1;

    /**
     * Bounds of the age band chosen by setCurrentValidAgeGroup. Both are 0 until a band is chosen.
     */
    int minAge = 0;
    int maxAge = 0;
    /**
     * Completed years derived from the date of birth by getAgeInYears, kept as text because submit
     * compares it with the typed age as a string. It is replaced whenever a date is picked or a
     * saved child is loaded.
     */
    String calculatedAge="0";

    boolean isAgeConfirmationMessageShown = false;
    /**
     * Becomes true once the user confirms a typed age that differs from the calculated one.
     * Nothing resets it afterwards, so later submits in the same screen skip the age comparison.
     */
    boolean isAgeValidated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the saved language code to this activity before any label text is read.
        AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(this));

        // Places this form's layout inside the drawer layout of the base activity, rather than
        // calling setContentView directly.
        super.replaceContentView(R.layout.activity_cwinformation);
        getSupportActionBar().setTitle(CommonMethods.getLanguageText(CWInformation.this, R.string.child_wise_information_label));

        new KeyboardUtil(CWInformation.this, findViewById(R.id.cw_information_frame_layout));

        mContext = this;

        // The caller passes the used serial numbers as a serialized HashSet under "snoSet".
        if(getIntent().hasExtra("snoSet"))
            this.snoSet= (HashSet<String>) getIntent().getSerializableExtra("snoSet");

        householdCodeEt = (EditText) findViewById(R.id.cw_household_code_et);
        nameOfChildEt = (EditText) findViewById(R.id.cw_name_of_child_et);
        snoEt = (EditText) findViewById(R.id.cw_sno_et);
        fatherNameEt = (EditText) findViewById(R.id.cw_fathers_name_et);
        motherNameEt = (EditText) findViewById(R.id.cw_mothers_name_et);
        dobEt = (EditText) findViewById(R.id.cw_dob_et);
        ageEt = (EditText) findViewById(R.id.cw_age_completed_years_july_01_2018_et);
        whichClassChildCurrentlyEnrolledEt = (EditText) findViewById(R.id.cw_which_class_child_currently_enrolled_et);
        reasonForNotBeingInSchool1Spinner = (Spinner) findViewById(R.id.cw_reason_for_not_being_in_school_1_spinner);
        reasonForNotBeingInSchool2Spinner = (Spinner) findViewById(R.id.cw_reason_for_not_being_in_school_2_spinner);
        genderRadioGroup = (RadioGroup) findViewById(R.id.cw_gender_radio_group);
        isChildDisabledRadioGroup = (RadioGroup) findViewById(R.id.cw_is_child_disabled_radio_group);
        maritalStatusSpinner = (Spinner) findViewById(R.id.cw_marital_status_spinner);
        isChildEngagedInWorkSpinner = (Spinner) findViewById(R.id.cw_is_child_engaged_in_work_spinner);
        educationStatusSpinner = (Spinner) findViewById(R.id.cw_education_status_spinner);
        typeOfEducationalInstitutionChildCurrentlyEnrolledSpinner = (Spinner) findViewById(R.id.cw_type_of_educational_institution_child_currently_enrolled_spinner);
        dobDDSpinner = (Spinner) findViewById(R.id.cw_dob_dd_spinner);
        dobMMSpinner = (Spinner) findViewById(R.id.cw_dob_mm_spinner);
        dobYYYYSpinner = (Spinner) findViewById(R.id.cw_dob_yyyy_spinner);

        fatherNamesSpinner = (Spinner) findViewById(R.id.cw_father_names_spinner);
        motherNamesSpinner = (Spinner) findViewById(R.id.cw_mother_names_spinner);
        submitBtn = (Button) findViewById(R.id.cw_submit_btn);
        submitBtn.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.submit_label));


        initializeLabels();

        // Must run before fillSpinnersContent, which reads row [1] of every table loaded here.
        retrieveSpinnersContentFromDatabase();
        fillSpinnersContent();
        // Each loader only replaces its free-text name field with a spinner when the caller passes
        // a non-empty list of names.
        loadFatherNames();
        loadMotherNames();


        // In view mode this extra is absent, and showDetails later fills the field from the
        // database instead.
        householdCodeEt.setText(getIntent().getStringExtra("householdCode"));

        final Calendar c = Calendar.getInstance();

        // Tapping the date field opens a date picker in a dialog. Confirming the dialog writes the
        // date as text and recalculates the age used by submit.
        dobEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogView = LayoutInflater.from(CWInformation.this).inflate(R.layout.date_picker_dialog_layout, null);
                final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.dialog_date_picker);

                Calendar calendar = Calendar.getInstance();
                // This limits picking to 1 July 2001 through 30 June 2015, matching the dob label.
                calendar.set(2001, Calendar.JULY, 1);
                datePicker.setMinDate(calendar.getTimeInMillis());

                calendar.set(2015, Calendar.JUNE, 30);
                datePicker.setMaxDate(calendar.getTimeInMillis());

                // A date already in the field is parsed back so the picker reopens on it. The text
                // is day-month-year split on "-", and the month is lowered by one because
                // DatePicker months count from 0. For example, "5-7-2010" becomes updateDate(2010,
                // 6, 5).
                if(dobEt.getText().length()!=0) {
                    String savedDob = dobEt.getText().toString();
                    String[] dateElements = savedDob.split("-");
                    datePicker.updateDate(Integer.parseInt(dateElements[2]), (Integer.parseInt(dateElements[1])-1), Integer.parseInt(dateElements[0]));
                }

                // setCancelable(false) means the dialog only closes through its two buttons, so a
                // tap outside cannot leave it half-handled.
                new AlertDialog.Builder(CWInformation.this)
                        .setView(dialogView)
                        .setCancelable(false)
                        .setPositiveButton(CommonMethods.getLanguageText(mContext, R.string.submit_label), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                int mDay, mMonth, mYear;

                                mDay = datePicker.getDayOfMonth();

                                // Moves the 0-based picker month to the 1-based month used in the
                                // stored text.
                                mMonth = (datePicker.getMonth() + 1);

                                mYear = datePicker.getYear();

                                // Builds the date without zero padding, so 5 July 2010 becomes
                                // "5-7-2010". This is the form that the picker prefill and
                                // getAgeInYears both split on "-".
                                String dob = String.valueOf(mDay) + "-" + String.valueOf(mMonth) + "-" + String.valueOf(mYear);
                                dobEt.setText(dob);

                                // Keeps calculatedAge in step with the shown date, because the
                                // submit handler compares the typed age against it.
                                calculatedAge = getAgeInYears(dob);

                            }
                        })
                        .setNegativeButton(CommonMethods.getLanguageText(mContext, R.string.cancel_label), new DialogInterface.OnClickListener() {
                            // Cancel leaves both the date field and calculatedAge as they were.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();

            }
        });


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // validateData marks the first failing field itself, so a false result here needs
                // no further message.
                if(validateData()){

                    //Check for duplicate entry for same sno
                    if(getIntent().hasExtra("editable") && getIntent().getBooleanExtra("editable", false) && snoEt.getText().toString().trim().equalsIgnoreCase(currentSno)){

                    }else if(snoSet.contains(snoEt.getText().toString().trim())){
                        snoEt.setError(CommonMethods.getLanguageText(mContext, R.string.duplicate_sno_error_label));
                        snoEt.requestFocus();
                        return;
                    }

                    // A typed age that differs as text from the age worked out from the date of
                    // birth stops the submit after showing the confirmation dialog, so nothing is
                    // saved or returned on this pass. Once the user has confirmed it with OK, the
                    // next submit goes through. A typed "07" does not match a calculated "7".
                    if(!isAgeValidated && !ageEt.getText().toString().trim().equalsIgnoreCase(calculatedAge)){

                            TextView tvAgeConfirmMessage = new TextView(CWInformation.this);
                            tvAgeConfirmMessage.setText(CommonMethods.getLanguageText(mContext, R.string.sure_to_confirm_age_label));
                            tvAgeConfirmMessage.setPadding(60, 0, 60, 0);

                            new MaterialDialog.Builder(CWInformation.this)
                                    .title(CommonMethods.getLanguageText(mContext, R.string.confirm_label))
                                    .customView(tvAgeConfirmMessage, false)
                                    .positiveText(CommonMethods.getLanguageText(mContext, R.string.ok_label))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Confirming only sets the flag and returns focus to
                                            // the age field, so the user can still correct the
                                            // age. The save happens on the next press of submit.
                                            isAgeValidated = true;
                                            ageEt.requestFocus();

                                        }
                                    })
                                    .show();

                            isAgeConfirmationMessageShown = true;
                            return;

                    }

                    // Copies every field into childInformation and updates snoSet before both are
                    // put into the result.
                    saveChildWiseInformation();

                    // The caller receives the record, the updated serial numbers, the list
                    // position when editing, and the three age-band counters as they stand now.
                    Intent intent = new Intent();
                    intent.putExtra("childInformation", childInformation);
                    intent.putExtra("snoSet", snoSet);
                    // Left out for new entries, so the caller can tell an edit from a new child by
                    // whether this extra is present.
                    if(childPositionInList!=-1)
                        intent.putExtra("childPositionInList", childPositionInList);
                    intent.putExtra("ageGroup3_5years", ageGroup3_5years);
                    intent.putExtra("ageGroup6_13years", ageGroup6_13years);
                    intent.putExtra("ageGroup14_18years", ageGroup14_18years);
                    setResult(RESULT_OK, intent);
                    finish();

                }
            }
        });

        // View mode is recognised by an _id without a householdCode. onCreateOptionsMenu and
        // onBackPressed use the same test, so all three must change together.
        if(getIntent().hasExtra("_id") && !getIntent().hasExtra("householdCode")) {
            showDetails(getIntent().getStringExtra("_id"));
        }

        // Positions index the education-status list and drive which rows of the education block
        // are shown. validateData later reads those visibilities to decide which fields are
        // required. The same position-to-row mapping is repeated in fillChildDetailsInForm and
        // showDetails. For example, position 4 shows the block, shows the class row with the
        // dropped-out label, hides the institution row and shows the reasons.
        educationStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Positions 0 and 1 only hide the outer block. The inner rows keep whatever
                // visibility an earlier selection gave them.
                if(i!=0 && i!=1)
                    findViewById(R.id.cw_education_status_ll).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.cw_education_status_ll).setVisibility(View.GONE);

                if(i==2 || i==3) {
                    TextView tvWhichClassChildCurrentlyEnrolled = (TextView) findViewById(R.id.cw_which_class_child_currently_enrolled_tv);
                    tvWhichClassChildCurrentlyEnrolled.setText(CommonMethods.getLanguageText(mContext, R.string.which_class_child_currently_enrolled_label));
                    findViewById(R.id.cw_which_class_child_currently_enrolled_ll).setVisibility(View.VISIBLE);

                    findViewById(R.id.cw_type_of_educational_institution_child_currently_enrolled_ll).setVisibility(View.VISIBLE);
                }

                if(i==2){

                    findViewById(R.id.cw_reason_for_not_being_in_school_ll).setVisibility(View.GONE);

                }

                // For position 4 the class field is relabelled to ask for the class the child
                // dropped out of, while the same field and stored value are used.
                if(i==4){

                    TextView tvWhichClassChildCurrentlyEnrolled = (TextView) findViewById(R.id.cw_which_class_child_currently_enrolled_tv);
                    tvWhichClassChildCurrentlyEnrolled.setText(CommonMethods.getLanguageText(mContext, R.string.which_class_child_dropped_out_label));
                    findViewById(R.id.cw_which_class_child_currently_enrolled_ll).setVisibility(View.VISIBLE);

                    findViewById(R.id.cw_type_of_educational_institution_child_currently_enrolled_ll).setVisibility(View.GONE);

                }

                if(i==5){

                    findViewById(R.id.cw_which_class_child_currently_enrolled_ll).setVisibility(View.GONE);
                    findViewById(R.id.cw_type_of_educational_institution_child_currently_enrolled_ll).setVisibility(View.GONE);

                }

                // Positions 3, 4 and 5 require a reason, and validateReasonSpinners is then
                // applied through validateData.
                if(i==3 || i==4 || i==5)
                    findViewById(R.id.cw_reason_for_not_being_in_school_ll).setVisibility(View.VISIBLE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // An editable launch with a list position fills the form from the passed record. That same
        // object is later updated by saveChildWiseInformation and returned.
        if(getIntent().hasExtra("editable") && getIntent().getBooleanExtra("editable", false)) {
            if(getIntent().hasExtra("childPositionInList")){
                childPositionInList = getIntent().getIntExtra("childPositionInList", -1);
                childInformation = (ChildInformation)getIntent().getSerializableExtra("childInformation");
                fillChildDetailsInForm(childInformation);
                int age = Integer.parseInt(((ChildInformation)getIntent().getSerializableExtra("childInformation")).getAge());
            }


        }

        if(getIntent().hasExtra("ageGroup3_5years")){
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the inherited isFormOpened flag true only while this form is in the foreground.
        // onPause clears it again.
        isFormOpened = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFormOpened = false;
    }

    /**
     * Every spinner shows row [1] of its table. Both reason spinners share one table, so their
     * positions map to codes through the same row [0].
     */
    private void fillSpinnersContent() {
        maritalStatusSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, maritalStatusSpinnerContent[1]));
        isChildEngagedInWorkSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, isChildEngagedInWorkSpinnerContent[1]));
        educationStatusSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, educationStatusSpinnerContent[1]));
        typeOfEducationalInstitutionChildCurrentlyEnrolledSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, typeOfEducationalInstitutionChildCurrentlyEnrolledSpinnerContent[1]));

        reasonForNotBeingInSchool1Spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, reasonForNotBeingInSchoolSpinnerContent[1]));
        reasonForNotBeingInSchool2Spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, reasonForNotBeingInSchoolSpinnerContent[1]));
    }

    /**
     * Each table is looked up by the section key "childInformation" and a field key.
     */
    private void retrieveSpinnersContentFromDatabase() {

        maritalStatusSpinnerContent = CommonMethods.getDropdownContentIdValue(this, "childInformation", "marital_status");
        isChildEngagedInWorkSpinnerContent = CommonMethods.getDropdownContentIdValue(this, "childInformation", "is_child_engaged_in_work");
        educationStatusSpinnerContent = CommonMethods.getDropdownContentIdValue(this, "childInformation", "education_status");
        typeOfEducationalInstitutionChildCurrentlyEnrolledSpinnerContent = CommonMethods.getDropdownContentIdValue(this, "childInformation", "type_of_educational_institution");
        reasonForNotBeingInSchoolSpinnerContent = CommonMethods.getDropdownContentIdValue(this, "childInformation", "reason_for_not_being_in_school");
    }

    /**
     * Every label is set at runtime through CommonMethods.getLanguageText, so it follows the
     * language applied in onCreate rather than the layout's own text.
     */
    private void initializeLabels() {

        TextView tvHouseholdCodeLabel = (TextView) findViewById(R.id.household_code_label_children_form_tv);
        TextView tvSnoLabel = (TextView) findViewById(R.id.sno_label_children_form_tv);
        TextView tvNameOfChildLabel = (TextView) findViewById(R.id.name_of_child_label_children_form_tv);
        TextView tvFathersNameLabel = (TextView) findViewById(R.id.fathers_name_label_children_form_tv);
        TextView tvMothersNameLabel = (TextView) findViewById(R.id.mothers_name_label_children_form_tv);
        TextView tvDobLabel = (TextView) findViewById(R.id.cw_dob_tv);
        TextView tvAgeLabel = (TextView) findViewById(R.id.age_completed_years_july_01_2018_label_children_form_tv);
        TextView tvGenderLabel = (TextView) findViewById(R.id.gender_8_label_children_form_tv);
        TextView tvMaritalStatusLabel = (TextView) findViewById(R.id.marital_status_9_label_children_form_tv);
        TextView tvIsChildDisabledLabel = (TextView) findViewById(R.id.is_child_disabled_label_children_form_tv);
        TextView tvIsChildEngagedInWorkLabel = (TextView) findViewById(R.id.is_child_engaged_in_work_label_children_form_tv);
        TextView tvEducationStatusLabel = (TextView) findViewById(R.id.education_status_label_children_form_tv);
        TextView tvWhichClassChildCurrentlyEnrolled = (TextView) findViewById(R.id.cw_which_class_child_currently_enrolled_tv);
        TextView tvTypeOfEducationalInstitutionChildCurrentlyEnrolled = (TextView) findViewById(R.id.type_of_educational_institution_child_currently_enrolled_label_children_form_tv);
        TextView tvReasonForNotBeingInSchoolLabel = (TextView) findViewById(R.id.reason_for_not_being_in_school_label_children_form_tv);
        TextView tvOtherChildrenInHouseholdListLabel = (TextView) findViewById(R.id.other_children_in_household_list_label_children_form_tv);

        tvHouseholdCodeLabel.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.household_code_label));
        tvSnoLabel.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.sno_label));
        tvNameOfChildLabel.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.name_of_child_label));
        tvFathersNameLabel.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.fathers_name_label));
        tvMothersNameLabel.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.mothers_name_label));
        tvDobLabel.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.dob_child_july_01_2001_to_june_30_2015_label));
        tvAgeLabel.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.age_completed_years_july_01_2018_label));
        tvGenderLabel.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.gender_8_label));
        tvMaritalStatusLabel.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.marital_status_9_label));
        tvIsChildDisabledLabel.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.is_child_disabled_label));
        tvIsChildEngagedInWorkLabel.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.is_child_engaged_in_work_label));
        tvEducationStatusLabel.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.education_status_label));
        tvWhichClassChildCurrentlyEnrolled.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.which_class_child_currently_enrolled_label));
        tvTypeOfEducationalInstitutionChildCurrentlyEnrolled.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.type_of_educational_institution_child_currently_enrolled_label));
        tvReasonForNotBeingInSchoolLabel.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.reason_for_not_being_in_school_label));
        tvOtherChildrenInHouseholdListLabel.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.other_children_in_household_list_label));

        // The radio buttons' text is localized in the same way as the labels.
        RadioButton rbMale = (RadioButton)findViewById(R.id.cw_gender_male_rb);
        RadioButton rbFemale = (RadioButton)findViewById(R.id.cw_gender_female_rb);
        RadioButton rbDisabledYes = (RadioButton)findViewById(R.id.cw_is_child_disabled_yes_rb);
        RadioButton rbDisabledNo = (RadioButton)findViewById(R.id.cw_is_child_disabled_no_rb);

        rbMale.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.male_label));
        rbFemale.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.female_label));
        rbDisabledYes.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.yes_label));
        rbDisabledNo.setText(CommonMethods.getLanguageText(CWInformation.this, R.string.no_label));



    }

    private void setAgeGroupBasedOnAge(int age) {

        if((age>=3 && age<=5)){
            minAge=3;
            maxAge=5;
            ageEt.setHint(CommonMethods.getLanguageText(mContext, R.string.child_age_should_be_between_3_5_years));
        }else if((age>=6 && age<=13)){
            minAge=6;
            maxAge=13;
            ageEt.setHint(CommonMethods.getLanguageText(mContext, R.string.child_age_should_be_between_6_13_years));
        }else if((age>=14 && age<=18)){
            minAge=14;
            maxAge=18;
            ageEt.setHint(CommonMethods.getLanguageText(mContext, R.string.child_age_should_be_between_14_18_years));
        }

    }

    /**
     * Reads the per-band counters from the intent, with -1 when an extra is missing, and then
     * picks the band for this child.
     */
    void fillAgeGroupNumbers() {

        ageGroup3_5years = getIntent().getIntExtra("ageGroup3_5years", -1);
        ageGroup6_13years = getIntent().getIntExtra("ageGroup6_13years", -1);
        ageGroup14_18years = getIntent().getIntExtra("ageGroup14_18years", -1);

        setCurrentValidAgeGroup();  //To set current age group in form
    }

    /**
     * Takes the first band with a remaining count above zero, in the order 3-5, 6-13, 14-18. It
     * sets minAge, maxAge and the age hint, and lowers that band's counter by one. For example,
     * counters 0, 2, 1 give the range 6-13 and become 0, 1, 1. When no counter is above zero, the
     * bounds and hint are left unchanged.
     */
    private void setCurrentValidAgeGroup() {

        if(ageGroup3_5years>0){
            minAge = 3;
            maxAge = 5;
            ageEt.setHint(CommonMethods.getLanguageText(mContext, R.string.child_age_should_be_between_3_5_years));

            ageGroup3_5years--;  //After filling one CW of age 3_5years decrement the group

            return;
        }else if(ageGroup6_13years>0){
            minAge = 6;
            maxAge = 13;
            ageEt.setHint(CommonMethods.getLanguageText(mContext, R.string.child_age_should_be_between_6_13_years));

            ageGroup6_13years--;  //After filling one CW of age 6_13years decrement the group

            return;
        }else if(ageGroup14_18years>0){
            minAge = 14;
            maxAge = 18;
            ageEt.setHint(CommonMethods.getLanguageText(mContext, R.string.child_age_should_be_between_14_18_years));

            ageGroup14_18years--;  //After filling one CW of age 14_18years decrement the group

            return;
        }

    }

    private String getAgeInYears(String dob) {

        // The survey date is fixed at 1 July of the configured survey year.
        int surveyDateDate = 1;
        int surveyDateMonth = 7;
        // The survey year is configuration text, and parseInt throws NumberFormatException if it
        // is not a plain integer.
        int surveyDateYear = Integer.parseInt(CommonMethods.getConfiguration(mContext).getSurveyYear());


        // Expects day-month-year separated by "-", the form written by the date picker handler.
        String[] dobArray = dob.split("-");

        int dobDate = Integer.parseInt(dobArray[0]);
        int dobMonth = Integer.parseInt(dobArray[1]);
        int dobYear = Integer.parseInt(dobArray[2]);

        // Completed years on the survey date, one less when the birthday falls after it. With
        // survey year 2018, dob "15-3-2010" gives "8" and "15-8-2010" gives "7". The result is a
        // String because it is compared as text with the typed age.
        boolean birthdayAfterSurveyDate = dobMonth > surveyDateMonth || (dobMonth == surveyDateMonth && dobDate > surveyDateDate);
        return String.valueOf(surveyDateYear - dobYear - (birthdayAfterSurveyDate ? 1 : 0));

    }

    /**
     * Prefills the form for editing. calculatedAge is derived from the stored date of birth, so an
     * unchanged age that matches it passes submit without the confirmation dialog, while a saved
     * age that differs from it asks for confirmation again.
     */
    private void fillChildDetailsInForm(ChildInformation childInformation) {

        householdCodeEt.setText(childInformation.getHouseholdCode());
        nameOfChildEt.setText(childInformation.getNameOfChild());
        snoEt.setText(childInformation.getSno());
        // Remembered so submit and save can treat the child's existing serial number as its own.
        currentSno = childInformation.getSno();
        fatherNameEt.setText(childInformation.getFatherName());
        motherNameEt.setText(childInformation.getMotherName());
        // The name spinners' listeners copy the selected entry into the fields, so the child's own
        // parents are selected there.
        fatherNamesSpinner.setSelection(getIntent().getStringArrayListExtra("fatherNamesList").indexOf(childInformation.getFatherName()), false);
        motherNamesSpinner.setSelection(getIntent().getStringArrayListExtra("motherNamesList").indexOf(childInformation.getMotherName()), false);
        dobEt.setText(childInformation.getDob());
        // Recomputed from the stored date, since no date was picked in this session.
        calculatedAge = getAgeInYears(childInformation.getDob());
        ageEt.setText(childInformation.getAge());

        // Stored codes "1" and "2" map to the two radio buttons. performClick checks the button,
        // and any other value leaves the group unchecked.
        switch (childInformation.getGender()){
            case "1": findViewById(R.id.cw_gender_male_rb).performClick();
                break;
            case "2": findViewById(R.id.cw_gender_female_rb).performClick();
                break;
        }

        // Converts the stored code back to a spinner position by searching row [0] of the table.
        maritalStatusSpinner.setSelection(CommonMethods.getIndexOfValueInArray(childInformation.getMaritalStatus(), maritalStatusSpinnerContent[0]), false);

        switch (childInformation.getIsChildDisabled()){
            case "1": findViewById(R.id.cw_is_child_disabled_yes_rb).performClick();
                break;
            case "2": findViewById(R.id.cw_is_child_disabled_no_rb).performClick();
                break;
        }

        isChildEngagedInWorkSpinner.setSelection(CommonMethods.getIndexOfValueInArray(childInformation.getIsChildEngagedInWork(), isChildEngagedInWorkSpinnerContent[0]), false);
        educationStatusSpinner.setSelection(CommonMethods.getIndexOfValueInArray(childInformation.getEducationStatus(), educationStatusSpinnerContent[0]), false);

        // Applies the same visibility mapping as the education-status listener directly from the
        // stored status, so the shown rows match the record.
        int educationStatusPosition = CommonMethods.getIndexOfValueInArray(childInformation.getEducationStatus(), educationStatusSpinnerContent[0]);

        // Positions 0 and 1 hide the whole education block, as in the listener.
        if(educationStatusPosition!=0 && educationStatusPosition!=1)
            findViewById(R.id.cw_education_status_ll).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.cw_education_status_ll).setVisibility(View.GONE);

        if(educationStatusPosition==2 || educationStatusPosition==3) {
            TextView tvWhichClassChildCurrentlyEnrolled = (TextView) findViewById(R.id.cw_which_class_child_currently_enrolled_tv);
            tvWhichClassChildCurrentlyEnrolled.setText(CommonMethods.getLanguageText(mContext, R.string.which_class_child_currently_enrolled_label));
            findViewById(R.id.cw_which_class_child_currently_enrolled_ll).setVisibility(View.VISIBLE);

            findViewById(R.id.cw_type_of_educational_institution_child_currently_enrolled_ll).setVisibility(View.VISIBLE);
        }

        if(educationStatusPosition==2){

            findViewById(R.id.cw_reason_for_not_being_in_school_ll).setVisibility(View.GONE);

        }

        if(educationStatusPosition==4){

            TextView tvWhichClassChildCurrentlyEnrolled = (TextView) findViewById(R.id.cw_which_class_child_currently_enrolled_tv);
            tvWhichClassChildCurrentlyEnrolled.setText(CommonMethods.getLanguageText(mContext, R.string.which_class_child_dropped_out_label));
            findViewById(R.id.cw_which_class_child_currently_enrolled_ll).setVisibility(View.VISIBLE);

            findViewById(R.id.cw_type_of_educational_institution_child_currently_enrolled_ll).setVisibility(View.GONE);

        }

        if(educationStatusPosition==5){

            findViewById(R.id.cw_which_class_child_currently_enrolled_ll).setVisibility(View.GONE);
            findViewById(R.id.cw_type_of_educational_institution_child_currently_enrolled_ll).setVisibility(View.GONE);

        }

        if(educationStatusPosition==3 || educationStatusPosition==4 || educationStatusPosition==5)
            findViewById(R.id.cw_reason_for_not_being_in_school_ll).setVisibility(View.VISIBLE);

        whichClassChildCurrentlyEnrolledEt.setText(childInformation.getWhichClassChildCurrentlyEnrolled());

        typeOfEducationalInstitutionChildCurrentlyEnrolledSpinner.setSelection(CommonMethods.getIndexOfValueInArray(childInformation.getTypeOfEducationalInstitutionChildCurrentlyEnrolled(), typeOfEducationalInstitutionChildCurrentlyEnrolledSpinnerContent[0]), false);

        // Both reasons are mapped back through the shared reason table's code row.
        int reasonPosition1 = CommonMethods.getIndexOfValueInArray(childInformation.getReasonForNotBeingInSchool1(), reasonForNotBeingInSchoolSpinnerContent[0]);

        reasonForNotBeingInSchool1Spinner.setSelection(reasonPosition1, false);

        int reasonPosition2 = CommonMethods.getIndexOfValueInArray(childInformation.getReasonForNotBeingInSchool2(), reasonForNotBeingInSchoolSpinnerContent[0]);

        reasonForNotBeingInSchool2Spinner.setSelection(reasonPosition2, false);

    }

    /**
     * When the caller supplies parent names, a spinner replaces the free-text father field, which
     * stays hidden but still holds the chosen name that validation and saving read. For example,
     * the list [A, B] becomes [A, B, Other]. Position 1 copies "B" into the field, while position
     * 2 clears it and shows it for typing.
     */
    private void loadFatherNames() {

        if(getIntent().hasExtra("fatherNamesList")){

            final List<String> fatherNamesList = getIntent().getStringArrayListExtra("fatherNamesList");

            // An empty list keeps the plain text field.
            if(fatherNamesList.size()>0) {

                // The added "Other" entry is always the last item, and the listener relies on that
                // position.
                fatherNamesList.add(CommonMethods.getLanguageText(mContext, R.string.other_label));

                ArrayAdapter<String> fatherNamesSpinnerAdapter = new ArrayAdapter<String>(CWInformation.this, R.layout.spinner_item, fatherNamesList);
                fatherNamesSpinner.setAdapter(fatherNamesSpinnerAdapter);
                fatherNamesSpinner.setVisibility(View.VISIBLE);
                fatherNameEt.setVisibility(View.GONE);

                fatherNamesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        // The last position is "Other", which switches to free typing with an
                        // empty field.
                        if(position==fatherNamesList.size()-1){
                            fatherNameEt.setText("");
                            fatherNameEt.setVisibility(View.VISIBLE);
                        }else{
                            fatherNameEt.setVisibility(View.GONE);

                            fatherNameEt.setText(fatherNamesList.get(position));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        // With nothing selected, the first name in the list is used.
                        fatherNameEt.setText(fatherNamesList.get(0));
                    }
                });
            }
        }

    }

    /**
     * Same scheme as loadFatherNames, applied to the mother's name field and spinner.
     */
    private void loadMotherNames() {

        if(getIntent().hasExtra("motherNamesList")){

            final List<String> motherNamesList = getIntent().getStringArrayListExtra("motherNamesList");

            if(motherNamesList.size()>0) {

                motherNamesList.add(CommonMethods.getLanguageText(mContext, R.string.other_label));

                ArrayAdapter<String> motherNamesSpinnerAdapter = new ArrayAdapter<String>(CWInformation.this, R.layout.spinner_item, motherNamesList);
                motherNamesSpinner.setAdapter(motherNamesSpinnerAdapter);
                motherNamesSpinner.setVisibility(View.VISIBLE);
                motherNameEt.setVisibility(View.GONE);

                motherNamesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        if(position==motherNamesList.size()-1){
                            motherNameEt.setText("");
                            motherNameEt.setVisibility(View.VISIBLE);

                        }else{
                            motherNameEt.setVisibility(View.GONE);

                            motherNameEt.setText(motherNamesList.get(position));

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        motherNameEt.setText(motherNamesList.get(0));

                    }
                });
            }
        }

    }

    //Create Options Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The household shortcut menu is only offered in view mode.
        if(getIntent().hasExtra("_id") && !getIntent().hasExtra("householdCode")) {
            getMenuInflater().inflate(R.menu.child_form_menu, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Opens the household form for the householdInfoID that showDetails read from the child's
        // row.
        if(item.getItemId()==R.id.action_show_household_information){
            Intent intent = new Intent(CWInformation.this, HHWInformation.class);
            intent.putExtra("_id", householdInfoID);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills or creates the record from the form. Coded answers are read from row [0] of each table
     * at the spinner's selected position. Fields in hidden rows are saved too, holding whatever
     * was last entered or selected there.
     */
    private void saveChildWiseInformation() {


        // A new entry gets a fresh record here, while an edit overwrites the record passed in by
        // the caller.
        if(childInformation==null) {
            childInformation = new ChildInformation();
        }

        // Stamps the save time as device-local text in dd/MM/yyyy HH:mm:ss form.
        childInformation.setSurveyedDate(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        // Household code and village come from the launching intent rather than from the form
        // fields.
        childInformation.setHouseholdCode(getIntent().getStringExtra("householdCode"));
        childInformation.setVillage(getIntent().getStringExtra("village"));
        childInformation.setNameOfChild(nameOfChildEt.getText().toString().trim());
        childInformation.setSno(snoEt.getText().toString().trim());
        // The serial number goes into snoSet here so the set returned to the caller already counts
        // this child, in place of the serial number it had before an edit.
        snoSet.remove(currentSno);
        snoSet.add(snoEt.getText().toString().trim());
        childInformation.setFatherName(fatherNameEt.getText().toString().trim());
        childInformation.setMotherName(motherNameEt.getText().toString().trim());
        childInformation.setDob(dobEt.getText().toString().trim());
        childInformation.setAge(ageEt.getText().toString().trim());

        // Gender is stored as "1" or "2". When neither button is checked, the record keeps its
        // previous value.
        switch (genderRadioGroup.getCheckedRadioButtonId()){
            case R.id.cw_gender_male_rb: childInformation.setGender("1");
                break;
            case R.id.cw_gender_female_rb: childInformation.setGender("2");
                break;
        }

        // A spinner position p stores the code at maritalStatusSpinnerContent[0][p].
        childInformation.setMaritalStatus(maritalStatusSpinnerContent[0][maritalStatusSpinner.getSelectedItemPosition()]);

        switch (isChildDisabledRadioGroup.getCheckedRadioButtonId()){
            case R.id.cw_is_child_disabled_yes_rb: childInformation.setIsChildDisabled("1");
                break;
            case R.id.cw_is_child_disabled_no_rb: childInformation.setIsChildDisabled("2");
                break;
        }

        childInformation.setIsChildEngagedInWork(isChildEngagedInWorkSpinnerContent[0][isChildEngagedInWorkSpinner.getSelectedItemPosition()]);
        childInformation.setEducationStatus(educationStatusSpinnerContent[0][educationStatusSpinner.getSelectedItemPosition()]);
        childInformation.setWhichClassChildCurrentlyEnrolled(whichClassChildCurrentlyEnrolledEt.getText().toString().trim());
        childInformation.setTypeOfEducationalInstitutionChildCurrentlyEnrolled(typeOfEducationalInstitutionChildCurrentlyEnrolledSpinnerContent[0][typeOfEducationalInstitutionChildCurrentlyEnrolledSpinner.getSelectedItemPosition()]);
        childInformation.setReasonForNotBeingInSchool1(reasonForNotBeingInSchoolSpinnerContent[0][reasonForNotBeingInSchool1Spinner.getSelectedItemPosition()]);
        childInformation.setReasonForNotBeingInSchool2(reasonForNotBeingInSchoolSpinnerContent[0][reasonForNotBeingInSchool2Spinner.getSelectedItemPosition()]);

    }

    private String getDOB() {
        return String.valueOf(dobDDSpinner.getSelectedItemPosition())+"/"+String.valueOf(dobMMSpinner.getSelectedItemPosition())+"/"+String.valueOf(dobYYYYSpinner.getSelectedItemPosition());
    }

    /**
     * Read-only display of a stored child, found by _id in cwInformationTable. Each field is
     * filled and locked, and submit is hidden, so nothing can be returned from here. Afterwards
     * the household's other children are listed. When no row matches, the fields stay as they were
     * and tolaId stays null for that lookup.
     */
    private void showDetails(String _id){

        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(this);
        SQLiteDatabase db = biharGovtDbHelper.getReadableDatabase();

        String tolaId = null;

        // The _id is passed as a bound selection argument instead of being joined into the query
        // text.
        Cursor cursor = db.query("cwInformationTable", null, "_id=?", new String[]{String.valueOf(_id)}, null, null, null);

        // Only the first matching row is read.
        if(cursor.moveToFirst())
        {
            tolaId = cursor.getString(cursor.getColumnIndex("tolaID"));
            this.householdInfoID = cursor.getString(cursor.getColumnIndex("householdInfoID"));
            householdCodeEt.setText(cursor.getString(cursor.getColumnIndex("householdCode")));
            // The field stays enabled, and makeEditTextIneditable then blocks focus and clicks so
            // the text shows but cannot be changed.
            householdCodeEt.setEnabled(true);
            makeEditTextIneditable(householdCodeEt);
            nameOfChildEt.setText(cursor.getString(cursor.getColumnIndex("nameOfChild")));
            makeEditTextIneditable(nameOfChildEt);
            snoEt.setText(cursor.getString(cursor.getColumnIndex("sno")));
            makeEditTextIneditable(snoEt);
            fatherNameEt.setText(cursor.getString(cursor.getColumnIndex("fatherName")));
            makeEditTextIneditable(fatherNameEt);
            motherNameEt.setText(cursor.getString(cursor.getColumnIndex("motherName")));
            makeEditTextIneditable(motherNameEt);
            dobEt.setText(cursor.getString(cursor.getColumnIndex("dob")));
            // Removing the click listener stops the date picker from opening for this stored
            // record.
            dobEt.setOnClickListener(null);
            makeEditTextIneditable(dobEt);
            ageEt.setText(cursor.getString(cursor.getColumnIndex("age")));
            makeEditTextIneditable(ageEt);

            String gender = cursor.getString(cursor.getColumnIndex("gender"));

            switch (gender){
                case "1": findViewById(R.id.cw_gender_male_rb).performClick();
                    break;
                case "2": findViewById(R.id.cw_gender_female_rb).performClick();
                    break;
            }

            // Clicks are disabled after performClick has checked the stored option, so the choice
            // is shown but cannot be changed by touch.
            findViewById(R.id.cw_gender_male_rb).setClickable(false);
            findViewById(R.id.cw_gender_female_rb).setClickable(false);


            String maritalStatus = cursor.getString(cursor.getColumnIndex("maritalStatus"));
            int maritalStatusPosition = CommonMethods.getIndexOfValueInArray(maritalStatus, maritalStatusSpinnerContent[0]);
            maritalStatusSpinner.setSelection(maritalStatusPosition, false);
            // Clicks are disabled so the stored selection cannot be changed.
            maritalStatusSpinner.setClickable(false);

            String isChildDisabled = cursor.getString(cursor.getColumnIndex("isChildDisabled"));
            switch (isChildDisabled){
                case "1": findViewById(R.id.cw_is_child_disabled_yes_rb).performClick();
                    break;
                case "2": findViewById(R.id.cw_is_child_disabled_no_rb).performClick();
                    break;
            }

            findViewById(R.id.cw_is_child_disabled_yes_rb).setClickable(false);
            findViewById(R.id.cw_is_child_disabled_no_rb).setClickable(false);

            String isChildEngagedInWork = cursor.getString(cursor.getColumnIndex("isChildEngagedInWork"));
            int isChildEngagedInWorkPosition = CommonMethods.getIndexOfValueInArray(isChildEngagedInWork, isChildEngagedInWorkSpinnerContent[0]);
            isChildEngagedInWorkSpinner.setSelection(isChildEngagedInWorkPosition, false);
            isChildEngagedInWorkSpinner.setClickable(false);

            String educationStatus = cursor.getString(cursor.getColumnIndex("educationStatus"));
            int educationStatusPosition = CommonMethods.getIndexOfValueInArray(educationStatus, educationStatusSpinnerContent[0]);
            educationStatusSpinner.setSelection(educationStatusPosition, false);
            educationStatusSpinner.setClickable(false);

            // Recomputes the same position as above and drives the shared visibility mapping from
            // it.
            educationStatusPosition = CommonMethods.getIndexOfValueInArray(cursor.getString(cursor.getColumnIndex("educationStatus")), educationStatusSpinnerContent[0]);

            if(educationStatusPosition!=0 && educationStatusPosition!=1)
                findViewById(R.id.cw_education_status_ll).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.cw_education_status_ll).setVisibility(View.GONE);

            if(educationStatusPosition==2 || educationStatusPosition==3) {
                TextView tvWhichClassChildCurrentlyEnrolled = (TextView) findViewById(R.id.cw_which_class_child_currently_enrolled_tv);
                tvWhichClassChildCurrentlyEnrolled.setText(CommonMethods.getLanguageText(mContext, R.string.which_class_child_currently_enrolled_label));
                findViewById(R.id.cw_which_class_child_currently_enrolled_ll).setVisibility(View.VISIBLE);

                findViewById(R.id.cw_type_of_educational_institution_child_currently_enrolled_ll).setVisibility(View.VISIBLE);
            }

            if(educationStatusPosition==2){

                findViewById(R.id.cw_reason_for_not_being_in_school_ll).setVisibility(View.GONE);

            }

            if(educationStatusPosition==4){

                TextView tvWhichClassChildCurrentlyEnrolled = (TextView) findViewById(R.id.cw_which_class_child_currently_enrolled_tv);
                tvWhichClassChildCurrentlyEnrolled.setText(CommonMethods.getLanguageText(mContext, R.string.which_class_child_dropped_out_label));
                findViewById(R.id.cw_which_class_child_currently_enrolled_ll).setVisibility(View.VISIBLE);

                findViewById(R.id.cw_type_of_educational_institution_child_currently_enrolled_ll).setVisibility(View.GONE);

            }

            if(educationStatusPosition==5){

                findViewById(R.id.cw_which_class_child_currently_enrolled_ll).setVisibility(View.GONE);
                findViewById(R.id.cw_type_of_educational_institution_child_currently_enrolled_ll).setVisibility(View.GONE);

            }

            if(educationStatusPosition==3 || educationStatusPosition==4 || educationStatusPosition==5)
                findViewById(R.id.cw_reason_for_not_being_in_school_ll).setVisibility(View.VISIBLE);

            whichClassChildCurrentlyEnrolledEt.setText(cursor.getString(cursor.getColumnIndex("whichClassChildCurrentlyEnrolled")));
            makeEditTextIneditable(whichClassChildCurrentlyEnrolledEt);


            String typeOfInstitution = cursor.getString(cursor.getColumnIndex("typeOfEducationalInstitutionChildCurrentlyEnrolled"));
            int typeOfInstitutionPosition = CommonMethods.getIndexOfValueInArray(typeOfInstitution, typeOfEducationalInstitutionChildCurrentlyEnrolledSpinnerContent[0]);
            typeOfEducationalInstitutionChildCurrentlyEnrolledSpinner.setSelection(typeOfInstitutionPosition, false);
            typeOfEducationalInstitutionChildCurrentlyEnrolledSpinner.setClickable(false);


            String reasonForNotBeingInSchool1 = cursor.getString(cursor.getColumnIndex("reasonForNotBeingInSchool1"));
            int reasonForNotBeingInSchool1Position = CommonMethods.getIndexOfValueInArray(reasonForNotBeingInSchool1, reasonForNotBeingInSchoolSpinnerContent[0]);

            // Position 0 is the first entry, which validateReasonSpinners treats as no choice, so
            // a reason slot with nothing chosen is hidden rather than shown empty.
            if(reasonForNotBeingInSchool1Position==0){
                reasonForNotBeingInSchool1Spinner.setVisibility(View.GONE);
            }

            reasonForNotBeingInSchool1Spinner.setSelection(reasonForNotBeingInSchool1Position, false);
            reasonForNotBeingInSchool1Spinner.setClickable(false);

            String reasonForNotBeingInSchool2 = cursor.getString(cursor.getColumnIndex("reasonForNotBeingInSchool2"));
            int reasonForNotBeingInSchool2Position = CommonMethods.getIndexOfValueInArray(reasonForNotBeingInSchool2, reasonForNotBeingInSchoolSpinnerContent[0]);

            if(reasonForNotBeingInSchool2Position==0){
                reasonForNotBeingInSchool2Spinner.setVisibility(View.GONE);
            }

            reasonForNotBeingInSchool2Spinner.setSelection(reasonForNotBeingInSchool2Position, false);
            reasonForNotBeingInSchool2Spinner.setClickable(false);

            // Without the submit button this mode cannot reach the save path.
            submitBtn.setVisibility(View.GONE);
        }

        // The cursor, database and helper are closed before the list lookup, which goes through
        // CommonMethods.
        cursor.close();
        db.close();
        biharGovtDbHelper.close();

        // The other children are found by this household code and tola, leaving out this child's
        // serial number.
        showRecyclerViewForOtherChildrenInHousehold(householdCodeEt.getText().toString().trim(), snoEt.getText().toString().trim(), tolaId);

    }

    /**
     * The card stays hidden unless at least one other child is found. ChildrenSurveyedAdapter then
     * renders the list.
     */
    private void showRecyclerViewForOtherChildrenInHousehold(String householdCode, String excludeSNO, String tolaId) {

        List<ChildInformation> otherChildInformationUnderHouseholdList = CommonMethods.getOtherChildInformationUnderHouseholdList(this, householdCode, excludeSNO, tolaId);

        if(otherChildInformationUnderHouseholdList.size()>0){

            CardView cardView = (CardView)findViewById(R.id.cw_other_children_in_household_card_view);
            cardView.setVisibility(View.VISIBLE);

            RecyclerView recyclerViewOtherChildrenInHousehold = (RecyclerView)findViewById(R.id.cw_other_children_in_household_recycler_view);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerViewOtherChildrenInHousehold.setLayoutManager(linearLayoutManager);

            // Tells the RecyclerView that changes to its items do not change its own size.
            recyclerViewOtherChildrenInHousehold.setHasFixedSize(true);


            ChildrenSurveyedAdapter childrenSurveyedAdapter = new ChildrenSurveyedAdapter(CWInformation.this, otherChildInformationUnderHouseholdList);
            recyclerViewOtherChildrenInHousehold.setAdapter(childrenSurveyedAdapter);
        }

    }

    /**
     * Leaves the text visible but stops the field from taking focus or clicks, so it cannot be
     * edited.
     */
    private void makeEditTextIneditable(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);  // user touches widget on phone with touch screen
        editText.setClickable(false);  // user navigates with wheel and selects widget
    }

    /**
     * The required fields are checked in order and the check stops at the first empty one, so only
     * that field gets the error and focus. The education checks then depend on which inner rows
     * are visible. A visible class row with hidden reasons requires the class; both visible
     * require the class and reason 1; reasons alone require reason 1; neither visible fails. For
     * example, status position 5 leaves only reason 1 required.
     */
    private boolean validateData() {
        if(validateEmptyEditText(nameOfChildEt) && validateEmptyEditText(snoEt) && validateEmptyEditText(fatherNameEt) && validateEmptyEditText(motherNameEt)
                && validateEmptyDobEditText(dobEt) && validateEmptyEditText(ageEt)){

            // A hidden education block, as for status positions 0 and 1, needs no further checks.
            if(findViewById(R.id.cw_education_status_ll).getVisibility()==View.VISIBLE) {
                if (findViewById(R.id.cw_which_class_child_currently_enrolled_ll).getVisibility() == View.VISIBLE && findViewById(R.id.cw_reason_for_not_being_in_school_ll).getVisibility()!=View.VISIBLE) {
                    return validateEmptyEditText(whichClassChildCurrentlyEnrolledEt);
                } else if (findViewById(R.id.cw_which_class_child_currently_enrolled_ll).getVisibility() == View.VISIBLE && findViewById(R.id.cw_reason_for_not_being_in_school_ll).getVisibility()==View.VISIBLE){
                    return validateEmptyEditText(whichClassChildCurrentlyEnrolledEt) && validateReasonSpinners();
                } else if(findViewById(R.id.cw_which_class_child_currently_enrolled_ll).getVisibility() != View.VISIBLE && findViewById(R.id.cw_reason_for_not_being_in_school_ll).getVisibility()==View.VISIBLE){
                    return validateReasonSpinners();
                }else
                    return false;
            }

            // All required fields are filled and the education block is hidden.
            return true;
        }

        return false;
    }

    private boolean validateAgeGroup(){

        int ageValue = Integer.parseInt(ageEt.getText().toString().trim());

        if(ageValue<minAge || ageValue>maxAge){
            ageEt.setError(CommonMethods.getLanguageText(mContext, R.string.enter_valid_age_error_label));
            return false;
        }

        return true;
    }

    /**
     * Only the first reason is required, and position 0 counts as no choice. The second reason is
     * optional.
     */
    private boolean validateReasonSpinners() {
        if(reasonForNotBeingInSchool1Spinner.getSelectedItemPosition()==0){
            // The selected row view is cast to TextView, so the spinner_item layout must have a
            // TextView as its root for the error to show.
            TextView errorText = (TextView)reasonForNotBeingInSchool1Spinner.getSelectedView();
            errorText.setError(CommonMethods.getLanguageText(mContext, R.string.please_select_reason_error_label));
            return false;
        }
        return true;
    }

    private boolean validateEditTextFieldLength(EditText editText) {
        if(editText.getText().toString().trim().length()<=2){
            editText.setError(CommonMethods.getLanguageText(mContext, R.string.name_should_be_atleast_3_error_label));
            editText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Text that is only whitespace counts as empty because of the trim.
     */
    private boolean validateEmptyEditText(EditText editText) {
        if(editText.getText().toString().trim().length()==0){
            editText.setError(CommonMethods.getLanguageText(mContext, R.string.required_label));
            editText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * An empty date scrolls the form back to the date label and marks the field as required.
     */
    private boolean validateEmptyDobEditText(EditText editText) {
        if(editText.getText().toString().trim().length()==0){
            TextView dobTextView = (TextView) findViewById(R.id.cw_dob_tv);
            ScrollView formScrollView = (ScrollView) findViewById(R.id.cw_scroll_view);
            // Scrolls to the label's top edge so the field is on screen when the error appears.
            formScrollView.scrollTo(0, dobTextView.getTop());
            editText.setError(CommonMethods.getLanguageText(mContext, R.string.required_label));
            // Triggers the field's click listener, which opens the date picker straight away.
            editText.performClick();
            return false;
        }
        return true;
    }

    private void setDataForTestingPurpose() {

        snoEt.setText("123");
        nameOfChildEt.setText("Test Child");
        fatherNameEt.setText("Father Name");
        motherNameEt.setText("Mother Name");
        ageEt.setText("2");

    }

    /**
     * View mode leaves at once. Otherwise leaving needs a confirmation, and confirming finishes
     * without setResult, so the caller receives RESULT_CANCELED and no record.
     */
    @Override
    public void onBackPressed() {

        // Same view-mode test as in onCreate.
        if(getIntent().hasExtra("_id") && !getIntent().hasExtra("householdCode")) {
            super.onBackPressed();
        }else {

            TextView tvDiscardMessage = new TextView(CWInformation.this);
            tvDiscardMessage.setText(CommonMethods.getLanguageText(mContext, R.string.sure_to_discard_label));
            tvDiscardMessage.setPadding(60, 0, 60, 0);

            // Cancel only closes the dialog and keeps the form open as it is.
            new MaterialDialog.Builder(CWInformation.this)
                    .title(CommonMethods.getLanguageText(mContext, R.string.confirm_label))
                    .customView(tvDiscardMessage, false)
                    .positiveText(CommonMethods.getLanguageText(mContext, R.string.ok_label))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            CWInformation.this.finish();
                        }
                    })
                    .negativeText(CommonMethods.getLanguageText(mContext, R.string.cancel_label))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    })
                    .show();


        }

    }
}
