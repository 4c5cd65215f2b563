/*
 * Shows one child's record from cwInformationTable, picked by the "_id" intent extra, and lets the
 * user edit the follow-up fields and write them back to that same row. onCreate binds the views
 * and spinner adapters and installs the status listener that shows or hides sections. It then
 * calls printFollowUpDetails to prefill the form, and the save button runs validateData before
 * saveFollowUpDetails. Every spinner value, the visit date included, is stored as its selected
 * position rather than its text, so the read path feeds the stored integers straight back into
 * setSelection. Each database method opens its own helper and closes it before returning.
 */
package oosc.bihar.com.bihargovt;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.KeyboardUtil;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class FollowUpChildDetailsActivity extends BaseNavigationDrawerActivity {

    private TextView childNameTv, fatherNameTv, childIDTv, villageTv;

    private EditText whichClassChildCurrentlyEnrolledEt;

    private Spinner childStatusSpinner, typeOfEducationalInstitutionChildCurrentlyEnrolledSpinner,
            reasonForNotBeingInSchool1Spinner, reasonForNotBeingInSchool2Spinner;

    private Spinner dateOfVisitDDSpinner, dateOfVisitMMSpinner, dateOfVisitYYYYSpinner;

    private LinearLayout childStatusLinearLayout, whichClassChildCurrentlyEnrolledLinearLayout,
            typeOfEducationalInstitutionChildCurrentlyEnrolledLinearLayout, reasonForNotBeingInSchoolLinearLayout;

    /**
     * Row key taken from the "_id" extra; both the query and the update use it as the only where
     * argument, so it must be set before printFollowUpDetails runs.
     */
    private String childID;

    private Button saveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before replaceContentView, so the locale call has happened by the time the layout
        // and its strings are inflated.
        AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(this));
        super.replaceContentView(R.layout.activity_follow_up_child_details);

        getSupportActionBar().setTitle(R.string.follow_up_label);

        new KeyboardUtil(this, findViewById(R.id.follow_up_child_details_frame_layout));

        childNameTv = (TextView) findViewById(R.id.child_name_follow_up_child_details_tv);
        fatherNameTv = (TextView) findViewById(R.id.father_name_follow_up_child_details_tv);
        childIDTv = (TextView) findViewById(R.id.child_id_follow_up_child_details_tv);
        villageTv = (TextView) findViewById(R.id.village_follow_up_child_details_tv);

        whichClassChildCurrentlyEnrolledEt = (EditText) findViewById(R.id.which_class_child_currently_enrolled_follow_up_child_details_et);

        childStatusSpinner = (Spinner) findViewById(R.id.child_status_follow_up_child_details_spinner);
        typeOfEducationalInstitutionChildCurrentlyEnrolledSpinner = (Spinner) findViewById(R.id.type_of_educational_institution_child_currently_enrolled_follow_up_child_details_spinner);
        reasonForNotBeingInSchool1Spinner = (Spinner) findViewById(R.id.reason_for_not_being_in_school_1_follow_up_child_details_spinner);
        reasonForNotBeingInSchool2Spinner = (Spinner) findViewById(R.id.reason_for_not_being_in_school_2_follow_up_child_details_spinner);

        dateOfVisitDDSpinner = (Spinner) findViewById(R.id.date_of_visit_dd_follow_up_child_details_spinner);
        dateOfVisitMMSpinner = (Spinner) findViewById(R.id.date_of_visit_mm_follow_up_child_details_spinner);
        dateOfVisitYYYYSpinner = (Spinner) findViewById(R.id.date_of_visit_yyyy_follow_up_child_details_spinner);

        childStatusLinearLayout = (LinearLayout) findViewById(R.id.child_status_follow_up_child_details_ll);
        whichClassChildCurrentlyEnrolledLinearLayout = (LinearLayout) findViewById(R.id.which_class_child_currently_enrolled_follow_up_child_details_ll);
        typeOfEducationalInstitutionChildCurrentlyEnrolledLinearLayout = (LinearLayout) findViewById(R.id.type_of_educational_institution_child_currently_enrolled_follow_up_child_details_ll);
        reasonForNotBeingInSchoolLinearLayout = (LinearLayout) findViewById(R.id.reason_for_not_being_in_school_follow_up_child_details_ll);

        saveBtn = (Button) findViewById(R.id.save_follow_up_child_details_btn);

        // The date spinners use fixed arrays, and the saved date is built from their positions,
        // not their text. Reordering or resizing these arrays would make previously saved dates
        // select different entries.
        dateOfVisitDDSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.dd_1_31_values, R.layout.spinner_item));
        dateOfVisitMMSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.mm_1_12_values, R.layout.spinner_item));
        dateOfVisitYYYYSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.yyyy_2018_2030_values, R.layout.spinner_item));
        childStatusSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.child_status_values, R.layout.spinner_item));
        typeOfEducationalInstitutionChildCurrentlyEnrolledSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.type_of_educational_institution_values, R.layout.spinner_item));
        // Both reason spinners share one array, so position 0 means the same thing in each;
        // validateReasonSpinners treats that position as "not chosen".
        reasonForNotBeingInSchool1Spinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.reason_for_not_being_in_school_values, R.layout.spinner_item));
        reasonForNotBeingInSchool2Spinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.reason_for_not_being_in_school_values, R.layout.spinner_item));

        // Position 0 shows the institution type and hides the reasons. Position 1 shows both.
        // Position 2 switches the class label to the dropped-out text, hides the institution type
        // and shows the reasons. Any other position leaves the layout as it was.
        childStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position==0) {
                    TextView whichClassChildCurrentlyEnrolledTv = (TextView) findViewById(R.id.which_class_child_currently_enrolled_follow_up_child_details_tv);
                    whichClassChildCurrentlyEnrolledTv.setText(getString(R.string.which_class_child_currently_enrolled_3_label));
                    typeOfEducationalInstitutionChildCurrentlyEnrolledLinearLayout.setVisibility(View.VISIBLE);
                    reasonForNotBeingInSchoolLinearLayout.setVisibility(View.GONE);
                }

                if (position==1) {
                    TextView whichClassChildCurrentlyEnrolledTv = (TextView) findViewById(R.id.which_class_child_currently_enrolled_follow_up_child_details_tv);
                    whichClassChildCurrentlyEnrolledTv.setText(getString(R.string.which_class_child_currently_enrolled_3_label));
                    typeOfEducationalInstitutionChildCurrentlyEnrolledLinearLayout.setVisibility(View.VISIBLE);
                    reasonForNotBeingInSchoolLinearLayout.setVisibility(View.VISIBLE);
                }

                if (position==2) {
                    TextView whichClassChildCurrentlyEnrolledTv = (TextView) findViewById(R.id.which_class_child_currently_enrolled_follow_up_child_details_tv);
                    whichClassChildCurrentlyEnrolledTv.setText(getString(R.string.which_class_child_dropped_out_3_label));
                    typeOfEducationalInstitutionChildCurrentlyEnrolledLinearLayout.setVisibility(View.GONE);
                    reasonForNotBeingInSchoolLinearLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Read here, after the listeners are set but before printFollowUpDetails, which needs it
        // for its query.
        childID = getIntent().getStringExtra("_id");

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is written when validation fails; the failing field keeps the error
                // marker set by the validator.
                if (validateData()) {

                    saveFollowUpDetails();

                }

            }
        });

        printFollowUpDetails();

    }

    /**
     * The class text is always required. The reason check runs only when the status is not
     * position 0, and only if the text passed. So with an empty class field and status 2, only the
     * text error shows, and the reason error appears on the next save.
     */
    private boolean validateData() {

        boolean allDataisValid = true;

        boolean isWhichClassFilled = validateEmptyEditText(whichClassChildCurrentlyEnrolledEt);
        if (!isWhichClassFilled) {
            allDataisValid = false;
        } else {

            if (childStatusSpinner.getSelectedItemPosition() != 0) {
                boolean isValidateReasonSpinnersSuccess = validateReasonSpinners();
                if (!isValidateReasonSpinnersSuccess) {
                    allDataisValid = false;
                }
            }

        }

        return allDataisValid;
    }

    private boolean validateReasonSpinners() {

        boolean reasonSpinnersValid = true;

        // Only the first reason is required; the second may stay at position 0. The error is set
        // on the spinner's selected view, which is cast to TextView, so the spinner_item layout
        // must have a TextView as its root.
        if (reasonForNotBeingInSchool1Spinner.getSelectedItemPosition() == 0) {
            reasonSpinnersValid = false;
            TextView selectedView = (TextView) reasonForNotBeingInSchool1Spinner.getSelectedView();
            selectedView.setError(getString(R.string.please_select_reason_error_label));
        }

        return reasonSpinnersValid;
    }


    private boolean validateEmptyEditText(EditText editText) {

        boolean isEditTextPopulated = true;

        // Whitespace-only input counts as empty because of trim(); focus moves to the field so the
        // error is visible.
        if (editText.getText().toString().trim().length()==0) {
            isEditTextPopulated = false;
            editText.setError(getString(R.string.required_label));
            editText.requestFocus();
        }

        return isEditTextPopulated;
    }

    /**
     * Joins the three selected positions, which are zero-based indexes and not day, month or year
     * values, as "D/M/Y". For example, the third day, first month and first year entry give
     * "2/0/0". printFollowUpDetails splits on "/" and feeds the parts back into setSelection.
     */
    private String getDateOfVisit(){

        StringBuilder dateOfVisitBuilder = new StringBuilder();

        String dateOfVisitDDString = String.valueOf(dateOfVisitDDSpinner.getSelectedItemPosition());
        String dateOfVisitMMString = String.valueOf(dateOfVisitMMSpinner.getSelectedItemPosition());
        String dateOfVisitYYYYString = String.valueOf(dateOfVisitYYYYSpinner.getSelectedItemPosition());

        dateOfVisitBuilder.append(dateOfVisitDDString);
        dateOfVisitBuilder.append("/");
        dateOfVisitBuilder.append(dateOfVisitMMString);
        dateOfVisitBuilder.append("/");
        dateOfVisitBuilder.append(dateOfVisitYYYYString);

        return dateOfVisitBuilder.toString();
    }


    private void saveFollowUpDetails() {

        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(this);

        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("followUpDateOfVisit", getDateOfVisit());

        // For status 0 both reason spinners are reset to position 0 before being read, so the
        // stored reasons are 0. This also changes what the user sees on screen.
        if (childStatusSpinner.getSelectedItemPosition()==0) {
            reasonForNotBeingInSchool1Spinner.setSelection(0, false);
            reasonForNotBeingInSchool2Spinner.setSelection(0, false);
        }

        // The status, institution type and reasons are all stored as integer positions; only the
        // class field is stored as trimmed free text.
        contentValues.put("childStatus", childStatusSpinner.getSelectedItemPosition());
        contentValues.put("followUpWhichClassEnrolledOrDroppedOut", whichClassChildCurrentlyEnrolledEt.getText().toString().trim());
        contentValues.put("followUpTypeOfEducationalInstitution", typeOfEducationalInstitutionChildCurrentlyEnrolledSpinner.getSelectedItemPosition());
        contentValues.put("followUpReasonForNotBeingInSchool1", reasonForNotBeingInSchool1Spinner.getSelectedItemPosition());
        contentValues.put("followUpReasonForNotBeingInSchool2", reasonForNotBeingInSchool2Spinner.getSelectedItemPosition());

        // Updates only the row matching childID. The toast shows only when exactly one row
        // changed; zero rows gives no message.
        int rowsAffected = sqLiteDatabase.update("cwInformationTable", contentValues, "_id=?", new String[]{String.valueOf(childID)});

        if (rowsAffected == 1) {
            Toast.makeText(this, R.string.details_saved_label, Toast.LENGTH_SHORT).show();
        }
        // The database and helper are closed on every save, and the next read or write opens a
        // fresh helper.
        sqLiteDatabase.close();
        biharGovtDbHelper.close();

    }

    /**
     * Fills the header and form from the row matching childID. If no row matches, moveToFirst
     * fails and every view keeps its default.
     */
    private void printFollowUpDetails() {

        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(this);

        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("cwInformationTable", new String[]{"nameOfChild", "fatherName", "village", "followUpDateOfVisit", "childStatus", "followUpWhichClassEnrolledOrDroppedOut", "followUpTypeOfEducationalInstitution", "followUpReasonForNotBeingInSchool1", "followUpReasonForNotBeingInSchool2"}, "_id=?", new String[]{String.valueOf(childID)}, null, null, null);

        if (cursor.moveToFirst()) {

            childNameTv.setText(cursor.getString(cursor.getColumnIndex("nameOfChild")));
            fatherNameTv.setText(cursor.getString(cursor.getColumnIndex("fatherName")));
            // The ID is shown from the intent value, not from the cursor; it is not among the
            // queried columns.
            childIDTv.setText(childID);
            villageTv.setText(cursor.getString(cursor.getColumnIndex("village")));

            String dateOfVisitString = cursor.getString(cursor.getColumnIndex("followUpDateOfVisit"));

            // The date is applied only when non-blank. It expects the three-part "D/M/Y" form from
            // getDateOfVisit; a non-numeric part makes parseInt throw.
            if (dateOfVisitString!=null && dateOfVisitString.trim().length()!=0) {
                String[] splitDateOfVisit = dateOfVisitString.split("/");
                dateOfVisitDDSpinner.setSelection(Integer.parseInt(splitDateOfVisit[0]), false);
                dateOfVisitMMSpinner.setSelection(Integer.parseInt(splitDateOfVisit[1]), false);
                dateOfVisitYYYYSpinner.setSelection(Integer.parseInt(splitDateOfVisit[2]), false);
            }

            // These four columns are read as strings and parsed, so each must hold an integer; a
            // null value makes parseInt throw NumberFormatException. The false argument skips the
            // selection animation.
            childStatusSpinner.setSelection(Integer.parseInt(cursor.getString(cursor.getColumnIndex("childStatus"))), false);
            whichClassChildCurrentlyEnrolledEt.setText(cursor.getString(cursor.getColumnIndex("followUpWhichClassEnrolledOrDroppedOut")));
            typeOfEducationalInstitutionChildCurrentlyEnrolledSpinner.setSelection(Integer.parseInt(cursor.getString(cursor.getColumnIndex("followUpTypeOfEducationalInstitution"))), false);
            reasonForNotBeingInSchool1Spinner.setSelection(Integer.parseInt(cursor.getString(cursor.getColumnIndex("followUpReasonForNotBeingInSchool1"))), false);
            reasonForNotBeingInSchool2Spinner.setSelection(Integer.parseInt(cursor.getString(cursor.getColumnIndex("followUpReasonForNotBeingInSchool2"))), false);

        }

        // The cursor is closed before the database, then the helper, matching the order of
        // opening.
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();

    }

}
