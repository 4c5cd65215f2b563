/*
 * Lists the WomenInformation records stored for the current habitation tola and opens
 * WomenInformationForm for a new survey from the floating button. The list is read from the local
 * database through CommonMethods and set into a new adapter on each load, and an empty result
 * shows a no-data view instead. The loading dialog shown in onCreate is dismissed after each load.
 * syncWomenListFromNetworkToDatabase fetches surveys from the server, saves them locally with
 * upload status "1" and then reloads the list from the database.
 */
package oosc.bihar.com.bihargovt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.Constants;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.classes.WomenSurveyedAdapter;
import oosc.bihar.com.bihargovt.models.NetworkModel;
import oosc.bihar.com.bihargovt.models.WomenInformation;
import oosc.bihar.com.bihargovt.utilities.NetworkManagement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WomenSurveyedActivity extends BaseNavigationDrawerActivity {

    private Context mContext;

    private RecyclerView womenSurveyedRecyclerView;

    private FloatingActionButton startSurveyFab;

    private WomenSurveyedAdapter adapter;

    /**
     * Shared by both paths: fillWomenListFromDatabase replaces it with the database result, while
     * the network parser appends downloaded records to it before saving.
     */
    private List<WomenInformation> womenInformationList = new ArrayList<>();

    /**
     * Request parameters for the server fetch: an empty survey id and page 1 of up to 1000 items.
     */
    private String surveyID = "";
    private int pageNumber = 1, itemCount = 1000;

    /**
     * Created with the activity on the main thread, so its delayed reload runs on the UI thread;
     * onPause clears it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(this));

        super.replaceContentView(R.layout.activity_women_surveyed);

        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.women_list_label));

        mContext = this;

        womenSurveyedRecyclerView = (RecyclerView) findViewById(R.id.women_surveyed_recycler_view);
        startSurveyFab = (FloatingActionButton) findViewById(R.id.women_surveyed_start_survey_fab);

        womenSurveyedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        womenSurveyedRecyclerView.setHasFixedSize(true);

        startSurveyFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WomenSurveyedActivity.this, WomenInformationForm.class);
                startActivity(intent);
            }
        });
        
        // Dismissed in setAdapterForRecyclerView, which the load below always reaches.
        CommonMethods.showLoadingDialog(this);
        womenInformationList.clear();
        fillWomenListFromDatabase();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads from the database on every resume, so records saved in the form appear when the
        // user returns. Because onResume also follows onCreate, the first open loads the list
        // twice. A reload still pending when the screen pauses is dropped in onPause.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fillWomenListFromDatabase();
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null token removes every pending callback and message, including the delayed reload.
        handler.removeCallbacksAndMessages(null);
    }

    private void fillWomenListFromDatabase() {
        womenInformationList.clear();

        // The field is replaced by the list the database returns, so anything it held before is
        // discarded.
        womenInformationList = CommonMethods.getWomenInformationListBySearch(this, LocalPreferences.getCurrentHabitationTolaID(this), "", "", "");

        setAdapterForRecyclerView();
    }

    /**
     * Requests one page of surveys for the current user and tola; success is parsed by
     * parseWomenListJSONResult, and failure shows a toast.
     */
    private void syncWomenListFromNetworkToDatabase() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", LocalPreferences.getCurrentUserID(this));
        params.put("survey_id", surveyID);
        params.put("habitation_id", LocalPreferences.getCurrentHabitationTolaID(this));
        params.put("page_number", String.valueOf(pageNumber));
        params.put("item_count", String.valueOf(itemCount));

        NetworkModel model = new NetworkModel(getApplicationContext())
                .setActivity(this)
                .setContext(getApplicationContext())
                .setURL(Constants.API_GET_WOMEN_SURVEY_DETAILS)
                .setMessage("Women list")
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String result) {
                        parseWomenListJSONResult(result);
                    }

                    @Override
                    public void onFailureCallBack(VolleyError error) {
                        Toast.makeText(WomenSurveyedActivity.this, CommonMethods.getLanguageText(mContext, R.string.error_in_login_label), Toast.LENGTH_SHORT).show();
                    }
                });
        NetworkManagement.getInstance(this).sendStringRequest(model);
    }

    private void parseWomenListJSONResult(String result) {
        try {
            JSONObject jObj = new JSONObject(result);
            JSONObject responseObj = jObj.getJSONObject("response");
            String responseStatus = responseObj.getString("status");
            if (responseStatus.equalsIgnoreCase("success")) {
                JSONArray womenArray = responseObj.getJSONArray("survey");
                // Walks the array from last to first, so surveys [A, B, C] are added and saved in
                // the order C, B, A.
                for (int i = womenArray.length() - 1; i >= 0; i--) {
                    JSONObject womenObject = womenArray.getJSONObject(i);
                    WomenInformation womenInformation = new WomenInformation();
                    // The surveyed date is the download time, not a value from the server.
                    womenInformation.setSurveyedDate(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
                    womenInformation.setSurveyID(womenObject.getString("id"));
                    womenInformation.setWomanName(womenObject.getString("name"));
                    womenInformation.setFatherHusbandName(womenObject.getString("father_husband_name"));
                    womenInformation.setCommunity(womenObject.getString("social_group"));
                    womenInformation.setDob(womenObject.getString("dob"));
                    womenInformation.setUserID(LocalPreferences.getCurrentUserID(this));
                    womenInformation.setTolaID(LocalPreferences.getCurrentHabitationTolaID(this));
                    // Downloaded records get "1", while the form saves new records with "0".
                    womenInformation.setUploadStatus("1");
                    womenInformationList.add(womenInformation);
                }
                // Saving starts only after the whole array has been parsed, so a JSONException
                // partway through saves none of the downloaded entries.
                saveWomenListToDatabase();
            } else {
                Toast.makeText(WomenSurveyedActivity.this, responseObj.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts each record and ignores the result. It then empties the list and reloads from the
     * database, so the screen shows what storage holds.
     */
    private void saveWomenListToDatabase() {
        for (WomenInformation womenInformation: womenInformationList) {
            womenInformation.saveWomenInformation(this);
        }

        womenInformationList.clear();

        fillWomenListFromDatabase();
    }

    private void setAdapterForRecyclerView() {
        // A new adapter is created on every load rather than updating the previous one; an empty
        // list shows the no-data view instead.
        if (womenInformationList.size() > 0) {
            adapter = new WomenSurveyedAdapter(WomenSurveyedActivity.this, womenInformationList);
            womenSurveyedRecyclerView.setAdapter(adapter);
            hideNoDataScreen();
        } else {
            showNoDataScreen();
        }

        // Runs in both branches, so the loading dialog closes whether or not rows were found.
        CommonMethods.dismissLoadingDialog();
    }

    private void showNoDataScreen() {
        TextView noDataTextView = (TextView) findViewById(R.id.women_surveyed_no_data_tv);
        noDataTextView.setText(CommonMethods.getLanguageText(mContext, R.string.no_tolas_data_text));
        findViewById(R.id.no_women_data_frame_layout).setVisibility(View.VISIBLE);
        womenSurveyedRecyclerView.setVisibility(View.GONE);
    }

    private void hideNoDataScreen() {
        findViewById(R.id.no_women_data_frame_layout).setVisibility(View.GONE);
        womenSurveyedRecyclerView.setVisibility(View.VISIBLE);
    }
}
