/*
 * Drives the KRP monitoring screens end to end under Robolectric, from login through the area and
 * month choice to the children and women forms, and checks what lands in the local store and on
 * the test server. Tests navigate with openMonitoringForm or its parts openArea, openChoice and
 * openForm, which must run in that order because each returns the screen the next one takes.
 * seedPeopleInCoaching posts a household survey and a woman survey to the server and adds both
 * people to coaching, leaving their survey ids in two fields that later assertions read. review
 * and inCoaching work the review screens, while assertRefused, confirmSubmitWithoutReviews and
 * assertNotSaved check the three outcomes of a submit.
 */
package oosc.bihar.com.bihargovt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewRootImpl;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.fragments.ChildrenInCoachingFragment;
import oosc.bihar.com.bihargovt.fragments.WomenInCoachingFragment;
import oosc.bihar.com.bihargovt.models.Block;
import oosc.bihar.com.bihargovt.models.ChildMonitoringData;
import oosc.bihar.com.bihargovt.models.ChildrenMonitoringForm;
import oosc.bihar.com.bihargovt.models.WomanMonitoringData;
import oosc.bihar.com.bihargovt.models.WomenMonitoringForm;

public class KRPMonitoringTest extends AppTestSupport {

    /**
     * Set only by seedPeopleInCoaching from the server's answers; a second call overwrites them,
     * so after two seeds they hold the ids of the last seeded child and woman.
     */
    private String childSurveyId, womanSurveyId;

