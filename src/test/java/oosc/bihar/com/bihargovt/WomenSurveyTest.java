package oosc.bihar.com.bihargovt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mancj.materialsearchbar.MaterialSearchBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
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
import oosc.bihar.com.bihargovt.models.WomenInformation;
import stubs.server.ReplacementServer;

public class WomenSurveyTest extends AppTestSupport {

    @Test
    public void newWomanIsSavedThenUploadedAndGetsTheServerSurveyId() throws Exception {
        Main2Activity dashboard = openTolaDashboard();
        WomenSurveyedActivity list = openWomenList(dashboard);
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_women_data_frame_layout).getVisibility());
        list.findViewById(R.id.women_surveyed_start_survey_fab).performClick();
        WomenInformationForm form = openNext(list, WomenInformationForm.class);
        fill(form, "Sita Devi", "Ram Prasad", 3);
        form.findViewById(R.id.submit_woman_information_btn).performClick();
        assertTrue(form.isFinishing());

        WomenInformation saved = woman("SITA DEVI");
        assertEquals(Arrays.asList("RAM PRASAD", "5-3-1990", "4", "10001", "12", "0", ""),
                Arrays.asList(saved.getFatherHusbandName(), saved.getDob(), saved.getCommunity(),
                        saved.getTolaID(), saved.getUserID(), saved.getUploadStatus(), saved.getSurveyID()));
        runStartedServices();
        waitFor(() -> woman("SITA DEVI").getUploadStatus().equals("1"));

        JSONObject onServer = womanOnServer(woman("SITA DEVI").getSurveyID());
        assertEquals(Arrays.asList("SITA DEVI", "RAM PRASAD", "4", "5-3-1990", "10001"),
                Arrays.asList(onServer.getString("name"), onServer.getString("father_husband_name"),
                        onServer.getString("social_group"), onServer.getString("dob"), onServer.getString("habitation_id")));
        assertEquals(Arrays.asList("SITA DEVI"), shown(openWomenList(dashboard), R.id.women_surveyed_recycler_view));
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
        assertFalse(form.isFinishing());
        assertTrue(CommonMethods.getWomenInformationList(app(), null).isEmpty());
    }

    @Test
    public void editedWomanIsReuploadedToHerSurveyIdAndRowTapShowsHerReadOnly() throws Exception {
        Main2Activity dashboard = openTolaDashboard();
        addWoman(dashboard, "Sita Devi", "Ram Prasad", 3, true);
        String surveyId = woman("SITA DEVI").getSurveyID();

        WomenInformationForm edit = fromRowMenu(openWomenList(dashboard), 0, R.id.action_single_woman_edit);
        assertEquals("SITA DEVI", ((EditText) edit.findViewById(R.id.woman_name_form_et)).getText().toString());
        assertEquals(3, ((Spinner) edit.findViewById(R.id.woman_community_spinner)).getSelectedItemPosition());
        ((EditText) edit.findViewById(R.id.father_husband_name_form_et)).setText("Shyam Prasad");
        edit.findViewById(R.id.submit_woman_information_btn).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("0", woman("SITA DEVI").getUploadStatus());
        runStartedServices();
        waitFor(() -> woman("SITA DEVI").getUploadStatus().equals("1"));
        assertEquals(surveyId, woman("SITA DEVI").getSurveyID());
        assertEquals(1, api("getWomenSurveyDetails", "user_id", "12").getJSONArray("survey").length());
        assertEquals("SHYAM PRASAD", womanOnServer(surveyId).getString("father_husband_name"));

        WomenSurveyedActivity list = openWomenList(dashboard);
        tapRow(list, R.id.women_surveyed_recycler_view, 0);
        WomenInformationForm view = openNext(list, WomenInformationForm.class);
        EditText father = view.findViewById(R.id.father_husband_name_form_et);
        assertEquals("SHYAM PRASAD", father.getText().toString());
        assertFalse(father.isFocusable());
        assertEquals(View.GONE, view.findViewById(R.id.submit_woman_information_btn).getVisibility());
    }

    @Test
    public void womanAddedToCoachingIsUploadedAndOnlySheIsListedInWomenInCoaching() throws Exception {
        Main2Activity dashboard = openTolaDashboard();
        addWoman(dashboard, "Sita Devi", "Ram Prasad", 3, true);
        addWoman(dashboard, "Gita Kumari", "Mohan Lal", 0, true);
        WomenSurveyedActivity list = openWomenList(dashboard);
        assertEquals(Arrays.asList("GITA KUMARI", "SITA DEVI"), shown(list, R.id.women_surveyed_recycler_view));

        fromRowMenu(list, 1, R.id.action_single_woman_add_to_coaching);
        assertEquals(View.VISIBLE, row(list, R.id.women_surveyed_recycler_view, 1)
                .findViewById(R.id.coaching_women_surveyed_iv).getVisibility());
        assertEquals("0", woman("SITA DEVI").getCoachingUploadStatus());
        runStartedServices();
        waitFor(() -> woman("SITA DEVI").getCoachingUploadStatus().equals("1"));
        assertEquals("1", womanOnServer(woman("SITA DEVI").getSurveyID()).getString("added_to_coaching"));
        assertEquals("0", womanOnServer(woman("GITA KUMARI").getSurveyID()).getString("added_to_coaching"));

        WomenInCoachingActivity coaching = fromDrawer(list, R.id.action_women_in_coaching, WomenInCoachingActivity.class);
        assertEquals(Arrays.asList("SITA DEVI"), shown(coaching, R.id.common_fragment_recycler_view));
    }

    @Test
    public void listOfWomenFiltersBySyncStatusAndSearchesByName() throws Exception {
        Main2Activity dashboard = openTolaDashboard();
        addWoman(dashboard, "Sita Devi", "Ram Prasad", 3, true);
        addWoman(dashboard, "Gita Kumari", "Mohan Lal", 0, true);
        fromRowMenu(openWomenList(dashboard), 0, R.id.action_single_woman_edit)
                .findViewById(R.id.submit_woman_information_btn).performClick();
        // the server has lost its records, so the re-upload of the edit is refused
        server.stop();
        server = ReplacementServer.start(0);
        Constants.BASE_URL = server.baseUrl();
        runStartedServices();
        waitFor(() -> !woman("GITA KUMARI").getUploadError().trim().isEmpty());
        assertEquals("Unknown survey_id: " + woman("GITA KUMARI").getSurveyID(), ShadowToast.getTextOfLatestToast());
        addWoman(dashboard, "Rita Devi", "Hari Ram", 1, false);

        ListOfWomenActivity women = fromDrawer(dashboard, R.id.action_list_of_women, ListOfWomenActivity.class);
        int listId = R.id.common_fragment_recycler_view;
        assertEquals(Arrays.asList("GITA KUMARI", "RITA DEVI", "SITA DEVI"), shown(women, listId));
        assertEquals(R.drawable.ic_close_red_24dp, shadowOf(((ImageView) row(women, listId, 0)
                .findViewById(R.id.status_marker_women_surveyed_iv)).getDrawable()).getCreatedFromResId());
        pickOption(women, R.id.action_show_synced_only);
        assertEquals(Arrays.asList("SITA DEVI"), shown(women, listId));
        pickOption(women, R.id.action_show_not_synced_only);
        assertEquals(Arrays.asList("GITA KUMARI", "RITA DEVI"), shown(women, listId));
        pickOption(women, R.id.action_show_error_only);
        assertEquals(Arrays.asList("GITA KUMARI"), shown(women, listId));
        pickOption(women, R.id.action_show_all);
        search(women, "devi");
        assertEquals(Arrays.asList("RITA DEVI", "SITA DEVI"), shown(women, listId));
    }

    @Test
    public void searchWomenFindsThemByTolaNameAndCommunity() throws Exception {
        Main2Activity dashboard = openTolaDashboard();
        addWoman(dashboard, "Sita Devi", "Ram Prasad", 3, false);
        addWoman(dashboard, "Savitri Devi", "Hari Ram", 0, false);
        SearchWomenFilterActivity search = fromDrawer(dashboard, R.id.action_search_women, SearchWomenFilterActivity.class);
        choose(search, R.id.search_women_filter_block_spinner, "Forbesganj");
        choose(search, R.id.search_women_filter_village_spinner, "Rampur");
        choose(search, R.id.search_women_filter_tola_spinner, "Rampur East Tola");
        choose(search, R.id.search_women_filter_social_group_spinner, "OBC");
        ((EditText) search.findViewById(R.id.search_women_filter_name_et)).setText("devi");
        search.findViewById(R.id.search_women_filter_search_btn).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.search_women_filter_scroll_view).getVisibility());
        assertEquals(Arrays.asList("SITA DEVI"), shown(search, R.id.search_women_filter_recycler_view));

        search.onBackPressed();
        choose(search, R.id.search_women_filter_tola_spinner, "Rampur Musahar Tola");
        search.findViewById(R.id.search_women_filter_search_btn).performClick();
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_women_filter_scroll_view).getVisibility());
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WomenInformation woman(String name) {
        for (WomenInformation w : CommonMethods.getWomenInformationList(app(), null)) {
            if (w.getWomanName().equals(name)) {
                return w;
            }
        }
        return null;
    }

    private static WomenSurveyedActivity openWomenList(Main2Activity dashboard) {
        dashboard.findViewById(R.id.women_surveyed_btn).performClick();
        return openNext(dashboard, WomenSurveyedActivity.class);
    }

    private static void fill(WomenInformationForm form, String name, String father, int community) {
        ((EditText) form.findViewById(R.id.woman_name_form_et)).setText(name);
        ((EditText) form.findViewById(R.id.father_husband_name_form_et)).setText(father);
        form.findViewById(R.id.woman_dob_form_et).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.dialog_date_picker)).updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((Spinner) form.findViewById(R.id.woman_community_spinner)).setSelection(community);
    }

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
            names.add(((TextView) row(activity, listId, i).findViewById(R.id.woman_name_women_surveyed_tv)).getText().toString());
        }
        return names;
    }

    private static WomenInformationForm fromRowMenu(WomenSurveyedActivity list, int position, int itemId) {
        row(list, R.id.women_surveyed_recycler_view, position).findViewById(R.id.options_menu_women_surveyed_tv).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        idle();
        return itemId == R.id.action_single_woman_edit ? openNext(list, WomenInformationForm.class) : null;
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
        idle();
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(label)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    private JSONObject womanOnServer(String surveyId) throws Exception {
        JSONArray survey = api("getWomenSurveyDetails", "user_id", "12", "survey_id", surveyId).getJSONArray("survey");
        assertEquals(1, survey.length());
        return survey.getJSONObject(0);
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
