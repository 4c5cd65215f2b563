/*
 * Drives the children screens the way a user does, against a replacement server that is filled
 * through its API before login, so the children reach the device only through the download that
 * logIn waits for. The three tests that need children call seedChildren, which posts three
 * households holding four children and puts one of them in coaching. Each test then opens a screen
 * from Home and compares the child names it shows, in the order the list gives them, with the
 * expected ones. The village test needs no children and only checks the first row of the village
 * list.
 */
package oosc.bihar.com.bihargovt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.models.Block;

public class ChildrenListsTest extends AppTestSupport {

    /**
     * LIST is the recycler view used by both the children list and the coaching list, and NAME is
     * the child's name inside each of its rows.
     */
    private static final int LIST = R.id.common_fragment_recycler_view;
    private static final int NAME = R.id.child_name_children_surveyed_tv;

    @Test
    public void listOfChildrenFiltersBySyncStatusAndSearchesByName() throws Exception {
        seedChildren();
        ListOfChildrenActivity list = fromDrawer(logIn("krp1", "secret1"), R.id.action_list_of_children, ListOfChildrenActivity.class);
        // The four children are listed in name order across households: Geeta of HH02, Mohan of
        // HH03, and Ramesh and Suresh, both of HH01.
        assertEquals(Arrays.asList("Geeta Kumari", "Mohan Das", "Ramesh Kumar", "Suresh Kumar"), shown(list, LIST, NAME));

        // Row 2 is Ramesh Kumar, so HH01 is the household whose edit is submitted and whose upload
        // later fails, which marks both of its children.
        editHouseholdOfRow(list, 2);
        // the server has lost its records, so the re-upload of the edited household is refused
        replaceServer();
        // Runs the upload that the edit started; the new server has no record of HH01, so the
        // upload error stored on HH01 in tola 10001 becomes non-blank, which waitFor polls for.
        runStartedServices();
        waitFor(() -> !CommonMethods.getHouseholdInformation(RuntimeEnvironment.getApplication(), "HH01", "10001")
                .getUploadError().trim().isEmpty());
        // Row 1 is Mohan Das of HH03; this edit's upload is never run, so HH03 is not synced but
        // has no error, which tells the not-synced filter apart from the error filter.
        editHouseholdOfRow(list, 1);

        pickOption(list, R.id.action_show_synced_only);
        assertEquals(Arrays.asList("Geeta Kumari"), shown(list, LIST, NAME));
        pickOption(list, R.id.action_show_not_synced_only);
        assertEquals(Arrays.asList("Mohan Das", "Ramesh Kumar", "Suresh Kumar"), shown(list, LIST, NAME));
        pickOption(list, R.id.action_show_error_only);
        assertEquals(Arrays.asList("Ramesh Kumar", "Suresh Kumar"), shown(list, LIST, NAME));
        pickOption(list, R.id.action_show_all);
        assertEquals(4, shown(list, LIST, NAME).size());
        search(list, "kumar");
        // The search matches part of the name regardless of case, so kumar also finds Geeta
        // Kumari.
        assertEquals(Arrays.asList("Geeta Kumari", "Ramesh Kumar", "Suresh Kumar"), shown(list, LIST, NAME));
        search(list, "ram");
        // Mohan Das, whose father is Ram Das, is not matched by ram, so the search goes by the
        // child's own name.
        assertEquals(Arrays.asList("Ramesh Kumar"), shown(list, LIST, NAME));
        search(list, "xyz");
        // A search with no match shows a toast and leaves the previous result on screen.
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Ramesh Kumar"), shown(list, LIST, NAME));
    }

    @Test
    public void childrenInCoachingListsOnlyChildrenAddedToCoaching() throws Exception {
        seedChildren();
        ChildrenInCoachingActivity coaching = fromDrawer(logIn("krp1", "secret1"),
                R.id.action_children_in_coaching, ChildrenInCoachingActivity.class);
        // Only Geeta, whose child_id was posted to addToCoaching, is listed, and her row shows the
        // coaching marker.
        assertEquals(Arrays.asList("Geeta Kumari"), shown(coaching, LIST, NAME));
        assertEquals(View.VISIBLE, row(coaching, LIST, 0).findViewById(R.id.coaching_children_surveyed_iv).getVisibility());
    }