    /**
     * Fills a children form, reviews the one child in coaching, submits, and then checks the saved
     * form row, the per-child row and the record the upload puts on the server.
     */
    @Test
    public void childrenMonitoringFormWithReviewedChildIsSavedAndUploaded() throws Exception {
        seedPeopleInCoaching();
        KRPMonitoringChildrenActivity form = openMonitoringForm(
                R.id.krp_monitoring_children_women_children_monitoring_btn, KRPMonitoringChildrenActivity.class);
        // The id is "C-" plus the area form id "12-18-03-10001" checked in openChoice plus the
        // serial "-1", as no form for this area and month is stored yet.
        assertEquals("C-12-18-03-10001-1", text(form, R.id.krp_monitoring_children_form_id_value_tv));
        // Taking the suggestion for this DISE code fills the school name and panchayat fields that
        // the next two assertions read.
        pickSuggestion(form, R.id.krp_monitoring_children_dise_code_actv, "10060100202");
        assertEquals("Middle School Sonapur", text(form, R.id.krp_monitoring_children_school_name_et));
        assertEquals("Sonapur", text(form, R.id.krp_monitoring_children_panchayat_et));
        choose(form, R.id.krp_monitoring_children_coaching_place_spinner, "Rampur East Tola Centre");
        // The month argument counts from 0, so 2018, 2, 5 comes back as "5-3-2018" in the saved
        // rows and in the upload.
        pickDate(form, R.id.krp_monitoring_children_review_date_et, 2018, 2, 5);
        form.findViewById(R.id.krp_monitoring_children_practice_of_songs_and_prayer_cb).performClick();
        form.findViewById(R.id.krp_monitoring_children_tlm_availability_in_coaching_center_yes_rb).performClick();

        form.findViewById(R.id.krp_monitoring_children_children_in_coaching_btn).performClick();
        review(form, ChildrenAllCoachingActivity.class, R.id.children_all_coaching_view_pager,
                ChildrenInCoachingFragment.class, R.id.monitor_child_children_surveyed_btn,
                R.id.child_monitoring_form_attendance_value_switch, R.id.child_monitoring_form_language_value_spinner,
                R.id.child_monitoring_form_maths_value_spinner, R.id.child_monitoring_form_submit_btn);
        // The reviewed count reads "1" only after review has delivered the review screen's result
        // back to this form.
        assertEquals("1", text(form, R.id.krp_monitoring_children_children_reviewed_of_coaching_value_tv));
        form.findViewById(R.id.krp_monitoring_children_submit_btn).performClick();
        // With a child reviewed, one click on submit saves and finishes the form, with no
        // confirmation step in between.
        assertTrue(form.isFinishing());
        assertEquals("Data added successfully", ShadowToast.getTextOfLatestToast());

        ChildrenMonitoringForm saved = CommonMethods.getChildrenMonitoringFormList(form).get(0);
        // Checked boxes and the Yes radio store "1" and the unclicked activities box stores "2",
        // giving songs 1, activities 2 and TLM 1; the trailing "0" is the upload status before any
        // upload.
        assertEquals("C-12-18-03-10001-1|Middle School Sonapur|Rampur East Tola Centre|5-3-2018|1|2|1|0",
                String.join("|", saved.getFormID(), saved.getSchoolName(), saved.getCoachingCenter(),
                        saved.getReviewDate(), saved.getPracticeOfSongsAndPrayer(),
                        saved.getActivitiesOfLanguageMathsAndGames(), saved.getTlmAvailability(), saved.getUploadStatus()));
        List<ChildMonitoringData> rows = CommonMethods.getChildMonitoringDataList(form, saved.getFormID());
        assertEquals(1, rows.size());
        // Attendance switched on stores "1" and each spinner stores its position plus one:
        // language at position 2 gives "3" and maths at position 1 gives "2", as set in review;
        // "12" is the logged-in user's id.
        assertEquals(childSurveyId + "|12|5-3-2018|1|3|2", String.join("|", rows.get(0).getChildSurveyID(),
                rows.get(0).getKrpUserID(), rows.get(0).getReviewDate(), rows.get(0).getAttendance(),
                rows.get(0).getLanguage(), rows.get(0).getMaths()));

        // The upload runs in the services the submit started; the wait ends once the stored form's
        // upload status has turned from "0" to "1".
        runStartedServices();
        waitFor(() -> "1".equals(CommonMethods.getChildrenMonitoringFormList(form).get(0).getUploadStatus()));
        // The server is then asked for user 12's monitoring details, and its first record must
        // carry the same form id, DISE code, review date and coded child answers as the local
        // rows.
        JSONObject uploaded = api("getChildrenMonitoringDetails", "user_id", "12")
                .getJSONArray("monitoring_details").getJSONObject(0);
        assertEquals("C-12-18-03-10001-1", uploaded.getString("form_id"));
        assertEquals("10060100202", uploaded.getString("school_dise_code"));
        assertEquals("5-3-2018", uploaded.getString("monitoring_date"));
        assertEquals("{\"survey_id\":\"" + childSurveyId + "\",\"attendance\":\"1\",\"language\":\"3\",\"math\":\"2\"}",
                uploaded.getJSONArray("children_details").getJSONObject(0).toString());
    }

