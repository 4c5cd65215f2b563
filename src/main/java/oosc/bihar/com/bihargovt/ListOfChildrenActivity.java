/*
 * Shows the list of children inside the navigation drawer shell by hosting an AllChildrenFragment,
 * and lets an options menu narrow that list by sync status. onCreate applies the stored language,
 * inflates the screen, titles it and places the fragment in its frame. Each menu choice is
 * forwarded to the fragment's filterList with one of four Constants values. The fragment field is
 * assigned only in onCreate and read in onOptionsItemSelected, so menu handling depends on
 * onCreate having run first.
 */
package oosc.bihar.com.bihargovt;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.Constants;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.fragments.AllChildrenFragment;

public class ListOfChildrenActivity extends BaseNavigationDrawerActivity {

    private AllChildrenFragment allChildrenFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language is applied before the content view and any label in this method is
        // created.
        AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(this));
        super.replaceContentView(R.layout.activity_list_of_children);
        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.list_of_children_label));
        // The fragment gets the same localized label that titles the action bar.
        allChildrenFragment = AllChildrenFragment.newInstance(CommonMethods.getLanguageText(this, R.string.list_of_children_label), null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace, not add, so whatever the frame holds is swapped out; when the activity is
        // recreated this runs again and replaces the fragment the system restored.
        transaction.replace(R.id.list_of_children_fragment_frame_layout, allChildrenFragment);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume, not only on create, so the drawer highlight is set back to this
        // entry whenever the screen returns to the front.
        super.setMenuItemCheckedInLeftNavigationMenu(R.id.action_list_of_children);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The XML titles of the shared filter menu are overwritten with getLanguageText results so
        // they follow the app's own language choice.
        getMenuInflater().inflate(R.menu.sync_status_filter_menu, menu);
        // change label language
        menu.findItem(R.id.action_show_all).setTitle(CommonMethods.getLanguageText(this, R.string.show_all_label));
        menu.findItem(R.id.action_show_synced_only).setTitle(CommonMethods.getLanguageText(this, R.string.show_synced_only_label));
        menu.findItem(R.id.action_show_not_synced_only).setTitle(CommonMethods.getLanguageText(this, R.string.show_not_synced_only_label));
        menu.findItem(R.id.action_show_error_only).setTitle(CommonMethods.getLanguageText(this, R.string.show_error_only_label));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids not listed here change no filter; every id, matched or not, still reaches the
        // superclass call, whose result is returned.
        switch (item.getItemId()) {
            case R.id.action_show_all:
                allChildrenFragment.filterList(Constants.SHOW_ALL);
                break;

            case R.id.action_show_synced_only:
                allChildrenFragment.filterList(Constants.SHOW_SYNCED_ONLY);
                break;

            case R.id.action_show_not_synced_only:
                allChildrenFragment.filterList(Constants.SHOW_NOT_SYNCED_ONLY);
                break;

            case R.id.action_show_error_only:
                allChildrenFragment.filterList(Constants.SHOW_ERROR_ONLY);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
