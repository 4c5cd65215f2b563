package oosc.bihar.com.bihargovt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.mancj.materialsearchbar.MaterialSearchBar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import oosc.bihar.com.bihargovt.classes.Constants;
import oosc.bihar.com.bihargovt.utilities.LocationManagement;
import oosc.bihar.com.bihargovt.utilities.NetworkManagement;
import stubs.server.ReplacementServer;

/**
 * Runs each test against a fresh replacement server, with the app's singletons reset so that they
 * are built again on this test's application, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start(0);
        Constants.BASE_URL = server.baseUrl();
        reset(NetworkManagement.class, "mInstance");
        reset(LocationManagement.class, "mInstance");
        reset(Dexter.class, "instance");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Puts a fresh server, which has none of the old one's records, in place of the old one. */
    protected void replaceServer() {
        server.stop();
        server = ReplacementServer.start(0);
        Constants.BASE_URL = server.baseUrl();
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper, where Volley delivers replies, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    /** Lets pending requests finish and their replies arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Opens the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> expected) {
        return controllerOfNext(from, expected).get();
    }

    /** Opens the activity that the given one started last, with the controller that drives its lifecycle. */
    protected static <T extends Activity> ActivityController<T> controllerOfNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        if (!next.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** Runs every upload service that the app started, as the system would, and gives their names. */
    protected static Set<String> runStartedServices() throws Exception {
        Set<String> started = new TreeSet<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            started.add(intent.getComponent().getClassName());
            Class<? extends IntentService> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(IntentService.class);
            Robolectric.buildIntentService(type, intent).create().handleIntent();
        }
        return started;
    }

    /** Logs in on the launcher screen and waits for the download chain to open Home. */
    protected KRPMonitoringMainActivity logIn(String user, String password) {
        return logInController(user, password).get();
    }

    /** Logs in like logIn and gives the controller that drives Home's lifecycle. */
    protected ActivityController<KRPMonitoringMainActivity> logInController(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, user, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return controllerOfNext(login, KRPMonitoringMainActivity.class);
    }

    /** Fills in the login form and submits it. */
    protected static void submit(LoginActivity login, String user, String password) {
        type(login, R.id.login_enter_username_et, user);
        type(login, R.id.login_enter_password_et, password);
        login.findViewById(R.id.login_submit_btn).performClick();
    }

    /** Logs in as the seeded KRP and goes from Home to the list of villages of the survey year. */
    protected VillagesListActivity openVillages() {
        KRPMonitoringMainActivity home = logIn("krp1", "secret1");
        home.findViewById(R.id.oosc_data_entry_btn).performClick();
        SurveyYearActivity year = openNext(home, SurveyYearActivity.class);
        year.findViewById(R.id.survey_year_next_btn).performClick();
        return openNext(year, VillagesListActivity.class);
    }

    /**
     * Logs in as the seeded KRP and goes the way a user does from Home to the dashboard of the
     * first tola of the first village (Rampur East Tola of Rampur).
     */
    protected Main2Activity openTolaDashboard() {
        VillagesListActivity villages = openVillages();
        tapRow(villages, R.id.villages_list_recycler_view, 0);
        TolasListActivity tolas = openNext(villages, TolasListActivity.class);
        tapRow(tolas, R.id.tolas_list_recycler_view, 0);
        return openNext(tolas, Main2Activity.class);
    }

    /** Posts the form parameters (name, value, …) to the server's API and returns its successful response. */
    protected JSONObject api(String name, String... params) throws Exception {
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
        JSONObject response = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("response");
        assertEquals(response.toString(), "success", response.getString("status"));
        return response;
    }

    /** Runs the main looper until nothing is left to do now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays the list out so that its rows have views. */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The view of the row of a list at the given position, after laying the list out. */
    protected static View row(Activity activity, int listId, int position) {
        return laidOut(activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row of a list at the given position, after laying the list out. */
    protected static void tapRow(Activity activity, int listId, int position) {
        row(activity, listId, position).performClick();
    }

    /** The texts of the given view in each row of a list, none while the list is hidden. */
    protected static List<String> shown(Activity activity, int listId, int textId) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(activity, listId, i), textId));
        }
        return texts;
    }

    /** Opens a row's popup menu from its anchor and picks the item, which must be handled. */
    protected static void popup(View row, int anchorId, int itemId) {
        row.findViewById(anchorId).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().performIdentifierAction(itemId, 0));
    }

    /** Picks an entry of the navigation drawer and opens the screen it started. */
    protected static <T extends Activity> T fromDrawer(BaseNavigationDrawerActivity from, int itemId, Class<T> type) {
        ((NavigationView) from.findViewById(R.id.left_drawer_navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        return openNext(from, type);
    }

    /** Picks an item of the toolbar's options menu, which must be offered. */
    protected static void pickOption(Activity activity, int itemId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Toolbar toolbar = activity.findViewById(R.id.base_navigation_activity_toolbar);
        assertNotNull(toolbar.getMenu().findItem(itemId));
        toolbar.getMenu().performIdentifierAction(itemId, 0);
    }

    /** Types into the list screen's search bar and submits the search. */
    protected static void search(Activity activity, String text) {
        EditText field = (EditText) ((MaterialSearchBar) activity.findViewById(R.id.common_fragment_search_bar)).getChildAt(0);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Selects the entry of a spinner with the given label, which must be offered. */
    protected static void choose(Activity activity, int spinnerId, String label) {
        idle();
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                select(activity, spinnerId, i);
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    /** Selects the entry of a spinner at the given position. */
    protected static void select(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    /** Sets the text of a field. */
    protected static void type(Activity activity, int fieldId, String text) {
        ((EditText) activity.findViewById(fieldId)).setText(text);
    }

    /** The text shown by a view of the screen. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text shown by a view inside the given one. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a date field and sets the date (month from 0) in the date picker it opens. */
    protected static void pickDate(Activity activity, int fieldId, int year, int month, int day) {
        activity.findViewById(fieldId).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.dialog_date_picker)).updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the activity that the given one started for result last. */
    protected static <T extends Activity> T startedForResult(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for result", started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(type, started.intent).setup().get();
        idle();
        return opened;
    }

    /** Hands the result of a finished activity started for result back to the one that started it. */
    protected static void deliver(Activity to, Activity form) {
        assertTrue("form did not finish", form.isFinishing());
        shadowOf(to).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }
}
