/*
 * Pushes locally stored children who have been marked for coaching to the server, one request per
 * child, from a background IntentService. onHandleIntent loads the current user's children with
 * added-to-coaching status "1". It skips children whose coaching upload status is already "1" and
 * children whose household upload status is not "1", and passes each remaining child to
 * uploadChildCoachingData. That method posts the child's user and survey ids with type "1" through
 * NetworkManagement. The success callback hands the body to parseJSONResult, which marks the child
 * uploaded only on a success reply, so children not accepted are tried again on the next run.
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
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.models.ChildInformation;
import oosc.bihar.com.bihargovt.models.HouseholdInformation;
import oosc.bihar.com.bihargovt.models.NetworkModel;
import oosc.bihar.com.bihargovt.utilities.NetworkManagement;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadChildrenCoachingInformationService extends IntentService{
    Context mContext;
    List<ChildInformation> childInformationList;


    public UploadChildrenCoachingInformationService() {
        super("UploadChildrenCoachingInformationService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // mContext is set here before any upload starts because uploadChildCoachingData and
        // parseJSONResult both read it.
        mContext = getApplicationContext();
        childInformationList = CommonMethods.getChildInformationListWithAddedToCoachingStatus(mContext,
                LocalPreferences.getCurrentUserID(mContext), null, "1");

        for(final ChildInformation childInformation : childInformationList){
            // A coaching upload status of "1" is written by parseJSONResult after a success reply,
            // so those children are not sent again.
            if(!childInformation.getCoachingUploadStatus().equalsIgnoreCase("1")){
                HouseholdInformation householdInformation = CommonMethods.getHouseholdInformation(mContext,
                        childInformation.getHouseholdCode(), childInformation.getTolaID());
                // A child is only sent once its household's upload status is "1"; otherwise it
                // waits for a later run. getHouseholdInformation must return a non-null household
                // here or this line throws.
                if(householdInformation.getUploadStatus().equalsIgnoreCase("1")){
                    uploadChildCoachingData(childInformation);
                }
            }
        }
    }

    private void uploadChildCoachingData(final ChildInformation childInformation){
        // Preparation of params for request
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", childInformation.getUserID());
        params.put("survey_id", childInformation.getSurveyId());
        // Children are sent with type "1"; the women coaching upload sends "2" to the same
        // API_ADD_TO_COACHING URL.
        params.put("type", "1");

        // Setting details for request
        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setActivity(null)
                .setContext(mContext)
                .setURL(Constants.API_ADD_TO_COACHING)
                .setMessage("Add child to coaching: " + childInformation.getUserID() +
                        " - " + childInformation.getTolaID())
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String response) {
                        parseJSONResult(response, childInformation);
                    }

                    // A network error changes nothing stored, so the child keeps its old coaching
                    // upload status and is retried on the next service run.
                    @Override
                    public void onFailureCallBack(VolleyError error) {

                    }
                });
        // Starting of the async task
        NetworkManagement.getInstance(mContext).sendStringRequest(networkModel);
    }

    private void parseJSONResult(String jsonString, final ChildInformation childInformation){
        try {
            JSONObject jsonObjectResponse = new JSONObject(jsonString);
            // The reply must wrap "status" (and "message" when not successful) in a "response"
            // object; a missing key throws JSONException, which is only printed.
            jsonObjectResponse = jsonObjectResponse.getJSONObject("response");
            String status = jsonObjectResponse.getString("status");
            if(status.equalsIgnoreCase("success")){
                // Only a "success" status, in any letter case, marks the child's coaching upload
                // as done.
                CommonMethods.updateChildCoachingUploadStatus(mContext, childInformation, "1");
            }else {
                String message = jsonObjectResponse.getString("message");
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
