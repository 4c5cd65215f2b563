/*
 * Base activity that screens extending it share: it builds a toolbar whose home button opens a
 * left navigation drawer, labels the drawer menu and header in the chosen language, and shows the
 * logged-in user's name with their habitation, block and district names. onCreate must run first,
 * because it loads the locale, user and place arrays that the header and menus read. Drawer items
 * start other activities, while Home and a language change finish the task and restart the main
 * activity. The isFormOpened flag, reset on each resume, makes navigation and language changes
 * show a save-first message instead of acting.
 */
package oosc.bihar.com.bihargovt;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.models.User;
import oosc.bihar.com.bihargovt.receivers.InternetConnectionBroadcastReceiver;

public class BaseNavigationDrawerActivity extends AppCompatActivity {

    /**
     * Drawer that holds the left navigation view; the toolbar home button opens it, and a drawer
     * choice closes it whether or not it is accepted.
     */
    DrawerLayout mDrawer;
    NavigationView leftDrawerNavigationView;
    /**
     * Two parallel rows filled by fillLanguagesList: row 0 holds language codes and row 1 the
     * display names at the same index, so a popup item id i maps to both.
     */
    String[][] languagesCodeName;
    /**
     * User looked up in onCreate from the stored current user id; the header reads its first and
     * last name, so it must not be null there.
     */
    User currentUser;
    /**
     * Place arrays loaded in onCreate; only row 1 of each is read here, joined with commas into
     * the drawer header.
     */
    String[][] baseHabitationIdName, baseBlockIdName, baseDistrictIdName;

