/*
 * Shows, for the current user and habitation tola, either the children or the households they have
 * surveyed, switched from the options menu and kept across recreation through the saved instance
 * state. Each onResume rebuilds the chosen list from local storage: households through a direct
 * SQLite query handed to a cursor adapter, children through a CommonMethods helper that returns
 * model objects. A network path posts the user and tola to the survey-details API and parses the
 * JSON reply into two in-memory lists, which showChildrenListFromNetwork can bind. A preference
 * flag marks the screen as open from onCreate until onDestroy, and the floating button starts the
 * household survey screen.
 */
package oosc.bihar.com.bihargovt;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.ChildrenSurveyedAdapter;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.Constants;
import oosc.bihar.com.bihargovt.classes.HouseholdSurveyedAdapter;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;
import oosc.bihar.com.bihargovt.models.ChildInformation;
import oosc.bihar.com.bihargovt.models.HouseholdInformation;
import oosc.bihar.com.bihargovt.models.NetworkModel;
import oosc.bihar.com.bihargovt.utilities.NetworkManagement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildrenSurveyedActivity extends BaseNavigationDrawerActivity {

    /**
     * Tags for the two list modes; they are stored in currentListView and compared
     * case-insensitively.
     */
    private final String CHILDREN_VIEW = "childrenView";
    private final String HOUSEHOLD_VIEW = "householdView";

    private RecyclerView childrenSurveyedRecyclerView;
    private FloatingActionButton startSurveyFab;

    /**
     * Set in onCreate before onResume first reads it. It is saved in onSaveInstanceState and
     * changed only when the menu switches the mode.
     */
    private String currentListView;

    /**
     * These two lists are filled only by the JSON parsing path; entries are appended, and the
     * local-database views build their own data instead.
     */
    private List<HouseholdInformation> householdInformationList = new ArrayList<>();
    private List<ChildInformation>  childInformationList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is applied before the layout is inflated on the next line.
        AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(this));
        super.replaceContentView(R.layout.activity_children_surveyed);


        if(savedInstanceState != null) {

            // Bundle.getString with a default returns that default when the key is absent, so a
            // fresh bundle falls back to the children view.
            if(savedInstanceState.getString("currentListView", CHILDREN_VIEW) != null)
                currentListView = savedInstanceState.getString("currentListView", CHILDREN_VIEW);
            else
                currentListView = CHILDREN_VIEW;
        } else {

            currentListView = CHILDREN_VIEW;
        }

        // Set to true here and back to false in onDestroy, so it reads true only while this screen
        // exists.
        LocalPreferences.setIsChildrenSurveyedActivityOpened(this, true);

        childrenSurveyedRecyclerView = (RecyclerView) findViewById(R.id.children_surveyed_recycler_view);
        startSurveyFab = (FloatingActionButton) findViewById(R.id.children_surveyed_start_survey_fab);

        childrenSurveyedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        childrenSurveyedRecyclerView.setHasFixedSize(true);


        // When the survey screen finishes and this one resumes, onResume re-queries, so a newly
        // saved survey shows up in the list.
        startSurveyFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // start OverallHouseInformationActivity class
                Intent overallHouseIntent = new Intent(ChildrenSurveyedActivity.this, OverallHouseInformationActivity.class);
                startActivity(overallHouseIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs after onCreate and on every return to the screen, so the list is rebuilt from
        // storage each time rather than kept from before.
        if(currentListView.equalsIgnoreCase(CHILDREN_VIEW))
            showChildrenList();
        else
            showHouseholdList();
    }


    /**
     * Requests the first page of ten records for the current user and tola; survey_id is sent
     * empty. The reply reaches parseJSONResult through the callback.
     */
    private void fetchListDataFromNetwork() {

        HashMap<String, String> paramsHashMap = new HashMap<>();

        paramsHashMap.put("user_id", LocalPreferences.getCurrentUserID(this));
        paramsHashMap.put("survey_id", "");
        paramsHashMap.put("habitation_id", LocalPreferences.getCurrentHabitationTolaID(this));
        paramsHashMap.put("page_number", "1");
        paramsHashMap.put("item_count", "10");

        NetworkModel networkModel = new NetworkModel(getApplicationContext()).setActivity(this)
                .setContext(getApplicationContext())
                .setURL(Constants.API_GET_SURVEY_DETAILS)
                .setMessage("Children and household list")
                .setHeaderParams(null)
                .setParams(paramsHashMap)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String result) {

                        parseJSONResult(result);
                    }

                    @Override
                    public void onFailureCallBack(VolleyError volleyError) {

                        // On a network error only a toast is shown; both lists keep whatever they
                        // already held.
                        Toast.makeText(ChildrenSurveyedActivity.this, getString(R.string.error_in_login_label), Toast.LENGTH_SHORT).show();
                    }
                });

        NetworkManagement.getInstance(this).sendStringRequest(networkModel);
    }

    /**
     * Expects {"response":{"status":...,"survey":[...]}}. A status equal to "success" in any
     * letter case fills the lists; any other status shows the server's "message" as a toast.
     */
    private void parseJSONResult(String responseJSONResult) {
        try {

            JSONObject rootJSONObject = new JSONObject(responseJSONResult);
            JSONObject responseJSONObject = rootJSONObject.getJSONObject("response");
            if(responseJSONObject.getString("status").equalsIgnoreCase("success")) {

                JSONArray surveyInfoJSONArray = responseJSONObject.getJSONArray("survey");
                for(int i=0; i < surveyInfoJSONArray.length(); i++) {

                    JSONObject dataJSONObject = surveyInfoJSONArray.getJSONObject(i);
                    // Each survey entry is one household object carrying its own "children" array.
                    fillHouseholdAndChildrenList(dataJSONObject);
                }

            } else {
                Toast.makeText(this, responseJSONObject.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // A malformed reply is only logged; entries parsed before the failing point stay in
            // the lists.
            e.printStackTrace();
        }
    }

    /**
     * Any missing household key throws before the add below, so that household and all its
     * children are skipped. A failure inside the children array comes after the add, so the
     * household stays and only the later children are lost.
     */
    private void fillHouseholdAndChildrenList(JSONObject householdJSONObject) {
        try {
            HouseholdInformation hhwInformation = new HouseholdInformation();

            hhwInformation.setHouseholdId(householdJSONObject.getString("id"));
            hhwInformation.setHouseholdCode(householdJSONObject.getString("household_code"));
            hhwInformation.setNameHeadHousehold(householdJSONObject.getString("household_head"));
            hhwInformation.setGender(householdJSONObject.getString("gender"));
            hhwInformation.setMaritalStatus(householdJSONObject.getString("marital_status"));
            hhwInformation.setReligion(householdJSONObject.getString("religion"));
            hhwInformation.setSocialGroup(householdJSONObject.getString("social_group"));
            hhwInformation.setMainOccupation(householdJSONObject.getString("main_occupation"));
            hhwInformation.setWhetherFamilyBPL(householdJSONObject.getString("is_in_bpl"));

            hhwInformation.setTotalMembers(householdJSONObject.getString("total_members"));
            hhwInformation.setTotalMaleMembers(householdJSONObject.getString("total_male"));
            hhwInformation.setTotalFemaleMembers(householdJSONObject.getString("total_female"));

            hhwInformation.setTotalMembersByAgeGroup3_5years(householdJSONObject.getString("3_5_years"));
            hhwInformation.setTotalMembersByAgeGroup6_13years(householdJSONObject.getString("6_13_years"));
            hhwInformation.setTotalMembersByAgeGroup14_18years(householdJSONObject.getString("14_18_years"));

            hhwInformation.setWhetherAnyMemberMigrated(householdJSONObject.getString("is_migrated"));
            hhwInformation.setWhereMigrated(householdJSONObject.getString("where_migrated"));
            hhwInformation.setWhoMigrated(householdJSONObject.getString("who_migrated"));

            // Location
            hhwInformation.setLatitude(householdJSONObject.getString("latitude"));
            hhwInformation.setLongitude(householdJSONObject.getString("longitude"));

            // Added before its children are parsed, which is why a later error cannot remove it.
            householdInformationList.add(hhwInformation);

            JSONArray childrenJSONArray = householdJSONObject.getJSONArray("children");
            for(int k=0; k < childrenJSONArray.length(); k++) {

                JSONObject childJSONObject = childrenJSONArray.getJSONObject(k);
                fillChildrenList(childJSONObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every value is read as a string. A missing key throws before the add, so only this one child
     * is dropped and the caller moves on to the next.
     */
    private void fillChildrenList(JSONObject childJSONObject) {
        try {
            ChildInformation childInformation = new ChildInformation();

            childInformation.setChildID(childJSONObject.getString("id"));
            childInformation.setHouseholdCode(childJSONObject.getString("household_code"));
            childInformation.setNameOfChild(childJSONObject.getString("child_name"));
            childInformation.setSno(childJSONObject.getString("s_no"));
            childInformation.setFatherName(childJSONObject.getString("father_name"));
            childInformation.setMotherName(childJSONObject.getString("mother_name"));
            childInformation.setDob(childJSONObject.getString("dob"));
            childInformation.setAge(childJSONObject.getString("age"));
            childInformation.setGender(childJSONObject.getString("gender"));
            childInformation.setMaritalStatus(childJSONObject.getString("marital_status"));

            // Children and Education
            childInformation.setIsChildDisabled(childJSONObject.getString("is_child_disabled"));
            childInformation.setIsChildEngagedInWork(childJSONObject.getString("is_child_engaged"));
            childInformation.setEducationStatus(childJSONObject.getString("education_status"));
            childInformation.setWhichClassChildCurrentlyEnrolled(childJSONObject.getString("enrolled_class"));
            childInformation.setTypeOfEducationalInstitutionChildCurrentlyEnrolled(childJSONObject.getString("enrolled_institute"));

            // Reasons
            childInformation.setReasonForNotBeingInSchool1(childJSONObject.getString("reason1"));
            childInformation.setReasonForNotBeingInSchool2(childJSONObject.getString("reason2"));


            childInformationList.add(childInformation);

        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.list_by_children_household_menu, menu);

        // Titles are replaced with text from CommonMethods.getLanguageText instead of keeping the
        // titles inflated from the menu resource.
        menu.findItem(R.id.action_show_children_list).setTitle(CommonMethods.getLanguageText(this, R.string.children_list_label));
        menu.findItem(R.id.action_show_household_list).setTitle(CommonMethods.getLanguageText(this, R.string.household_list_label));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Choosing the list already on screen does nothing; only a real switch re-queries and
        // updates currentListView. Every choice still goes on to the superclass.
        if (id == R.id.action_show_children_list) {

            if(currentListView.equalsIgnoreCase(HOUSEHOLD_VIEW)) {

                showChildrenList();
                currentListView = CHILDREN_VIEW;
            }

        } else if (id == R.id.action_show_household_list) {

            if(currentListView.equalsIgnoreCase(CHILDREN_VIEW)) {

                showHouseholdList();
                currentListView = HOUSEHOLD_VIEW;
            }

        }

        return super.onOptionsItemSelected(item);
    }

    private void showHouseholdList() {

        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.household_list_label));

        // Cleared first, so a placeholder left by an earlier empty result does not cover a list
        // that now has rows.
        hideNoDataScreen();

        SQLiteDatabase db = new BiharGovtDbHelper(this).getReadableDatabase();

        // Only rows saved under the current user and tola are listed; both values come from
        // LocalPreferences.
        String whereCondition = "userID=? AND tolaID=?";
        String[] whereArgs = new String[] { LocalPreferences.getCurrentUserID(this), LocalPreferences.getCurrentHabitationTolaID(this) };

        Cursor hhCursor = db.query("hhwInformationTable",
                new String[] {"_id",
                        "householdCode",
                        "nameHeadHousehold",
                        "totalMembersByAgeGroup3_5years",
                        "totalMembersByAgeGroup6_13years",
                        "totalMembersByAgeGroup14_18years",
                        "uploadStatus",
                        "uploadError",
                        "surveyID" },
                whereCondition, whereArgs, null, null, null);


        // With rows, the adapter reads straight from the cursor, so the cursor and database are
        // left open here. With none, both are closed at once and the placeholder is shown.
        if(hhCursor.getCount() > 0) {

            HouseholdSurveyedAdapter hhAdapter = new HouseholdSurveyedAdapter(this, hhCursor);
            childrenSurveyedRecyclerView.setAdapter(hhAdapter);
        } else {
            hhCursor.close();
            db.close();

            showNoDataScreen();
        }
    }


    private void showHouseholdListFromNetwork() {

    }


    private void showChildrenList() {

        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.children_list_label));

        hideNoDataScreen();

        // This local list hides the field of the same name, so the network-filled field is neither
        // read nor changed here.
        List<ChildInformation> childInformationList = CommonMethods.getChildInformationUnderUserTolaList(this,
                LocalPreferences.getCurrentUserID(this),
                LocalPreferences.getCurrentHabitationTolaID(this));

        // An empty result shows the placeholder, and the adapter set by the previous view stays on
        // the hidden recycler view.
        if(childInformationList.size() > 0) {

            ChildrenSurveyedAdapter childrenSurveyedAdapter = new ChildrenSurveyedAdapter(ChildrenSurveyedActivity.this, childInformationList);
            childrenSurveyedRecyclerView.setAdapter(childrenSurveyedAdapter);
        } else {

            showNoDataScreen();
        }
    }

    private void showChildrenListFromNetwork() {

        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.children_list_label));

        // Binds the field list filled by parseJSONResult. It does not touch the placeholder, so
        // visibility stays as the last show method left it.
        ChildrenSurveyedAdapter childrenSurveyedAdapter = new ChildrenSurveyedAdapter(this, childInformationList);
        childrenSurveyedRecyclerView.setAdapter(childrenSurveyedAdapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Saved under the same key that onCreate reads back.
        outState.putString("currentListView", currentListView);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalPreferences.setIsChildrenSurveyedActivityOpened(this, false);
    }

    /**
     * Sets the placeholder text, shows its frame and hides the recycler view; hideNoDataScreen
     * reverses both visibilities.
     */
    private void showNoDataScreen() {

        TextView noChildrenDataTextView = (TextView) findViewById(R.id.children_surveyed_no_data_tv);

        noChildrenDataTextView.setText(CommonMethods.getLanguageText(this, R.string.no_tolas_data_text));

        findViewById(R.id.no_children_data_frame_layout).setVisibility(View.VISIBLE);
        childrenSurveyedRecyclerView.setVisibility(View.GONE);
    }


    private void hideNoDataScreen() {
        findViewById(R.id.no_children_data_frame_layout).setVisibility(View.GONE);
        childrenSurveyedRecyclerView.setVisibility(View.VISIBLE);
    }
}
