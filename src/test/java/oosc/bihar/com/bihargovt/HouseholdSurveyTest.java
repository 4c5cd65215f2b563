/*
 * Walks a logged-in user's flow from survey year through the village and tola lists into the tola
 * dashboard, then surveys households and children through the household form, the child form and
 * the screen that collects them. Saved records are read back through CommonMethods and the local
 * database. Uploads are checked by running the started services, polling the stored upload status,
 * and fetching the user's surveys from the server as JSON. Most tests build their data with
 * saveHousehold, which chains startHousehold, fillHousehold, addChild and fillChild in that order,
 * and edits go through editHousehold and submitEdit. Children are born on 15 March, one year
 * apart, so their ages on 1 July 2018 are known in advance.
 */
package oosc.bihar.com.bihargovt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.karumi.dexter.DexterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.TimeZone;

import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;
import oosc.bihar.com.bihargovt.models.ChildInformation;
import oosc.bihar.com.bihargovt.models.HouseholdInformation;

public class HouseholdSurveyTest extends AppTestSupport {

    /**
     * Shared application used for granting permissions, reading started activities and every
     * database lookup in the helpers.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void surveyYearVillagesTolasAndDashboardOpenTheirScreens() {
        KRPMonitoringMainActivity home = logIn("krp1", "secret1");
        home.findViewById(R.id.oosc_data_entry_btn).performClick();
        SurveyYearActivity year = openNext(home, SurveyYearActivity.class);
        assertEquals("2018", text(year, R.id.survey_year_tv));
        year.findViewById(R.id.survey_year_next_btn).performClick();
        VillagesListActivity villages = openNext(year, VillagesListActivity.class);
        // laidOut is applied before rows are read, because findViewHolderForAdapterPosition only
        // returns holders for rows present in the layout.
        RecyclerView villageList = laidOut(villages.findViewById(R.id.villages_list_recycler_view));
        assertEquals(2, villageList.getAdapter().getItemCount());
        String[] names = {"Rampur", "Sonapur"};
        for (int i = 0; i < names.length; i++) {
            View row = villageList.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], text(row, R.id.village_name_tv));
            // Each village row carries a letter tile. It is a ShapeDrawable whose paint colour
            // comes from ColorGenerator.MATERIAL keyed by the village name, so each name gets a
            // fixed colour, and it draws the name's first letter.
            Drawable tile = ((ImageView) row.findViewById(R.id.village_character_iv)).getDrawable();
            assertTrue(tile instanceof TextDrawable);
            assertEquals(ColorGenerator.MATERIAL.getColor(names[i]), ((ShapeDrawable) tile).getPaint().getColor());
            assertEquals(names[i].substring(0, 1), drawnText(tile));
        }
        tapRow(villages, R.id.villages_list_recycler_view, 0);
        TolasListActivity tolas = openNext(villages, TolasListActivity.class);
        RecyclerView tolaList = laidOut(tolas.findViewById(R.id.tolas_list_recycler_view));
        assertEquals(2, tolaList.getAdapter().getItemCount());
        assertEquals("Rampur East Tola", text(tolaList.findViewHolderForAdapterPosition(0).itemView, R.id.tola_name_tv));
        assertEquals("Rampur Musahar Tola", text(tolaList.findViewHolderForAdapterPosition(1).itemView, R.id.tola_name_tv));
        // The second tola is tapped, and its ID 10002 is what gets stored as the current
        // habitation tola.
        tapRow(tolas, R.id.tolas_list_recycler_view, 1);
        Main2Activity dashboard = openNext(tolas, Main2Activity.class);
        assertEquals("10002", LocalPreferences.getCurrentHabitationTolaID(app));
        dashboard.findViewById(R.id.start_survey_fab).performClick();
        openNext(dashboard, OverallHouseInformationActivity.class);
        // without the location permission the form asks for it through Dexter's activity
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        // A non-null resolveActivity shows the permission activity is declared in the app's
        // manifest, so the request can actually start.
        assertNotNull(app.getPackageManager().resolveActivity(ask, 0));
        dashboard.findViewById(R.id.children_surveyed_btn).performClick();
        openNext(dashboard, ChildrenSurveyedActivity.class);
        dashboard.findViewById(R.id.women_surveyed_btn).performClick();
        openNext(dashboard, WomenSurveyedActivity.class);
        dashboard.findViewById(R.id.follow_up_btn).performClick();
        openNext(dashboard, FollowUpActivity.class);
    }

    @Test
    public void newHouseholdWithTwoChildrenIsSavedAndUploaded() throws Exception {
        Main2Activity dashboard = openTolaDashboard();
        // the household is surveyed at about 3 in the afternoon, local time
        TimeZone zone = TimeZone.getDefault();
        // Current UTC hour from epoch milliseconds: 3600000 ms per hour, then modulo 24.
        long utcHour = System.currentTimeMillis() / 3600000 % 24;
        // Picks a whole-hour offset that puts local time near 15:00. The formula (15 - utcHour +
        // 36) % 24 - 12 falls in -12 to +11, and the +36 keeps the dividend positive. Example: at
        // 05 UTC it gives 46 % 24 - 12 = 10, so GMT+10:00 and 15 local. At 20 UTC it gives 31 % 24
        // - 12 = -5, so GMT-05:00 and again 15 local.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (15 - utcHour + 36) % 24 - 12)));
        // The previous zone is restored in finally, so a failed save cannot leave later tests
        // running in the shifted zone.
        try {
            saveHousehold(dashboard, "H1", "Sita", "Gita");
        } finally {
            TimeZone.setDefault(zone);
        }
        HouseholdInformation saved = household("H1");
        // Characters 11 and 12 of the stored survey date are read as an hour and must be 13 or
        // later, in line with the afternoon zone set above. The date string serves as the failure
        // message.
        assertTrue(saved.getSurveyedDate(), Integer.parseInt(saved.getSurveyedDate().substring(11, 13)) >= 13);
        // Before upload the status is 0 and no server survey ID has been assigned.
        assertEquals("0", saved.getUploadStatus());
        assertEquals("", saved.getSurveyID());
        // 12 is the same user_id that serverSurveys sends when fetching this user's surveys.
        assertEquals("12", saved.getUserID());
        assertEquals("0.0", saved.getLatitude());
        List<ChildInformation> byName = children("H1");
        // Gita comes back first although she was added second with sno 2. Her birth year is 2010 -
        // 1 = 2009, so her age is 2018 - 2009 = 9, and the picker's month index 2 shows as March.
        assertEquals(2, byName.size());
        assertEquals("Gita", byName.get(0).getNameOfChild());
        assertEquals("9", byName.get(0).getAge());
        assertEquals("15-3-2009", byName.get(0).getDob());
        assertEquals("8", byName.get(1).getAge());
        // Uploads run in started services, which are run explicitly here and then polled through
        // the stored status until it becomes 1.
        runStartedServices();
        waitFor(() -> "1".equals(household("H1").getUploadStatus()));
        String surveyId = household("H1").getSurveyID();
        assertFalse(surveyId.isEmpty());
        JSONArray surveys = serverSurveys();
        assertEquals(1, surveys.length());
        JSONObject survey = surveys.getJSONObject(0);
        assertEquals(surveyId, survey.getString("id"));
        assertEquals("H1", survey.getString("household_code"));
        JSONArray kids = survey.getJSONArray("children");
        assertEquals(2, kids.length());
        for (ChildInformation child : children("H1")) {
            // Server children are matched to local ones by s_no rather than by array position.
            JSONObject kid = kids.getJSONObject(child.getSno().equals(kids.getJSONObject(0).getString("s_no")) ? 0 : 1);
            // After upload, each local child holds the server ID of its own child record.
            assertEquals(kid.getString("id"), child.getSurveyId());
            assertEquals(child.getNameOfChild(), kid.getString("child_name"));
            assertEquals(child.getAge(), kid.getString("age"));
        }
    }

    @Test
    public void householdFormRefusesWrongCountsAndACodeUsedInTheTola() {
        Main2Activity dashboard = openTolaDashboard();
        // H1 is stored first with no children, so its code is already used in this tola.
        saveHousehold(dashboard, "H1");
        dashboard.findViewById(R.id.start_survey_fab).performClick();
        OverallHouseInformationActivity ohia = openNext(dashboard, OverallHouseInformationActivity.class);
        HHWInformation hhw = openForResult(ohia, R.id.add_household_wise_info_btn, HHWInformation.class);
        // With one child the form holds 3 members: 1 male, 2 female, and one aged 6-13.
        fillHousehold(hhw, "H1", 1);
        type(hhw, R.id.total_members_et, "5");
        // A total of 5 disagrees with the 1 male and 2 female entered, and the error lands on the
        // total field.
        assertRefused(hhw, R.id.household_wise_info_add_child_btn, R.id.total_members_et);
        type(hhw, R.id.total_members_et, "3");
        // With the total back at 3, three children aged 3-5 plus the one aged 6-13 make 4, so the
        // 3-5 field is refused.
        type(hhw, R.id.years_3_5_et, "3");
        assertRefused(hhw, R.id.household_wise_info_add_child_btn, R.id.years_3_5_et);
        type(hhw, R.id.years_3_5_et, "0");
        // All counts now agree, which leaves only the reused code H1 to refuse.
        assertRefused(hhw, R.id.household_wise_info_add_child_btn, R.id.household_code_et);
        type(hhw, R.id.household_code_et, "H2");
        hhw.findViewById(R.id.household_wise_info_add_child_btn).performClick();
        // isFinishing after the click means the form accepted the data and closed itself.
        assertTrue(hhw.isFinishing());
    }

    @Test
    public void childFormRefusesAUsedSerialNumberAndAnAgeNotFromTheBirthDate() {
        // Three children are declared, so the household only becomes submittable after the third
        // child is delivered.
        OverallHouseInformationActivity ohia = startHousehold(openTolaDashboard(), "H1", 3);
        addChild(ohia, "1", "Sita", 2010);
        CWInformation cw = openForResult(ohia, R.id.add_child_wise_info_btn, CWInformation.class);
        fillChild(cw, "1", "Gita", 2011);
        // Sno 1 already belongs to Sita, so the serial number field gets the error.
        assertRefused(cw, R.id.cw_submit_btn, R.id.cw_sno_et);
        type(cw, R.id.cw_sno_et, "2");
        // Month index 1 gives 5 February 2011, which is 7 completed years on 1 July 2018.
        pickDate(cw, R.id.cw_dob_et, 2011, 1, 5);
        // An age of 6 does not match that birth date, so the form stays open and shows a dialog
        // instead of a field error.
        type(cw, R.id.cw_age_completed_years_july_01_2018_et, "6");
        cw.findViewById(R.id.cw_submit_btn).performClick();
        assertFalse(cw.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With 7 the submit goes through without a dialog.
        type(cw, R.id.cw_age_completed_years_july_01_2018_et, "7");
        cw.findViewById(R.id.cw_submit_btn).performClick();
        deliver(ohia, cw);
        // an age confirmed in the dialog is kept on the next submit
        cw = openForResult(ohia, R.id.add_child_wise_info_btn, CWInformation.class);
        // Rita's picked date is 15 March 2011, which also gives 7, so typing 6 raises the dialog
        // again.
        fillChild(cw, "3", "Rita", 2011);
        type(cw, R.id.cw_age_completed_years_july_01_2018_et, "6");
        cw.findViewById(R.id.cw_submit_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        cw.findViewById(R.id.cw_submit_btn).performClick();
        deliver(ohia, cw);
        assertEquals("6", ((ChildInformation) shadowOf(cw).getResultIntent().getSerializableExtra("childInformation")).getAge());
        // All three declared children have now been delivered, so the submit button is enabled.
        assertTrue(ohia.findViewById(R.id.submit_overall_information_btn).isEnabled());
    }

    @Test
    public void serverRefusalIsStoredAsUploadErrorAndMarkedRed() throws Exception {
        Main2Activity dashboard = openTolaDashboard();
        saveHousehold(dashboard, "H1");
        saveHousehold(dashboard, "H2");
        runStartedServices();
        // Both households are uploaded first, so the edit below is made on records that already
        // exist on the server.
        waitFor(() -> "1".equals(household("H1").getUploadStatus()) && "1".equals(household("H2").getUploadStatus()));
        OverallHouseInformationActivity ohia = editHousehold(dashboard, 1);
        HHWInformation hhw = openForResult(ohia, R.id.add_household_wise_info_btn, HHWInformation.class);
        // h1 differs from H1 only in case; the form accepts it, but the server refuses it with an
        // "already exists" message.
        type(hhw, R.id.household_code_et, "h1");
        submitEdit(ohia, hhw);
        runStartedServices();
        // The server's message is stored on the household, and its status falls back to 0.
        waitFor(() -> !household("h1").getUploadError().trim().isEmpty());
        assertTrue(household("h1").getUploadError().contains("already exists"));
        assertEquals("0", household("h1").getUploadStatus());
        // Row 1 of a freshly opened household list, the edited household, shows the red cross
        // marker for the failed upload.
        assertEquals(R.drawable.ic_close_red_24dp, householdMarker(openHouseholdList(dashboard), 1));
    }

    @Test
    public void editedHouseholdAndChildAreUploadedToTheSameSurvey() throws Exception {
        Main2Activity dashboard = openTolaDashboard();
        saveHousehold(dashboard, "H1", "Sita", "Gita");
        runStartedServices();
        waitFor(() -> "1".equals(household("H1").getUploadStatus()));
        String surveyId = household("H1").getSurveyID();
        // Kept to compare its village with the edited child's village below.
        ChildInformation child = children("H1").get(0);
        OverallHouseInformationActivity ohia = editHousehold(dashboard, 0);
        tapRow(ohia, R.id.overall_child_information_recycler_view, 1);
        CWInformation cw = startedForResult(ohia, CWInformation.class);
        assertEquals("Gita", text(cw, R.id.cw_name_of_child_et));
        type(cw, R.id.cw_name_of_child_et, "Gita Kumari");
        cw.findViewById(R.id.cw_submit_btn).performClick();
        deliver(ohia, cw);
        HHWInformation hhw = openForResult(ohia, R.id.add_household_wise_info_btn, HHWInformation.class);
        assertEquals("Ram H1", text(hhw, R.id.name_of_head_of_household_et));
        type(hhw, R.id.name_of_head_of_household_et, "Shyam");
        // Changing the code to H9 moves the household and its children under H9, where they are
        // read back below.
        type(hhw, R.id.household_code_et, "H9");
        submitEdit(ohia, hhw);
        // The edit resets the status to 0, so the household is sent again.
        assertEquals("0", household("H9").getUploadStatus());
        assertEquals("Shyam", household("H9").getNameHeadHousehold());
        List<ChildInformation> byName = children("H9");
        assertEquals(2, byName.size());
        ChildInformation edited = byName.get(0);
        assertEquals("Gita Kumari", edited.getNameOfChild());
        // The parents and village, left untouched in the form, survive the edit unchanged.
        assertEquals("Father Gita", edited.getFatherName());
        assertEquals("Mother Gita", edited.getMotherName());
        assertEquals(child.getVillage(), edited.getVillage());
        runStartedServices();
        waitFor(() -> "1".equals(household("H9").getUploadStatus()));
        // The re-upload keeps the first server survey ID, and the server still holds a single
        // survey, so the edit updated that survey.
        assertEquals(surveyId, household("H9").getSurveyID());
        JSONArray surveys = serverSurveys();
        assertEquals(1, surveys.length());
        assertEquals(surveyId, surveys.getJSONObject(0).getString("id"));
        assertEquals("Shyam", surveys.getJSONObject(0).getString("household_head"));
        JSONArray kids = surveys.getJSONObject(0).getJSONArray("children");
        assertEquals(2, kids.length());
        // Server children are matched by ID, since the edited child keeps its server ID.
        JSONObject kid = kids.getJSONObject(edited.getSurveyId().equals(kids.getJSONObject(0).getString("id")) ? 0 : 1);
        assertEquals(edited.getSurveyId(), kid.getString("id"));
        assertEquals("Gita Kumari", kid.getString("child_name"));
        assertEquals("Father Gita", kid.getString("father_name"));
        assertEquals("Mother Gita", kid.getString("mother_name"));
        dashboard.findViewById(R.id.children_surveyed_btn).performClick();
        ChildrenSurveyedActivity list = openNext(dashboard, ChildrenSurveyedActivity.class);
        // Both children show the blue double tick once the household is uploaded again.
        for (int i = 0; i < 2; i++) {
            ImageView marker = row(list, R.id.children_surveyed_recycler_view, i).findViewById(R.id.status_marker_children_surveyed_iv);
            assertEquals(R.drawable.ic_done_all_unicef_blue_24dp, shadowOf(marker.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void storedHouseholdAndChildOpenReadOnly() {
        Main2Activity dashboard = openTolaDashboard();
        saveHousehold(dashboard, "H1", "Sita");
        ChildrenSurveyedActivity list = openHouseholdList(dashboard);
        tapRow(list, R.id.children_surveyed_recycler_view, 0);
        HHWInformation hhw = openNext(list, HHWInformation.class);
        assertEquals("H1", text(hhw, R.id.household_code_et));
        // A stored household opened from the list is read-only: the code field cannot take focus
        // and the submit button is gone.
        assertFalse(hhw.findViewById(R.id.household_code_et).isFocusable());
        assertEquals(View.GONE, hhw.findViewById(R.id.household_wise_info_add_child_btn).getVisibility());
        // The household's children are listed inside that read-only form, and they open read-only
        // too.
        tapRow(hhw, R.id.show_children_in_household_recycler_view, 0);
        CWInformation cw = openNext(hhw, CWInformation.class);
        assertEquals("Sita", text(cw, R.id.cw_name_of_child_et));
        // Sita was born in 2010, so her stored age is 8.
        assertEquals("8", text(cw, R.id.cw_age_completed_years_july_01_2018_et));
        assertFalse(cw.findViewById(R.id.cw_name_of_child_et).isFocusable());
        assertEquals(View.GONE, cw.findViewById(R.id.cw_submit_btn).getVisibility());
        // The child screen's menu leads back to its household form.
        shadowOf(cw).clickMenuItem(R.id.action_show_household_information);
        assertEquals("Ram H1", text(openNext(cw, HHWInformation.class), R.id.name_of_head_of_household_et));
    }

    @Test
    public void householdListShowsSavedThenUploadedMarker() throws Exception {
        Main2Activity dashboard = openTolaDashboard();
        saveHousehold(dashboard, "H1", "Sita");
        dashboard.findViewById(R.id.children_surveyed_btn).performClick();
        ChildrenSurveyedActivity list = openNext(dashboard, ChildrenSurveyedActivity.class);
        assertEquals("Sita", text(row(list, R.id.children_surveyed_recycler_view, 0), R.id.child_name_children_surveyed_tv));
        // The list first shows children; this menu item switches it to one row per household with
        // its child count.
        shadowOf(list).clickMenuItem(R.id.action_show_household_list);
        View row = row(list, R.id.children_surveyed_recycler_view, 0);
        assertEquals("H1", text(row, R.id.household_code_household_surveyed_tv));
        assertEquals("1", text(row, R.id.number_of_children_household_surveyed_tv));
        // A saved household that has not been uploaded shows the gray single tick.
        assertEquals(R.drawable.ic_done_gray_24dp, householdMarker(list, 0));
        runStartedServices();
        waitFor(() -> "1".equals(household("H1").getUploadStatus()));
        // After upload, a newly opened list is used to read the blue double tick.
        assertEquals(R.drawable.ic_done_all_unicef_blue_24dp, householdMarker(openHouseholdList(dashboard), 0));
    }

    @Test
    public void childAddedToCoachingIsUploaded() throws Exception {
        Main2Activity dashboard = openTolaDashboard();
        saveHousehold(dashboard, "H1", "Sita");
        runStartedServices();
        waitFor(() -> "1".equals(household("H1").getUploadStatus()));
        dashboard.findViewById(R.id.children_surveyed_btn).performClick();
        ChildrenSurveyedActivity list = openNext(dashboard, ChildrenSurveyedActivity.class);
        View row = row(list, R.id.children_surveyed_recycler_view, 0);
        assertEquals(View.GONE, row.findViewById(R.id.coaching_children_surveyed_iv).getVisibility());
        // Choosing add-to-coaching from the row's popup shows the coaching icon at once. It stores
        // coaching status 1 with coaching upload status 0, which the services then send.
        popup(row, R.id.options_menu_children_surveyed_tv, R.id.action_single_child_add_to_coaching);
        assertEquals(View.VISIBLE, row.findViewById(R.id.coaching_children_surveyed_iv).getVisibility());
        assertEquals("1", children("H1").get(0).getAddedToCoachingStatus());
        assertEquals("0", children("H1").get(0).getCoachingUploadStatus());
        runStartedServices();
        waitFor(() -> "1".equals(children("H1").get(0).getCoachingUploadStatus()));
        // The server child record carries added_to_coaching 1 under the child's survey ID.
        JSONObject kid = serverSurveys().getJSONObject(0).getJSONArray("children").getJSONObject(0);
        assertEquals(children("H1").get(0).getSurveyId(), kid.getString("id"));
        assertEquals("1", kid.getString("added_to_coaching"));
    }

    @Test
    public void followUpOfAChildIsSavedAndAMissingReasonRefused() {
        Main2Activity dashboard = openTolaDashboard();
        saveHousehold(dashboard, "H1", "Sita");
        dashboard.findViewById(R.id.follow_up_btn).performClick();
        FollowUpActivity followUp = openNext(dashboard, FollowUpActivity.class);
        View row = row(followUp, R.id.follow_up_recycler_view, 0);
        assertEquals("Sita", text(row, R.id.child_name_follow_up_tv));
        row.findViewById(R.id.follow_up_child_btn).performClick();
        FollowUpChildDetailsActivity details = openNext(followUp, FollowUpChildDetailsActivity.class);
        // The day, month and year spinners are set to positions 4, 2 and 1, and the visit date is
        // asserted below as 4/2/1.
        select(details, R.id.date_of_visit_dd_follow_up_child_details_spinner, 4);
        select(details, R.id.date_of_visit_mm_follow_up_child_details_spinner, 2);
        select(details, R.id.date_of_visit_yyyy_follow_up_child_details_spinner, 1);
        select(details, R.id.child_status_follow_up_child_details_spinner, 1);
        type(details, R.id.which_class_child_currently_enrolled_follow_up_child_details_et, "5");
        details.findViewById(R.id.save_follow_up_child_details_btn).performClick();
        // With no reason chosen nothing is written: the visit date column stays null, and the
        // reason spinner's selected view shows an error.
        assertNull(followUpColumns()[0]);
        assertNotNull(((TextView) ((Spinner) details.findViewById(R.id.reason_for_not_being_in_school_1_follow_up_child_details_spinner))
                .getSelectedView()).getError());
        // Once a reason at position 3 is chosen, the save shows the saved toast and all four
        // columns are written.
        select(details, R.id.reason_for_not_being_in_school_1_follow_up_child_details_spinner, 3);
        details.findViewById(R.id.save_follow_up_child_details_btn).performClick();
        assertEquals(details.getString(R.string.details_saved_label), ShadowToast.getTextOfLatestToast());
        String[] stored = followUpColumns();
        assertEquals("4/2/1", stored[0]);
        assertEquals("1", stored[1]);
        assertEquals("5", stored[2]);
        assertEquals("3", stored[3]);
    }

    // ---------------------------------------------------------------- helpers

    private HouseholdInformation household(String code) {
        // Every lookup in this class passes the household code with the same fixed third argument,
        // 10001.
        return CommonMethods.getHouseholdInformation(app, code, "10001");
    }

    private List<ChildInformation> children(String code) {
        return CommonMethods.getChildInformationUnderHouseholdList(app, code, "10001");
    }

    private String[] followUpColumns() {
        // try-with-resources closes both the database and the cursor. Only the first row of the
        // child table is read, and getString gives null for an unwritten column.
        try (SQLiteDatabase db = new BiharGovtDbHelper(app).getReadableDatabase();
             Cursor c = db.rawQuery("SELECT followUpDateOfVisit, childStatus, followUpWhichClassEnrolledOrDroppedOut,"
                     + " followUpReasonForNotBeingInSchool1 FROM cwInformationTable", null)) {
            c.moveToFirst();
            return new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)};
        }
    }

    private JSONArray serverSurveys() throws Exception {
        // Arguments alternate key and value, and user_id 12 matches the user ID stored on each
        // household. The survey array is taken from the reply.
        return api("getSurveyDetails", "user_id", "12", "version", "1.3", "language_code", "en", "fetch_type", "full",
                "last_fetch_time", "", "survey_id", "", "habitation_id", "", "added_to_coaching", "",
                "added_to_school", "").getJSONArray("survey");
    }

    /** From the tola dashboard, surveys a household with the given children (sno 1, 2, …) and submits it. */
    private void saveHousehold(Main2Activity dashboard, String code, String... childNames) {
        // As many 6-13 children are declared as names are given, so submit stays disabled until
        // the last child is added; with no names it is enabled at once.
        OverallHouseInformationActivity ohia = startHousehold(dashboard, code, childNames.length);
        for (int i = 0; i < childNames.length; i++) {
            assertFalse(ohia.findViewById(R.id.submit_overall_information_btn).isEnabled());
            // Children get sno 1, 2, … and birth years 2010, 2009, …, so their ages are 8, 9, ….
            addChild(ohia, String.valueOf(i + 1), childNames[i], 2010 - i);
        }
        assertTrue(ohia.findViewById(R.id.submit_overall_information_btn).isEnabled());
        ohia.findViewById(R.id.submit_overall_information_btn).performClick();
        assertTrue(ohia.isFinishing());
    }

