/*
 * Home screen in the drawer shell, giving four entry points: a floating button that starts a
 * survey and buttons for the children, women and follow-up screens. onCreate applies the stored
 * language, inflates through replaceContentView, then calls initializeViews before
 * fillValuesInViews, because the second uses the fields the first assigns. A language menu item
 * stores a new language code and restarts this activity so the new locale takes effect.
 */
package oosc.bihar.com.bihargovt;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;

public class Main2Activity extends BaseNavigationDrawerActivity {

    private FloatingActionButton startSurveyFab;
    private Button childrenSurveyedBtn;
    private Button womenSurveyedBtn;
    private Button followUpBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any label below is created so they use the stored language.
        AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(this));
        super.replaceContentView(R.layout.activity_main2);
        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.app_name));

        initializeViews();
        // Calling this before initializeViews would throw NullPointerException on the unassigned
        // button fields.
        fillValuesInViews();
    }

    /**
     * Fill values and other stuffs in all required views
     */
    private void fillValuesInViews() {
        // Only these two buttons get localized text; the follow-up button keeps its layout text.
        childrenSurveyedBtn.setText(CommonMethods.getLanguageText(this, R.string.children_surveyed_label));
        womenSurveyedBtn.setText(CommonMethods.getLanguageText(this, R.string.women_list_label));
        startSurveyFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating button starts a new survey at the overall house information screen.
                Intent openOverallInformationPage = new Intent(Main2Activity.this, OverallHouseInformationActivity.class);
                startActivity(openOverallInformationPage);
            }
        });
        childrenSurveyedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main2Activity.this, ChildrenSurveyedActivity.class);
                startActivity(intent);
            }
        });
        womenSurveyedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main2Activity.this, WomenSurveyedActivity.class);
                startActivity(intent);
            }
        });
        followUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main2Activity.this, FollowUpActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Initialize all the required views
     */
    private void initializeViews() {
        // These casts fail if activity_main2 lacks these ids or they have other view types.
        startSurveyFab = (FloatingActionButton) findViewById(R.id.start_survey_fab);
        childrenSurveyedBtn = (Button) findViewById(R.id.children_surveyed_btn);
        womenSurveyedBtn = (Button) findViewById(R.id.women_surveyed_btn);
        followUpBtn = (Button) findViewById(R.id.follow_up_btn);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids other than the language item go straight to the superclass handler.
        int id = item.getItemId();
        if (id == R.id.action_change_language) {
            // The new code comes from a string resource of the current locale, not from a choice
            // made on screen.
            LocalPreferences.setLanguageCode(this, getString(R.string.change_to_translation));
            // A fresh instance is started and this one finished, so onCreate runs again and
            // applies the new code to every label.
            startActivity(new Intent(this, Main2Activity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
