/*
 * Uploads each woman returned by getWomenInformationList for filter "0", one POST each, from a
 * background IntentService. uploadWomanData sends the user, survey and habitation ids, the
 * configured survey year and a small JSON text from getWomanJsonDataString. On a success reply
 * parseJSONResult stores the server's survey_id for the woman and resets her upload error to a
 * single space. On any other status it saves the server message as her upload error and shows it
 * as a toast. Network errors change nothing stored.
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

public class UploadWomenInformationService extends IntentService {

    Context mContext;
    List<WomenInformation> womenInformationList;

    public UploadWomenInformationService() {
        super("UploadWomenInformationService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // mContext is set before any upload because the configuration lookup and parseJSONResult
        // read it.
        mContext = getApplicationContext();
        womenInformationList = CommonMethods.getWomenInformationList(mContext,
                "0");
        // Each listed woman is sent, with no per-item status check in this loop.
        for(final WomenInformation womenInformation : womenInformationList){
            uploadWomanData(womenInformation);

        }
    }

    private void uploadWomanData(final WomenInformation womenInformation){
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", womenInformation.getUserID());
        params.put("survey_id", womenInformation.getSurveyID());
        params.put("habitation_id", womenInformation.getTolaID());
        // The year comes from the stored configuration, as in the household upload;
        // getConfiguration must return non-null here.
        params.put("year", CommonMethods.getConfiguration(mContext).getSurveyYear());
        // survey carries the JSON text built by getWomanJsonDataString as a plain string
        // parameter.
        params.put("survey", getWomanJsonDataString(womenInformation));

        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setActivity(null)
                .setContext(mContext)
                .setURL(Constants.API_POST_WOMEN_SURVEY)
                .setMessage("Post women survey: " + womenInformation.getUserID() +
                        " - " + womenInformation.getTolaID())
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String response) {
                        parseJSONResult(response, womenInformation);
                    }
                    @Override
                    public void onFailureCallBack(VolleyError error) {

                    }
                });
        // Starting of the async task
        NetworkManagement.getInstance(mContext).sendStringRequest(networkModel);
    }

    /**
     * Builds a JSON object text with name, father/husband name, social group (taken from the
     * community field) and date of birth. If a put throws, the fields added so far are still
     * returned.
     */
    private String getWomanJsonDataString(WomenInformation womenInformation){
        JSONObject womanJsonData = new JSONObject();
        try {
            womanJsonData.put("name", womenInformation.getWomanName());
            womanJsonData.put("father_husband_name", womenInformation.getFatherHusbandName());
            womanJsonData.put("social_group", womenInformation.getCommunity());
            womanJsonData.put("dob", womenInformation.getDob());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return womanJsonData.toString();
    }

    private void parseJSONResult(String jsonString, final WomenInformation womenInformation){
        try {
            JSONObject jsonObjectResponse = new JSONObject(jsonString);
            jsonObjectResponse = jsonObjectResponse.getJSONObject("response");
            String status = jsonObjectResponse.getString("status");

            if(status.equalsIgnoreCase("success")){
                // To update surveyID of woman
                String surveyId = jsonObjectResponse.getString("survey_id");
                // A success reply must include survey_id, which replaces the woman's stored survey
                // id by her local woman id; without it a JSONException is printed and nothing is
                // updated.
                CommonMethods.updateWomenSurveyID(mContext,
                        womenInformation.getWomanID(),
                        surveyId);

                //Updating woman upload error
                CommonMethods.updateWomenUploadError(mContext, womenInformation.getWomanID(), " ");

            }else {
                // On a rejection the reply must carry "message"; it becomes the woman's upload
                // error and stays there until a later success resets it to a single space.
                String message = jsonObjectResponse.getString("message");

                // Updating woman Upload Error message
                CommonMethods.updateWomenUploadError(mContext, womenInformation.getWomanID(), message);

                // The toast uses the application context because the service has no activity to
                // show it on.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