    /** Opens a new household from the dashboard and enters its household form, with that many children aged 6-13. */
    private OverallHouseInformationActivity startHousehold(Main2Activity dashboard, String code, int children) {
        // Location permission is granted first, so the form opens without starting Dexter's
        // permission activity as it does in the first test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        dashboard.findViewById(R.id.start_survey_fab).performClick();
        OverallHouseInformationActivity ohia = openNext(dashboard, OverallHouseInformationActivity.class);
        HHWInformation hhw = openForResult(ohia, R.id.add_household_wise_info_btn, HHWInformation.class);
        fillHousehold(hhw, code, children);
        hhw.findViewById(R.id.household_wise_info_add_child_btn).performClick();
        // The form's result is delivered back to the household screen, which is where later steps
        // read the household data.
        deliver(ohia, hhw);
        return ohia;
    }

    private void addChild(OverallHouseInformationActivity ohia, String sno, String name, int birthYear) {
        CWInformation cw = openForResult(ohia, R.id.add_child_wise_info_btn, CWInformation.class);
        fillChild(cw, sno, name, birthYear);
        cw.findViewById(R.id.cw_submit_btn).performClick();
        deliver(ohia, cw);
    }

    /** Opens the stored household at the given row of the household list for editing. */
    private OverallHouseInformationActivity editHousehold(Main2Activity dashboard, int position) {
        ChildrenSurveyedActivity list = openHouseholdList(dashboard);
        // Edit is reached through the popup menu on the household row at that position.
        popup(row(list, R.id.children_surveyed_recycler_view, position),
                R.id.options_menu_household_surveyed_tv, R.id.action_single_household_edit);
        return openNext(list, OverallHouseInformationActivity.class);
    }