    @Test
    public void searchChildrenFindsThemByTolaAndFields() throws Exception {
        seedChildren();
        KRPMonitoringMainActivity home = logIn("krp1", "secret1");
        // the server's areas also name a block in which the KRP has no village
        new Block("12", "en", "Sikti").saveBlock(home);
        SearchChildrenFilterActivity search = fromDrawer(home, R.id.action_search_child, SearchChildrenFilterActivity.class);
        choose(search, R.id.search_children_filter_block_spinner, "Forbesganj");
        choose(search, R.id.search_children_filter_village_spinner, "Rampur");
        choose(search, R.id.search_children_filter_tola_spinner, "Rampur East Tola");
        type(search, R.id.search_children_filter_name_et, "kumar");
        type(search, R.id.search_children_filter_father_name_et, "mahesh");
        // Name kumar and father mahesh both match Ramesh and Suresh of HH01; while the results are
        // shown, the filter form is hidden.
        search.findViewById(R.id.search_children_filter_search_btn).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.search_children_filter_scroll_view).getVisibility());
        assertEquals(Arrays.asList("Ramesh Kumar", "Suresh Kumar"), shown(search, R.id.search_children_filter_recycler_view, NAME));

        // Back leaves the results for the filter form, whose fields are then changed in place for
        // the next search.
        search.onBackPressed();
        type(search, R.id.search_children_filter_name_et, "");
        type(search, R.id.search_children_filter_father_name_et, "");
        choose(search, R.id.search_children_filter_tola_spinner, "Rampur Musahar Tola");
        type(search, R.id.search_children_filter_household_code_et, "HH02");
        search.findViewById(R.id.search_children_filter_search_btn).performClick();
        assertEquals(Arrays.asList("Geeta Kumari"), shown(search, R.id.search_children_filter_recycler_view, NAME));

        search.onBackPressed();
        // HH02's only child has serial number 1, so serial 2 together with the kept tola and
        // household code matches nobody: a toast is shown and the form stays up.
        type(search, R.id.search_children_filter_serial_number_et, "2");
        search.findViewById(R.id.search_children_filter_search_btn).performClick();
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_children_filter_scroll_view).getVisibility());

        // a block without villages leaves no tola, so Rampur Musahar Tola's children are not found
        type(search, R.id.search_children_filter_serial_number_et, "");
        type(search, R.id.search_children_filter_household_code_et, "");
        choose(search, R.id.search_children_filter_block_spinner, "Sikti");
        search.findViewById(R.id.search_children_filter_search_btn).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_children_filter_scroll_view).getVisibility());
    }

    @Test
    public void villageListShowsALetterTileForEachVillage() {
        View first = row(openVillages(), R.id.villages_list_recycler_view, 0);
        assertEquals("Rampur", text(first, R.id.village_name_tv));
        assertTrue(((ImageView) first.findViewById(R.id.village_character_iv)).getDrawable() instanceof TextDrawable);
    }

    /** Surveys posted by another device of krp1 before this one logs in; Geeta is put in coaching. */
    private void seedChildren() throws Exception {
        // 12 is krp1's user id, the same id DrawerTest finds stored after logging in; HH01 and
        // HH03 are posted to tola 10001 and HH02 to tola 10002.
        postHousehold("10001", "HH01", "Mahesh Kumar", child("1", "Ramesh Kumar", "Mahesh Kumar", "1"),
                child("2", "Suresh Kumar", "Mahesh Kumar", "1"));
        JSONObject geeta = postHousehold("10002", "HH02", "Bhola Manjhi", child("1", "Geeta Kumari", "Bhola Manjhi", "2"));
        postHousehold("10001", "HH03", "Ram Das", child("1", "Mohan Das", "Ram Das", "1"));
        // The server answers a survey with the ids it gave each child; Geeta is the first and only
        // child of HH02.
        String childId = geeta.getJSONArray("children_ids").getJSONObject(0).getString("child_id");
        api("addToCoaching", "user_id", "12", "survey_id", childId, "type", "1");
    }

    private JSONObject postHousehold(String tola, String code, String head, JSONObject... children) throws Exception {
        // 6_13_years is set to the number of children passed, so the household's counts agree with
        // its child list; every other field is a fixed value.
        JSONObject survey = new JSONObject().put("household_code", code).put("household_head", head).put("gender", "1")
                .put("marital_status", "1").put("religion", "1").put("social_group", "1").put("main_occupation", "1")
                .put("is_in_bpl", "1").put("total_members", "5").put("total_male", "3").put("total_female", "2")
                .put("3_5_years", "0").put("6_13_years", String.valueOf(children.length)).put("14_18_years", "0")
                .put("is_migrated", "2").put("where_migrated", "").put("who_migrated", "")
                .put("latitude", "0.0").put("longitude", "0.0").put("children", new JSONArray(Arrays.asList(children)));
        // api asserts that the server reported success and returns its response object, whose
        // children_ids seedChildren reads.
        return api("postChildrenSurvey", "user_id", "12", "survey_id", "", "habitation_id", tola,
                "year", "2018", "survey", survey.toString());
    }

    private static JSONObject child(String sno, String name, String father, String gender) throws Exception {
        // Every child gets the same mother, birth date and answers; only the serial number, name,
        // father and gender differ.
        return new JSONObject().put("id", "").put("child_name", name).put("s_no", sno).put("father_name", father)
                .put("mother_name", "Sunita Devi").put("dob", "5-7-2008").put("age", "9").put("gender", gender)
                .put("marital_status", "1").put("is_child_disabled", "2").put("is_child_engaged", "1")
                .put("education_status", "6").put("enrolled_class", "").put("enrolled_institute", "")
                .put("reason1", "1").put("reason2", "0");
    }

    private static void editHouseholdOfRow(ListOfChildrenActivity list, int position) {
        // Opens the row's options popup and picks edit, which starts the household form of that
        // child's household.
        popup(row(list, LIST, position), R.id.options_menu_children_surveyed_tv, R.id.action_single_child_edit);
        OverallHouseInformationActivity household = openNext(list, OverallHouseInformationActivity.class);
        // Submitting the form unchanged finishes it, and as the filter test shows, the household
        // then counts as not synced.
        household.findViewById(R.id.submit_overall_information_btn).performClick();
        assertTrue(household.isFinishing());
    }
}
