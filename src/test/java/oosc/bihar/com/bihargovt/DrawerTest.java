/*
 * Checks the navigation drawer after a login as krp1: the header's user, area and language values,
 * that each menu entry starts its screen, that an open form blocks leaving it through the drawer,
 * the language picker, and sharing the request log by a long press on logout. The static helpers
 * header, drawerMenu and openLanguagePicker find the drawer's NavigationView by id on any activity
 * that has one, and they are package-visible so other tests can use them.
 */
package oosc.bihar.com.bihargovt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hypertrack.hyperlog.HyperLog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import oosc.bihar.com.bihargovt.classes.LocalPreferences;

public class DrawerTest extends AppTestSupport {

    /**
     * The test's application, used to read what the activities stored in LocalPreferences and to
     * find HyperLog's log file.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void headerShowsUserAndAreasAndLogoutReturnsToLogin() {
        KRPMonitoringMainActivity home = logIn("krp1", "secret1");
        // Header values are shown in capitals, with the tolas in name order joined by a comma and
        // a space, while the language keeps its downloaded spelling.
        assertEquals("RAVI KUMAR", header(home, R.id.left_navigation_drawer_name_value_tv));
        assertEquals("RAMPUR EAST TOLA, RAMPUR MUSAHAR TOLA, SONAPUR TOLA, SONAPUR YADAV TOLA",
                header(home, R.id.left_navigation_drawer_tola_value_tv));
        assertEquals("FORBESGANJ", header(home, R.id.left_navigation_drawer_block_value_tv));
        assertEquals("ARARIA", header(home, R.id.left_navigation_drawer_district_value_tv));
        assertEquals("English", header(home, R.id.left_navigation_drawer_language_value_tv));

        home.findViewById(R.id.left_navigation_drawer_action_logout_tv).performClick();
        // Logout clears the stored user id to an empty string and finishes Home before it starts
        // the login screen.
        assertEquals("", LocalPreferences.getCurrentUserID(app));
        assertTrue(home.isFinishing());
        LoginActivity login = openNext(home, LoginActivity.class);
        // settle lets any request from the new login screen finish; since nothing is started
        // afterwards, the login screen did not log back in by itself.
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        KRPMonitoringMainActivity home = logIn("krp1", "secret1");
        // Each pair is a drawer item and the activity it must start; the Home entry comes last,
        // and Home must be finishing once the loop ends.
        Object[][] entries = {
                {R.id.action_children_in_coaching, ChildrenInCoachingActivity.class},
                {R.id.action_women_in_coaching, WomenInCoachingActivity.class},
                {R.id.action_list_of_children, ListOfChildrenActivity.class},
                {R.id.action_list_of_women, ListOfWomenActivity.class},
                {R.id.action_search_child, SearchChildrenFilterActivity.class},
                {R.id.action_search_women, SearchWomenFilterActivity.class},
                {R.id.action_home, KRPMonitoringMainActivity.class}};
        for (Object[] entry : entries) {
            // Every entry is picked from the same Home, whose shadow hands each started intent to
            // openNext in turn.
            drawerMenu(home).performIdentifierAction((Integer) entry[0], 0);
            @SuppressWarnings("unchecked")
            Activity screen = openNext(home, (Class<? extends Activity>) entry[1]);
            assertFalse(screen.isFinishing());
        }
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerRefusesToLeaveAnOpenForm() {
        // Reaches an open women's survey form through the tola dashboard, the women list and its
        // start button.
        Main2Activity tola = openTolaDashboard();
        tola.findViewById(R.id.women_surveyed_btn).performClick();
        WomenSurveyedActivity women = openNext(tola, WomenSurveyedActivity.class);
        women.findViewById(R.id.women_surveyed_start_survey_fab).performClick();
        WomenInformationForm form = openNext(women, WomenInformationForm.class);

        // Picking a drawer entry from the open form shows a MaterialDialog whose custom view holds
        // the warning text, and it starts no activity.
        drawerMenu(form).performIdentifierAction(R.id.action_list_of_children, 0);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please save the form data first.", ((TextView) dialog.getCustomView()).getText().toString());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void languagePickerListsDownloadedLanguagesAndRestartsHome() {
        KRPMonitoringMainActivity home = logIn("krp1", "secret1");
        PopupMenu popup = openLanguagePicker(home);
        Menu languages = popup.getMenu();
        // Both languages come from the download at login, in the order shown.
        assertEquals(2, languages.size());
        assertEquals("English", languages.getItem(0).getTitle().toString());
        assertEquals("Hindi", languages.getItem(1).getTitle().toString());

        // The popup's own listener is called with Hindi, as a tap would do; it stores the code and
        // name, finishes Home and starts a new Home that shows the new language.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(languages.getItem(1));
        assertEquals("hi", LocalPreferences.getLanguageCode(app));
        assertEquals("Hindi", LocalPreferences.getLanguageName(app));
        assertTrue(home.isFinishing());
        KRPMonitoringMainActivity restarted = openNext(home, KRPMonitoringMainActivity.class);
        assertEquals("Hindi", header(restarted, R.id.left_navigation_drawer_language_value_tv));
    }

    @Test
    public void longPressOnLogoutSharesLogOfSentRequests() throws Exception {
        KRPMonitoringMainActivity home = logIn("krp1", "secret1");
        // The long press must be consumed, which performLongClick reports by returning true.
        assertTrue(home.findViewById(R.id.left_navigation_drawer_action_logout_tv).performLongClick());

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent that carries the log as a content uri from the app's
        // generic file provider.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("OOSC Survey Logs", send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri log = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("oosc.bihar.com.bihargovt.genericfileprovider", log.getAuthority());
        File file = HyperLog.getDeviceLogsInFile(app);
        // Querying the shared uri must give the name and size of HyperLog's device log file, which
        // shows the provider serves that file.
        try (Cursor shared = home.getContentResolver().query(log, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals(file.getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The log holds the urls of requests sent during login, among them userAuthentication and
        // getWomenCoachingCenters.
        assertTrue(text, text.contains(server.baseUrl() + "userAuthentication"));
        assertTrue(text, text.contains(server.baseUrl() + "getWomenCoachingCenters"));
        // The user is still logged in, so the long press only shares the log and does not log out.
        assertEquals("12", LocalPreferences.getCurrentUserID(app));
    }

    static String header(Activity activity, int id) {
        // The drawer's first header view holds the user, area and language rows.
        View header = ((NavigationView) activity.findViewById(R.id.left_drawer_navigation_view)).getHeaderView(0);
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    static Menu drawerMenu(Activity activity) {
        return ((NavigationView) activity.findViewById(R.id.left_drawer_navigation_view)).getMenu();
    }

    static PopupMenu openLanguagePicker(Activity activity) {
        View header = ((NavigationView) activity.findViewById(R.id.left_drawer_navigation_view)).getHeaderView(0);
        // Tapping the language row opens a popup menu, which ShadowPopupMenu hands back as the
        // latest one shown.
        header.findViewById(R.id.left_navigation_drawer_language_value_ll).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }
}
