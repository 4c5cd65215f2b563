/*
 * Sends every locally stored women monitoring form whose upload status is "0" to the monitoring
 * API when the service handles an intent. For each form it builds a POST parameter map with the
 * KRP user id, the form fields as a JSON object string and the form's per-woman rows as a JSON
 * array string, then hands the map to NetworkManagement. Sending is asynchronous: onHandleIntent
 * only queues the requests, and each response is parsed later in parseJSONResult. That method
 * marks the form "1" on success or shows the server's message otherwise. mContext is set at the
 * start of each intent and is read by all the helper methods.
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
import oosc.bihar.com.bihargovt.models.WomanMonitoringData;
import oosc.bihar.com.bihargovt.models.WomenMonitoringForm;
import oosc.bihar.com.bihargovt.utilities.NetworkManagement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadWomenMonitoringFormService extends IntentService {
    
    /**
     * Application context set in onHandleIntent; the helpers and the response callback all read
     * it, so none of them can run before it is set.
     */
    Context mContext;
    List<WomenMonitoringForm> womenMonitoringFormList;

    public UploadWomenMonitoringFormService() {
        super("UploadWomenMonitoringFormService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        mContext = getApplicationContext();
        // The full form list is reloaded on each intent, so forms saved since the last run are
        // picked up.
        womenMonitoringFormList = CommonMethods.getWomenMonitoringFormList(mContext);
        
        for(WomenMonitoringForm womenMonitoringForm: womenMonitoringFormList){
            // Only forms still marked "0" are sent. Once a success response sets "1", the form is
            // skipped on later runs, while a form whose upload got no success response stays "0"
            // and is sent again next time.
            if(womenMonitoringForm.getUploadStatus().equalsIgnoreCase("0")){
                uploadWomenMonitoringForm(womenMonitoringForm);
            }
        }
        
    }
    
    private void uploadWomenMonitoringForm(final WomenMonitoringForm womenMonitoringForm){
    
        HashMap<String, String> paramsObject = new HashMap<>();
        paramsObject.put("user_id", womenMonitoringForm.getKrpUserID());
        paramsObject.put("form_data", getWomenMonitoringFormJSONObject(womenMonitoringForm));
        // The per-woman rows are looked up by the form's id, so they go out in the same request as
        // the form they belong to.
        paramsObject.put("monitoring_data", getJSONArrayForWomenMonitored(womenMonitoringForm.getFormID()));
    
        // No activity is set because this runs in a service; the message goes only into the log
        // line NetworkManagement writes before sending.
        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setActivity(null)
                .setContext(mContext)
                .setURL(Constants.API_POST_WOMEN_MONITORING)
                .setMessage("Post women monitoring: " + womenMonitoringForm.getKrpUserID() + " - " + womenMonitoringForm.getFormID())
                .setHeaderParams(null)
                .setParams(paramsObject)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String volleyMessage) {
                        // The form is captured from the enclosing call, so the status update
                        // applies to the form this particular request carried.
                        parseJSONResult(volleyMessage, womenMonitoringForm);
                    }
    
                    @Override
                    public void onFailureCallBack(VolleyError error) {
                    
                    }
                });
    
        NetworkManagement.getInstance(mContext).sendStringRequest(networkModel);
    }
    
    private void parseJSONResult(String volleyMessage, WomenMonitoringForm wmf) {
        try {
            JSONObject jsonObject = new JSONObject(volleyMessage);
            // Expects a body shaped like {"response":{"status":"success"}}; a missing key or a
            // non-JSON body throws JSONException, which is only printed, leaving the form's status
            // unchanged.
            JSONObject responseObject = jsonObject.getJSONObject("response");
            String status = responseObject.getString("status");
            if (status.equalsIgnoreCase("success")) {
                CommonMethods.updateWomenMonitoringFormUploadStatus(mContext, wmf.getFormID(), "1");
            } else {
                String messageText = responseObject.getString("message");
                // Volley delivers responses on the main thread, so the toast is shown from there
                // rather than from the service's worker thread.
                Toast.makeText(mContext, messageText, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    private String getJSONArrayForWomenMonitored(String formID){
        List<WomanMonitoringData> womanMonitoringDataList = CommonMethods.getWomanMonitoringDataList(mContext, formID);
        JSONArray jsonArray = new JSONArray();
    
        JSONObject jsonObject;
        try {
            // Each stored row becomes one object in the array; a form with no rows gives "[]".
            for(WomanMonitoringData womanMonitoringData: womanMonitoringDataList){
                jsonObject = new JSONObject();
                jsonObject.put("survey_id", womanMonitoringData.getWomanSurveyID());
                // social_group is the fixed string "0" for every row and is not read from the
                // stored data.
                jsonObject.put("social_group", "0");
                jsonObject.put("attendance", womanMonitoringData.getAttendance());
                jsonObject.put("language", womanMonitoringData.getLanguage());
                jsonObject.put("math", womanMonitoringData.getMaths());
                jsonArray.put(jsonObject);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        
        return jsonArray.toString();
    }
    
    private String getWomenMonitoringFormJSONObject(WomenMonitoringForm womenMonitoringForm){
    
        JSONObject jsonObject = new JSONObject();
        try {
            // Server field names differ from the getters in places: for example, habitation_name
            // carries getTolaName and monitoring_date carries getReviewDate.
            jsonObject.put("form_id", womenMonitoringForm.getFormID());
            jsonObject.put("krp_user_name", womenMonitoringForm.getKrpUserName());
            jsonObject.put("block_name", womenMonitoringForm.getBlockName());
            jsonObject.put("panchayat_name", womenMonitoringForm.getPanchayatName());
            jsonObject.put("habitation_name", womenMonitoringForm.getTolaName());
            jsonObject.put("coaching_center", womenMonitoringForm.getCoachingCenter());
            jsonObject.put("monitoring_date", womenMonitoringForm.getReviewDate());
            jsonObject.put("song_practice",womenMonitoringForm.getPracticeOfSongsAndPrayer());
            jsonObject.put("monthly_activity", womenMonitoringForm.getActivitiesOfLanguageMathsAndGames());
            jsonObject.put("tlm_availability", womenMonitoringForm.getTlmAvailability());
            jsonObject.put("latitude", womenMonitoringForm.getLatitude());
            jsonObject.put("longitude", womenMonitoringForm.getLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    
        return jsonObject.toString();
    }
}
