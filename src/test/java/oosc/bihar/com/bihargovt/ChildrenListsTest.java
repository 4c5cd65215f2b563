package oosc.bihar.com.bihargovt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.mancj.materialsearchbar.MaterialSearchBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.Constants;
import stubs.server.ReplacementServer;

public class ChildrenListsTest extends AppTestSupport {

    private static final int LIST = R.id.common_fragment_recycler_view;

    @Test
    public void listOfChildrenFiltersBySyncStatusAndSearchesByName() throws Exception {
        seedChildren();
        ListOfChildrenActivity list = fromDrawer(logIn("krp1", "secret1"), R.id.action_list_of_children, ListOfChildrenActivity.class);
        assertEquals(Arrays.asList("Geeta Kumari", "Mohan Das", "Ramesh Kumar", "Suresh Kumar"), shown(list, LIST));

        editHouseholdOfRow(list, 2);
        // the server has lost its records, so the re-upload of the edited household is refused
        server.stop();
        server = ReplacementServer.start(0);
        Constants.BASE_URL = server.baseUrl();
        runStartedServices();
        waitFor(() -> !CommonMethods.getHouseholdInformation(RuntimeEnvironment.getApplication(), "HH01", "10001")
                .getUploadError().trim().isEmpty());
        editHouseholdOfRow(list, 1);

        pickOption(list, R.id.action_show_synced_only);
        assertEquals(Arrays.asList("Geeta Kumari"), shown(list, LIST));
        pickOption(list, R.id.action_show_not_synced_only);
        assertEquals(Arrays.asList("Mohan Das", "Ramesh Kumar", "Suresh Kumar"), shown(list, LIST));
        pickOption(list, R.id.action_show_error_only);
        assertEquals(Arrays.asList("Ramesh Kumar", "Suresh Kumar"), shown(list, LIST));
        pickOption(list, R.id.action_show_all);
        assertEquals(4, shown(list, LIST).size());
        search(list, "kumar");
        assertEquals(Arrays.asList("Geeta Kumari", "Ramesh Kumar", "Suresh Kumar"), shown(list, LIST));
        search(list, "ram");
        assertEquals(Arrays.asList("Ramesh Kumar"), shown(list, LIST));
        search(list, "xyz");
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Ramesh Kumar"), shown(list, LIST));
    }

    @Test
    public void childrenInCoachingListsOnlyChildrenAddedToCoaching() throws Exception {
        seedChildren();
        ChildrenInCoachingActivity coaching = fromDrawer(logIn("krp1", "secret1"),
                R.id.action_children_in_coaching, ChildrenInCoachingActivity.class);
        assertEquals(Arrays.asList("Geeta Kumari"), shown(coaching, LIST));
        assertEquals(View.VISIBLE, row(coaching, LIST, 0).findViewById(R.id.coaching_children_surveyed_iv).getVisibility());
    }

