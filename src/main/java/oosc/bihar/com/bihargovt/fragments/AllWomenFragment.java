/*
 * Lists surveyed women in a scrolling view, with a sync-status filter and a name search layered on
 * top. newInstance stores a title and an optional form id as arguments, and onCreate reads them
 * back. onCreateView loads the full list once through CommonMethods, by the district and block
 * parsed from the form id or else by the current user id, and gives it to a WomenSurveyedAdapter.
 * The full load and the currently shown subset are kept apart; filterList replaces the subset from
 * outside, and searches only look inside it.
 */
package oosc.bihar.com.bihargovt.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mancj.materialsearchbar.MaterialSearchBar;

import java.util.List;

import oosc.bihar.com.bihargovt.R;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.Constants;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.classes.WomenSurveyedAdapter;
import oosc.bihar.com.bihargovt.models.WomenInformation;

public class AllWomenFragment extends Fragment {
    private Context mContext;
    private String tabTitle;
    private String formId;

    RecyclerView commonRecyclerView;
    /**
     * Full load, never narrowed; each filter starts again from it.
     */
    List<WomenInformation> womenInformationList;
    /**
     * Rows picked by the last filterList call, starting as the full list; name searches read this
     * list.
     */
    List<WomenInformation> womenInformationListCurrentlyShown;
    WomenSurveyedAdapter adapter;

    /**
     * onCreate reads both values back from the arguments bundle, so create the fragment here; a
     * null formId means the user-id lookup is used.
     */
    public static AllWomenFragment newInstance(String title, String formId) {
        AllWomenFragment f = new AllWomenFragment();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("formId", formId);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used by the lookups and adapter in onCreateView, which the lifecycle runs after attach.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabTitle = getArguments().getString("title");
        formId = getArguments().getString("formId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the host activity's inflater rather than the one passed in; attachToRoot is false
        // since the fragment manager adds the view.
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.recycler_view_fragment_layout, container, false);
        commonRecyclerView = view.findViewById(R.id.common_fragment_recycler_view);
        commonRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        commonRecyclerView.setHasFixedSize(true);

        // Splitting on "-" needs at least five parts or index 4 throws
        // ArrayIndexOutOfBoundsException; e.g. "a-7-b-c-9" yields district "7" and block "9".
        if(formId != null) {
            String[] splittedStr = formId.split("-");
            String district = splittedStr[1];
            String block = splittedStr[4];
            womenInformationList = CommonMethods.getWomenInformationListWithAddedToCoachingStatus(mContext, district, block, null);
        } else {
            // With no form id, the current user id goes where the district would, and block is
            // null.
            womenInformationList = CommonMethods.getWomenInformationListWithAddedToCoachingStatus(mContext, LocalPreferences.getCurrentUserID(mContext), null, null);
        }
        womenInformationListCurrentlyShown = womenInformationList;
        // Decided once from the unfiltered list; filters and searches later change only the
        // adapter rows, never this screen.
        if(womenInformationList.size() == 0) {
            showNoDataScreen(view);
        } else {
            hideNoDataScreen(view);
        }

        adapter = new WomenSurveyedAdapter(mContext, womenInformationList);
        commonRecyclerView.setAdapter(adapter);
        initializeSearchBar(view);
        return view;
    }

    private void initializeSearchBar(View viewParam) {
        final MaterialSearchBar searchBar = viewParam.findViewById(R.id.common_fragment_search_bar);
        searchBar.setCardViewElevation(1000);
        searchBar.setHint(CommonMethods.getLanguageText(mContext, R.string.search_label));
        searchBar.setPlaceHolder(CommonMethods.getLanguageText(mContext, R.string.search_label));

        searchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) { }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                // Search only in the data currently shown based on filter
                List<WomenInformation> searchResult = CommonMethods.searchWomenInListByName(mContext, womenInformationListCurrentlyShown, text.toString().trim());
                // No match only shows a toast and leaves the rows as they are. A match replaces
                // the rows but leaves womenInformationListCurrentlyShown unchanged, so each search
                // again covers the full filtered subset, not the previous result.
                if(searchResult.size() == 0) {
                    Toast.makeText(mContext, CommonMethods.getLanguageText(mContext, R.string.no_tolas_data_text), Toast.LENGTH_SHORT).show();
                } else {
                    adapter.updateList(searchResult);
                }
            }
            @Override
            public void onButtonClicked(int buttonCode) { }
        });
    }

    private void showNoDataScreen(View view) {
        final FrameLayout frameLayout = view.findViewById(R.id.common_fragment_no_data_frame_layout);
        TextView noDataTV = view.findViewById(R.id.common_fragment_no_data_tv);
        noDataTV.setText(CommonMethods.getLanguageText(mContext, R.string.no_tolas_data_text));
        final RecyclerView recyclerView = view.findViewById(R.id.common_fragment_recycler_view);
        frameLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void hideNoDataScreen(View view) {
        final FrameLayout frameLayout = view.findViewById(R.id.common_fragment_no_data_frame_layout);
        final RecyclerView recyclerView = view.findViewById(R.id.common_fragment_recycler_view);
        frameLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Codes outside the four cases reach default and show the full list. The adapter exists only
     * after onCreateView, so this must not be called earlier.
     */
    public void filterList(int type){
        List<WomenInformation> filterList = womenInformationList;
        switch (type){
            case Constants.SHOW_ALL:
                filterList = womenInformationList;
                break;
            case Constants.SHOW_SYNCED_ONLY:
                filterList = CommonMethods.searchWomenInListBySyncStatusShowSyncedOnly(mContext, womenInformationList);
                break;
            case Constants.SHOW_NOT_SYNCED_ONLY:
                filterList = CommonMethods.searchWomenInListBySyncStatusShowNotSyncedOnly(mContext, womenInformationList);
                break;
            case Constants.SHOW_ERROR_ONLY:
                filterList = CommonMethods.searchWomenInListBySyncStatusShowErrorOnly(mContext, womenInformationList);
                break;
            default:
                break;
        }
        adapter.updateList(filterList);
        // Kept so later searches are confined to this filter's rows, e.g. only not-synced rows
        // after SHOW_NOT_SYNCED_ONLY.
        womenInformationListCurrentlyShown = filterList;
    }

}
