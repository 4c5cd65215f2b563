/*
 * Shows every village from the local database in a list, or a no-data message when there are none,
 * under a title in the saved language.
 */
package oosc.bihar.com.bihargovt;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.classes.VillagesListAdapter;

public class VillagesListActivity extends BaseNavigationDrawerActivity {

    private Context mContext;
    private RecyclerView villagesListRecyclerView;
    private VillagesListAdapter villagesListAdapter;

    /**
     * Row 0 holds village ids and row 1 their names; the adapter receives both rows.
     */
    private String[][] villageIdName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(this));
        super.replaceContentView(R.layout.activity_villages_list);
        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.village_label));

        mContext = this;
        villagesListRecyclerView = (RecyclerView) findViewById(R.id.villages_list_recycler_view);
        villagesListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        villagesListRecyclerView.setHasFixedSize(true);

        fillVillagesListInRecyclerView();
    }

    private void fillVillagesListInRecyclerView() {
        // The loading dialog wraps a synchronous query and is dismissed after either branch below.
        CommonMethods.showLoadingDialog(mContext);
        villageIdName = CommonMethods.getVillageIdNameAll(mContext);
        // Emptiness is judged by the id row: with zero villages no adapter is created and the
        // message panel is shown instead.
        if (villageIdName[0].length > 0) {
            villagesListAdapter = new VillagesListAdapter(mContext, villageIdName);
            villagesListRecyclerView.setAdapter(villagesListAdapter);
        } else {
            showNoDataScreen();
        }
        CommonMethods.dismissLoadingDialog();
    }

    /**
     * Uses the tola no-data text for villages, makes the message frame visible and hides the list.
     */
    private void showNoDataScreen() {
        TextView noDataTextView = (TextView) findViewById(R.id.villages_list_no_data_tv);
        noDataTextView.setText(CommonMethods.getLanguageText(this, R.string.no_tolas_data_text));
        findViewById(R.id.no_villages_data_frame_layout).setVisibility(View.VISIBLE);
        villagesListRecyclerView.setVisibility(View.GONE);
    }
}
