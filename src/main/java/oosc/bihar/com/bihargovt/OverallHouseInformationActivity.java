/*
 * Collects one household's survey record and its children's records, then writes them all to the
 * local database together when submit is pressed. Household details come back from HHWInformation
 * under request code 1 and child details from CWInformation under request code 2. Each result
 * updates the in-memory HouseholdInformation, the child list shown by the adapter, and the
 * serial-number and parent-name collections that are handed to the next child form. When started
 * with "updateInfo" true, it first loads an existing household row and its child rows by
 * householdInfoID, and submit then updates those rows instead of inserting new ones. Submit is
 * enabled only after household information is saved and the number of children entered equals the
 * sum of the three age-group counts.
 */
package oosc.bihar.com.bihargovt;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.ChildInformationOverallAdapter;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;
import oosc.bihar.com.bihargovt.interfaces.ChildInformationOverallClickListener;
import oosc.bihar.com.bihargovt.models.ChildInformation;
import oosc.bihar.com.bihargovt.models.HouseholdInformation;
import oosc.bihar.com.bihargovt.utilities.LocationManagement;

public class OverallHouseInformationActivity extends BaseNavigationDrawerActivity implements ChildInformationOverallClickListener {

    private Button addHouseholdWiseInformationBtn;
    private TextView childWiseInformationOverallTv;
    private FloatingActionButton addChildWiseInformationBtn;
    private Button submitOverallInformationBtn;
    private RecyclerView overallChildInformationRecyclerView;
    private ChildInformationOverallAdapter childInformationOverallAdapter;

    /**
     * Backing list shared with the adapter. An item's index here is the childPositionInList sent
     * to and returned by the child form, so items must not be reordered while a child form is
     * open.
     */
    List<ChildInformation> childInformationList = new ArrayList<>();

    /**
     * Set true after loading an existing household from the database, or from the flag returned by
     * the household form. It gates the child form, the submit action and the enabling logic in
     * enableOrDisableSubmitButton.
     */
    boolean isHouseholdInformationSaved = false;
    /**
     * The number of children entered so far. It is compared with the sum of
     * the three age-group counts to decide whether submit is allowed.
     */
    int savedChildrenCount = 0;

    /**
     * Replaced as a whole by the object the household form returns. In create mode it starts as an
     * empty instance, and in update mode it is filled from hhwInformationTable.
     */
    HouseholdInformation householdInformation;
    /**
     * Serial numbers already used by this household's children. The set is sent to every child
     * form, and the set that form returns replaces this one.
     */
    HashSet<String> snoSet = new HashSet<>();
    /**
     * Distinct father and mother names of children entered so far, sent to the child form.
     * Duplicates are kept out by contains checks before each add.
     */
    List<String> fatherNamesList = new ArrayList<>();
    List<String> motherNamesList = new ArrayList<>();

    /**
     * A value of -1 means the count is not known yet. The counts are parsed from the household
     * form's result, and the child form may return new values. Loading from the database fills
     * only householdInformation, so in update mode these stay -1 until the household form returns.
     */
    int ageGroup3_5years = -1;
    int ageGroup6_13years = -1;
    int ageGroup14_18years = -1;

