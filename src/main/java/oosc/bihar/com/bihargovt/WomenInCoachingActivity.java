/*
 * Shows the list of women in coaching inside the app's navigation drawer layout. onCreate applies
 * the saved language code before the content view and title are set, then places a single
 * WomenInCoachingFragment with no form id into the frame layout. Each resume marks this screen's
 * item as selected in the left navigation menu.
 */
package oosc.bihar.com.bihargovt;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.fragments.WomenInCoachingFragment;

public class WomenInCoachingActivity extends BaseNavigationDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdaptLocale.adaptLocale(WomenInCoachingActivity.this, LocalPreferences.getLanguageCode(WomenInCoachingActivity.this));
        super.replaceContentView(R.layout.activity_women_in_coaching);
        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.women_in_coaching_label));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment gets the same translated label as the toolbar title, and null where the
        // pager screen passes its form id.
        fragmentTransaction.replace(R.id.women_in_coaching_fragment_frame_layout, WomenInCoachingFragment.newInstance(CommonMethods.getLanguageText(this, R.string.women_in_coaching_label), null));
        fragmentTransaction.commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        super.setMenuItemCheckedInLeftNavigationMenu(R.id.action_women_in_coaching);
    }
}