    /** Submits the household form opened from editHousehold's screen, then that screen. */
    private static void submitEdit(OverallHouseInformationActivity editing, HHWInformation hhw) {
        // The form is delivered back first; the household screen's submit must then be enabled,
        // and the screen closes after it.
        hhw.findViewById(R.id.household_wise_info_add_child_btn).performClick();
        deliver(editing, hhw);
        assertTrue(editing.findViewById(R.id.submit_overall_information_btn).isEnabled());
        editing.findViewById(R.id.submit_overall_information_btn).performClick();
        assertTrue(editing.isFinishing());
    }

    private ChildrenSurveyedActivity openHouseholdList(Main2Activity dashboard) {
        dashboard.findViewById(R.id.children_surveyed_btn).performClick();
        ChildrenSurveyedActivity list = openNext(dashboard, ChildrenSurveyedActivity.class);
        shadowOf(list).clickMenuItem(R.id.action_show_household_list);
        return list;
    }

    private static int householdMarker(ChildrenSurveyedActivity list, int position) {
        ImageView marker = row(list, R.id.children_surveyed_recycler_view, position).findViewById(R.id.status_marker_household_surveyed_iv);
        // Returns the drawable resource the marker was created from, so tests compare resource IDs
        // rather than images.
        return shadowOf(marker.getDrawable()).getCreatedFromResId();
    }

