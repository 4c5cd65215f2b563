/*
 * Shows the survey year from the stored configuration, with a Next button that opens the village
 * list. The locale is applied before the layout is inflated, and the configuration is loaded
 * before fillValuesInViews, which reads it.
 */
package oosc.bihar.com.bihargovt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.models.Configuration;

public class SurveyYearActivity extends BaseNavigationDrawerActivity {

    private TextView surveyYearTv;
    private Button nextBtn;

    private Configuration configuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language code is applied before the content view is replaced, so the inflated
        // layout uses that locale.
        AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(this));
        super.replaceContentView(R.layout.activity_survey_year);
        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.app_name));
        // Must come before fillValuesInViews, which dereferences configuration for the year text.
        configuration = CommonMethods.getConfiguration(this);
        initializeViews();
        fillValuesInViews();
        // Next only navigates; this activity is not finished, so Back from the village list
        // returns here.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SurveyYearActivity.this, VillagesListActivity.class);
                startActivity(intent);
            }
        });
    }

    private void fillValuesInViews() {
        surveyYearTv.setText(configuration.getSurveyYear());
        nextBtn.setText(CommonMethods.getLanguageText(this, R.string.next_label));
    }

    private void initializeViews() {
        surveyYearTv = (TextView) findViewById(R.id.survey_year_tv);
        nextBtn = (Button) findViewById(R.id.survey_year_next_btn);
    }

}