    /**
     * Without any seeded people, walks the validation order: each submit marks the first empty
     * required field, opens no dialog and saves nothing, until every field is filled and the
     * no-children confirmation decides.
     */
    @Test
    public void childrenMonitoringFormRefusesMissingFieldsAndConfirmsSubmitWithoutChildren() {
        KRPMonitoringChildrenActivity form = openMonitoringForm(
                R.id.krp_monitoring_children_women_children_monitoring_btn, KRPMonitoringChildrenActivity.class);
        int submit = R.id.krp_monitoring_children_submit_btn;
        assertRefused(form, submit, R.id.krp_monitoring_children_dise_code_actv);
        // A typed code whose suggestion is not taken leaves school name and panchayat empty, so
        // each is refused in turn and typed by hand.
        type(form, R.id.krp_monitoring_children_dise_code_actv, "10069999999");
        assertRefused(form, submit, R.id.krp_monitoring_children_school_name_et);
        type(form, R.id.krp_monitoring_children_school_name_et, "New School");
        assertRefused(form, submit, R.id.krp_monitoring_children_panchayat_et);
        type(form, R.id.krp_monitoring_children_panchayat_et, "Rampur");
        // Choosing "Other" makes the free-text place field required, and its text, not "Other",
        // becomes the saved coaching centre.
        choose(form, R.id.krp_monitoring_children_coaching_place_spinner, "Other");
        assertRefused(form, submit, R.id.krp_monitoring_children_coaching_place_et);
        type(form, R.id.krp_monitoring_children_coaching_place_et, "Panchayat hall");
        // The review date is cleared so the next submit is refused on it; pickDate then fills it
        // again.
        type(form, R.id.krp_monitoring_children_review_date_et, "");
        assertRefused(form, submit, R.id.krp_monitoring_children_review_date_et);
        pickDate(form, R.id.krp_monitoring_children_review_date_et, 2018, 2, 5);

        confirmSubmitWithoutReviews(form, submit, "No children have been monitored. Submit anyway?");
        ChildrenMonitoringForm saved = CommonMethods.getChildrenMonitoringFormList(form).get(0);
        assertEquals("Panchayat hall", saved.getCoachingCenter());
        // Confirmed without reviews, the form is saved with no per-child rows.
        assertEquals(0, CommonMethods.getChildMonitoringDataList(form, saved.getFormID()).size());
        // A second form activity built from the same intent shows serial "-2", since one form for
        // this area and month is now stored.
        KRPMonitoringChildrenActivity next = Robolectric.buildActivity(KRPMonitoringChildrenActivity.class, form.getIntent()).setup().get();
        assertEquals("C-12-18-03-10001-2", text(next, R.id.krp_monitoring_children_form_id_value_tv));
    }

    /**
     * The same flow for the women form, whose fields are a typed panchayat, a listed coaching
     * place, the date and the checkboxes, followed by the saved rows and the upload.
     */
    @Test
    public void womenMonitoringFormWithReviewedWomanIsSavedAndUploaded() throws Exception {
        seedPeopleInCoaching();
        KRPMonitoringWomenActivity form = openMonitoringForm(
                R.id.krp_monitoring_children_women_women_monitoring_btn, KRPMonitoringWomenActivity.class);
        assertEquals("W-12-18-03-10001-1", text(form, R.id.krp_monitoring_women_form_id_value_tv));
        type(form, R.id.krp_monitoring_women_panchayat_et, "Rampur");
        choose(form, R.id.krp_monitoring_women_coaching_place_spinner, "Rampur Women Centre");
        pickDate(form, R.id.krp_monitoring_women_review_date_et, 2018, 2, 7);
        form.findViewById(R.id.krp_monitoring_women_activities_of_language_maths_and_games_cb).performClick();

        form.findViewById(R.id.krp_monitoring_women_review_women_btn).performClick();
        review(form, WomenAllCoachingActivity.class, R.id.women_all_coaching_view_pager,
                WomenInCoachingFragment.class, R.id.review_woman_women_surveyed_btn,
                R.id.woman_monitoring_form_attendance_value_switch, R.id.woman_monitoring_form_language_value_spinner,
                R.id.woman_monitoring_form_maths_value_spinner, R.id.woman_monitoring_form_submit_btn);
        assertEquals("1", text(form, R.id.krp_monitoring_women_women_reviewed_value_tv));
        form.findViewById(R.id.krp_monitoring_women_submit_btn).performClick();
        assertTrue(form.isFinishing());

        WomenMonitoringForm saved = CommonMethods.getWomenMonitoringFormList(form).get(0);
        // Here only the activities box was clicked, so songs is "2", activities "1" and the
        // untouched TLM "2"; 2018, 2, 7 becomes "7-3-2018".
        assertEquals("W-12-18-03-10001-1|Rampur|Rampur Women Centre|7-3-2018|2|1|2|0",
                String.join("|", saved.getFormID(), saved.getPanchayatName(), saved.getCoachingCenter(),
                        saved.getReviewDate(), saved.getPracticeOfSongsAndPrayer(),
                        saved.getActivitiesOfLanguageMathsAndGames(), saved.getTlmAvailability(), saved.getUploadStatus()));
        List<WomanMonitoringData> rows = CommonMethods.getWomanMonitoringDataList(form, saved.getFormID());
        assertEquals(1, rows.size());
        // Coded as in the child row, "1" for attendance and "3" and "2" from spinner positions 2
        // and 1, but the woman row carries no review date.
        assertEquals(womanSurveyId + "|12|1|3|2", String.join("|", rows.get(0).getWomanSurveyID(),
                rows.get(0).getKrpUserID(), rows.get(0).getAttendance(), rows.get(0).getLanguage(), rows.get(0).getMaths()));

        runStartedServices();
        waitFor(() -> "1".equals(CommonMethods.getWomenMonitoringFormList(form).get(0).getUploadStatus()));
        JSONObject uploaded = api("getWomenMonitoringDetails", "user_id", "12")
                .getJSONArray("monitoring_details").getJSONObject(0);
        assertEquals("W-12-18-03-10001-1", uploaded.getString("form_id"));
        // The coaching centre is the spinner's chosen name, and the server answers its own key
        // names for the activity flag and the woman rows.
        assertEquals("Rampur Women Centre", uploaded.getString("coaching_center"));
        assertEquals("1", uploaded.getString("monthly_activity"));
        assertEquals("{\"survey_id\":\"" + womanSurveyId + "\",\"attendance\":\"1\",\"language\":\"3\",\"math\":\"2\"}",
                uploaded.getJSONArray("women_details").getJSONObject(0).toString());
    }

