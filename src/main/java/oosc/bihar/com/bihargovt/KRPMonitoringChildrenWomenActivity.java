/*
 * Shows the year, month, tola and form ID handed in by the launching intent, with labels localised
 * through CommonMethods.getLanguageText. It offers two buttons that open the children or women
 * monitoring screen. Each button forwards all six received extras, including block and village,
 * which are not displayed. onCreate calls the helpers in a fixed order: views are bound first,
 * extras read next, then the views are filled and the listeners attached.
 */
package oosc.bihar.com.bihargovt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oosc.bihar.com.bihargovt.classes.CommonMethods;

public class KRPMonitoringChildrenWomenActivity extends BaseNavigationDrawerActivity {

    private TextView yearTv, monthTv, tolaTv, formIdTv, yearValueTv, monthValueTv, tolaValueTv, formIdValueTv;

    private Button childrenMonitoringBtn, womenMonitoringBtn;

    /**
     * Values copied from intent extras. block and village are kept only to pass them on to the
     * next screen.
     */
    private String year, month, tola, formId, block, village;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.replaceContentView(R.layout.activity_krpmonitoring_children_women);

        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.oosc_krp_monitoring_label));

        // initializeViews must run first, because fillValuesInViews and setButtonClickListeners
        // use the view fields. getValuesFromGetIntent must run before fillValuesInViews so the
        // value views get the extras.
        initializeViews();
        getValuesFromGetIntent();
        fillValuesInViews();
        setButtonClickListeners();

    }

    /**
     * getStringExtra returns null for a missing key or one stored as a non-String type, so any of
     * these fields may be null.
     */
    private void getValuesFromGetIntent() {
        block = getIntent().getStringExtra("block");
        village = getIntent().getStringExtra("village");
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        tola = getIntent().getStringExtra("tola");
        formId = getIntent().getStringExtra("formId");
    }

    private void setButtonClickListeners() {

        // Both listeners send the same six keys as received, so the chosen monitoring screen
        // starts with the same block, village, tola, month, year and form ID context.
        childrenMonitoringBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent childrenMonitoringIntent = new Intent(KRPMonitoringChildrenWomenActivity.this, KRPMonitoringChildrenActivity.class);
                childrenMonitoringIntent.putExtra("block", block);
                childrenMonitoringIntent.putExtra("village", village);
                childrenMonitoringIntent.putExtra("tola", tola);
                childrenMonitoringIntent.putExtra("month", month);
                childrenMonitoringIntent.putExtra("year", year);
                childrenMonitoringIntent.putExtra("formId", formId);
                startActivity(childrenMonitoringIntent);

            }
        });

        womenMonitoringBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent womenMonitoringIntent = new Intent(KRPMonitoringChildrenWomenActivity.this, KRPMonitoringWomenActivity.class);
                womenMonitoringIntent.putExtra("block", block);
                womenMonitoringIntent.putExtra("village", village);
                womenMonitoringIntent.putExtra("tola", tola);
                womenMonitoringIntent.putExtra("month", month);
                womenMonitoringIntent.putExtra("year", year);
                womenMonitoringIntent.putExtra("formId", formId);
                startActivity(womenMonitoringIntent);

            }
        });

    }

    /**
     * The captions are set in code from CommonMethods.getLanguageText, and the value views show
     * the raw extras unchanged.
     */
    private void fillValuesInViews() {
        yearTv.setText(CommonMethods.getLanguageText(this, R.string.year_label));
        monthTv.setText(CommonMethods.getLanguageText(this, R.string.month_label));
        tolaTv.setText(CommonMethods.getLanguageText(this, R.string.tola_label));
        formIdTv.setText(CommonMethods.getLanguageText(this, R.string.form_id_label));

        yearValueTv.setText(year);
        monthValueTv.setText(month);
        tolaValueTv.setText(tola);
        formIdValueTv.setText(formId);

        childrenMonitoringBtn.setText(CommonMethods.getLanguageText(this, R.string.children_monitoring_label));
        womenMonitoringBtn.setText(CommonMethods.getLanguageText(this, R.string.women_monitoring_label));
    }

    private void initializeViews() {

        yearTv = (TextView) findViewById(R.id.krp_monitoring_children_women_year_tv);
        monthTv = (TextView) findViewById(R.id.krp_monitoring_children_women_month_tv);
        tolaTv = (TextView) findViewById(R.id.krp_monitoring_children_women_tola_tv);
        formIdTv = (TextView) findViewById(R.id.krp_monitoring_children_women_form_id_tv);

        yearValueTv = (TextView) findViewById(R.id.krp_monitoring_children_women_year_value_tv);
        monthValueTv = (TextView) findViewById(R.id.krp_monitoring_children_women_month_value_tv);
        tolaValueTv = (TextView) findViewById(R.id.krp_monitoring_children_women_tola_value_tv);
        formIdValueTv = (TextView) findViewById(R.id.krp_monitoring_children_women_form_id_value_tv);

        childrenMonitoringBtn = (Button) findViewById(R.id.krp_monitoring_children_women_children_monitoring_btn);
        womenMonitoringBtn = (Button) findViewById(R.id.krp_monitoring_children_women_women_monitoring_btn);

        CommonMethods.setRippleEffect(childrenMonitoringBtn);
        CommonMethods.setRippleEffect(womenMonitoringBtn);

    }

}
