/*
 * Lists the tolas of one village, read from the local database with the id passed in the
 * "villageId" extra. Tapping a tola saves its id as the current tola in preferences and opens
 * Main2Activity. When the village has no tolas, a message panel replaces the list. The options
 * menu either switches the language or logs out, and in both cases starts a new screen and
 * finishes this one.
 */
package oosc.bihar.com.bihargovt;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.Constants;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.classes.TolasListAdapter;
import oosc.bihar.com.bihargovt.interfaces.TolaListItemClickListener;
import oosc.bihar.com.bihargovt.models.Habitation;
import oosc.bihar.com.bihargovt.models.NetworkModel;
import oosc.bihar.com.bihargovt.models.TolaListItem;
import oosc.bihar.com.bihargovt.receivers.InternetConnectionBroadcastReceiver;
import oosc.bihar.com.bihargovt.utilities.NetworkManagement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TolasListActivity extends BaseNavigationDrawerActivity implements TolaListItemClickListener {

    private RecyclerView tolasListRecyclerView;
    private TolasListAdapter tolasListAdapter;

    /**
     * Starts empty and is replaced by the database result in onCreate; the adapter is built from
     * this list.
     */
    private List<Habitation> tolaListItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(this));
        super.replaceContentView(R.layout.activity_tolas_list);
        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.app_name));

        tolasListRecyclerView = (RecyclerView) findViewById(R.id.tolas_list_recycler_view);
        tolasListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tolasListRecyclerView.setHasFixedSize(true);

        fillTolaItemListFromDatabase();
    }

    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(new InternetConnectionBroadcastReceiver(), intentFilter);
    }

    private void fillTolaItemListFromDatabase() {
        // The dialog wraps a synchronous read, so the list is already filled when
        // setAdapterForRecyclerView runs and the dialog is dismissed right after.
        CommonMethods.showLoadingDialog(this);
        // If the extra is absent, villageId is null and is passed on as such.
        String villageId = getIntent().getStringExtra("villageId");
        tolaListItemList = CommonMethods.getHabitationListAll(this, villageId);
        setAdapterForRecyclerView();
        CommonMethods.dismissLoadingDialog();
    }

    private void fillTolaItemListFromNetwork() {
        CommonMethods.showLoadingDialog(this);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", LocalPreferences.getCurrentUserID(this));
        paramsMap.put("area_type", "4");

        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setActivity(this)
                .setContext(getApplicationContext())
                .setURL(Constants.API_GET_USER_AREAS)
                .setMessage("Tola list: " + LocalPreferences.getCurrentUserID(this) + " - 4")
                .setHeaderParams(null)
                .setParams(paramsMap)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String result) {
                        CommonMethods.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailureCallBack(VolleyError error) {
                        CommonMethods.dismissLoadingDialog();
                        Toast.makeText(TolasListActivity.this, getString(R.string.error_in_connection_label), Toast.LENGTH_SHORT).show();
                    }
                });
        NetworkManagement.getInstance(TolasListActivity.this).sendStringRequest(networkModel);
    }

    private void parseTolaListJSONResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result).getJSONObject("response");
            if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONArray areasJSONArray = dataObject.getJSONArray("areas");
                for (int i = 0; i < areasJSONArray.length(); i++) {
                    JSONObject areaJSONObject = areasJSONArray.getJSONObject(i);
                    TolaListItem tolaListItem = new TolaListItem();
                    tolaListItem.setTolaID(areaJSONObject.getString("area_id"));
                    tolaListItem.setTolaName(areaJSONObject.getString("area_name"));
                    tolaListItem.setUserID(dataObject.getString("user_id"));
                    tolaListItem.setAreaType(dataObject.getString("area_type"));
                }
                setAdapterForRecyclerView();
            } else {
                Toast.makeText(TolasListActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateTolaListDataInDatabase(String userID, String areaType) {
        CommonMethods.deleteTolaListInformation(this, userID, areaType);
    }

    /**
     * Called by the adapter, since this activity is handed to it as the click listener. The id is
     * stored in preferences before Main2Activity is started.
     */
    @Override
    public void onTolaItemClick(String tolaID) {
        Intent intent = new Intent(TolasListActivity.this, Main2Activity.class);
        LocalPreferences.setCurrentHabitationTolaID(TolasListActivity.this, tolaID);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Stores the language code named by the change_to_translation string, then starts a
            // fresh copy of this screen so onCreate applies the new locale; finish drops the old
            // copy from the back stack.
            case R.id.action_change_language_logout_menu:
                LocalPreferences.setLanguageCode(this, getString(R.string.change_to_translation));
                startActivity(new Intent(TolasListActivity.this, TolasListActivity.class));
                finish();
                break;
            // Logging out writes an empty user id and opens the login screen, finishing this one.
            case R.id.action_logout:
                LocalPreferences.setCurrentUserID(this, "");
                startActivity(new Intent(TolasListActivity.this, LoginActivity.class));
                finish();
                break;
            default:
                break;
        }
        // Every case, including the two handled above, still passes the item to the base class and
        // returns its result.
        return super.onOptionsItemSelected(item);
    }

    private void setAdapterForRecyclerView() {
        // A non-empty list gets a new adapter with this activity as its click listener; an empty
        // list shows the no-data panel instead.
        if (tolaListItemList.size() > 0) {
            tolasListAdapter = new TolasListAdapter(TolasListActivity.this,
                    this, tolaListItemList);
            tolasListRecyclerView.setAdapter(tolasListAdapter);
        } else {
            showNoDataScreen();
        }
    }

    /**
     * Shows the no-data frame and hides the list. Nothing in this activity makes the list visible
     * again.
     */
    private void showNoDataScreen() {
        TextView noDataTextView = (TextView) findViewById(R.id.tolas_list_no_data_tv);
        noDataTextView.setText(CommonMethods.getLanguageText(this, R.string.no_tolas_data_text));
        findViewById(R.id.no_tolas_data_frame_layout).setVisibility(View.VISIBLE);
        tolasListRecyclerView.setVisibility(View.GONE);
    }
}
