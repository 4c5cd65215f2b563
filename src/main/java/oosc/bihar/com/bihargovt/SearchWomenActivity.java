/*
 * Lists surveyed women and filters them by free text from a search bar. onCreate applies the
 * stored language, sets the layout, wires views and runs a first load with a null query. Each
 * confirmed query reloads with the trimmed text, and showWomenList toggles between the list and a
 * no-data panel.
 */
package oosc.bihar.com.bihargovt;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mancj.materialsearchbar.MaterialSearchBar;

import java.util.List;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.classes.WomenSurveyedAdapter;
import oosc.bihar.com.bihargovt.models.WomenInformation;

public class SearchWomenActivity extends BaseNavigationDrawerActivity{

    private RecyclerView searchWomenRecyclerView;
    private MaterialSearchBar searchBar;
    private LinearLayout noDataLinearLayout;
    private TextView noDataTv;


    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Language is applied before the layout is installed and before labels are read through
        // getLanguageText.
        AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(this));

        super.replaceContentView(R.layout.activity_search_women);
        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.search_women_label));

        initializeViews();
        // The first load passes null as the query; what that yields is up to
        // getWomenInformationListBySearch.
        showWomenList(null);
    }

    private void initializeViews() {
        searchBar = (MaterialSearchBar) findViewById(R.id.search_women_search_bar);
        noDataLinearLayout = (LinearLayout) findViewById(R.id.no_search_women_data_linear_layout);
        noDataTv = (TextView) findViewById(R.id.search_women_no_data_tv);
        searchWomenRecyclerView = (RecyclerView) findViewById(R.id.search_women_recycler_view);

        noDataTv.setText(CommonMethods.getLanguageText(this, R.string.no_tolas_data_text));
        searchWomenRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size lets the RecyclerView skip resizing itself when adapters are swapped after
        // each search.
        searchWomenRecyclerView.setHasFixedSize(true);
        initializeSearchBar();
    }

    private void initializeSearchBar() {
        searchBar.setCardViewElevation(1000);
        searchBar.setHint(CommonMethods.getLanguageText(this, R.string.search_label));
        searchBar.setPlaceHolder(CommonMethods.getLanguageText(this, R.string.search_label));


        searchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {

            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                // Only the confirm action reloads; state changes and button clicks are ignored.
                // Trimming turns an all-space query into an empty string, not null.
                showWomenList(text.toString().trim());
            }

            @Override
            public void onButtonClicked(int buttonCode) {

            }
        });
    }

    private void showWomenList(String searchText) {
        List<WomenInformation> womenInformationListBySearch = CommonMethods.getWomenInformationListBySearch(this, searchText);
        // A non-empty result gets a new adapter. An empty one leaves the old adapter in place but
        // hidden, showing the no-data panel instead.
        if (womenInformationListBySearch.size()>0){

            WomenSurveyedAdapter adapter = new WomenSurveyedAdapter(this, womenInformationListBySearch);
            searchWomenRecyclerView.setAdapter(adapter);
            hideNoDataScreen();

        }
        else {
            showNoDataScreen();
        }
    }


    /**
     * The two helpers always set opposite visibilities, so the list and the panel never show
     * together.
     */
    private void showNoDataScreen() {
        noDataLinearLayout.setVisibility(View.VISIBLE);
        searchWomenRecyclerView.setVisibility(View.GONE);
    }
    private void hideNoDataScreen() {
        noDataLinearLayout.setVisibility(View.GONE);
        searchWomenRecyclerView.setVisibility(View.VISIBLE);
    }

}