    /**
     * Validation order for women: panchayat, the free-text place after "Other", then the cleared
     * date, and last the no-women confirmation.
     */
    @Test
    public void womenMonitoringFormRefusesMissingFieldsAndConfirmsSubmitWithoutWomen() {
        KRPMonitoringWomenActivity form = openMonitoringForm(
                R.id.krp_monitoring_children_women_women_monitoring_btn, KRPMonitoringWomenActivity.class);
        int submit = R.id.krp_monitoring_women_submit_btn;
        assertRefused(form, submit, R.id.krp_monitoring_women_panchayat_et);
        type(form, R.id.krp_monitoring_women_panchayat_et, "Rampur");
        choose(form, R.id.krp_monitoring_women_coaching_place_spinner, "Other");
        assertRefused(form, submit, R.id.krp_monitoring_women_coaching_place_et);
        type(form, R.id.krp_monitoring_women_coaching_place_et, "Anganwadi");
        type(form, R.id.krp_monitoring_women_review_date_et, "");
        assertRefused(form, submit, R.id.krp_monitoring_women_review_date_et);
        pickDate(form, R.id.krp_monitoring_women_review_date_et, 2018, 2, 7);

        confirmSubmitWithoutReviews(form, submit, "No women have been reviewed. Submit anyway?");
        WomenMonitoringForm saved = CommonMethods.getWomenMonitoringFormList(form).get(0);
        assertEquals("Anganwadi", saved.getCoachingCenter());
        assertEquals(0, CommonMethods.getWomanMonitoringDataList(form, saved.getFormID()).size());
    }

    /**
     * Checks one label against its string resource and the tola and shiksha sewak counts of the
     * logged-in user against fixed values.
     */
    @Test
    public void dashboardShowsItsLabelsAndCounts() {
        logIn("krp1", "secret1");
        KRPMonitoringDashboardActivity dashboard = Robolectric.buildActivity(KRPMonitoringDashboardActivity.class).setup().get();
        assertEquals(dashboard.getString(R.string.total_number_of_tolas_label), text(dashboard, R.id.total_number_of_tolas_tv));
        assertEquals("4", text(dashboard, R.id.total_number_of_tolas_value_tv));
        assertEquals("2", text(dashboard, R.id.total_number_of_shiksha_sewak_value_tv));
    }

