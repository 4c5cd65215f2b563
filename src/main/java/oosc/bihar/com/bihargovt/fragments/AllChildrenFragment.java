/*
 * Lists surveyed children in a scrolling view, with a sync-status filter and a name search layered
 * on top. newInstance stores a title and an optional form id as arguments, and onCreate reads them
 * back. onCreateView loads the full list once through CommonMethods, either by the district and
 * block parsed from the form id or by the current user id, and hands it to a
 * ChildrenSurveyedAdapter. Two lists are kept: the full load and the subset currently shown.
 * filterList replaces that subset from outside, and the search listener only searches inside it.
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
import oosc.bihar.com.bihargovt.classes.ChildrenSurveyedAdapter;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.Constants;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.models.ChildInformation;

public class AllChildrenFragment extends Fragment {
    private Context mContext;
    private String tabTitle;
    private String formId;

    RecyclerView commonRecyclerView;
    /**
     * Never narrowed; every filter starts again from this full load.
     */
    List<ChildInformation> childInformationList;
    /**
     * Subset chosen by the last filterList call, starting as the full list; searches run inside
     * it.
     */
    List<ChildInformation> childInformationListCurrentlyShown;
    ChildrenSurveyedAdapter adapter;

    /**
     * onCreate reads both values back from these arguments, so the fragment must be built here; a
     * null formId selects the user-id lookup in onCreateView.
     */
    public static AllChildrenFragment newInstance(String title, String formId) {
        AllChildrenFragment f = new AllChildrenFragment();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("formId", formId);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the data lookups and adapter built in onCreateView, which runs after attach.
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
        // Inflates with an inflater from the host activity, not the passed one; attachToRoot is
        // false because the fragment manager attaches the returned view itself.
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.recycler_view_fragment_layout, container, false);
        commonRecyclerView = view.findViewById(R.id.common_fragment_recycler_view);
        commonRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        commonRecyclerView.setHasFixedSize(true);

        // formId must have at least five "-"-separated parts or reading index 4 throws
        // ArrayIndexOutOfBoundsException; e.g. "a-12-b-c-34" gives district "12" and block "34".
        if(formId != null) {
            String[] splittedStr = formId.split("-");
            String district = splittedStr[1];
            String block = splittedStr[4];
            childInformationList = CommonMethods.getChildInformationListWithAddedToCoachingStatus(mContext, district, block, null);
        }     else {
            // Without a form id the current user id takes the district argument's place and block
            // is null.
            childInformationList = CommonMethods.getChildInformationListWithAddedToCoachingStatus(mContext, LocalPreferences.getCurrentUserID(mContext), null, null);
        }

        childInformationListCurrentlyShown = childInformationList;
        // Chosen once from the unfiltered list; later filters and searches change only the adapter
        // rows, never this screen.
        if(childInformationList.size() == 0) {
            showNoDataScreen(view);
        } else {
            hideNoDataScreen(view);
        }

        adapter = new ChildrenSurveyedAdapter(mContext, childInformationList);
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
                List<ChildInformation> searchResult = CommonMethods.searchChildrenInListByName(mContext, childInformationListCurrentlyShown , text.toString().trim());
                // An empty result only shows a toast and keeps the current rows. A hit replaces
                // the rows but not childInformationListCurrentlyShown, so the next search again
                // covers the whole filtered subset rather than the previous result.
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
     * Unknown codes hit default and show the full list. Needs the adapter made in onCreateView, so
     * call it only after the view exists.
     */
    public void filterList(int type){
        List<ChildInformation> filterList = childInformationList;
        switch (type){
            case Constants.SHOW_ALL:
                filterList = childInformationList;
                break;
            case Constants.SHOW_SYNCED_ONLY:
                filterList = CommonMethods.searchChildrenInListBySyncStatusShowSyncedOnly(mContext, childInformationList);
                break;
            case Constants.SHOW_NOT_SYNCED_ONLY:
                filterList = CommonMethods.searchChildrenInListBySyncStatusShowNotSyncedOnly(mContext, childInformationList);
                break;
            case Constants.SHOW_ERROR_ONLY:
                filterList = CommonMethods.searchChildrenInListBySyncStatusShowErrorOnly(mContext, childInformationList);
                break;
            default:
                break;
        }
        adapter.updateList(filterList);
        // Saved so later searches stay inside this filter's result, e.g. only error rows after
        // SHOW_ERROR_ONLY.
        childInformationListCurrentlyShown = filterList;
    }

}