    private static <T extends Activity> T openForResult(Activity from, int buttonId, Class<T> type) {
        // The click must start the given screen for a result, which startedForResult then returns.
        from.findViewById(buttonId).performClick();
        return startedForResult(from, type);
    }

    private static void assertRefused(Activity form, int submitId, int fieldId) {
        form.findViewById(submitId).performClick();
        assertFalse(form.isFinishing());
        assertNotNull(((EditText) form.findViewById(fieldId)).getError());
        ((EditText) form.findViewById(fieldId)).setError(null);
    }

    private static void fillHousehold(HHWInformation hhw, String code, int children) {
        type(hhw, R.id.household_code_et, code);
        type(hhw, R.id.name_of_head_of_household_et, "Ram " + code);
        // Counts are chosen to agree: the total is children + 2, made of 1 male and children + 1
        // female, with every child aged 6-13. For 2 children that gives 4 members, 1 male, 3
        // female and 2 aged 6-13.
        type(hhw, R.id.total_members_et, String.valueOf(children + 2));
        type(hhw, R.id.male_numbers_et, "1");
        type(hhw, R.id.female_numbers_et, String.valueOf(children + 1));
        type(hhw, R.id.years_3_5_et, "0");
        type(hhw, R.id.years_6_13_et, String.valueOf(children));
        type(hhw, R.id.years_14_18_et, "0");
    }