    @Test
    public void areaWithoutVillagesLeavesNoTolaToSubmit() {
        KRPMonitoringMainActivity home = logIn("krp1", "secret1");
        // the server's areas also name a block in which the KRP has no village
        new Block("12", "en", "Sikti").saveBlock(home);
        // Choosing a full area first fills the tola spinner, so the later switch to Sikti shows
        // that the old tola list is dropped rather than kept.
        KRPMonitoringFormActivity area = openArea(home);
        choose(area, R.id.krp_monitoring_form_block_spinner, "Forbesganj");
        choose(area, R.id.krp_monitoring_form_village_spinner, "Rampur");
        choose(area, R.id.krp_monitoring_form_tola_spinner, "Rampur East Tola");
        choose(area, R.id.krp_monitoring_form_block_spinner, "Sikti");
        // A block with no village for this user leaves zero tolas, so nothing stays selected.
        assertEquals(0, ((Spinner) area.findViewById(R.id.krp_monitoring_form_tola_spinner)).getCount());
        // Submit without a tola shows the "select tola" toast and starts no activity.
        area.findViewById(R.id.krp_monitoring_form_submit_btn).performClick();
        assertEquals(area.getString(R.string.please_select_tola_first_before_proceeding_label), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(area).getNextStartedActivity());
    }

    @Test
    public void formsWhoseIdIsAlreadyStoredStayOpenWithAnError() throws Exception {
        // forms of another device, whose earlier forms never reached the server
        api("postChildrenMonitoring", "user_id", "12", "form_data", "{\"form_id\":\"C-12-18-03-10001-2\"}", "monitoring_data", "[]");
        api("postWomenMonitoring", "user_id", "12", "form_data", "{\"form_id\":\"W-12-18-03-10001-2\"}", "monitoring_data", "[]");
        // The forms on the server already hold the ids this device offers next, which the two
        // assertions on "-2" confirm.
        KRPMonitoringChildrenWomenActivity choice = openChoice(openArea(logIn("krp1", "secret1")));
        KRPMonitoringChildrenActivity children = openForm(choice,
                R.id.krp_monitoring_children_women_children_monitoring_btn, KRPMonitoringChildrenActivity.class);
        assertEquals("C-12-18-03-10001-2", text(children, R.id.krp_monitoring_children_form_id_value_tv));
        type(children, R.id.krp_monitoring_children_dise_code_actv, "10069999999");
        type(children, R.id.krp_monitoring_children_school_name_et, "New School");
        type(children, R.id.krp_monitoring_children_panchayat_et, "Rampur");
        pickDate(children, R.id.krp_monitoring_children_review_date_et, 2018, 2, 5);
        // The filled children form, confirmed without reviews, must stay open with an error and
        // leave the stored total unchanged.
        assertNotSaved(children, R.id.krp_monitoring_children_submit_btn);

        KRPMonitoringWomenActivity women = openForm(choice,
                R.id.krp_monitoring_children_women_women_monitoring_btn, KRPMonitoringWomenActivity.class);
        assertEquals("W-12-18-03-10001-2", text(women, R.id.krp_monitoring_women_form_id_value_tv));
        type(women, R.id.krp_monitoring_women_panchayat_et, "Rampur");
        pickDate(women, R.id.krp_monitoring_women_review_date_et, 2018, 2, 7);
        assertNotSaved(women, R.id.krp_monitoring_women_submit_btn);
    }

