/*
 * Drives the home screen reached through logIn with two accounts. The first account sees and can
 * use both home buttons, while the second has the monitoring button removed from the layout.
 * Choosing the second entry of the drawer's language picker reopens home with Hindi labels where a
 * downloaded translation exists and English ones elsewhere.
 */
package oosc.bihar.com.bihargovt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;

public class HomeTest extends AppTestSupport {

    @Test
    public void homeButtonsOpenDataEntryAndKrpMonitoring() {
        KRPMonitoringMainActivity home = logIn("krp1", "secret1");
        assertTrue(home.findViewById(R.id.krp_monitoring_btn).isShown());
        // Each click is checked with openNext against the screen class it should start, so a
        // button wired to the wrong screen fails here.
        home.findViewById(R.id.oosc_data_entry_btn).performClick();
        openNext(home, SurveyYearActivity.class);
        home.findViewById(R.id.krp_monitoring_btn).performClick();
        openNext(home, KRPMonitoringDashboardSimpleActivity.class);
    }

    @Test
    public void krpMonitoringHiddenForSurveyor() {
        KRPMonitoringMainActivity home = logIn("surveyor1", "secret2");
        // GONE rather than INVISIBLE is asserted, so the button must take no space at all for this
        // account.
        assertEquals(View.GONE, home.findViewById(R.id.krp_monitoring_btn).getVisibility());
        assertTrue(home.findViewById(R.id.oosc_data_entry_btn).isShown());
    }

    @Test
    public void hindiShowsDownloadedTranslationsAndFallsBackToEnglish() {
        KRPMonitoringMainActivity home = logIn("krp1", "secret1");
        PopupMenu picker = DrawerTest.openLanguagePicker(home);
        // The picker's click listener is called directly with item 1 instead of tapping, which
        // selects the second language in menu order.
        shadowOf(picker).getOnMenuItemClickListener().onMenuItemClick(picker.getMenu().getItem(1));
        // Choosing a language starts a fresh home screen, and every label below is read from that
        // new instance rather than the old one.
        KRPMonitoringMainActivity hindi = openNext(home, KRPMonitoringMainActivity.class);

        assertEquals("विद्यालय से बाहर बच्चों की प्रविष्टि", text(hindi, R.id.oosc_data_entry_btn));
        assertEquals("केआरपी अनुश्रवण", text(hindi, R.id.krp_monitoring_btn));
        Menu drawer = DrawerTest.drawerMenu(hindi);
        assertEquals("होम", drawer.findItem(R.id.action_home).getTitle().toString());
        // These entries have no Hindi text among the downloaded translations, so the English
        // wording must come through unchanged.
        assertEquals("Children in coaching", drawer.findItem(R.id.action_children_in_coaching).getTitle().toString());
        assertEquals("Name", DrawerTest.header(hindi, R.id.left_navigation_drawer_name_tv));
        assertEquals("टोला", DrawerTest.header(hindi, R.id.left_navigation_drawer_tola_tv));
        // The block value in the drawer header is translated as well, not only the fixed labels.
        assertEquals("फारबिसगंज", DrawerTest.header(hindi, R.id.left_navigation_drawer_block_value_tv));
    }
}
