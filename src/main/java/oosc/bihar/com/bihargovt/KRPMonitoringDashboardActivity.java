/*
 * Builds a monitoring dashboard with six summary cards, each pairing a label with a value, above a
 * scrolling list of all habitations, plus a floating button that opens KRPMonitoringFormActivity.
 * onCreate sets the layout through the base drawer activity, binds every view into fields, wires
 * the click handlers, writes the labels and values, tints each label's background from its text,
 * and finally fills the list. The fields are null until initializeViews runs, so it has to come
 * before every other step. The tola and shiksha sewak totals are sizes of lists returned by
 * CommonMethods, while the other four values are fixed strings.
 */
package oosc.bihar.com.bihargovt;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.List;

import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.TolasListAdapter;
import oosc.bihar.com.bihargovt.interfaces.TolaListItemClickListener;
import oosc.bihar.com.bihargovt.models.Habitation;

public class KRPMonitoringDashboardActivity extends BaseNavigationDrawerActivity {

    /**
     * Opens the monitoring form when tapped; it is bound in initializeViews and wired in
     * setClickListeners.
     */
    private FloatingActionButton startMonitoringFab;

    /**
     * The six cards, the six label TextViews and the six value TextViews are declared in the same
     * order, so a card, its label and its value share a position across the three groups.
     */
    private CardView totalNumberOfTolasCardView;
    private CardView totalNumberOfShikshaSewakCardView;
    private CardView totalShikshaSewakMonitoredInLastTwoMonthsCardView;
    private CardView totalShikshaSewakNotMonitoredInLastTwoMonthsCardView;
    private CardView totalNumberOfChildrenNotReviewedInLastTwoMonthsCardView;
    private CardView totalNumberOfWomenNotReviewedInLastTwoMonthsCardView;

    private TextView totalNumberOfTolasTv;
    private TextView totalNumberOfShikshaSewakTv;
    private TextView totalShikshaSewakMonitoredInLastTwoMonthsTv;
    private TextView totalShikshaSewakNotMonitoredInLastTwoMonthsTv;
    private TextView totalNumberOfChildrenNotReviewedInLastTwoMonthsTv;
    private TextView totalNumberOfWomenNotReviewedInLastTwoMonthsTv;
    private TextView totalNumberOfTolasValueTv;
    private TextView totalNumberOfShikshaSewakValueTv;
    private TextView totalShikshaSewakMonitoredInLastTwoMonthsValueTv;
    private TextView totalShikshaSewakNotMonitoredInLastTwoMonthsValueTv;
    private TextView totalNumberOfChildrenNotReviewedInLastTwoMonthsValueTv;
    private TextView totalNumberOfWomenNotReviewedInLastTwoMonthsValueTv;

    /**
     * TextDrawable's MATERIAL generator picks a palette colour from the hash of the key it is
     * given, so equal texts map to the same colour.
     */
    private ColorGenerator colorGenerator = ColorGenerator.MATERIAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.replaceContentView(R.layout.activity_krpmonitoring_dashboard);