    /**
     * Seeds two households, so the fields keep the second one's ids, and posts February monitoring
     * for those ids; in March's review lists only that person's row must be marked.
     */
    @Test
    public void reusedRowsOfTheReviewListsAreGreenOnlyForMonitoredPeople() throws Exception {
        seedPeopleInCoaching("HH-8", "Anil Kumar", "Asha Devi");
        seedPeopleInCoaching();
        // A one-row monitoring template whose "%s" takes a survey id; every answer is "1".
        String rows = "[{\"survey_id\":\"%s\",\"attendance\":\"1\",\"language\":\"1\",\"math\":\"1\"}]";
        api("postChildrenMonitoring", "user_id", "12", "form_data", "{\"form_id\":\"C-12-18-02-10001-1\",\"monitoring_date\":\"5-2-2018\"}",
                "monitoring_data", String.format(rows, childSurveyId));
        api("postWomenMonitoring", "user_id", "12", "form_data", "{\"form_id\":\"W-12-18-02-10001-1\",\"monitoring_date\":\"7-2-2018\"}",
                "monitoring_data", String.format(rows, womanSurveyId));
        KRPMonitoringChildrenWomenActivity choice = openChoice(openArea(logIn("krp1", "secret1")));
        Activity form = openForm(choice, R.id.krp_monitoring_children_women_children_monitoring_btn, KRPMonitoringChildrenActivity.class);
        form.findViewById(R.id.krp_monitoring_children_children_in_coaching_btn).performClick();
        assertOnlyTheMonitoredRowIsGreen(inCoaching(startedForResult(form, ChildrenAllCoachingActivity.class),
                R.id.children_all_coaching_view_pager, ChildrenInCoachingFragment.class), R.id.monitor_child_children_surveyed_btn);
        form = openForm(choice, R.id.krp_monitoring_children_women_women_monitoring_btn, KRPMonitoringWomenActivity.class);
        form.findViewById(R.id.krp_monitoring_women_review_women_btn).performClick();
        assertOnlyTheMonitoredRowIsGreen(inCoaching(startedForResult(form, WomenAllCoachingActivity.class),
                R.id.women_all_coaching_view_pager, WomenInCoachingFragment.class), R.id.review_woman_women_surveyed_btn);
    }

    /** Home → KRP monitoring → Start → Forbesganj / Rampur / Rampur East Tola / March 2018 → children or women. */
    private <T extends Activity> T openMonitoringForm(int choiceButton, Class<T> formType) {
        // Chains the four navigation steps with the KRP login used throughout.
        return openForm(openChoice(openArea(logIn("krp1", "secret1"))), choiceButton, formType);
    }

    /** Home → KRP monitoring → Start: the screen that asks for the area and month. */
    private static KRPMonitoringFormActivity openArea(KRPMonitoringMainActivity home) {
        // The home screen's monitoring button opens the simple dashboard, whose start button opens
        // the area screen.
        home.findViewById(R.id.krp_monitoring_btn).performClick();
        KRPMonitoringDashboardSimpleActivity dashboard = openNext(home, KRPMonitoringDashboardSimpleActivity.class);
        dashboard.findViewById(R.id.dashboard_simple_krp_monitoring_start_btn).performClick();
        return openNext(dashboard, KRPMonitoringFormActivity.class);
    }

