/*
 * Checks that the home screen, after being covered and then shown again, has an
 * InternetConnectionBroadcastReceiver registered for CONNECTIVITY_ACTION. It also checks that a
 * connectivity broadcast starts no service while there is no active network. Once the network is
 * restored, the same broadcast starts the six upload services. After that, a locally saved woman
 * with upload status "0" reaches status "1" and is stored on the server under user 12.
 */
package oosc.bihar.com.bihargovt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;
import java.util.TreeSet;

import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.models.WomenInformation;
import oosc.bihar.com.bihargovt.receivers.InternetConnectionBroadcastReceiver;
import oosc.bihar.com.bihargovt.services.UploadChildrenCoachingInformationService;
import oosc.bihar.com.bihargovt.services.UploadChildrenMonitoringFormService;
import oosc.bihar.com.bihargovt.services.UploadHouseholdAndChildrenInformationService;
import oosc.bihar.com.bihargovt.services.UploadWomenCoachingInformationService;
import oosc.bihar.com.bihargovt.services.UploadWomenInformationService;
import oosc.bihar.com.bihargovt.services.UploadWomenMonitoringFormService;

public class UploadReceiverTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void connectivityBroadcastOnHomeStartsUploadsOnlyWhenOnline() throws Exception {
        ActivityController<KRPMonitoringMainActivity> controller = logInController("krp1", "secret1");
        // another screen covers Home, then Home comes back
        controller.pause().stop().restart().resume();
        KRPMonitoringMainActivity home = controller.get();
        // Searches every receiver registered on the application for one of the connectivity
        // receiver's type whose filter holds the action, so the check passes after the
        // stop/restart/resume cycle only if a registration is still in place.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r ->
                r.broadcastReceiver instanceof InternetConnectionBroadcastReceiver
                        && r.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)));
        // Called before the broadcasts so the started-service queue checked below holds only what
        // those broadcasts start.
        runStartedServices();
        WomenInformation pending = new WomenInformation();
        pending.setWomanName("SITA DEVI");
        pending.setUserID("12");
        pending.setTolaID("10001");
        // "0" marks the record as not yet uploaded; the wait at the end expects the upload
        // services to turn it into "1".
        pending.setUploadStatus("0");
        assertTrue(pending.saveWomenInformation(app));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be put back after the offline check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network info, the app sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Lets the queued broadcast reach the receiver before the queue is checked.
        idle();
        // An empty queue means the offline broadcast started no service at all.
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // As a set, the comparison ignores the order the services were started in but fails on any
        // missing or extra one.
        Set<String> expected = new TreeSet<>();
        for (Class<?> type : new Class<?>[]{UploadWomenInformationService.class,
                UploadHouseholdAndChildrenInformationService.class, UploadWomenCoachingInformationService.class,
                UploadChildrenCoachingInformationService.class, UploadChildrenMonitoringFormService.class,
                UploadWomenMonitoringFormService.class}) {
            expected.add(type.getName());
        }
        assertEquals(expected, runStartedServices());
        // The only saved woman is the first in the list, so index 0 is the record created above.
        waitFor(() -> CommonMethods.getWomenInformationList(app, null).get(0).getUploadStatus().equals("1"));
        // The name comes back upper-case and is listed under user id "12", the id set on the
        // record before it was saved.
        assertEquals("SITA DEVI", api("getWomenSurveyDetails", "user_id", "12")
                .getJSONArray("survey").getJSONObject(0).getString("name"));
    }
}
