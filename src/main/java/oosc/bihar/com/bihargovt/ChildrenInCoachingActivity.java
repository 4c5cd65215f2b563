/*
 * Shows one children-in-coaching list fragment inside the navigation drawer screen. The title is a
 * "list of children" label, and a null form ID is passed instead of a form-specific one.
 */
package oosc.bihar.com.bihargovt;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.fragments.ChildrenInCoachingFragment;

public class ChildrenInCoachingActivity extends BaseNavigationDrawerActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Locale adaptation with the saved language code runs before the layout and title are set.
    AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(ChildrenInCoachingActivity.this));
    super.replaceContentView(R.layout.activity_children_in_coaching);
    getSupportActionBar().setTitle(CommonMethods.getLanguageText(ChildrenInCoachingActivity.this, R.string.children_in_coaching_label));

    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    // replace puts this fragment into the frame, swapping out any fragment already there.
    fragmentTransaction.replace(R.id.children_in_coaching_fragment_frame_layout, ChildrenInCoachingFragment.newInstance(CommonMethods.getLanguageText(ChildrenInCoachingActivity.this, R.string.list_of_children_label), null));
    fragmentTransaction.commit();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Marks this screen's entry in the left navigation menu each time the activity returns to the
    // foreground.
    super.setMenuItemCheckedInLeftNavigationMenu(R.id.action_children_in_coaching);
  }
}
