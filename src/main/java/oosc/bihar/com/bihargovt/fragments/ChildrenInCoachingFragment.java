/*
 * Lists the children CommonMethods returns when its fourth lookup argument is "1", with a name
 * search over that list. newInstance stores a title and optional form id as arguments, and
 * onCreate reads them back. onCreateView loads the list once, by district and block parsed from
 * the form id or else by the current user id, and gives it to a ChildrenSurveyedAdapter. There is
 * no status filter here, so every search runs over the whole loaded list.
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
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.models.ChildInformation;

public class ChildrenInCoachingFragment extends Fragment {
    private Context mContext;
    private String tabTitle;
    private String formId;

    RecyclerView commonRecyclerView;
    /**
     * Loaded once in onCreateView and never replaced; every search reads it.
     */
    List<ChildInformation> childInformationList;
    ChildrenSurveyedAdapter adapter;

    /**
     * onCreate reads both values from these arguments, so build the fragment here; a null formId
     * selects the user-id lookup.
     */
    public static ChildrenInCoachingFragment newInstance(String title, String formId) {
        ChildrenInCoachingFragment f = new ChildrenInCoachingFragment();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("formId", formId);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Needed by the lookup and adapter in onCreateView, which runs after attach.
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
        // Inflates with the host activity's inflater; attachToRoot is false because the fragment
        // manager attaches the view.
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.recycler_view_fragment_layout, container, false);
        commonRecyclerView = view.findViewById(R.id.common_fragment_recycler_view);
        commonRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        commonRecyclerView.setHasFixedSize(true);

        // formId needs at least five "-"-separated parts or index 4 throws; e.g. "a-12-b-c-34"
        // gives district "12" and block "34". Both branches pass "1" where the all-children tab
        // passes null.
        if(formId != null) {
            String[] splittedStr = formId.split("-");
            String district = splittedStr[1];
            String block = splittedStr[4];
            childInformationList = CommonMethods.getChildInformationListWithAddedToCoachingStatus(mContext, district, block, "1");
        } else {
            // Without a form id the current user id takes the district argument's place and block
            // is null.
            childInformationList = CommonMethods.getChildInformationListWithAddedToCoachingStatus(mContext, LocalPreferences.getCurrentUserID(mContext), null, "1");
        }

        // Decided once here; searches change only the adapter rows and never switch this screen.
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
                List<ChildInformation> searchResult = CommonMethods.searchChildrenInListByName(mContext, childInformationList, text.toString().trim());
                // No match only shows a toast and keeps the rows on screen. A match replaces the
                // rows, but childInformationList is untouched, so each new search starts again
                // from the full list.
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

    /**
     * Shows the no-data frame with its localized text and hides the recycler; both views are found
     * in the given root.
     */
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

}
