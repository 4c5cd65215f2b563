/*
 * Shows the home screen with two buttons, one opening survey year selection and one opening the
 * KRP monitoring dashboard. onCreate applies the saved language, places this layout inside the
 * base drawer activity, looks up and labels the buttons, and hides the monitoring button for one
 * user type. onResume registers the connectivity receiver again and marks Home as checked in the
 * drawer.
 */
package oosc.bihar.com.bihargovt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;

public class KRPMonitoringMainActivity extends BaseNavigationDrawerActivity {

    private Button ooscDataEntryBtn;
    private Button krpMonitoringBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved language is applied before the layout is placed and the labels are set, so
        // that text resolves in that language.
        AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(this));
        super.replaceContentView(R.layout.activity_krpmonitoring_main);

        // This call must come before fillValuesInViews and the user-type check, because both use
        // the button fields, which stay null until it runs.
        initializeViews();
        fillValuesInViews();

        // users of type "3" don't get the KRP monitoring entry
        if (super.currentUser.getUserTypeID().equalsIgnoreCase("3")) {
            krpMonitoringBtn.setVisibility(View.GONE);
        }

        ooscDataEntryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are passed, so SurveyYearActivity starts with no input from this
                // screen.
                Intent intent = new Intent(KRPMonitoringMainActivity.this, SurveyYearActivity.class);
                startActivity(intent);
            }
        });

        krpMonitoringBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(KRPMonitoringMainActivity.this, KRPMonitoringDashboardSimpleActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The base class unregisters the receiver on each pause, so Home registers it on each resume.
        super.registerInternetConnectionBroadcastReceiver();
        // Home is checked again on each resume, so the drawer highlight stays correct after
        // returning from another screen.
        super.setMenuItemCheckedInLeftNavigationMenu(R.id.action_home);
    }


    /**
     * Fill initialized views using appropriate language
     */
    private void fillValuesInViews(){
        ooscDataEntryBtn.setText(CommonMethods.getLanguageText(KRPMonitoringMainActivity.this, R.string.oosc_data_entry_label));
        krpMonitoringBtn.setText(CommonMethods.getLanguageText(KRPMonitoringMainActivity.this, R.string.krp_monitoring_label));
    }

    /**
     * Initialize views
     */
    private void initializeViews(){
        // These lookups only work after replaceContentView has placed activity_krpmonitoring_main.
        ooscDataEntryBtn = (Button)findViewById(R.id.oosc_data_entry_btn);
        krpMonitoringBtn = (Button)findViewById(R.id.krp_monitoring_btn);

        CommonMethods.setRippleEffect(ooscDataEntryBtn);
        CommonMethods.setRippleEffect(krpMonitoringBtn);
    }
}
