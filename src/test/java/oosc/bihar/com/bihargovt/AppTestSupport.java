package oosc.bihar.com.bihargovt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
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
    }

    @After
    public void stopServer() {
        server.stop();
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
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending requests finish and their replies arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Opens the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        if (!next.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Runs every upload service that the app started, as the system would. */
    protected static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends IntentService> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(IntentService.class);
            Robolectric.buildIntentService(type, intent).create().handleIntent();
        }
    }

    /** Logs in on the launcher screen and waits for the download chain to open Home. */
    protected KRPMonitoringMainActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_enter_username_et)).setText(user);
        ((EditText) login.findViewById(R.id.login_enter_password_et)).setText(password);
        login.findViewById(R.id.login_submit_btn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return openNext(login, KRPMonitoringMainActivity.class);
    }

    /** Taps the row of a list at the given position, after laying the list out. */
    protected static void tapRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Logs in as the seeded KRP and goes the way a user does from Home to the dashboard of the
     * first tola of the first village (Rampur East Tola of Rampur).
     */
    protected Main2Activity openTolaDashboard() {
        KRPMonitoringMainActivity home = logIn("krp1", "secret1");
        home.findViewById(R.id.oosc_data_entry_btn).performClick();
        SurveyYearActivity year = openNext(home, SurveyYearActivity.class);
        year.findViewById(R.id.survey_year_next_btn).performClick();
        VillagesListActivity villages = openNext(year, VillagesListActivity.class);
        tapRow(villages, R.id.villages_list_recycler_view, 0);
        TolasListActivity tolas = openNext(villages, TolasListActivity.class);
        tapRow(tolas, R.id.tolas_list_recycler_view, 0);
        return openNext(tolas, Main2Activity.class);
    }
}