    /**
     * When true, drawer and language choices show the save-first message instead of acting;
     * onResume sets it back to false, so a subclass must set it again after each resume while its
     * form is open.
     */
    boolean isFormOpened;
    // broadcast receiver to watch the internet connectivity all over the activities
    InternetConnectionBroadcastReceiver internetConnectionBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before setContentView so the layout is inflated with the saved
        // language.
        super.onCreate(savedInstanceState);
        // set the language of the activity to current language
        AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(this));

        setContentView(R.layout.activity_base_navigation_drawer);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.base_navigation_activity_toolbar);
        setSupportActionBar(myToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow is replaced by a menu icon; its clicks arrive as android.R.id.home in
        // onOptionsItemSelected, which opens the drawer.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
        getSupportActionBar().setTitle(R.string.app_name);

        mDrawer = (DrawerLayout) findViewById(R.id.base_navigation_drawer_layout);
        leftDrawerNavigationView = (NavigationView) findViewById(R.id.left_drawer_navigation_view);

        // These lookups must run before the three setup calls below, since
        // setTextsOfNavigationHeader reads the user and the place arrays.
        currentUser = CommonMethods.getUser(this, LocalPreferences.getCurrentUserID(this));
        baseHabitationIdName = CommonMethods.getHabitationIdNameAll(this);
        baseBlockIdName = CommonMethods.getBlockIdName(this);
        baseDistrictIdName = CommonMethods.getDistrictIdName(this);

        setNavigationMenuActions();
        setTitlesOfNavigationMenu();
        setTextsOfNavigationHeader();

        // The language row is set up last; it fills languagesCodeName, which the popup menu
        // indexes.
        updateLanguagesSpinnerInNavigationBar();
    }

    private void setNavigationMenuActions() {
        leftDrawerNavigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                        // While a form is open the choice is refused: the message shows, the
                        // drawer closes, and returning false leaves the item unselected.
                        if (isFormOpened) {
                            showInFormPopupMessage();
                            mDrawer.closeDrawers();
                            return false;
                        }

                        menuItem.setChecked(true);
                        // Item ids without a case do nothing here but still close the drawer and
                        // report the item as selected.
                        switch (menuItem.getItemId()) {
                            // Home opens no screen of its own; it restarts the task at the main
                            // activity, the same way a language change does.
                            case R.id.action_home:
                                onLanguageChanged();
                                break;
                            case R.id.action_children_in_coaching:
                                startActivity(new Intent(BaseNavigationDrawerActivity.this, ChildrenInCoachingActivity.class));
                                break;
                            case R.id.action_list_of_children:
                                startActivity(new Intent(BaseNavigationDrawerActivity.this, ListOfChildrenActivity.class));
                                break;
                            case R.id.action_search_child:
                                startActivity(new Intent(BaseNavigationDrawerActivity.this, SearchChildrenFilterActivity.class));
                                break;
                            case R.id.action_list_of_women:
                                startActivity(new Intent(BaseNavigationDrawerActivity.this, ListOfWomenActivity.class));
                                break;
                            case R.id.action_search_women:
                                startActivity(new Intent(BaseNavigationDrawerActivity.this, SearchWomenFilterActivity.class));
                                break;
                            case R.id.action_women_in_coaching:
                                startActivity(new Intent(BaseNavigationDrawerActivity.this, WomenInCoachingActivity.class));
                                break;
                        }
                        mDrawer.closeDrawers();
                        return true;
                    }
                }
        );
    }

    private void showInFormPopupMessage() {

        // The message comes from CommonMethods.getLanguageText, as every label in this class does,
        // and sits in a padded TextView passed as the dialog's custom view.
        TextView tv = new TextView(this);
        tv.setText(CommonMethods.getLanguageText(this, R.string.first_save_form_data_label));
        tv.setPadding(60, 0, 60, 0);

        new MaterialDialog.Builder(this)
                .title(CommonMethods.getLanguageText(this, R.string.message_label))
                .customView(tv, false)
                .positiveText(CommonMethods.getLanguageText(this, R.string.ok_label))
                .show();

    }

    private void setTextsOfNavigationHeader() {
        // Only the first header view is used; all labels and values below are looked up inside it.
        View headerView = leftDrawerNavigationView.getHeaderView(0);
        TextView tv;

        final TextView logoutTextView = (TextView) headerView.findViewById(R.id.left_navigation_drawer_action_logout_tv);
        logoutTextView.setText(CommonMethods.getLanguageText(this, R.string.logout_label));

        tv = (TextView) headerView.findViewById(R.id.left_navigation_drawer_name_tv);
        tv.setText(CommonMethods.getLanguageText(this, R.string.name_label));

        tv = (TextView) headerView.findViewById(R.id.left_navigation_drawer_tola_tv);
        tv.setText(CommonMethods.getLanguageText(this, R.string.tola_label));

        tv = (TextView) headerView.findViewById(R.id.left_navigation_drawer_block_tv);
        tv.setText(CommonMethods.getLanguageText(this, R.string.block_label));

        tv = (TextView) headerView.findViewById(R.id.left_navigation_drawer_district_tv);
        tv.setText(CommonMethods.getLanguageText(this, R.string.district_label));

        tv = (TextView) headerView.findViewById(R.id.left_navigation_drawer_language_tv);
        tv.setText(CommonMethods.getLanguageText(this, R.string.language_label));


        tv = (TextView) headerView.findViewById(R.id.left_navigation_drawer_name_value_tv);
        // The name is upper-cased as first and last name joined by one space, e.g. first name "ab"
        // and last name "cd" show as "AB CD".
        tv.setText(currentUser.getFirstName().toUpperCase() + " " + currentUser.getLastName().toUpperCase());

        tv = (TextView) headerView.findViewById(R.id.left_navigation_drawer_tola_value_tv);
        // Each place row is joined into one comma-separated line, so a user with several
        // habitations, blocks or districts sees them all.
        tv.setText(CommonMethods.getCommaSeparatedStringFromArray(baseHabitationIdName[1]));

        tv = (TextView) headerView.findViewById(R.id.left_navigation_drawer_block_value_tv);
        tv.setText(CommonMethods.getCommaSeparatedStringFromArray(baseBlockIdName[1]));

        tv = (TextView) headerView.findViewById(R.id.left_navigation_drawer_district_value_tv);
        tv.setText(CommonMethods.getCommaSeparatedStringFromArray(baseDistrictIdName[1]));

        logoutTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logout clears the stored user id and the downloaded-database flag, then
                        // finishes this task's activities before opening the login screen, so Back
                        // cannot return to a signed-in screen.
                        LocalPreferences.setCurrentUserID(BaseNavigationDrawerActivity.this, "");
                        LocalPreferences.setDatabaseDownloaded(BaseNavigationDrawerActivity.this, false);
                        ActivityCompat.finishAffinity(BaseNavigationDrawerActivity.this);
                        startActivity(new Intent(BaseNavigationDrawerActivity.this, LoginActivity.class));
                    }
                }
        );

        logoutTextView.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press shares logs instead; the boolean it returns tells Android
                        // whether the long click was consumed.
                        return CommonMethods.shareLogs(BaseNavigationDrawerActivity.this);
                    }
                }
        );
    }

    /**
     * Reloads languagesCodeName on every call, then shows the saved language name and wires the
     * row to open the language popup.
     */
    public void updateLanguagesSpinnerInNavigationBar() {
        fillLanguagesList();

        View headerView = leftDrawerNavigationView.getHeaderView(0);
        final LinearLayout languageValueLinearLayout = (LinearLayout) headerView.findViewById(R.id.left_navigation_drawer_language_value_ll);
        final TextView languageValueTextView = (TextView) headerView.findViewById(R.id.left_navigation_drawer_language_value_tv);
        ImageView languageImageView = (ImageView) headerView.findViewById(R.id.left_navigation_drawer_language_iv);

        languageValueTextView.setText(LocalPreferences.getLanguageName(this));

        languageValueLinearLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLanguagePopupMenu(languageValueLinearLayout);
                    }
                }
        );
    }

    private void showLanguagePopupMenu(View view) {

        // The ContextThemeWrapper applies the LanguagePopupMenu style to the popup.
        PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(this, R.style.LanguagePopupMenu), view);
        for (int i = 0; i < languagesCodeName[0].length; i++) {
            // Each language gets item id and order equal to its index, e.g. the third language
            // gets id 2, which the click handler uses to index both rows.
            popupMenu.getMenu().add(Menu.NONE, i, i, languagesCodeName[1][i]);
        }

        popupMenu.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if (isFormOpened) {
                            // show popup which asks to save the form data first
                            showInFormPopupMessage();
                            return false;
                        }

                        // set the language preferences
                        LocalPreferences.setLanguageCode(BaseNavigationDrawerActivity.this, languagesCodeName[0][item.getItemId()]);
                        // Code and name are saved from the same index so they stay paired; the new
                        // language takes effect only when onLanguageChanged recreates the screens.
                        LocalPreferences.setLanguageName(BaseNavigationDrawerActivity.this, languagesCodeName[1][item.getItemId()]);

                        // restart the main activity to apply the language changes
                        onLanguageChanged();

                        return true;
                    }
                }
        );

        popupMenu.show();
    }
    /**
     * Finishes every activity in the task and starts the main activity fresh, so no screen built
     * with the old language stays on the back stack.
     */
    private void onLanguageChanged() {
        ActivityCompat.finishAffinity(this);
        startActivity(new Intent(this, KRPMonitoringMainActivity.class));
    }

    private void setTitlesOfNavigationMenu() {
        Menu menu = leftDrawerNavigationView.getMenu();
        // Each menu title is replaced at runtime with text from CommonMethods.getLanguageText for
        // the current language.
        menu.findItem(R.id.action_home).setTitle(CommonMethods.getLanguageText(this, R.string.home_label));
        menu.findItem(R.id.action_children_in_coaching).setTitle(CommonMethods.getLanguageText(this, R.string.children_in_coaching_label));
        menu.findItem(R.id.action_women_in_coaching).setTitle(CommonMethods.getLanguageText(this, R.string.women_in_coaching_label));
        menu.findItem(R.id.action_list_of_children).setTitle(CommonMethods.getLanguageText(this, R.string.list_of_children_label));
        menu.findItem(R.id.action_list_of_women).setTitle(CommonMethods.getLanguageText(this, R.string.list_of_women_label));
        menu.findItem(R.id.action_search_child).setTitle(CommonMethods.getLanguageText(this, R.string.search_child_label));
        menu.findItem(R.id.action_search_women).setTitle(CommonMethods.getLanguageText(this, R.string.search_women_label));
    }

    private void fillLanguagesList() {
        languagesCodeName = CommonMethods.getLanguagesCodeName(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home icon is handled here; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            mDrawer.openDrawer(Gravity.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates the given layout without a parent and adds it to the shared container; each call
     * adds another child, so a subclass calls it once after super.onCreate.
     */
    public void replaceContentView(int layoutId) {
        FrameLayout mainContainer = (FrameLayout) findViewById(R.id.left_navigation_drawer_main_container);
        View view = LayoutInflater.from(this).inflate(layoutId, null, false);
        mainContainer.addView(view);
    }

    /**
     * Marks one drawer item checked; the id must exist in the menu, since findItem's result is
     * used directly.
     */
    public void setMenuItemCheckedInLeftNavigationMenu(int menuItemId) {
        leftDrawerNavigationView.getMenu().findItem(menuItemId).setChecked(true);
    }

    /**
     * Clears the check on each top-level item by index; onResume calls it so returning to a screen
     * shows no stale selection.
     */
    public void uncheckAllMenuItems() {
        Menu menu = leftDrawerNavigationView.getMenu();
        int size = menu.size();

        for (int i = 0; i < size; i++) {
            menu.getItem(i).setChecked(false);
        }
    }

    /**
     * Home calls this on each resume. Each call creates a new receiver, and the next onPause
     * unregisters it.
     */
    public void registerInternetConnectionBroadcastReceiver() {
        internetConnectionBroadcastReceiver= new InternetConnectionBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The field keeps the latest receiver so onPause can unregister that same instance.
        registerReceiver(internetConnectionBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume clears drawer checks and allows navigation again by resetting isFormOpened.
        uncheckAllMenuItems();
        isFormOpened = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers screens that never registered a receiver.
        if (internetConnectionBroadcastReceiver != null) {
            try {
                // Unregisters the receiver that the last resume registered. Unregistering one that
                // is not registered throws IllegalArgumentException, which this catch swallows.
                unregisterReceiver(internetConnectionBroadcastReceiver);
            } catch (RuntimeException ignored) {
            }
        }
    }
}
