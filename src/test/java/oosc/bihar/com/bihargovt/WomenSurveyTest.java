/*
 * Drives the women survey screens from the tola dashboard through forms and lists, then compares
 * the local records, the server's copy and what the lists show. A typical test fills and submits
 * the information form and runs the started upload services. It then waits for the record's upload
 * status to go from "0" to "1" and reads the server's copy through api by survey id. Tests cover
 * form validation, editing and re-upload, adding to coaching, sync filters, name and area search,
 * and a community code the dropdown lacks. The private helpers at the end all read the local store
 * through CommonMethods.getWomenInformationList; addWoman with upload true returns only once the
 * upload has finished.
 */
package oosc.bihar.com.bihargovt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.models.Block;
import oosc.bihar.com.bihargovt.models.WomenInformation;

public class WomenSurveyTest extends AppTestSupport {

    /**
     * The id of the name text in each row; passed to shown to read which women a list displays, in
     * display order.
     */
    private static final int NAME = R.id.woman_name_women_surveyed_tv;

    @Test
    public void newWomanIsSavedThenUploadedAndGetsTheServerSurveyId() throws Exception {
        Main2Activity dashboard = openTolaDashboard();
        WomenSurveyedActivity list = openWomenList(dashboard);
        // No woman has been saved yet, so the empty-list frame is showing.
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_women_data_frame_layout).getVisibility());
        list.findViewById(R.id.women_surveyed_start_survey_fab).performClick();
        WomenInformationForm form = openNext(list, WomenInformationForm.class);
        // Names are typed in mixed case; spinner position 3 is the community chosen.
        fill(form, "Sita Devi", "Ram Prasad", 3);
        form.findViewById(R.id.submit_woman_information_btn).performClick();
        assertTrue(form.isFinishing());

        // Looked up upper-case because the form stores names upper-cased, which the expected
        // values below also show.
        WomenInformation saved = woman("SITA DEVI");
        // The date picked as (1990, 2, 5) is stored as "5-3-1990", day first with month 2 becoming
        // 3, and spinner position 3 is stored as community "4". The survey id stays empty until
        // the server assigns one.
        assertEquals(Arrays.asList("RAM PRASAD", "5-3-1990", "4", "10001", "12", "0", ""),
                Arrays.asList(saved.getFatherHusbandName(), saved.getDob(), saved.getCommunity(),
                        saved.getTolaID(), saved.getUserID(), saved.getUploadStatus(), saved.getSurveyID()));
        // Runs the upload services the save started; the wait polls until the record is marked
        // uploaded.
        runStartedServices();
        waitFor(() -> woman("SITA DEVI").getUploadStatus().equals("1"));

        // The survey id is read again after the upload, since only the server's reply fills it in.
        JSONObject onServer = womanOnServer(woman("SITA DEVI").getSurveyID());
        // The server names the fields differently: the community is social_group and the tola id
        // is habitation_id.
        assertEquals(Arrays.asList("SITA DEVI", "RAM PRASAD", "4", "5-3-1990", "10001"),
                Arrays.asList(onServer.getString("name"), onServer.getString("father_husband_name"),
                        onServer.getString("social_group"), onServer.getString("dob"), onServer.getString("habitation_id")));
        // Reopening the list from the dashboard shows the saved woman.
        assertEquals(Arrays.asList("SITA DEVI"), shown(openWomenList(dashboard), R.id.women_surveyed_recycler_view, NAME));
    }

    @Test
    public void formRefusesShortNamesAndAMissingBirthDate() {
        WomenSurveyedActivity list = openWomenList(openTolaDashboard());
        list.findViewById(R.id.women_surveyed_start_survey_fab).performClick();
        WomenInformationForm form = openNext(list, WomenInformationForm.class);
        EditText name = form.findViewById(R.id.woman_name_form_et);
        EditText father = form.findViewById(R.id.father_husband_name_form_et);
        name.setText("Si ");
        father.setText("Ram Prasad");
        form.findViewById(R.id.submit_woman_information_btn).performClick();
        assertNotNull(name.getError());
        name.setText("Sita");
        father.setText("Ra");
        form.findViewById(R.id.submit_woman_information_btn).performClick();
        assertNotNull(father.getError());
        father.setText("Ram");
        form.findViewById(R.id.submit_woman_information_btn).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.woman_dob_form_et)).getError());
        // With any error, the form stays open and nothing is written to the local store.
        assertFalse(form.isFinishing());
        assertTrue(CommonMethods.getWomenInformationList(app(), null).isEmpty());
    }

    @Test
    public void editedWomanIsReuploadedToHerSurveyIdAndRowTapShowsHerReadOnly() throws Exception {
        Main2Activity dashboard = openTolaDashboard();
        addWoman(dashboard, "Sita Devi", "Ram Prasad", 3, true);
        String surveyId = woman("SITA DEVI").getSurveyID();

        WomenInformationForm edit = fromRowMenu(openWomenList(dashboard), 0, R.id.action_single_woman_edit);
        assertEquals("SITA DEVI", text(edit, R.id.woman_name_form_et));
        // The edit form restores the community spinner to the position chosen when the woman was
        // added.
        assertEquals(3, ((Spinner) edit.findViewById(R.id.woman_community_spinner)).getSelectedItemPosition());
        type(edit, R.id.father_husband_name_form_et, "Shyam Prasad");
        edit.findViewById(R.id.submit_woman_information_btn).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("0", woman("SITA DEVI").getUploadStatus());
        runStartedServices();
        waitFor(() -> woman("SITA DEVI").getUploadStatus().equals("1"));
        // The survey id kept across the edit, together with a single survey for user 12, shows the
        // server updated her record instead of creating a second one.
        assertEquals(surveyId, woman("SITA DEVI").getSurveyID());
        assertEquals(1, api("getWomenSurveyDetails", "user_id", "12").getJSONArray("survey").length());
        assertEquals("SHYAM PRASAD", womanOnServer(surveyId).getString("father_husband_name"));

        WomenSurveyedActivity list = openWomenList(dashboard);
        tapRow(list, R.id.women_surveyed_recycler_view, 0);
        WomenInformationForm view = openNext(list, WomenInformationForm.class);
        EditText father = view.findViewById(R.id.father_husband_name_form_et);
        assertEquals("SHYAM PRASAD", father.getText().toString());
        // In read-only mode the fields cannot take focus and the submit button is gone, so nothing
        // can be changed.
        assertFalse(father.isFocusable());
        assertEquals(View.GONE, view.findViewById(R.id.submit_woman_information_btn).getVisibility());
    }

    @Test
    public void womanAddedToCoachingIsUploadedAndOnlySheIsListedInWomenInCoaching() throws Exception {
        Main2Activity dashboard = openTolaDashboard();
        addWoman(dashboard, "Sita Devi", "Ram Prasad", 3, true);
        addWoman(dashboard, "Gita Kumari", "Mohan Lal", 0, true);
        WomenSurveyedActivity list = openWomenList(dashboard);
        assertEquals(Arrays.asList("GITA KUMARI", "SITA DEVI"), shown(list, R.id.women_surveyed_recycler_view, NAME));

        // Row 1 is SITA DEVI, as the order asserted just above shows; the helper returns null for
        // this menu item, so the result is dropped.
        fromRowMenu(list, 1, R.id.action_single_woman_add_to_coaching);
        assertEquals(View.VISIBLE, row(list, R.id.women_surveyed_recycler_view, 1)
                .findViewById(R.id.coaching_women_surveyed_iv).getVisibility());
        // Adding to coaching leaves the coaching status at "0" until the upload services run.
        assertEquals("0", woman("SITA DEVI").getCoachingUploadStatus());
        runStartedServices();
        waitFor(() -> woman("SITA DEVI").getCoachingUploadStatus().equals("1"));
        assertEquals("1", womanOnServer(woman("SITA DEVI").getSurveyID()).getString("added_to_coaching"));
        assertEquals("0", womanOnServer(woman("GITA KUMARI").getSurveyID()).getString("added_to_coaching"));

        WomenInCoachingActivity coaching = fromDrawer(list, R.id.action_women_in_coaching, WomenInCoachingActivity.class);
        assertEquals(Arrays.asList("SITA DEVI"), shown(coaching, R.id.common_fragment_recycler_view, NAME));
    }

    @Test
    public void listOfWomenFiltersBySyncStatusAndSearchesByName() throws Exception {
        Main2Activity dashboard = openTolaDashboard();
        addWoman(dashboard, "Sita Devi", "Ram Prasad", 3, true);
        addWoman(dashboard, "Gita Kumari", "Mohan Lal", 0, true);
        // Row 0 is GITA KUMARI; submitting the edit form unchanged still marks her for re-upload.
        fromRowMenu(openWomenList(dashboard), 0, R.id.action_single_woman_edit)
                .findViewById(R.id.submit_woman_information_btn).performClick();
        // the server has lost its records, so the re-upload of the edit is refused
        replaceServer();
        runStartedServices();
        // Waits until the refused upload has left a non-blank error on her record, and the toast
        // shows the server's message with her survey id.
        waitFor(() -> !woman("GITA KUMARI").getUploadError().trim().isEmpty());
        assertEquals("Unknown survey_id: " + woman("GITA KUMARI").getSurveyID(), ShadowToast.getTextOfLatestToast());
        // Upload false leaves her at status "0", so she counts as not synced but has no error.
        addWoman(dashboard, "Rita Devi", "Hari Ram", 1, false);

        ListOfWomenActivity women = fromDrawer(dashboard, R.id.action_list_of_women, ListOfWomenActivity.class);
        int listId = R.id.common_fragment_recycler_view;
        // This list is in name order, though the women were added as Sita, Gita, then Rita.
        assertEquals(Arrays.asList("GITA KUMARI", "RITA DEVI", "SITA DEVI"), shown(women, listId, NAME));
        // GITA KUMARI's row, the one with the refused upload, carries the red close marker.
        assertEquals(R.drawable.ic_close_red_24dp, shadowOf(((ImageView) row(women, listId, 0)
                .findViewById(R.id.status_marker_women_surveyed_iv)).getDrawable()).getCreatedFromResId());
        pickOption(women, R.id.action_show_synced_only);
        assertEquals(Arrays.asList("SITA DEVI"), shown(women, listId, NAME));
        pickOption(women, R.id.action_show_not_synced_only);
        // Not synced takes in both the failed upload and the one never attempted, while error only
        // keeps just the failed one.
        assertEquals(Arrays.asList("GITA KUMARI", "RITA DEVI"), shown(women, listId, NAME));
        pickOption(women, R.id.action_show_error_only);
        assertEquals(Arrays.asList("GITA KUMARI"), shown(women, listId, NAME));
        pickOption(women, R.id.action_show_all);
        // The search for lower-case "devi" matches the upper-case stored names, so it does not
        // depend on letter case.
        search(women, "devi");
        assertEquals(Arrays.asList("RITA DEVI", "SITA DEVI"), shown(women, listId, NAME));
    }

    @Test
    public void searchWomenFindsThemByTolaNameAndCommunity() throws Exception {
        Main2Activity dashboard = openTolaDashboard();
        addWoman(dashboard, "Sita Devi", "Ram Prasad", 3, false);
        addWoman(dashboard, "Savitri Devi", "Hari Ram", 0, false);
        // the server's areas also name a block in which the KRP has no village
        new Block("12", "en", "Sikti").saveBlock(dashboard);
        SearchWomenFilterActivity search = fromDrawer(dashboard, R.id.action_search_women, SearchWomenFilterActivity.class);
        choose(search, R.id.search_women_filter_block_spinner, "Forbesganj");
        choose(search, R.id.search_women_filter_village_spinner, "Rampur");
        choose(search, R.id.search_women_filter_tola_spinner, "Rampur East Tola");
        // OBC matches SITA DEVI, who was added with community position 3, and not SAVITRI DEVI,
        // added with position 0, although both names contain "devi".
        choose(search, R.id.search_women_filter_social_group_spinner, "OBC");
        type(search, R.id.search_women_filter_name_et, "devi");
        search.findViewById(R.id.search_women_filter_search_btn).performClick();
        // Results replace the filter form, which is hidden while the matches are listed.
        assertEquals(View.GONE, search.findViewById(R.id.search_women_filter_scroll_view).getVisibility());
        assertEquals(Arrays.asList("SITA DEVI"), shown(search, R.id.search_women_filter_recycler_view, NAME));

        // Back brings the filter form back with the earlier choices kept, so only the tola needs
        // changing.
        search.onBackPressed();
        choose(search, R.id.search_women_filter_tola_spinner, "Rampur Musahar Tola");
        search.findViewById(R.id.search_women_filter_search_btn).performClick();
        // A tola with none of the saved women gives a toast and leaves the filter form showing.
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_women_filter_scroll_view).getVisibility());

        // a block without villages leaves no tola, so Rampur East Tola's women are not found
        choose(search, R.id.search_women_filter_tola_spinner, "Rampur East Tola");
        choose(search, R.id.search_women_filter_block_spinner, "Sikti");
        search.findViewById(R.id.search_women_filter_search_btn).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_women_filter_scroll_view).getVisibility());
    }

    @Test
    public void womanWhoseCommunityTheDropdownLacksIsListedWithItsCode() throws Exception {
        JSONObject woman = new JSONObject().put("name", "Lalita Devi").put("father_husband_name", "Mohan")
                .put("social_group", "9").put("dob", "1-1-1990");
        api("postWomenSurvey", "user_id", "12", "survey_id", "", "habitation_id", "10001", "year", "2018", "survey", woman.toString());
        WomenSurveyedActivity list = openWomenList(openTolaDashboard());
        assertEquals("9", text(row(list, R.id.women_surveyed_recycler_view, 0), R.id.community_women_surveyed_tv));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Compares names exactly, so callers pass the upper-case form the app stores; gives null when
     * no saved woman has that name.
     */
    private static WomenInformation woman(String name) {
        for (WomenInformation w : CommonMethods.getWomenInformationList(app(), null)) {
            if (w.getWomanName().equals(name)) {
                return w;
            }
        }
        return null;
    }

    /**
     * Taps the dashboard's women-surveyed button and returns the activity that tap started.
     */
    private static WomenSurveyedActivity openWomenList(Main2Activity dashboard) {
        dashboard.findViewById(R.id.women_surveyed_btn).performClick();
        return openNext(dashboard, WomenSurveyedActivity.class);
    }

    private static void fill(WomenInformationForm form, String name, String father, int community) {
        type(form, R.id.woman_name_form_et, name);
        type(form, R.id.father_husband_name_form_et, father);
        // Always picks the same birth date, which is stored as "5-3-1990".
        pickDate(form, R.id.woman_dob_form_et, 1990, 2, 5);
        ((Spinner) form.findViewById(R.id.woman_community_spinner)).setSelection(community);
    }

    /**
     * With upload false the woman stays at status "0". With upload true the call returns only
     * after the upload services have run and her record shows "1", found under her upper-cased
     * name.
     */
    private static void addWoman(Main2Activity dashboard, String name, String father, int community, boolean upload)
            throws Exception {
        WomenSurveyedActivity list = openWomenList(dashboard);
        list.findViewById(R.id.women_surveyed_start_survey_fab).performClick();
        WomenInformationForm form = openNext(list, WomenInformationForm.class);
        fill(form, name, father, community);
        form.findViewById(R.id.submit_woman_information_btn).performClick();
        if (upload) {
            runStartedServices();
            waitFor(() -> woman(name.toUpperCase()).getUploadStatus().equals("1"));
        }
    }

    /**
     * Opens the options menu on the given row and picks the item; idle lets the click be handled
     * before looking for a started activity. Only the edit item opens a form, so every other item
     * gives null.
     */
    private static WomenInformationForm fromRowMenu(WomenSurveyedActivity list, int position, int itemId) {
        popup(row(list, R.id.women_surveyed_recycler_view, position), R.id.options_menu_women_surveyed_tv, itemId);
        idle();
        return itemId == R.id.action_single_woman_edit ? openNext(list, WomenInformationForm.class) : null;
    }

    /**
     * Fails unless exactly one server record has this survey id, so a re-upload that made a
     * duplicate is caught here.
     */
    private JSONObject womanOnServer(String surveyId) throws Exception {
        JSONArray survey = api("getWomenSurveyDetails", "user_id", "12", "survey_id", surveyId).getJSONArray("survey");
        assertEquals(1, survey.length());
        return survey.getJSONObject(0);
    }
}