    /** Forbesganj / Rampur / Rampur East Tola / March 2018 → the choice of children or women. */
    private static KRPMonitoringChildrenWomenActivity openChoice(KRPMonitoringFormActivity area) {
        choose(area, R.id.krp_monitoring_form_block_spinner, "Forbesganj");
        choose(area, R.id.krp_monitoring_form_village_spinner, "Rampur");
        choose(area, R.id.krp_monitoring_form_tola_spinner, "Rampur East Tola");
        choose(area, R.id.krp_monitoring_form_month_spinner, "March");
        choose(area, R.id.krp_monitoring_form_year_spinner, "2018");
        // The id joins user id 12, the last two digits of 2018, month 03 and 10001, the habitation
        // id the seeded surveys also use; the forms then add "C-" or "W-" and a serial.
        assertEquals("12-18-03-10001", text(area, R.id.krp_monitoring_form_form_id_value_tv));
        area.findViewById(R.id.krp_monitoring_form_submit_btn).performClick();
        KRPMonitoringChildrenWomenActivity choice = openNext(area, KRPMonitoringChildrenWomenActivity.class);
        assertEquals("Rampur East Tola", text(choice, R.id.krp_monitoring_children_women_tola_value_tv));
        assertEquals("March", text(choice, R.id.krp_monitoring_children_women_month_value_tv));
        // Location access is granted before a form opens, so the forms find the permission already
        // held.
        shadowOf(choice.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return choice;
    }

    /**
     * Checks that the started intent targets formType, then builds the form from that very intent
     * so it receives the extras the choice screen set, with window focus as a shown screen would
     * have.
     */
    private static <T extends Activity> T openForm(KRPMonitoringChildrenWomenActivity choice, int choiceButton, Class<T> formType) {
        choice.findViewById(choiceButton).performClick();
        Intent next = shadowOf(choice).getNextStartedActivity();
        assertEquals(formType.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(formType, next).setup().windowFocusChanged(true).get();
    }

    /** Opens the review screen the form started for result, reviews the one person in coaching, and hands the list back. */
    private static void review(Activity form, Class<? extends FragmentActivity> screenType, int pagerId,
                               Class<? extends Fragment> tab, int reviewButton, int attendance, int language,
                               int maths, int submit) {
        // startedForResult gives the review screen the form started, so deliver can later return
        // its result to that form.
        FragmentActivity screen = startedForResult(form, screenType);
        RecyclerView list = inCoaching(screen, pagerId, tab);
        // Exactly one person is in coaching, the one seedPeopleInCoaching added.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(reviewButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Switching attendance on and setting spinner positions 2 and 1 give the "1", "3" and "2"
        // checked in the saved rows.
        dialog.findViewById(attendance).performClick();
        ((Spinner) dialog.findViewById(language)).setSelection(2);
        ((Spinner) dialog.findViewById(maths)).setSelection(1);
        // After the review submit a second dialog appears; its negative button closes it before
        // deliver hands the result back.
        dialog.findViewById(submit).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        deliver(form, screen);
    }

    /** The list of the review screen's in-coaching tab. */
    private static RecyclerView inCoaching(FragmentActivity screen, int pagerId, Class<? extends Fragment> tab) {
        ((ViewPager) screen.findViewById(pagerId)).setCurrentItem(1);
        // idle lets the page change attach its fragment before the fragment manager is searched;
        // index 1 is the in-coaching tab.
        idle();
        // findFirst().get() throws if no fragment of the tab's class is attached, which fails the
        // test early.
        Fragment fragment = screen.getSupportFragmentManager().getFragments().stream()
                .filter(tab::isInstance).findFirst().get();
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list is laid
        // out before callers ask for rows.
        return laidOut(fragment.getView().findViewById(R.id.common_fragment_recycler_view));
    }

    /** The row at 1 is the monitored person's; bound again to the person at 0, as a scrolled list reuses rows, it is no longer green. */
    private static void assertOnlyTheMonitoredRowIsGreen(RecyclerView list, int buttonId) {
        // Row 1 belongs to the second seeded household, whose ids got the February monitoring.
        RecyclerView.ViewHolder monitored = list.findViewHolderForAdapterPosition(1);
        assertEquals(0xFF2E7D32, ((ColorDrawable) monitored.itemView.findViewById(buttonId).getBackground()).getColor());
        // Binding the same holder to position 0 is what a scrolled list does with a reused row, so
        // a colour left over from the monitored person would show here.
        list.getAdapter().bindViewHolder(monitored, 0);
        assertEquals(0xFF33B5E5, ((ColorDrawable) monitored.itemView.findViewById(buttonId).getBackground()).getColor());
    }

    /** Submits a filled form in which nobody was reviewed, and sees it stay open with an error and nothing more saved. */
    private static void assertNotSaved(Activity form, int submit) {
        // Filled but unreviewed, the submit asks first; Yes is pressed to reach the save.
        form.findViewById(submit).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(form.isFinishing());
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        // The total of both form tables stays at 2, so the refused save added no row.
        assertEquals(2, CommonMethods.getChildrenMonitoringFormCount(form) + CommonMethods.getWomenMonitoringFormCount(form));
    }

    private static void assertRefused(Activity form, int submit, int emptyField) {
        // The latest dialog is kept so assertSame can prove that submit opened no new one.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(submit).performClick();
        assertNotNull(((EditText) form.findViewById(emptyField)).getError());
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(form.isFinishing());
        // Summing both tables lets the same check serve the children and the women form.
        assertEquals(0, CommonMethods.getChildrenMonitoringFormCount(form) + CommonMethods.getWomenMonitoringFormCount(form));
    }

    /** With every field filled and nobody reviewed, submit first asks; Cancel keeps the form, Yes saves it. */
    private static void confirmSubmitWithoutReviews(Activity form, int submit, String question) {
        form.findViewById(submit).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) confirm.getCustomView()).getText().toString());
        // Cancel must leave the form open with nothing saved in either table.
        confirm.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(form.isFinishing());
        assertEquals(0, CommonMethods.getChildrenMonitoringFormCount(form) + CommonMethods.getWomenMonitoringFormCount(form));
        // A second submit brings the question back; Yes saves exactly one form and finishes.
        form.findViewById(submit).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(form.isFinishing());
        assertEquals(1, CommonMethods.getChildrenMonitoringFormCount(form) + CommonMethods.getWomenMonitoringFormCount(form));
    }

    /** Types into an autocomplete field and picks its first suggestion; the list shows only while the window is shown. */
    private static void pickSuggestion(Activity activity, int fieldId, String typed) {
        // The window is made visible so the popup can show, and hidden again afterwards.
        ViewRootImpl window = activity.getWindow().getDecorView().getViewRootImpl();
        window.dispatchAppVisibility(true);
        AutoCompleteTextView field = activity.findViewById(fieldId);
        field.requestFocus();
        field.setText(typed);
        // Filtering runs asynchronously, so the popup is waited for before a row is chosen.
        waitFor(field::isPopupShowing);
        field.setListSelection(0);
        // performCompletion takes the selected first row as if the user had tapped it.
        field.performCompletion();
        window.dispatchAppVisibility(false);
        idle();
    }

    /** Another device's surveys in Rampur East Tola: a household with a child and a woman, both added to coaching. */
    private void seedPeopleInCoaching() throws Exception {
        // The default household used by every seeding test; the other overload lets a test add a
        // second one.
        seedPeopleInCoaching("HH-7", "Sonu Kumar", "Geeta Devi");
    }

    private void seedPeopleInCoaching(String code, String childName, String womanName) throws Exception {
        // One child record with coded answers, nested in a household record below as its only
        // child.
        JSONObject child = new JSONObject().put("id", "").put("household_code", code).put("child_name", childName)
                .put("s_no", "1").put("father_name", "Ramesh").put("mother_name", "Sita").put("dob", "5-7-2008")
                .put("age", "9").put("gender", "1").put("marital_status", "1").put("is_child_disabled", "2")
                .put("is_child_engaged", "1").put("education_status", "6").put("reason1", "3").put("reason2", "0");
        JSONObject household = new JSONObject().put("household_code", code).put("household_head", "Ramesh")
                .put("gender", "1").put("social_group", "1").put("total_members", "4").put("6_13_years", "1")
                .put("children", new JSONArray().put(child));
        // The child's survey id is read from the first entry of the answer's children_ids.
        childSurveyId = api("postChildrenSurvey", "user_id", "12", "survey_id", "", "habitation_id", "10001",
                "year", "2018", "survey", household.toString()).getJSONArray("children_ids").getJSONObject(0).getString("child_id");
        // Type "1" adds the child to coaching and type "2" below adds the woman.
        api("addToCoaching", "user_id", "12", "survey_id", childSurveyId, "type", "1");
        JSONObject woman = new JSONObject().put("name", womanName).put("father_husband_name", "Mohan")
                .put("social_group", "1").put("dob", "1-1-1990");
        // The woman's survey id comes straight from the answer's survey_id.
        womanSurveyId = api("postWomenSurvey", "user_id", "12", "survey_id", "", "habitation_id", "10001",
                "year", "2018", "survey", woman.toString()).getString("survey_id");
        api("addToCoaching", "user_id", "12", "survey_id", womanSurveyId, "type", "2");
    }
}
