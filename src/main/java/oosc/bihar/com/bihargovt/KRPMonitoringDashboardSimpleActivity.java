/*
 * Shows a minimal entry screen for KRP monitoring with a heading and a start button, both labelled
 * through CommonMethods.getLanguageText; tapping the button opens KRPMonitoringFormActivity with
 * no extras. onCreate binds the two views first because filling and wiring both dereference those
 * fields.
 */
package oosc.bihar.com.bihargovt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oosc.bihar.com.bihargovt.classes.CommonMethods;

public class KRPMonitoringDashboardSimpleActivity extends BaseNavigationDrawerActivity {

    private TextView krpMonitoringHeadingTv;
    private Button krpMonitoringStartBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.replaceContentView(R.layout.activity_krpmonitoring_dashboard_simple);

        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.oosc_krp_monitoring_label));

        initializeViews();

        fillValuesInViews();

        setClickListeners();
    }

    private void setClickListeners() {
        krpMonitoringStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KRPMonitoringDashboardSimpleActivity.this, KRPMonitoringFormActivity.class);
                startActivity(intent);
            }
        });
    }

    private void fillValuesInViews() {
        krpMonitoringHeadingTv.setText(CommonMethods.getLanguageText(this, R.string.krp_monitoring_label));

        krpMonitoringStartBtn.setText(CommonMethods.getLanguageText(this, R.string.start_label));
        // setRippleEffect receives the button itself, here after its text is set, the same call
        // the form activity makes on its submit button.
        CommonMethods.setRippleEffect(krpMonitoringStartBtn);
    }

    private void initializeViews() {
        // Both ids must exist in activity_krpmonitoring_dashboard_simple; otherwise the fields
        // stay null and fillValuesInViews throws.
        krpMonitoringHeadingTv = (TextView) findViewById(R.id.dashboard_simple_krp_monitoring_heading_tv);
        krpMonitoringStartBtn = (Button) findViewById(R.id.dashboard_simple_krp_monitoring_start_btn);
    }
}
