/*
 * Uploads each locally saved children-monitoring form whose upload status is "0", one POST per
 * form, from a background IntentService. For every such form, uploadChildrenMonitoringForm builds
 * three parameters: the user id, the form header serialised by
 * getChildrenMonitoringFormJSONObject, and the form's per-child results serialised by
 * getJSONArrayForChildrenMonitored, which reads them from local storage by form id. The success
 * callback hands the body to parseJSONResult, which sets the form's upload status to "1" on a
 * success reply and shows the server message otherwise. Forms that fail or are rejected keep
 * status "0" and are sent again on the next run.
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
import oosc.bihar.com.bihargovt.models.ChildMonitoringData;
import oosc.bihar.com.bihargovt.models.ChildrenMonitoringForm;
import oosc.bihar.com.bihargovt.models.NetworkModel;
import oosc.bihar.com.bihargovt.utilities.NetworkManagement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadChildrenMonitoringFormService extends IntentService {
    Context mContext;
    List<ChildrenMonitoringForm> childrenMonitoringFormList;

    public UploadChildrenMonitoringFormService() {
        super("UploadChildrenMonitoringFormService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // mContext is set before any upload because the JSON builders and parseJSONResult read it.
        mContext = getApplicationContext();
        childrenMonitoringFormList = CommonMethods.getChildrenMonitoringFormList(mContext);
        for(final ChildrenMonitoringForm childrenMonitoringForm : childrenMonitoringFormList){
            // Only forms still marked "0" are sent; parseJSONResult sets "1" after a successful
            // upload, so accepted forms are not sent twice.
            if(childrenMonitoringForm.getUploadStatus().equalsIgnoreCase("0")){
                uploadChildrenMonitoringForm(childrenMonitoringForm);
            }
        }
    }

    private void uploadChildrenMonitoringForm(final ChildrenMonitoringForm childrenMonitoringForm){
        // Preparation of params for request
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", childrenMonitoringForm.getKrpUserID());
        // form_data and monitoring_data travel as JSON text in plain string parameters; either is
        // null if building its JSON threw.
        params.put("form_data", getChildrenMonitoringFormJSONObject(childrenMonitoringForm));
        // Monitoring rows are looked up by the form id, so each form carries only the child
        // results saved under it.
        params.put("monitoring_data", getJSONArrayForChildrenMonitored(childrenMonitoringForm.getFormID()));

        // Setting details for request
        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setActivity(null)
                .setContext(mContext)
                .setURL(Constants.API_POST_CHILDREN_MONITORING)
                .setMessage("Post chilren monitoring: " + childrenMonitoringForm.getKrpUserID() +
                        " - " + childrenMonitoringForm.getFormID())
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String response) {
                        parseJSONResult(response, childrenMonitoringForm);
                    }

                    // A network error leaves the upload status at "0", so the form is retried on a
                    // later run.
                    @Override
                    public void onFailureCallBack(VolleyError error) {

                    }
                });
        // Starting of the async task
        NetworkManagement.getInstance(mContext).sendStringRequest(networkModel);
    }

    private void parseJSONResult(String jsonString, final ChildrenMonitoringForm childrenMonitoringForm){
        try {
            JSONObject jsonObjectResponse = new JSONObject(jsonString);
            jsonObjectResponse = jsonObjectResponse.getJSONObject("response");
            String status = jsonObjectResponse.getString("status");
            if(status.equalsIgnoreCase("success")){
                // The form is marked uploaded by its form id, the same id used to gather its
                // monitoring rows.
                CommonMethods.updateChildrenMonitoringFormUploadStatus(mContext, childrenMonitoringForm.getFormID(), "1");
            }else {
                String message = jsonObjectResponse.getString("message");
                // On a non-success status the server's "message" is shown as a short toast and the
                // stored form is left unchanged.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a JSON array text with one object per saved monitoring row of the form, e.g. two rows
     * give "[{...},{...}]" and no rows give "[]". Returns null if a put throws, which leaves
     * monitoring_data null in the request.
     */
    private String getJSONArrayForChildrenMonitored(String formId){
        List<ChildMonitoringData> childMonitoringDataList = CommonMethods.getChildMonitoringDataList(mContext,
                formId);
        JSONArray childrenMonitoredDataJSONArray = new JSONArray();
        try {
            for(ChildMonitoringData childMonitoringData : childMonitoringDataList){
                JSONObject childMonitoringDataJSONObject = new JSONObject();
                childMonitoringDataJSONObject.put("survey_id", childMonitoringData.getChildSurveyID());
                // social_group and class are always sent as the fixed string "0"; they are not
                // read from the row.
                childMonitoringDataJSONObject.put("social_group","0");
                childMonitoringDataJSONObject.put("class", "0");
                childMonitoringDataJSONObject.put("attendance", childMonitoringData.getAttendance());
                childMonitoringDataJSONObject.put("language", childMonitoringData.getLanguage());
                childMonitoringDataJSONObject.put("math", childMonitoringData.getMaths());
                childrenMonitoredDataJSONArray.put(childMonitoringDataJSONObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return childrenMonitoredDataJSONArray.toString();
    }

    /**
     * Serialises the form's header fields into a JSON object string; returns null if any put
     * throws, which leaves form_data null in the request.
     */
    private String getChildrenMonitoringFormJSONObject(ChildrenMonitoringForm childrenMonitoringForm){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("form_id", childrenMonitoringForm.getFormID());
            jsonObject.put("krp_user_name", childrenMonitoringForm.getKrpUserName());
            jsonObject.put("block_name", childrenMonitoringForm.getBlockName());
            jsonObject.put("school_name", childrenMonitoringForm.getSchoolName());
            jsonObject.put("dise_code", childrenMonitoringForm.getDiseCode());
            jsonObject.put("panchayat_name", childrenMonitoringForm.getPanchayatName());
            // The stored tola name is sent under the key habitation_name.
            jsonObject.put("habitation_name", childrenMonitoringForm.getTolaName());
            jsonObject.put("coaching_center", childrenMonitoringForm.getCoachingCenter());
            // The review date is sent as monitoring_date, and the two activity getters below map
            // to pray_practice and play_activity.
            jsonObject.put("monitoring_date", childrenMonitoringForm.getReviewDate());
            jsonObject.put("pray_practice", childrenMonitoringForm.getPracticeOfSongsAndPrayer());
            jsonObject.put("play_activity", childrenMonitoringForm.getActivitiesOfLanguageMathsAndGames());
            jsonObject.put("tlm_availability", childrenMonitoringForm.getTlmAvailability());
            jsonObject.put("latitude", childrenMonitoringForm.getLatitude());
            jsonObject.put("longitude", childrenMonitoringForm.getLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }
}