    @Test
    public void searchChildrenFindsThemByTolaAndFields() throws Exception {
        seedChildren();
        SearchChildrenFilterActivity search = fromDrawer(logIn("krp1", "secret1"),
                R.id.action_search_child, SearchChildrenFilterActivity.class);
        choose(search, R.id.search_children_filter_block_spinner, "Forbesganj");
        choose(search, R.id.search_children_filter_village_spinner, "Rampur");
        choose(search, R.id.search_children_filter_tola_spinner, "Rampur East Tola");
        ((EditText) search.findViewById(R.id.search_children_filter_name_et)).setText("kumar");
        ((EditText) search.findViewById(R.id.search_children_filter_father_name_et)).setText("mahesh");
        search.findViewById(R.id.search_children_filter_search_btn).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.search_children_filter_scroll_view).getVisibility());
        assertEquals(Arrays.asList("Ramesh Kumar", "Suresh Kumar"), shown(search, R.id.search_children_filter_recycler_view));

        search.onBackPressed();
        ((EditText) search.findViewById(R.id.search_children_filter_name_et)).setText("");
        ((EditText) search.findViewById(R.id.search_children_filter_father_name_et)).setText("");
        choose(search, R.id.search_children_filter_tola_spinner, "Rampur Musahar Tola");
        ((EditText) search.findViewById(R.id.search_children_filter_household_code_et)).setText("HH02");
        search.findViewById(R.id.search_children_filter_search_btn).performClick();
        assertEquals(Arrays.asList("Geeta Kumari"), shown(search, R.id.search_children_filter_recycler_view));

        search.onBackPressed();
        ((EditText) search.findViewById(R.id.search_children_filter_serial_number_et)).setText("2");
        search.findViewById(R.id.search_children_filter_search_btn).performClick();
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_children_filter_scroll_view).getVisibility());
    }

    @Test
    public void villageListShowsALetterTileForEachVillage() {
        KRPMonitoringMainActivity home = logIn("krp1", "secret1");
        home.findViewById(R.id.oosc_data_entry_btn).performClick();
        SurveyYearActivity year = openNext(home, SurveyYearActivity.class);
        year.findViewById(R.id.survey_year_next_btn).performClick();
        VillagesListActivity villages = openNext(year, VillagesListActivity.class);
        View first = row(villages, R.id.villages_list_recycler_view, 0);
        assertEquals("Rampur", ((TextView) first.findViewById(R.id.village_name_tv)).getText().toString());
        assertTrue(((ImageView) first.findViewById(R.id.village_character_iv)).getDrawable() instanceof TextDrawable);
    }

    /** Surveys posted by another device of krp1 before this one logs in; Geeta is put in coaching. */
    private void seedChildren() throws Exception {
        postHousehold("10001", "HH01", "Mahesh Kumar", child("1", "Ramesh Kumar", "Mahesh Kumar", "1"),
                child("2", "Suresh Kumar", "Mahesh Kumar", "1"));
        JSONObject geeta = postHousehold("10002", "HH02", "Bhola Manjhi", child("1", "Geeta Kumari", "Bhola Manjhi", "2"));
        postHousehold("10001", "HH03", "Ram Das", child("1", "Mohan Das", "Ram Das", "1"));
        String childId = geeta.getJSONArray("children_ids").getJSONObject(0).getString("child_id");
        assertEquals("success", api("addToCoaching", "user_id", "12", "survey_id", childId, "type", "1").getString("status"));
    }

    private JSONObject postHousehold(String tola, String code, String head, JSONObject... children) throws Exception {
        JSONObject survey = new JSONObject().put("household_code", code).put("household_head", head).put("gender", "1")
                .put("marital_status", "1").put("religion", "1").put("social_group", "1").put("main_occupation", "1")
                .put("is_in_bpl", "1").put("total_members", "5").put("total_male", "3").put("total_female", "2")
                .put("3_5_years", "0").put("6_13_years", String.valueOf(children.length)).put("14_18_years", "0")
                .put("is_migrated", "2").put("where_migrated", "").put("who_migrated", "")
                .put("latitude", "0.0").put("longitude", "0.0").put("children", new JSONArray(Arrays.asList(children)));
        JSONObject reply = api("postChildrenSurvey", "user_id", "12", "survey_id", "", "habitation_id", tola,
                "year", "2018", "survey", survey.toString());
        assertEquals("success", reply.getString("status"));
        return reply;
    }

    private static JSONObject child(String sno, String name, String father, String gender) throws Exception {
        return new JSONObject().put("id", "").put("child_name", name).put("s_no", sno).put("father_name", father)
                .put("mother_name", "Sunita Devi").put("dob", "5-7-2008").put("age", "9").put("gender", gender)
                .put("marital_status", "1").put("is_child_disabled", "2").put("is_child_engaged", "1")
                .put("education_status", "6").put("enrolled_class", "").put("enrolled_institute", "")
                .put("reason1", "1").put("reason2", "0");
    }

    private static void editHouseholdOfRow(ListOfChildrenActivity list, int position) {
        row(list, LIST, position).findViewById(R.id.options_menu_children_surveyed_tv).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_single_child_edit, 0);
        OverallHouseInformationActivity household = openNext(list, OverallHouseInformationActivity.class);
        household.findViewById(R.id.submit_overall_information_btn).performClick();
        assertTrue(household.isFinishing());
    }

    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> shown(Activity activity, int listId) {
        List<String> names = new ArrayList<>();
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(activity, listId, i).findViewById(R.id.child_name_children_surveyed_tv)).getText().toString());
        }
        return names;
    }

    private static <T extends Activity> T fromDrawer(BaseNavigationDrawerActivity from, int itemId, Class<T> type) {
        ((NavigationView) from.findViewById(R.id.left_drawer_navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        return openNext(from, type);
    }

    private static void pickOption(Activity activity, int itemId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Toolbar toolbar = activity.findViewById(R.id.base_navigation_activity_toolbar);
        assertNotNull(toolbar.getMenu().findItem(itemId));
        toolbar.getMenu().performIdentifierAction(itemId, 0);
    }

    private static void search(Activity activity, String text) {
        EditText field = (EditText) ((MaterialSearchBar) activity.findViewById(R.id.common_fragment_search_bar)).getChildAt(0);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void choose(Activity activity, int spinnerId, String label) {
        shadowOf(Looper.getMainLooper()).idle();
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(label)) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    private JSONObject api(String name, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("response");
    }
}