    /** Fills a child form with its own parents; the date comes from the form's date picker, the age is on 1 July 2018. */
    private static void fillChild(CWInformation cw, String sno, String name, int birthYear) {
        type(cw, R.id.cw_sno_et, sno);
        type(cw, R.id.cw_name_of_child_et, name);
        parent(cw, R.id.cw_father_names_spinner, R.id.cw_fathers_name_et, "Father " + name);
        parent(cw, R.id.cw_mother_names_spinner, R.id.cw_mothers_name_et, "Mother " + name);
        // Month 2 passed to the picker is shown as 3, so the date reads 15-3-year.
        pickDate(cw, R.id.cw_dob_et, birthYear, 2, 15);
        assertEquals("15-3-" + birthYear, text(cw, R.id.cw_dob_et));
        // 2018 minus the birth year is the completed age on 1 July 2018 for a 15 March birthday.
        type(cw, R.id.cw_age_completed_years_july_01_2018_et, String.valueOf(2018 - birthYear));
        cw.findViewById(R.id.cw_gender_female_rb).performClick();
        cw.findViewById(R.id.cw_is_child_disabled_no_rb).performClick();
    }

    /** Types a parent's name, choosing "Other" first where the form offers the names already given. */
    private static void parent(CWInformation cw, int spinnerId, int fieldId, String name) {
        Spinner names = cw.findViewById(spinnerId);
        // When the spinner of earlier parent names is shown, its last entry is selected before the
        // name is typed.
        if (names.getVisibility() == View.VISIBLE) {
            select(cw, spinnerId, names.getCount() - 1);
        }
        type(cw, fieldId, name);
    }

    /** The text a letter tile draws on a canvas. */
    private static String drawnText(Drawable tile) {
        StringBuilder drawn = new StringBuilder();
        // Bounds are set so the tile has an area to draw into.
        tile.setBounds(0, 0, 80, 80);
        // A Canvas whose drawText only records the text, so nothing is rendered and the drawn
        // letter can be compared.
        tile.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        return drawn.toString();
    }
}
