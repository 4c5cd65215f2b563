/*
 * Checks the launcher login screen under Robolectric: the version check with its force-upgrade
 * answer, online login with its download chain, offline login from the stored user, and the
 * messages for missing, wrong or failed answers. Tests that break an endpoint swap a static
 * Constants field and restore it in finally, since a static field is shared by every test in the
 * process. goOffline removes the active network so the app takes its offline paths.
 */
package oosc.bihar.com.bihargovt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.support.design.widget.NavigationView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.Constants;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.classes.MyApplication;

public class LoginActivityTest extends AppTestSupport {

    /**
     * The application context, used for preferences, stored data and the connectivity service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherShowsLoginForm() {
        assertTrue(app instanceof MyApplication);
        LoginActivity login = launch();
        assertTrue(login.findViewById(R.id.login_enter_username_et) instanceof EditText);
        assertTrue(login.findViewById(R.id.login_enter_password_et) instanceof EditText);
        assertEquals("Login", ((Button) login.findViewById(R.id.login_submit_btn)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forceUpgradeAnswerShowsUpgradeDialogAndIsHonouredOffline() {
        // The property is set only around replaceServer and cleared in finally, so later tests
        // never see it.
        System.setProperty("server.minVersion", "1.4");
        try {
            replaceServer();
        } finally {
            System.clearProperty("server.minVersion");
        }
        assertUpgradeDialog(launch());
        // The force flag is stored, so the dialog still shows on the offline launch below.
        assertTrue(LocalPreferences.getShouldForceUpgrade(app));

        goOffline();
        assertUpgradeDialog(launch());
    }

    @Test
    public void storedUserGoesStraightOnToHomeOnlineAndOffline() {
        logIn("krp1", "secret1");
        LoginActivity restarted = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Online, the move to home waits for the version check; offline, the next screen is
        // already started and the login screen finishes itself.
        waitFor(() -> shadowOf(restarted).peekNextStartedActivity() != null);
        openNext(restarted, KRPMonitoringMainActivity.class);

        goOffline();
        LoginActivity offline = Robolectric.buildActivity(LoginActivity.class).setup().get();
        openNext(offline, KRPMonitoringMainActivity.class);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void failedVersionCheckKeepsStoredUserOnLogin() {
        logIn("krp1", "secret1");
        String check = Constants.API_CHECK_API_VERSION;
        // Pointing the version check at a missing endpoint makes it fail, and it must fail without
        // moving on.
        Constants.API_CHECK_API_VERSION = "noSuchEndpoint";
        try {
            LoginActivity login = launch();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
            assertFalse(login.isFinishing());
        } finally {
            Constants.API_CHECK_API_VERSION = check;
        }
    }

    @Test
    public void onlineLoginRunsDownloadChainToHome() {
        KRPMonitoringMainActivity home = logIn("krp1", "secret1");
        assertTrue(home.findViewById(R.id.oosc_data_entry_btn).isShown());
        assertTrue(LocalPreferences.isDatabaseDownloaded(app));
        assertEquals("12", LocalPreferences.getCurrentUserID(app));
        // Index 1 of the village array holds the names; the user id, survey year and languages
        // come from the same download chain.
        assertEquals(Arrays.asList("Rampur", "Sonapur"), Arrays.asList(CommonMethods.getVillageIdNameAll(app)[1]));
        assertEquals("2018", CommonMethods.getConfiguration(app).getSurveyYear());
        assertEquals(Arrays.asList("English", "Hindi"), Arrays.asList(CommonMethods.getLanguagesCodeName(app)[1]));
    }

    @Test
    public void serverErrorStopsDownloadChainOnLoginScreen() {
        String languages = Constants.API_GET_LANGUAGES;
        // Breaking the languages call stops the chain midway, so nothing is marked downloaded and
        // the loading dialog must be gone.
        Constants.API_GET_LANGUAGES = "noSuchEndpoint";
        try {
            LoginActivity login = launch();
            submit(login, "krp1", "secret1");
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            settle();
            assertEquals("Connection error. Please try again.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
            assertFalse(login.isFinishing());
            assertFalse(LocalPreferences.isDatabaseDownloaded(app));
            assertFalse(CommonMethods.isLoadingDialogVisible(login));
        } finally {
            Constants.API_GET_LANGUAGES = languages;
        }
    }

    @Test
    public void onlineLoginStoresUserForOfflineLogin() {
        KRPMonitoringMainActivity home = logIn("krp1", "secret1");
        // Offline login after logout works here only because the online login stored the user.
        goOffline();
        home.findViewById(R.id.left_navigation_drawer_action_logout_tv).performClick();
        LoginActivity login = openNext(home, LoginActivity.class);

        submit(login, "krp1", "secret1");
        KRPMonitoringMainActivity offlineHome = openNext(login, KRPMonitoringMainActivity.class);
        NavigationView drawer = offlineHome.findViewById(R.id.left_drawer_navigation_view);
        assertEquals("RAVI KUMAR", ((TextView) drawer.getHeaderView(0)
                .findViewById(R.id.left_navigation_drawer_name_value_tv)).getText().toString());
        assertEquals("12", LocalPreferences.getCurrentUserID(app));
        String stored = CommonMethods.getUser(app, "12").getPassword();
        // The stored password is Base64; decoded, it must not contain the plain password.
        assertFalse(new String(Base64.decode(stored, Base64.DEFAULT)).contains("secret1"));
    }

    @Test
    public void failureAnswersForAStoredUserKeepTheStoredAreasAndShikshaSewaks() {
        logIn("krp1", "secret1");
        // the server no longer knows the stored user, so it refuses the user's areas and shiksha sewaks
        LocalPreferences.setCurrentUserID(app, "99");
        LoginActivity login = launch();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The villages and the 2 shiksha sewaks from the first login survive the refused answers.
        assertEquals(Arrays.asList("Rampur", "Sonapur"), Arrays.asList(CommonMethods.getVillageIdNameAll(app)[1]));
        assertEquals(2, CommonMethods.getShikshaSewakAll(app).size());
    }

    @Test
    public void wrongOrMissingCredentialsStayOnLogin() {
        LoginActivity login = launch();
        EditText user = login.findViewById(R.id.login_enter_username_et);
        EditText password = login.findViewById(R.id.login_enter_password_et);
        // An empty username and then an empty password each mark "Required" on their own field.
        submit(login, "", "secret1");
        assertEquals("Required", String.valueOf(user.getError()));
        submit(login, "krp1", "");
        assertEquals("Required", String.valueOf(password.getError()));

        submit(login, "krp1", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());

        // Offline, even the right password fails, since no login here reached the server; the
        // current user id stays empty.
        goOffline();
        submit(login, "krp1", "secret1");
        assertEquals("Login failed. Please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", LocalPreferences.getCurrentUserID(app));
    }

    /** Opens the launcher screen and waits for its version check to end. */
    private LoginActivity launch() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> !CommonMethods.isLoadingDialogVisible(login));
        return login;
    }

    private void goOffline() {
        // A null active network is how the app sees being offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void assertUpgradeDialog(LoginActivity login) {
        // The upgrade dialog cannot be cancelled; its positive button opens the store page for
        // this app's package and finishes the login screen.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Please update the app to continue.",
                ((TextView) dialog.getCustomView()).getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent market = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=oosc.bihar.com.bihargovt", market.getDataString());
        assertTrue(login.isFinishing());
    }
}