    /**
     * Row _id of the hhwInformationTable record being edited, and the key used to find its child
     * rows. It is null in create mode.
     */
    String householdInfoID;
    /**
     * Chooses between the update path and the insert path when submit is pressed.
     */
    boolean updateHouseholdInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is adapted before the layout is placed and before any of the localized text
        // lookups below.
        AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(this));
        super.replaceContentView(R.layout.activity_overall_house_information);
        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.app_name));

        addHouseholdWiseInformationBtn = (Button) findViewById(R.id.add_household_wise_info_btn);
        submitOverallInformationBtn = (Button) findViewById(R.id.submit_overall_information_btn);
        childWiseInformationOverallTv = (TextView) findViewById(R.id.child_wise_information_overall_tv);
        overallChildInformationRecyclerView = (RecyclerView) findViewById(R.id.overall_child_information_recycler_view);
        addChildWiseInformationBtn = (FloatingActionButton) findViewById(R.id.add_child_wise_info_btn);

        addHouseholdWiseInformationBtn.setText(CommonMethods.getLanguageText(this, R.string.add_household_information_label));
        childWiseInformationOverallTv.setText(CommonMethods.getLanguageText(this, R.string.child_information_label));
        submitOverallInformationBtn.setText(CommonMethods.getLanguageText(this, R.string.submit_label));

        overallChildInformationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        overallChildInformationRecyclerView.setHasFixedSize(true);
        // The adapter is built over the same list instance that onActivityResult and the database
        // load modify, and updateList is called after each change.
        childInformationOverallAdapter = new ChildInformationOverallAdapter(this, childInformationList);
        overallChildInformationRecyclerView.setAdapter(childInformationOverallAdapter);

        // This must run after the views and adapter are set up. Loading an existing household sets
        // the household button's text, and loading children calls the adapter and
        // enableOrDisableSubmitButton, which touch these views.
        updateHouseholdInformation();

        addHouseholdWiseInformationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the household form with the current object, the number of children already
                // entered and the known age-group counts. The result arrives in onActivityResult
                // under request code 1.
                Intent householdWiseInfoIntent = new Intent(OverallHouseInformationActivity.this, HHWInformation.class);
                householdWiseInfoIntent.putExtra("editable", true);
                householdWiseInfoIntent.putExtra("householdInformation", householdInformation);
                householdWiseInfoIntent.putExtra("childrenCountInList", childInformationList.size());
                householdWiseInfoIntent.putExtra("ageGroup3_5years", ageGroup3_5years);
                householdWiseInfoIntent.putExtra("ageGroup6_13years", ageGroup6_13years);
                householdWiseInfoIntent.putExtra("ageGroup14_18years", ageGroup14_18years);
                startActivityForResult(householdWiseInfoIntent, 1);
            }
        });

        addChildWiseInformationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Children can only be added once household information exists, because the child
                // form is given the household code.
                if(isHouseholdInformationSaved) {
                    Intent childWiseInfoIntent = new Intent(OverallHouseInformationActivity.this, CWInformation.class);
                    childWiseInfoIntent.putExtra("householdCode", householdInformation.getHouseholdCode());
                    // The village sent here is a fixed localized string resource, not the
                    // household record's village field.
                    childWiseInfoIntent.putExtra("village", CommonMethods.getLanguageText(OverallHouseInformationActivity.this, R.string.village_araria_label));
                    childWiseInfoIntent.putExtra("snoSet", snoSet);
                    childWiseInfoIntent.putExtra("fatherNamesList", (java.io.Serializable) fatherNamesList);
                    childWiseInfoIntent.putExtra("motherNamesList", (java.io.Serializable) motherNamesList);
                    childWiseInfoIntent.putExtra("ageGroup3_5years", ageGroup3_5years);
                    childWiseInfoIntent.putExtra("ageGroup6_13years", ageGroup6_13years);
                    childWiseInfoIntent.putExtra("ageGroup14_18years", ageGroup14_18years);
                    // No childPositionInList extra is sent, so onActivityResult treats the
                    // returned child as new, appends it and increments savedChildrenCount.
                    startActivityForResult(childWiseInfoIntent, 2);
                } else {
                    Toast.makeText(OverallHouseInformationActivity.this, CommonMethods.getLanguageText(OverallHouseInformationActivity.this, R.string.save_household_information_first_only_label), Toast.LENGTH_SHORT).show();
                }
            }
        });

        submitOverallInformationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isHouseholdInformationSaved) {

                    if(updateHouseholdInformation) {
                        // An update succeeds only when the result string equals "1". Child rows
                        // are written only after the household update succeeds.
                        String updateResult = householdInformation.updateHouseholdWiseInformation(OverallHouseInformationActivity.this, householdInfoID);
                        if(updateResult.equalsIgnoreCase("1")) {
                            for (ChildInformation childInformation : childInformationList) {
                                // Every child takes the household's current code, which the edit
                                // may have changed. A child with no ID was added during this edit
                                // and has no row yet. It is inserted under the existing household
                                // with the household's user and tola copied onto it. Children
                                // loaded from the database are updated instead.
                                childInformation.setHouseholdCode(householdInformation.getHouseholdCode());
                                if(childInformation.getChildID()==null || childInformation.getChildID().isEmpty()) {
                                    childInformation.setHouseholdInfoID(householdInfoID);
                                    childInformation.setUserID(householdInformation.getUserID());
                                    childInformation.setTolaID(householdInformation.getTolaID());
                                    childInformation.saveChildWiseInformation(OverallHouseInformationActivity.this);
                                } else {
                                    childInformation.updateChildWiseInformation(OverallHouseInformationActivity.this, householdInfoID);
                                }
                            }

                            Toast.makeText(OverallHouseInformationActivity.this, CommonMethods.getLanguageText(OverallHouseInformationActivity.this, R.string.data_added_successfully_label), Toast.LENGTH_SHORT).show();
                            // Uploading starts with the application context because this activity
                            // finishes right afterwards.
                            CommonMethods.startUploadServices(OverallHouseInformationActivity.this.getApplicationContext());

                            finish();
                        } else {
                            Toast.makeText(OverallHouseInformationActivity.this, CommonMethods.getLanguageText(OverallHouseInformationActivity.this, R.string.error_in_saving_household_information_label), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The insert returns the new row id as a string, and "-1" signals failure.
                        // On success every child gets that id as its householdInfoID, plus the
                        // household's code, user and tola, before it is saved.
                        String saveInfoID = householdInformation.saveHouseholdWiseInformation(OverallHouseInformationActivity.this);
                        if(!saveInfoID.equalsIgnoreCase("-1")) {
                            for (ChildInformation childInformation : childInformationList) {
                                childInformation.setHouseholdInfoID(saveInfoID);
                                childInformation.setHouseholdCode(householdInformation.getHouseholdCode());
                                childInformation.setUserID(householdInformation.getUserID());
                                childInformation.setTolaID(householdInformation.getTolaID());
                                childInformation.saveChildWiseInformation(OverallHouseInformationActivity.this);
                            }

                            Toast.makeText(OverallHouseInformationActivity.this, CommonMethods.getLanguageText(OverallHouseInformationActivity.this, R.string.data_added_successfully_label), Toast.LENGTH_SHORT).show();
                            CommonMethods.startUploadServices(OverallHouseInformationActivity.this.getApplicationContext());

                            finish();
                        } else {
                            Toast.makeText(OverallHouseInformationActivity.this, CommonMethods.getLanguageText(OverallHouseInformationActivity.this, R.string.error_in_saving_household_information_label), Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    Toast.makeText(OverallHouseInformationActivity.this, CommonMethods.getLanguageText(OverallHouseInformationActivity.this, R.string.save_household_information_first_label), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Sets the initial button state. In create mode nothing is saved yet, so submit starts
        // disabled and gray.
        enableOrDisableSubmitButton();

        // The location permission is requested on every create. Once granted, LocationManagement
        // starts listening for updates.
        checkPermissionsForLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This flag is inherited from the base activity. It is true only between onResume and
        // onPause.
        isFormOpened = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFormOpened = false;
    }

    private void checkPermissionsForLocation() {

        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        LocationManagement.getInstance(OverallHouseInformationActivity.this).startListeningForLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Toast.makeText(OverallHouseInformationActivity.this, CommonMethods.getLanguageText(OverallHouseInformationActivity.this, R.string.provide_location_permission_label), Toast.LENGTH_LONG).show();

                        // A permanent denial sends the user to this app's settings page. Any other
                        // denial asks again at once, so the prompt repeats until the permission is
                        // granted or permanently denied.
                        if(response.isPermanentlyDenied()) openSettings();
                        else checkPermissionsForLocation();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // No rationale dialog is shown; the request simply continues.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void openSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package: URI from the literal package name, so the settings screen opens on
        // this app's details page.
        Uri uri = Uri.fromParts("package", "oosc.bihar.com.bihargovt", null);
        intent.setData(uri);
        // NEW_TASK launches the settings screen in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void updateHouseholdInformation() {

        // A fresh instance is created in both modes. In create mode it stays empty until the
        // household form returns one.
        householdInformation = new HouseholdInformation();
        // The hasExtra check plus a default of false means that any launch without the extra, or
        // with it set false, is create mode.
        if(getIntent().hasExtra("updateInfo")
            && getIntent().getBooleanExtra("updateInfo", false)) {

            updateHouseholdInformation = true;
            householdInfoID = getIntent().getStringExtra("householdInfoID");
            // The household is loaded before the children because the household load sets
            // isHouseholdInformationSaved. The children load ends by calling
            // enableOrDisableSubmitButton, which only counts children when that flag is true.
            getHouseholdInformationFromDatabase();
            getChildrenInformationFromDatabase();

        } else {
            updateHouseholdInformation = false;
        }
    }

    private void getChildrenInformationFromDatabase() {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(this);
        SQLiteDatabase database = biharGovtDbHelper.getReadableDatabase();
        // Selects every column of the child rows linked to this household. No orderBy is given, so
        // the list order is whatever SQLite returns.
        Cursor childInformationCursor = database.query("cwInformationTable", null,
                                                "householdInfoID=?",
                                                new String[] {householdInfoID},
                                                null, null,null);

        while(childInformationCursor.moveToNext()) {
            ChildInformation childInformation = new ChildInformation();
            // The row _id becomes childID, which submit uses to tell existing children (update)
            // from children added during this edit (insert).
            childInformation.setChildID(childInformationCursor.getString(childInformationCursor.getColumnIndex("_id")));
            childInformation.setHouseholdInfoID(childInformationCursor.getString(childInformationCursor.getColumnIndex("householdInfoID")));
            childInformation.setHouseholdCode(childInformationCursor.getString(childInformationCursor.getColumnIndex("householdCode")));
            childInformation.setVillage(childInformationCursor.getString(childInformationCursor.getColumnIndex("village")));
            childInformation.setNameOfChild(childInformationCursor.getString(childInformationCursor.getColumnIndex("nameOfChild")));
            childInformation.setSno(childInformationCursor.getString(childInformationCursor.getColumnIndex("sno")));
            childInformation.setFatherName(childInformationCursor.getString(childInformationCursor.getColumnIndex("fatherName")));
            childInformation.setMotherName(childInformationCursor.getString(childInformationCursor.getColumnIndex("motherName")));
            childInformation.setDob(childInformationCursor.getString(childInformationCursor.getColumnIndex("dob")));
            childInformation.setAge(childInformationCursor.getString(childInformationCursor.getColumnIndex("age")));
            childInformation.setGender(childInformationCursor.getString(childInformationCursor.getColumnIndex("gender")));
            childInformation.setMaritalStatus(childInformationCursor.getString(childInformationCursor.getColumnIndex("maritalStatus")));
            childInformation.setIsChildDisabled(childInformationCursor.getString(childInformationCursor.getColumnIndex("isChildDisabled")));
            childInformation.setIsChildEngagedInWork(childInformationCursor.getString(childInformationCursor.getColumnIndex("isChildEngagedInWork")));
            childInformation.setEducationStatus(childInformationCursor.getString(childInformationCursor.getColumnIndex("educationStatus")));
            childInformation.setWhichClassChildCurrentlyEnrolled(childInformationCursor.getString(childInformationCursor.getColumnIndex("whichClassChildCurrentlyEnrolled")));
            childInformation.setTypeOfEducationalInstitutionChildCurrentlyEnrolled(childInformationCursor.getString(childInformationCursor.getColumnIndex("typeOfEducationalInstitutionChildCurrentlyEnrolled")));
            childInformation.setReasonForNotBeingInSchool1(childInformationCursor.getString(childInformationCursor.getColumnIndex("reasonForNotBeingInSchool1")));
            childInformation.setReasonForNotBeingInSchool2(childInformationCursor.getString(childInformationCursor.getColumnIndex("reasonForNotBeingInSchool2")));

            childInformationList.add(childInformation);
            // Loaded children feed the same serial-number and parent-name collections that new
            // entries do, so the child form sees earlier values.
            snoSet.add(childInformation.getSno());
            if(!fatherNamesList.contains(childInformation.getFatherName()))
                fatherNamesList.add(childInformation.getFatherName());
            if(!motherNamesList.contains(childInformation.getMotherName()))
                motherNamesList.add(childInformation.getMotherName());
        }
        childInformationCursor.close();
        // The cursor, database and helper are closed here because they are opened fresh for this
        // single query.
        database.close();
        biharGovtDbHelper.close();

        childInformationOverallAdapter.updateList(childInformationList);
        // Loaded rows count as already entered. For example, 3 stored children against age counts
        // 1+2+0 make the totals equal and enable submit.
        savedChildrenCount = childInformationList.size();
        enableOrDisableSubmitButton();
    }

    private void getHouseholdInformationFromDatabase() {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(this);
        SQLiteDatabase database = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = database.query("hhwInformationTable",
                                        null,
                                        "_id=?",
                                        new String[] {householdInfoID},
                                        null,
                                        null,
                                        null);
        // If no row matches the id, the fields stay unset, but isHouseholdInformationSaved is
        // still set true below.
        if(cursor.moveToFirst()) {
            householdInformation.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            householdInformation.setTolaID(cursor.getString(cursor.getColumnIndex("tolaID")));
            householdInformation.setHouseholdCode(cursor.getString(cursor.getColumnIndex("householdCode")));
            householdInformation.setVillage(cursor.getString(cursor.getColumnIndex("village")));
            householdInformation.setNameHeadHousehold(cursor.getString(cursor.getColumnIndex("nameHeadHousehold")));
            householdInformation.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            householdInformation.setMaritalStatus(cursor.getString(cursor.getColumnIndex("maritalStatus")));
            householdInformation.setReligion(cursor.getString(cursor.getColumnIndex("religion")));
            householdInformation.setSocialGroup(cursor.getString(cursor.getColumnIndex("socialGroup")));
            householdInformation.setMainOccupation(cursor.getString(cursor.getColumnIndex("mainOccupation")));
            householdInformation.setWhetherFamilyBPL(cursor.getString(cursor.getColumnIndex("whetherFamilyBPL")));
            householdInformation.setTotalMembers(cursor.getString(cursor.getColumnIndex("totalMembers")));
            householdInformation.setTotalMaleMembers(cursor.getString(cursor.getColumnIndex("totalMaleMembers")));
            householdInformation.setTotalFemaleMembers(cursor.getString(cursor.getColumnIndex("totalFemaleMembers")));
            householdInformation.setTotalMembersByAgeGroup3_5years(cursor.getString(cursor.getColumnIndex("totalMembersByAgeGroup3_5years")));
            householdInformation.setTotalMembersByAgeGroup6_13years(cursor.getString(cursor.getColumnIndex("totalMembersByAgeGroup6_13years")));
            householdInformation.setTotalMembersByAgeGroup14_18years(cursor.getString(cursor.getColumnIndex("totalMembersByAgeGroup14_18years")));
            householdInformation.setWhetherAnyMemberMigrated(cursor.getString(cursor.getColumnIndex("whetherAnyMemberMigrated")));
            householdInformation.setWhereMigrated(cursor.getString(cursor.getColumnIndex("whereMigrated")));
            householdInformation.setWhoMigrated(cursor.getString(cursor.getColumnIndex("whoMigrated")));
        }
        cursor.close();
        database.close();
        biharGovtDbHelper.close();

        isHouseholdInformationSaved = true;
        // The button shows "code - head name" to indicate that household information exists.
        addHouseholdWiseInformationBtn.setText(householdInformation.getHouseholdCode()
                +" - "+householdInformation.getNameHeadHousehold());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if(requestCode==1) {
            if(resultCode==Activity.RESULT_OK) {
                // For RESULT_OK the returned intent is read without a null check. The saved flag
                // comes from the form itself and is not assumed.
                isHouseholdInformationSaved = data.getBooleanExtra("isHouseholdInformationSaved", false);
                householdInformation = (HouseholdInformation) data.getSerializableExtra("householdInformation");

                // The label is replaced only when both the code and the head's name are non-empty.
                // Otherwise it keeps its previous text.
                if(!householdInformation.getHouseholdCode().isEmpty()
                        && !householdInformation.getNameHeadHousehold().isEmpty())
                    addHouseholdWiseInformationBtn.setText(householdInformation.getHouseholdCode()
                            +" - "+householdInformation.getNameHeadHousehold());

                // Parse failures are swallowed, so a blank or non-numeric count leaves the field
                // unchanged. For example, "" keeps -1 on first use.
                try {
                    ageGroup3_5years = Integer.parseInt(householdInformation.getTotalMembersByAgeGroup3_5years());
                } catch (Exception e) {}
                try {
                    ageGroup6_13years = Integer.parseInt(householdInformation.getTotalMembersByAgeGroup6_13years());
                } catch (Exception e) {}
                try {
                    ageGroup14_18years = Integer.parseInt(householdInformation.getTotalMembersByAgeGroup14_18years());
                } catch (Exception e) {}

                enableOrDisableSubmitButton();
            }
        } else if(requestCode==2) {
            if(resultCode==Activity.RESULT_OK) {

                // The count grows only for new children. An edit returns childPositionInList and
                // leaves the count the same.
                if(!data.hasExtra("childPositionInList"))
                    savedChildrenCount++;

                ChildInformation childInformation = (ChildInformation) data.getSerializableExtra("childInformation");
                // The form's returned set replaces the local one, and this child's sno is then
                // added to it.
                snoSet = (HashSet<String>) data.getSerializableExtra("snoSet");

                // An edit replaces the item in place. Removing then inserting at the same index
                // keeps the size, so editing position 2 of 4 children still leaves 4, with order
                // unchanged.
                if(data.hasExtra("childPositionInList")) {
                    int childPositionInList = data.getIntExtra("childPositionInList", -1);
                    childInformationList.remove(childPositionInList);
                    childInformationList.add(childPositionInList, childInformation);
                } else
                    childInformationList.add(childInformation);

                // The adapter is refreshed with the same list after every add or replace.
                childInformationOverallAdapter.updateList(childInformationList);
                snoSet.add(childInformation.getSno());
                if(!fatherNamesList.contains(childInformation.getFatherName()))
                    fatherNamesList.add(childInformation.getFatherName());
                if(!motherNamesList.contains(childInformation.getMotherName()))
                    motherNamesList.add(childInformation.getMotherName());

                // -1 is the "not returned" default, so an age count the child form did not send
                // keeps its current value.
                if(data.getIntExtra("ageGroup3_5years", -1)!=-1)
                    ageGroup3_5years = data.getIntExtra("ageGroup3_5years", -1);
                if(data.getIntExtra("ageGroup6_13years", -1)!=-1)
                    ageGroup6_13years = data.getIntExtra("ageGroup6_13years", -1);
                if(data.getIntExtra("ageGroup14_18years", -1)!=-1)
                    ageGroup14_18years = data.getIntExtra("ageGroup14_18years", -1);

                enableOrDisableSubmitButton();
            }
        } else if(requestCode==LocationManagement.REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    checkPermissionsForLocation();
                    break;
                case Activity.RESULT_CANCELED:
                    checkPermissionsForLocation();
                    break;
                default:
                    break;
            }
        }

        // The superclass is called after local handling for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showOrHideCheckIcon() {
        if(isHouseholdInformationSaved) {

        }
    }

    private void enableOrDisableSubmitButton() {
        if(isHouseholdInformationSaved) {
            // The expected number of children is the sum of the household's three age-group
            // counts. For example, "1" + "2" + "0" gives 3.
            int totalChildInformation = Integer.parseInt(householdInformation.getTotalMembersByAgeGroup3_5years())
                    + Integer.parseInt(householdInformation.getTotalMembersByAgeGroup6_13years())
                    + Integer.parseInt(householdInformation.getTotalMembersByAgeGroup14_18years());

            // A household with no children in these age groups hides the whole child section,
            // including the add button.
            if(totalChildInformation==0) {
                childWiseInformationOverallTv.setVisibility(View.GONE);
                overallChildInformationRecyclerView.setVisibility(View.GONE);
                addChildWiseInformationBtn.hide();
            } else {
                childWiseInformationOverallTv.setVisibility(View.VISIBLE);
                overallChildInformationRecyclerView.setVisibility(View.VISIBLE);
                addChildWiseInformationBtn.show();
            }

            // This overrides the add button's visibility set above. With 3 expected children, it
            // shows at 2 entered and hides at 3, so no more children can be added once the total
            // is reached.
            if(savedChildrenCount<totalChildInformation) addChildWiseInformationBtn.show();
            else addChildWiseInformationBtn.hide();

            // Submit requires an exact match. A household whose counts sum to 0 with no children
            // entered can be submitted immediately.
            if(savedChildrenCount==totalChildInformation) {
                submitOverallInformationBtn.setEnabled(true);
                submitOverallInformationBtn.setBackgroundColor(Color.parseColor("#ff33b5e5"));
            } else {
                submitOverallInformationBtn.setEnabled(false);
                submitOverallInformationBtn.setBackgroundColor(Color.LTGRAY);
            }
        } else {
            // Without saved household information, submit is always disabled and gray.
            submitOverallInformationBtn.setEnabled(false);
            submitOverallInformationBtn.setBackgroundColor(Color.LTGRAY);
        }
    }

    @Override
    public void onChildInformationItemClick(int childPositionInList) {
        // Reopens an existing child for editing. Sending childPositionInList makes the request
        // code 2 result replace that item instead of appending a new one.
        Intent childWiseInfoIntent = new Intent(OverallHouseInformationActivity.this, CWInformation.class);
        childWiseInfoIntent.putExtra("editable", true);
        childWiseInfoIntent.putExtra("childInformation", childInformationList.get(childPositionInList));
        childWiseInfoIntent.putExtra("childPositionInList", childPositionInList);
        childWiseInfoIntent.putExtra("snoSet", snoSet);
        childWiseInfoIntent.putExtra("fatherNamesList", (java.io.Serializable) fatherNamesList);
        childWiseInfoIntent.putExtra("motherNamesList", (java.io.Serializable) motherNamesList);
        childWiseInfoIntent.putExtra("householdCode", householdInformation.getHouseholdCode());
        // Unlike a new child, the edit form receives the village stored on the child record.
        childWiseInfoIntent.putExtra("village", childInformationList.get(childPositionInList).getVillage());

        startActivityForResult(childWiseInfoIntent, 2);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first, because nothing entered on this screen is stored until
        // submit.
        TextView messageViewTv = new TextView(this);
        messageViewTv.setText(CommonMethods.getLanguageText(this, R.string.sure_to_discard_label));
        messageViewTv.setPadding(60, 0, 60, 0);

        new MaterialDialog.Builder(this)
                .title(CommonMethods.getLanguageText(this, R.string.confirm_label))
                .customView(messageViewTv, false)
                .positiveText(CommonMethods.getLanguageText(this, R.string.ok_label))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // Confirming finishes without writing anything, which discards all
                        // household and child data held in memory.
                        OverallHouseInformationActivity.this.finish();
                    }
                })
                .negativeText(CommonMethods.getLanguageText(this, R.string.cancel_label))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    // The negative callback does nothing, so the activity stays open with its data
                    // intact.
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    }
                }).show();
    }
}
