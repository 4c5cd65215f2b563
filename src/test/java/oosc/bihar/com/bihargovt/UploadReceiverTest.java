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

import java.util.Set;
import java.util.TreeSet;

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
    public void connectivityBroadcastOnHomeStartsUploadsOnlyWhenOnline() {
        KRPMonitoringMainActivity home = logIn("krp1", "secret1");
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r ->
                r.broadcastReceiver instanceof InternetConnectionBroadcastReceiver
                        && r.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)));
        startedServices();

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Set<String> expected = new TreeSet<>();
        for (Class<?> type : new Class<?>[]{UploadWomenInformationService.class,
                UploadHouseholdAndChildrenInformationService.class, UploadWomenCoachingInformationService.class,
                UploadChildrenCoachingInformationService.class, UploadChildrenMonitoringFormService.class,
                UploadWomenMonitoringFormService.class}) {
            expected.add(type.getName());
        }
        assertEquals(expected, startedServices());
    }

    /** Takes the names of the services started so far off Robolectric's list. */
    private Set<String> startedServices() {
        Set<String> started = new TreeSet<>();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            started.add(service.getComponent().getClassName());
        }
        return started;
    }
}
