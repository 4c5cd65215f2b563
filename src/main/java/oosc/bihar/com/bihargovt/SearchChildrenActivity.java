/*
 * Shows surveyed children in a list that a free-text search bar filters. On create it applies the
 * stored language, installs the layout, wires the views and loads a first list with a null search
 * text. Each confirmed search reloads the list with the trimmed text. showChildrenList then swaps
 * between the list and a no-data panel, so one of the two is visible after each load.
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
import oosc.bihar.com.bihargovt.classes.ChildrenSurveyedAdapter;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.models.ChildInformation;

public class SearchChildrenActivity extends BaseNavigationDrawerActivity{

    private RecyclerView searchChildrenRecyclerView;
    private MaterialSearchBar searchBar;
    private LinearLayout noDataLinearLayout;
    private TextView noDataTv;


    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the saved language before the layout is set and before any label text is read
        // below.
        AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(this));

        super.replaceContentView(R.layout.activity_search_children);
        // Labels come from CommonMethods.getLanguageText rather than plain resources.
        // getSupportActionBar is assumed non-null here, which is why the ConstantConditions
        // warning is suppressed.
        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.search_child_label));
        initializeViews();
        // Null, not an empty string, is the search text for the first load; which children it
        // returns is decided by getChildInformationListBySearch.
        showChildrenList(null);
    }

    private void initializeViews() {
        searchBar = (MaterialSearchBar) findViewById(R.id.search_children_search_bar);
        noDataLinearLayout = (LinearLayout) findViewById(R.id.no_search_children_data_linear_layout);
        noDataTv = (TextView) findViewById(R.id.search_children_no_data_tv);
        searchChildrenRecyclerView = (RecyclerView) findViewById(R.id.search_children_recycler_view);

        noDataTv.setText(CommonMethods.getLanguageText(this, R.string.no_tolas_data_text));
        searchChildrenRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells the RecyclerView that its own size does not change with adapter contents, letting
        // it skip some relayouts when the adapter is replaced.
        searchChildrenRecyclerView.setHasFixedSize(true);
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
                // Trimming means a query such as '  ram ' is searched as 'ram', and a blank query
                // becomes an empty string rather than null.
                showChildrenList(text.toString().trim());
            }

            @Override
            public void onButtonClicked(int buttonCode) {

            }
        });
    }

    private void showChildrenList(String searchText) {
        List<ChildInformation> childInformationListBySearch = CommonMethods.getChildInformationListBySearch(this, searchText);
        // An empty result keeps the previous adapter attached but hides the list behind the
        // no-data panel; a non-empty one gets a fresh adapter each time.
        if (childInformationListBySearch.size()>0){

            ChildrenSurveyedAdapter adapter = new ChildrenSurveyedAdapter(this, childInformationListBySearch);
            searchChildrenRecyclerView.setAdapter(adapter);
            hideNoDataScreen();

        }
        else {
            showNoDataScreen();
        }
    }


    private void showNoDataScreen() {
        noDataLinearLayout.setVisibility(View.VISIBLE);
        searchChildrenRecyclerView.setVisibility(View.GONE);
    }
    private void hideNoDataScreen() {
        noDataLinearLayout.setVisibility(View.GONE);
        searchChildrenRecyclerView.setVisibility(View.VISIBLE);
    }
}