        // The title text goes through CommonMethods.getLanguageText, as each label on this screen
        // does.
        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.oosc_krp_monitoring_label));

        // This call must come first because setClickListeners, fillValuesInDashboard and
        // colorViewsBackground all dereference the fields it assigns, and they would throw
        // NullPointerException before it.
        initializeViews();
        setClickListeners();
        // The labels are coloured from the language text that fillValuesInDashboard sets.
        fillValuesInDashboard();
        colorViewsBackground();

        // The list is built last and does not depend on the cards; its rows come from a second
        // call to getHabitationListAll, separate from the one that produced the tola count.
        showDashboardTolasListInRecyclerView();
    }

    private void showDashboardTolasListInRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.dashboard_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Tells RecyclerView that changes to the adapter's contents do not alter the
        // RecyclerView's own size, which lets it skip a full relayout when items change.
        recyclerView.setHasFixedSize(true);

        // Passes null as the second argument, the same arguments used for the tola total, so the
        // list and the count show the same set as long as the data does not change between the two
        // calls.
        List<Habitation> tolaList = CommonMethods.getHabitationListAll(this, null);

        // The adapter takes the activity as context, a TolaListItemClickListener whose
        // onTolaItemClick receives a String, and the list to display.
        TolasListAdapter adapter = new TolasListAdapter(
                this,
                new TolaListItemClickListener() {
                    @Override
                    public void onTolaItemClick(String habitationID) {

                    }
                },
                tolaList
        );

        recyclerView.setAdapter(adapter);
    }

    private void setClickListeners() {
        startMonitoringFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same destination as the start button of
                // KRPMonitoringDashboardSimpleActivity, and no extras are attached here either.
                Intent intent = new Intent(KRPMonitoringDashboardActivity.this, KRPMonitoringFormActivity.class);
                startActivity(intent);
            }
        });

        totalNumberOfTolasCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This text is a fixed English string rather than one fetched through
                // getLanguageText like the labels.
                Toast.makeText(KRPMonitoringDashboardActivity.this, "Total number of tolas!", Toast.LENGTH_SHORT).show();
            }
        });

        totalNumberOfShikshaSewakCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        totalShikshaSewakMonitoredInLastTwoMonthsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        totalShikshaSewakNotMonitoredInLastTwoMonthsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        totalNumberOfChildrenNotReviewedInLastTwoMonthsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        totalNumberOfWomenNotReviewedInLastTwoMonthsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The tola total is the size of getHabitationListAll(this, null) written through
     * String.valueOf, so an empty list shows 0; the shiksha sewak total is built the same way from
     * getShikshaSewakAll.
     */
    private void fillValuesInDashboard() {
        // fill label text
        totalNumberOfTolasTv.setText(CommonMethods.getLanguageText(this, R.string.total_number_of_tolas_label));
        totalNumberOfShikshaSewakTv.setText(CommonMethods.getLanguageText(this, R.string.total_number_of_shiksha_sewak_label));
        totalShikshaSewakMonitoredInLastTwoMonthsTv.setText(CommonMethods.getLanguageText(this, R.string.total_shiksha_sewaks_monitored_in_last_two_months_label));
        totalShikshaSewakNotMonitoredInLastTwoMonthsTv.setText(CommonMethods.getLanguageText(this, R.string.total_shiksha_sewaks_not_monitored_in_last_two_months_label));
        totalNumberOfChildrenNotReviewedInLastTwoMonthsTv.setText(CommonMethods.getLanguageText(this, R.string.total_number_of_children_not_reviewed_in_last_two_months_label));
        totalNumberOfWomenNotReviewedInLastTwoMonthsTv.setText(CommonMethods.getLanguageText(this, R.string.total_number_of_women_not_reviewed_in_last_two_months_label));

        // fill value text
        totalNumberOfTolasValueTv.setText(String.valueOf(CommonMethods.getHabitationListAll(this, null).size()));
        totalNumberOfShikshaSewakValueTv.setText(String.valueOf(CommonMethods.getShikshaSewakAll(this).size()));
        // hard-coded values
        totalShikshaSewakMonitoredInLastTwoMonthsValueTv.setText("43/109");
        // These four values stay as written for the life of the screen, because nothing in this
        // class sets them again.
        totalShikshaSewakNotMonitoredInLastTwoMonthsValueTv.setText("66/109");
        totalNumberOfChildrenNotReviewedInLastTwoMonthsValueTv.setText("2909");
        totalNumberOfWomenNotReviewedInLastTwoMonthsValueTv.setText("890");
    }

    /**
     * Each label's background is keyed on its own current text through ColorGenerator, so a label
     * with unchanged text gets the same colour on every visit, and a language switch changes the
     * text and therefore the colour. The value TextViews and the cards keep whatever background
     * the layout gives them.
     */
    private void colorViewsBackground() {
        totalNumberOfTolasTv.setBackgroundColor(
                colorGenerator.getColor(
                        totalNumberOfTolasTv.getText().toString()
                )
        );
        totalNumberOfShikshaSewakTv.setBackgroundColor(
                colorGenerator.getColor(
                        totalNumberOfShikshaSewakTv.getText().toString()
                )
        );
        totalShikshaSewakMonitoredInLastTwoMonthsTv.setBackgroundColor(
                colorGenerator.getColor(
                        totalShikshaSewakMonitoredInLastTwoMonthsTv.getText().toString()
                )
        );
        totalShikshaSewakNotMonitoredInLastTwoMonthsTv.setBackgroundColor(
                colorGenerator.getColor(
                        totalShikshaSewakNotMonitoredInLastTwoMonthsTv.getText().toString()
                )
        );
        totalNumberOfChildrenNotReviewedInLastTwoMonthsTv.setBackgroundColor(
                colorGenerator.getColor(
                        totalNumberOfChildrenNotReviewedInLastTwoMonthsTv.getText().toString()
                )
        );
        totalNumberOfWomenNotReviewedInLastTwoMonthsTv.setBackgroundColor(
                colorGenerator.getColor(
                        totalNumberOfWomenNotReviewedInLastTwoMonthsTv.getText().toString()
                )
        );
    }

    /**
     * Each id must exist in activity_krpmonitoring_dashboard with a matching view type:
     * findViewById returns null for a missing id, and the cast throws ClassCastException for a
     * wrong type.
     */
    private void initializeViews() {
        startMonitoringFab = (FloatingActionButton) findViewById(R.id.start_monitoring_fab);

        // card views
        totalNumberOfTolasCardView = (CardView) findViewById(R.id.total_number_of_tolas_card_view);
        totalNumberOfShikshaSewakCardView = (CardView) findViewById(R.id.total_number_of_shiksha_sewak_card_view);
        totalShikshaSewakMonitoredInLastTwoMonthsCardView = (CardView) findViewById(R.id.total_shiksha_sewak_monitored_in_last_two_months_card_view);
        totalShikshaSewakNotMonitoredInLastTwoMonthsCardView = (CardView) findViewById(R.id.total_shiksha_sewak_not_monitored_in_last_two_months_card_view);
        totalNumberOfChildrenNotReviewedInLastTwoMonthsCardView = (CardView) findViewById(R.id.total_number_of_children_not_reviewed_in_last_two_months_card_view);
        totalNumberOfWomenNotReviewedInLastTwoMonthsCardView = (CardView) findViewById(R.id.total_number_of_women_not_reviewed_in_last_two_months_card_view);

        // text view labels
        totalNumberOfTolasTv = (TextView) findViewById(R.id.total_number_of_tolas_tv);
        totalNumberOfShikshaSewakTv = (TextView) findViewById(R.id.total_number_of_shiksha_sewak_tv);
        totalShikshaSewakMonitoredInLastTwoMonthsTv = (TextView) findViewById(R.id.total_shiksha_sewak_monitored_in_last_two_months_tv);
        totalShikshaSewakNotMonitoredInLastTwoMonthsTv = (TextView) findViewById(R.id.total_shiksha_sewak_not_monitored_in_last_two_months_tv);
        totalNumberOfChildrenNotReviewedInLastTwoMonthsTv = (TextView) findViewById(R.id.total_number_of_children_not_reviewed_in_last_two_months_tv);
        totalNumberOfWomenNotReviewedInLastTwoMonthsTv = (TextView) findViewById(R.id.total_number_of_women_not_reviewed_in_last_two_months_tv);
        
        // text view values
        totalNumberOfTolasValueTv = (TextView) findViewById(R.id.total_number_of_tolas_value_tv);
        totalNumberOfShikshaSewakValueTv = (TextView) findViewById(R.id.total_number_of_shiksha_sewak_value_tv);
        totalShikshaSewakMonitoredInLastTwoMonthsValueTv = (TextView) findViewById(R.id.total_shiksha_sewak_monitored_in_last_two_months_value_tv);
        totalShikshaSewakNotMonitoredInLastTwoMonthsValueTv = (TextView) findViewById(R.id.total_shiksha_sewak_not_monitored_in_last_two_months_value_tv);
        totalNumberOfChildrenNotReviewedInLastTwoMonthsValueTv = (TextView) findViewById(R.id.total_number_of_children_not_reviewed_in_last_two_months_value_tv);
        totalNumberOfWomenNotReviewedInLastTwoMonthsValueTv = (TextView) findViewById(R.id.total_number_of_women_not_reviewed_in_last_two_months_value_tv);
    }
}
