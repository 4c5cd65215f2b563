/*
 * Sends each locally stored woman marked as added to coaching to the server's add-to-coaching
 * endpoint, from a background IntentService. onHandleIntent loads women with filter "1" and keeps
 * those whose added-to-coaching status is "1" and whose coaching upload status is not yet "1".
 * uploadWomanCoachingData posts the user id, survey id and type "2". parseJSONResult marks the
 * woman's coaching upload as done ("1") on a success reply and shows the server message otherwise,
 * so women not accepted are tried again on the next run.
 */
package oosc.bihar.com.bihargovt.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.Constants;
import oosc.bihar.com.bihargovt.models.NetworkModel;
import oosc.bihar.com.bihargovt.models.WomenInformation;
import oosc.bihar.com.bihargovt.utilities.NetworkManagement;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadWomenCoachingInformationService extends IntentService {
    Context mContext;
    List<WomenInformation> womenInformationList;


    public UploadWomenCoachingInformationService() {
        super("UploadWomenCoachingInformationService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // mContext is set before any upload because uploadWomanCoachingData and parseJSONResult
        // read it.
        mContext = getApplicationContext();
        womenInformationList = CommonMethods.getWomenInformationList(mContext,"1");

        for(final WomenInformation womenInformation : womenInformationList){
            // A woman already uploaded (status "1", written by parseJSONResult) is skipped, and
            // one whose added-to-coaching status is not "1" is never sent.
            if(!womenInformation.getCoachingUploadStatus().equalsIgnoreCase("1")
                    && womenInformation.getAddedToCoachingStatus().equalsIgnoreCase("1")){
                uploadWomanCoachingData(womenInformation);
            }
        }
    }

    private void uploadWomanCoachingData(final WomenInformation womenInformation){
        // Preparation of params for request
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", womenInformation.getUserID());
        params.put("survey_id", womenInformation.getSurveyID());
        // Women are sent with type "2"; the child coaching upload sends type "1" to the same URL.
        params.put("type", "2");

        // Setting details for request
        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setActivity(null)
                .setContext(mContext)
                .setURL(Constants.API_ADD_TO_COACHING)
                .setMessage("Add child to coaching: " + womenInformation.getUserID() +
                        " - " + womenInformation.getTolaID())
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String response) {
                        parseJSONResult(response, womenInformation);
                    }

                    // A network error changes nothing stored, so the woman is retried on a later
                    // run.
                    @Override
                    public void onFailureCallBack(VolleyError error) {

                    }
                });
        // Starting of the async task
        NetworkManagement.getInstance(mContext).sendStringRequest(networkModel);
    }

    private void parseJSONResult(String jsonString, final WomenInformation womenInformation){
        try {
            JSONObject jsonObjectResponse = new JSONObject(jsonString);
            // The reply must wrap "status" (and "message" on failure) in a "response" object; a
            // missing key throws JSONException, which is only printed.
            jsonObjectResponse = jsonObjectResponse.getJSONObject("response");
            String status = jsonObjectResponse.getString("status");
            if(status.equalsIgnoreCase("success")){
                // Only a "success" status, in any letter case, records the coaching upload; the
                // whole WomenInformation object is handed to the update.
                CommonMethods.updateWomanCoachingUploadStatus(mContext, womenInformation, "1");
            }else {
                String message = jsonObjectResponse.getString("message");
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
