/*
 * Downloads reference and survey data from the server into the local SQLite database as one chain
 * of requests, then opens the KRP monitoring main screen. When the device is online, startDownload
 * begins the chain with configuration. Each step's success callback parses its reply into model
 * objects that save themselves, then sends the next request in this order: configuration, user
 * areas, languages, shiksha sewaks, DISE codes, translations, dropdown content, women surveys,
 * household and child surveys, children monitoring, women monitoring, children coaching centres,
 * women coaching centres. Most steps send back the last-fetch timestamp stored for their API and
 * store the server's new timestamp after a success status. A network failure at any step closes
 * the loading dialog and ends the chain without marking the download done, and the Context passed
 * in must be an Activity because it is cast for every request and finished at the end.
 */
package oosc.bihar.com.bihargovt.classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oosc.bihar.com.bihargovt.KRPMonitoringMainActivity;
import oosc.bihar.com.bihargovt.R;
import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;
import oosc.bihar.com.bihargovt.models.Block;
import oosc.bihar.com.bihargovt.models.ChildInformation;
import oosc.bihar.com.bihargovt.models.ChildMonitoringData;
import oosc.bihar.com.bihargovt.models.ChildrenCoachingCenter;
import oosc.bihar.com.bihargovt.models.ChildrenMonitoringForm;
import oosc.bihar.com.bihargovt.models.Cluster;
import oosc.bihar.com.bihargovt.models.Configuration;
import oosc.bihar.com.bihargovt.models.DiseCode;
import oosc.bihar.com.bihargovt.models.District;
import oosc.bihar.com.bihargovt.models.DropdownContent;
import oosc.bihar.com.bihargovt.models.Habitation;
import oosc.bihar.com.bihargovt.models.HouseholdInformation;
import oosc.bihar.com.bihargovt.models.Language;
import oosc.bihar.com.bihargovt.models.NetworkModel;
import oosc.bihar.com.bihargovt.models.ShikshaSewak;
import oosc.bihar.com.bihargovt.models.Timestamp;
import oosc.bihar.com.bihargovt.models.Translation;
import oosc.bihar.com.bihargovt.models.UserAreasMapping;
import oosc.bihar.com.bihargovt.models.Village;
import oosc.bihar.com.bihargovt.models.WomanMonitoringData;
import oosc.bihar.com.bihargovt.models.WomenCoachingCenter;
import oosc.bihar.com.bihargovt.models.WomenInformation;
import oosc.bihar.com.bihargovt.models.WomenMonitoringForm;
import oosc.bihar.com.bihargovt.utilities.NetworkManagement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class holds no fields. Progress through the chain lives only in which callback is currently
 * running, and its results live in the database, the stored API timestamps and LocalPreferences.
 * An instance can be created for each download.
 */
public class DatabaseDownload {

    public DatabaseDownload() {
    }

    /**
     * starts downloading complete details information
     *
     * checks internet connection,
     * if yes download, otherwise go to {@link KRPMonitoringMainActivity}
     */
    public void startDownload(Context context) {
        // With a connection the chain starts at configuration. It reaches markDatabaseDownloaded
        // only after all thirteen requests have succeeded, ending with the women coaching centres.
        if (CommonMethods.checkInternetConnection(context)) {
            updateConfigurationInDatabase(context);
        } else {
            // Offline, nothing is fetched: the download flag is set and the main screen opens at
            // once on whatever the database already holds.
            markDatabaseDownloaded(context);
        }
    }

    /**
     * after downloading complete details information, this function marks
     * local storage identifying that downloading is done, then
     * goes to {@link KRPMonitoringMainActivity}
     */
    private void markDatabaseDownloaded(Context context) {
        // Reached from the offline branch and from the last step of the chain. A chain that stops
        // on a network failure never gets here, so the flag keeps its earlier value in that case.
        LocalPreferences.setDatabaseDownloaded(context, true);
        // start main activity
        Intent intent = new Intent(context, KRPMonitoringMainActivity.class);
        // Starting the main screen is followed by finish on the caller, so Back does not return to
        // the download screen. The cast means a non-Activity Context throws ClassCastException
        // here and in every request builder.
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * updates with Women Coaching Centers
     */
    private void updateWomenCoachingCentersInDatabase(final Context context) {
        // get last fetch timestamp for api
        String timestamp = CommonMethods.getApiTimestamp(context, Constants.API_GET_WOMEN_COACHING_CENTERS);
        // set parameters
        Map<String, String> params = new HashMap<>();
        // The current user's ID scopes the request and is read again for the request message
        // below.
        params.put("user_id", LocalPreferences.getCurrentUserID(context));
        // full fetch
        if (timestamp.trim().isEmpty()) {
            // A blank stored timestamp means this API has never finished with a success status.
            // The whole list is requested and last_fetch_time is sent as an empty string.
            params.put("fetch_type", "full");
            params.put("last_fetch_time", "");
        } else {
            // partial fetch
            params.put("fetch_type", "partial");
            // Otherwise the server timestamp saved by the last successful parse is echoed back.
            // For example, a stored value T is sent as fetch_type=partial and last_fetch_time=T.
            params.put("last_fetch_time", timestamp);
        }
        // The message joins the data set name, the user ID and the timestamp. It is handed to
        // NetworkModel together with the URL, the form parameters and the callbacks, and no
        // headers are set.
        NetworkModel networkModel = new NetworkModel(context)
                .setActivity((Activity) context).setContext(context)
                .setURL(Constants.API_GET_WOMEN_COACHING_CENTERS)
                .setMessage("Women Coaching Centers Details: User ID: " +
                        LocalPreferences.getCurrentUserID(context) + " - " + timestamp)
                .setHeaderParams(null).setParams(params)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String response) {
                        // This is the last step of the chain. The download is marked done even
                        // when parsing meets a failure status or bad JSON, because the parse
                        // method catches JSONException and only shows a toast.
                        parseWomenCoachingCentersDetailsJSONResult(context, response);
                        // Marking finishes this activity and opens the main screen, so no step can
                        // follow this call.
                        markDatabaseDownloaded(context);
                    }

                    @Override
                    public void onFailureCallBack(VolleyError error) {
                        // Any network error ends the chain at this step. No later request is sent,
                        // the flag is not set, and the dialog opened when configuration began is
                        // closed.
                        CommonMethods.dismissLoadingDialog();
                        Toast.makeText(context, CommonMethods.getLanguageText(context,
                                R.string.error_in_connection_label), Toast.LENGTH_SHORT).show();
                    }
                });
        // The reply is handled in the callbacks above, where the next step of the chain is
        // started.
        NetworkManagement.getInstance(context).sendStringRequest(networkModel);
    }

    /**
     * parse Women Coaching Centers
     */
    private void parseWomenCoachingCentersDetailsJSONResult(Context context, String response) {
        // Expected reply shape: response.status, response.data as an array of objects with id,
        // coaching_center and habitation_id, and response.timestamp. A missing key throws
        // JSONException into the catch below.
        try {
            JSONObject json = new JSONObject(response);
            JSONObject response_obj = json.getJSONObject("response");
            String status = response_obj.getString("status");
            // The status comparison ignores case, so "SUCCESS" is accepted too. Any other value
            // shows the server's message and saves nothing.
            if (status.equalsIgnoreCase("success")) {
                JSONArray centers = response_obj.getJSONArray("data");
                for (int i = 0; i < centers.length(); i++) {
                    JSONObject jsonObjectCenter = centers.getJSONObject(i);
                    // save Center record
                    WomenCoachingCenter dataModel = new WomenCoachingCenter();
                    dataModel.setId(jsonObjectCenter.getString("id"));
                    dataModel.setName(jsonObjectCenter.getString("coaching_center"));
                    dataModel.setHabitationId(jsonObjectCenter.getString("habitation_id"));
                    // Centres are saved one at a time as they are read. If the third item lacks a
                    // key, the first two stay saved, the loop stops and the timestamp below is not
                    // updated.
                    dataModel.saveWomenCoachingCenter(context);
                }
                // update last fetch timestamp for future reference
                Timestamp timestamp = new Timestamp();
                timestamp.setApiName(Constants.API_GET_WOMEN_COACHING_CENTERS);
                timestamp.setTimestamp(response_obj.getString("timestamp"));
                timestamp.saveTimestamp(context);
            } else {
                String status_message = response_obj.getString("message");
                // On a failure status the server's text is shown as it is. A reply that lacks the
                // message key falls through to the parsing toast instead.
                Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // This is the only parse method with a finally block. It closes the loading dialog on
            // every outcome, because this is the final request; the dialog has stayed open since
            // configuration began.
            Toast.makeText(context, CommonMethods.getLanguageText(context,
                    R.string.error_in_parsing_women_coaching_centers_label), Toast.LENGTH_SHORT).show();
        } finally {
            // hide progress dialog
            CommonMethods.dismissLoadingDialog();
        }
    }

    /**
     * updates with Children Coaching Centers
     */
    private void updateChildrenCoachingCentersInDatabase(final Context context) {
        // get last fetch timestamp for api
        String timestamp = CommonMethods.getApiTimestamp(context, Constants.API_GET_CHILDREN_COACHING_CENTERS);
        // set parameters
        Map<String, String> params = new HashMap<>();
        // The request has the same shape as the women centres request. The timestamp is kept under
        // API_GET_CHILDREN_COACHING_CENTERS, so each centre list switches between full and partial
        // fetch on its own.
        params.put("user_id", LocalPreferences.getCurrentUserID(context));
        // full fetch
        if (timestamp.trim().isEmpty()) {
            params.put("fetch_type", "full");
            params.put("last_fetch_time", "");
        } else {
            // partial fetch
            params.put("fetch_type", "partial");
            params.put("last_fetch_time", timestamp);
        }
        NetworkModel networkModel = new NetworkModel(context)
                .setActivity((Activity) context).setContext(context)
                .setURL(Constants.API_GET_CHILDREN_COACHING_CENTERS)
                .setMessage("Children Coaching Centers Details: User ID: " +
                        LocalPreferences.getCurrentUserID(context) + " - " + timestamp)
                .setHeaderParams(null).setParams(params)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String response) {
                        // The children centre list is parsed, then the women centres are requested
                        // whatever the parse result was.
                        parseChildrenCoachingCentersDetailsJSONResult(context, response);
                        updateWomenCoachingCentersInDatabase(context);
                    }

                    @Override
                    public void onFailureCallBack(VolleyError error) {
                        // A failure here means the women centres are never requested, and the
                        // download flag stays unset.
                        CommonMethods.dismissLoadingDialog();
                        Toast.makeText(context, CommonMethods.getLanguageText(context,
                                R.string.error_in_connection_label), Toast.LENGTH_SHORT).show();
                    }
                });
        NetworkManagement.getInstance(context).sendStringRequest(networkModel);
    }

    /**
     * parse Children Coaching Centers
     */
    private void parseChildrenCoachingCentersDetailsJSONResult(Context context, String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject response_obj = json.getJSONObject("response");
            String status = response_obj.getString("status");
            // As in the other parsers, a case-insensitive "success" is the only status that stores
            // data and advances the timestamp.
            if (status.equalsIgnoreCase("success")) {
                JSONArray centers = response_obj.getJSONArray("data");
                for (int i = 0; i < centers.length(); i++) {
                    JSONObject jsonObjectCenter = centers.getJSONObject(i);
                    // save Center record
                    ChildrenCoachingCenter dataModel = new ChildrenCoachingCenter();
                    dataModel.setId(jsonObjectCenter.getString("id"));
                    dataModel.setName(jsonObjectCenter.getString("coaching_center"));
                    dataModel.setHabitationId(jsonObjectCenter.getString("habitation_id"));
                    // Each centre is stored with its id, name and habitation ID as soon as it is
                    // read.
                    dataModel.saveChildrenCoachingCenter(context);
                }
                // update last fetch timestamp for future reference
                Timestamp timestamp = new Timestamp();
                // Stored per API, so the next call to this method sends a partial fetch with this
                // value.
                timestamp.setApiName(Constants.API_GET_CHILDREN_COACHING_CENTERS);
                timestamp.setTimestamp(response_obj.getString("timestamp"));
                timestamp.saveTimestamp(context);
            } else {
                String status_message = response_obj.getString("message");
                Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // There is no finally here, so the dialog stays open because the women centres are
            // fetched next.
            Toast.makeText(context, CommonMethods.getLanguageText(context,
                    R.string.error_in_parsing_children_coaching_centers_label), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * updates with Women Monitoring Form details
     */
    private void updateWomenMonitoringFormDetailsInDatabase(final Context context) {
        // get last fetch timestamp for api
        String timestamp = CommonMethods.getApiTimestamp(context, Constants.API_GET_WOMEN_MONITORING_DETAILS);
        // set parameters
        Map<String, String> params = new HashMap<>();
        // The user ID and the full or partial choice follow the same pattern as the other
        // incremental APIs, keyed by API_GET_WOMEN_MONITORING_DETAILS.
        params.put("user_id", LocalPreferences.getCurrentUserID(context));
        // full fetch
        if (timestamp.trim().isEmpty()) {
            params.put("fetch_type", "full");
            params.put("last_fetch_time", "");
        } else {
            // partial fetch
            params.put("fetch_type", "partial");
            params.put("last_fetch_time", timestamp);
        }
        NetworkModel networkModel = new NetworkModel(context)
                .setActivity((Activity) context).setContext(context)
                .setURL(Constants.API_GET_WOMEN_MONITORING_DETAILS)
                .setMessage("Women Monitoring Form Details: User ID: " +
                        LocalPreferences.getCurrentUserID(context) + " - " + timestamp)
                .setHeaderParams(null).setParams(params)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String response) {
                        // After the women monitoring forms are parsed, the chain moves on to the
                        // children coaching centres.
                        parseWomenMonitoringFormDetailsJSONResult(context, response);
                        updateChildrenCoachingCentersInDatabase(context);
                    }

                    @Override
                    public void onFailureCallBack(VolleyError error) {
                        CommonMethods.dismissLoadingDialog();
                        Toast.makeText(context, CommonMethods.getLanguageText(context,
                                R.string.error_in_connection_label), Toast.LENGTH_SHORT).show();
                    }
                });
        NetworkManagement.getInstance(context).sendStringRequest(networkModel);
    }

    /**
     * parse Women Monitoring Form details
     */
    private void parseWomenMonitoringFormDetailsJSONResult(Context context, String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject response_obj = json.getJSONObject("response");
            String status = response_obj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                // The list is under "monitoring_details" rather than "data". Each entry carries
                // form fields plus a nested "women_details" array.
                JSONArray monitoring_details = response_obj.getJSONArray("monitoring_details");
                for (int i = 0; i < monitoring_details.length(); i++) {
                    JSONObject jsonObjectMonitoringDetail = monitoring_details.getJSONObject(i);
                    // Every field is read before the local lookup. A form that is already stored
                    // still ends the whole parse if one of its keys is missing.
                    String formID = jsonObjectMonitoringDetail.getString("form_id");
                    String krpUserId = jsonObjectMonitoringDetail.getString("user_id");
                    String krpUserName = jsonObjectMonitoringDetail.getString("krp_user_name");
                    String blockName = jsonObjectMonitoringDetail.getString("block_name");
                    String panchayatName = jsonObjectMonitoringDetail.getString("panchayat_name");
                    String tolaName = jsonObjectMonitoringDetail.getString("habitation_name");
                    String coachingCenter = jsonObjectMonitoringDetail.getString("coaching_center");
                    String reviewDate = jsonObjectMonitoringDetail.getString("monitoring_date");
                    String practiceOfSongsAndPrayer = jsonObjectMonitoringDetail.getString("song_practice");
                    String activitiesOfLanguageMathsAndGames = jsonObjectMonitoringDetail.getString("monthly_activity");
                    String tlmAvailability = jsonObjectMonitoringDetail.getString("tlm_availability");
                    String latitude = jsonObjectMonitoringDetail.getString("latitude");
                    String longitude = jsonObjectMonitoringDetail.getString("longitude");
                    // only store forms not yet present locally
                    WomenMonitoringForm form = CommonMethods.getWomenMonitoringForm(context, formID);
                    // A form ID that comes back blank from the lookup is taken to mean no local
                    // copy exists. Only then are the form and its women rows inserted. A form that
                    // is already present is skipped completely, nested rows included, so changes
                    // to it in the reply are not written.
                    if (form.getFormID().trim().isEmpty()) {
                        //save form data
                        WomenMonitoringForm monitoringFormModel = new WomenMonitoringForm();
                        monitoringFormModel.setFormID(formID);
                        monitoringFormModel.setKrpUserID(krpUserId);
                        monitoringFormModel.setKrpUserName(krpUserName);
                        monitoringFormModel.setBlockName(blockName);
                        monitoringFormModel.setPanchayatName(panchayatName);
                        monitoringFormModel.setTolaName(tolaName);
                        monitoringFormModel.setCoachingCenter(coachingCenter);
                        monitoringFormModel.setReviewDate(reviewDate);
                        monitoringFormModel.setPracticeOfSongsAndPrayer(practiceOfSongsAndPrayer);
                        monitoringFormModel.setActivitiesOfLanguageMathsAndGames(activitiesOfLanguageMathsAndGames);
                        monitoringFormModel.setTlmAvailability(tlmAvailability);
                        // Year and month are not in the reply, so both are stored as "-".
                        monitoringFormModel.setYear("-");
                        monitoringFormModel.setMonth("-");
                        monitoringFormModel.setLatitude(latitude);
                        monitoringFormModel.setLongitude(longitude);
                        // Upload status "1" is the value given to every form and survey record
                        // created by this download.
                        monitoringFormModel.setUploadStatus("1");
                        // The form row is saved before its women rows. If a women_details item
                        // lacks a key, the form stays stored with only the rows saved so far, and
                        // later runs skip it because the lookup then finds it.
                        monitoringFormModel.saveWomenMonitoringForm(context);
                        JSONArray women_details = jsonObjectMonitoringDetail.getJSONArray("women_details");
                        for (int j = 0; j < women_details.length(); j++) {
                            JSONObject jsonObjectWomanDetail = women_details.getJSONObject(j);
                            String surveyId = jsonObjectWomanDetail.getString("survey_id");
                            String attendance = jsonObjectWomanDetail.getString("attendance");
                            String language = jsonObjectWomanDetail.getString("language");
                            String math = jsonObjectWomanDetail.getString("math");
                            // save monitoring data
                            WomanMonitoringData womanMonitoringModel = new WomanMonitoringData();
                            // The local woman ID is left empty. Each row is tied to the woman only
                            // through the survey ID and to the form through formID.
                            womanMonitoringModel.setWomanID("");
                            womanMonitoringModel.setKrpUserID(krpUserId);
                            womanMonitoringModel.setMonitoringFormID(formID);
                            // The review date is copied from the parent form, so all rows of one
                            // form share its monitoring date.
                            womanMonitoringModel.setReviewDate(reviewDate);
                            womanMonitoringModel.setWomanSurveyID(surveyId);
                            womanMonitoringModel.setAttendance(attendance);
                            womanMonitoringModel.setLanguage(language);
                            womanMonitoringModel.setMaths(math);
                            womanMonitoringModel.saveWomanMonitoringData(context);
                        }
                    }
                }
                // update last fetch timestamp for future reference
                Timestamp timestamp = new Timestamp();
                // The timestamp is updated only after every form in the reply has been processed,
                // including the ones that were skipped.
                timestamp.setApiName(Constants.API_GET_WOMEN_MONITORING_DETAILS);
                timestamp.setTimestamp(response_obj.getString("timestamp"));
                timestamp.saveTimestamp(context);
            } else {
                String status_message = response_obj.getString("message");
                Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(context, CommonMethods.getLanguageText(context,
                    R.string.error_in_parsing_women_monitoring_label), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * updates with Children Monitoring Form details
     */
    private void updateChildrenMonitoringFormDetailsInDatabase(final Context context) {
        // get last fetch timestamp for api
        String timestamp = CommonMethods.getApiTimestamp(context, Constants.API_GET_CHILDREN_MONITORING_DETAILS);
        // set parameters
        Map<String, String> params = new HashMap<>();
        // The children request is built like the women one, with its own timestamp key.
        params.put("user_id", LocalPreferences.getCurrentUserID(context));
        // full fetch
        if (timestamp.trim().isEmpty()) {
            params.put("fetch_type", "full");
            params.put("last_fetch_time", "");
        } else {
            // partial fetch
            params.put("fetch_type", "partial");
            params.put("last_fetch_time", timestamp);
        }
        NetworkModel networkModel = new NetworkModel(context)
                .setActivity((Activity) context).setContext(context)
                .setURL(Constants.API_GET_CHILDREN_MONITORING_DETAILS)
                .setMessage("Children Monitoring Form Details: User ID: " +
                        LocalPreferences.getCurrentUserID(context) + " - " + timestamp)
                .setHeaderParams(null).setParams(params)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String response) {
                        // After the children forms are parsed, the women monitoring forms are
                        // requested next.
                        parseChildrenMonitoringFormDetailsJSONResult(context, response);
                        updateWomenMonitoringFormDetailsInDatabase(context);
                    }

                    @Override
                    public void onFailureCallBack(VolleyError error) {
                        CommonMethods.dismissLoadingDialog();
                        Toast.makeText(context, CommonMethods.getLanguageText(context,
                                R.string.error_in_connection_label), Toast.LENGTH_SHORT).show();
                    }
                });
        NetworkManagement.getInstance(context).sendStringRequest(networkModel);
    }

    /**
     * parse Children Monitoring Form details
     */
    private void parseChildrenMonitoringFormDetailsJSONResult(Context context, String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject response_obj = json.getJSONObject("response");
            String status = response_obj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray monitoring_details = response_obj.getJSONArray("monitoring_details");
                for (int i = 0; i < monitoring_details.length(); i++) {
                    JSONObject jsonObjectMonitoringDetail = monitoring_details.getJSONObject(i);
                    String formID = jsonObjectMonitoringDetail.getString("form_id");
                    String krpUserId = jsonObjectMonitoringDetail.getString("user_id");
                    String krpUserName = jsonObjectMonitoringDetail.getString("krp_user_name");
                    String blockName = jsonObjectMonitoringDetail.getString("block_name");
                    // Children forms carry school name and DISE code, which the women forms lack.
                    // Both are required keys in every entry.
                    String schoolName = jsonObjectMonitoringDetail.getString("school_name");
                    String diseCode = jsonObjectMonitoringDetail.getString("school_dise_code");
                    String panchayatName = jsonObjectMonitoringDetail.getString("panchayat_name");
                    String habitationName = jsonObjectMonitoringDetail.getString("habitation_name");
                    String coachingCenter = jsonObjectMonitoringDetail.getString("coaching_center");
                    String monitoringDate = jsonObjectMonitoringDetail.getString("monitoring_date");
                    // The server keys pray_practice and play_activity are stored below as the
                    // songs-and-prayer field and the language-maths-and-games activity field.
                    String prayerPractice = jsonObjectMonitoringDetail.getString("pray_practice");
                    String activity = jsonObjectMonitoringDetail.getString("play_activity");
                    String tlmAvailability = jsonObjectMonitoringDetail.getString("tlm_availability");
                    String latitude = jsonObjectMonitoringDetail.getString("latitude");
                    String longitude = jsonObjectMonitoringDetail.getString("longitude");
                    // only store forms not yet present locally
                    ChildrenMonitoringForm form = CommonMethods.getChildrenMonitoringForm(context, formID);
                    // A blank form ID from the lookup means the form is not stored yet. Existing
                    // forms and their children_details are skipped.
                    if (form.getFormID().trim().isEmpty()) {
                        //save form data
                        ChildrenMonitoringForm monitoringFormModel = new ChildrenMonitoringForm();
                        monitoringFormModel.setFormID(formID);
                        monitoringFormModel.setKrpUserID(krpUserId);
                        monitoringFormModel.setKrpUserName(krpUserName);
                        monitoringFormModel.setBlockName(blockName);
                        monitoringFormModel.setSchoolName(schoolName);
                        monitoringFormModel.setDiseCode(diseCode);
                        monitoringFormModel.setPanchayatName(panchayatName);
                        // The habitation name from the reply is stored as the tola name.
                        monitoringFormModel.setTolaName(habitationName);
                        monitoringFormModel.setCoachingCenter(coachingCenter);
                        monitoringFormModel.setReviewDate(monitoringDate);
                        monitoringFormModel.setPracticeOfSongsAndPrayer(prayerPractice);
                        monitoringFormModel.setActivitiesOfLanguageMathsAndGames(activity);
                        monitoringFormModel.setTlmAvailability(tlmAvailability);
                        // Year and month are absent from the reply and stored as "-", as for the
                        // women forms.
                        monitoringFormModel.setYear("-");
                        monitoringFormModel.setMonth("-");
                        monitoringFormModel.setLatitude(latitude);
                        monitoringFormModel.setLongitude(longitude);
                        monitoringFormModel.setUploadStatus("1");
                        monitoringFormModel.saveChildrenMonitoringForm(context);
                        // Read only after the form row is saved, so a missing "children_details"
                        // key leaves the form stored without any child rows.
                        JSONArray children_details = jsonObjectMonitoringDetail.getJSONArray("children_details");
                        for (int j = 0; j < children_details.length(); j++) {
                            JSONObject jsonObjectChildDetail = children_details.getJSONObject(j);
                            String surveyId = jsonObjectChildDetail.getString("survey_id");
                            String attendance = jsonObjectChildDetail.getString("attendance");
                            String language = jsonObjectChildDetail.getString("language");
                            String math = jsonObjectChildDetail.getString("math");
                            // save monitoring data
                            ChildMonitoringData childMonitoringModel = new ChildMonitoringData();
                            // The child ID is left empty. Rows link to the child through the
                            // survey ID and to the form through formID.
                            childMonitoringModel.setChildID("");
                            childMonitoringModel.setKrpUserID(krpUserId);
                            childMonitoringModel.setMonitoringFormID(formID);
                            childMonitoringModel.setReviewDate(monitoringDate);
                            childMonitoringModel.setChildSurveyID(surveyId);
                            childMonitoringModel.setAttendance(attendance);
                            childMonitoringModel.setLanguage(language);
                            childMonitoringModel.setMaths(math);
                            childMonitoringModel.saveChildMonitoringData(context);
                        }
                    }
                }
                // update last fetch timestamp for future reference
                Timestamp timestamp = new Timestamp();
                // The timestamp advances only when every entry parsed without error.
                timestamp.setApiName(Constants.API_GET_CHILDREN_MONITORING_DETAILS);
                timestamp.setTimestamp(response_obj.getString("timestamp"));
                timestamp.saveTimestamp(context);
            } else {
                String status_message = response_obj.getString("message");
                Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(context, CommonMethods.getLanguageText(context,
                    R.string.error_in_parsing_children_monitoring_label), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * updates with Household Children Survey details
     */
    private void updateHouseholdChildrenSurveyDetailsInDatabase(final Context context) {
        // get last fetch timestamp for api
        String timestamp = CommonMethods.getApiTimestamp(context, Constants.API_GET_SURVEY_DETAILS);
        // set parameters
        Map<String, String> params = new HashMap<>();
        // Only user_id and the fetch fields carry values. The four filter parameters below are
        // sent as empty strings.
        params.put("user_id", LocalPreferences.getCurrentUserID(context));
        params.put("survey_id", "");
        params.put("habitation_id", "");
        params.put("added_to_coaching", "");
        params.put("added_to_school", "");
        // full fetch
        if (timestamp.trim().isEmpty()) {
            params.put("fetch_type", "full");
            params.put("last_fetch_time", "");
        } else {
            // partial fetch
            params.put("fetch_type", "partial");
            params.put("last_fetch_time", timestamp);
        }
        NetworkModel networkModel = new NetworkModel(context)
                .setActivity((Activity) context).setContext(context)
                .setURL(Constants.API_GET_SURVEY_DETAILS)
                .setMessage("Household Children Survey Details: User ID: " +
                        LocalPreferences.getCurrentUserID(context) + " - " + timestamp)
                .setHeaderParams(null).setParams(params)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String response) {
                        // Households and their children are parsed, then the children monitoring
                        // forms are requested.
                        parseHouseholdChildrenSurveyDetailsJSONResult(context, response);
                        updateChildrenMonitoringFormDetailsInDatabase(context);
                    }

                    @Override
                    public void onFailureCallBack(VolleyError error) {
                        CommonMethods.dismissLoadingDialog();
                        Toast.makeText(context, CommonMethods.getLanguageText(context,
                                R.string.error_in_connection_label), Toast.LENGTH_SHORT).show();
                    }
                });
        NetworkManagement.getInstance(context).sendStringRequest(networkModel);
    }

    /**
     * parse Household Children Survey details
     */
    private void parseHouseholdChildrenSurveyDetailsJSONResult(Context context, String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject response_obj = json.getJSONObject("response");
            String status = response_obj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                // household
                String userID = response_obj.getString("user_id");
                // Each survey entry holds household fields plus a "children" array. The household
                // is stored before its children, so they can carry its local ID.
                JSONArray surveys = response_obj.getJSONArray("survey");
                for (int i = 0; i < surveys.length(); i++) {
                    JSONObject jsonObjectSurvey = surveys.getJSONObject(i);
                    // household
                    String surveyId = jsonObjectSurvey.getString("id");
                    String householdCode = jsonObjectSurvey.getString("household_code");
                    String nameOfHouseholdHead = jsonObjectSurvey.getString("household_head");
                    String gender = jsonObjectSurvey.getString("gender");
                    String maritalStatus = jsonObjectSurvey.getString("marital_status");
                    String religion = jsonObjectSurvey.getString("religion");
                    String socialGroup = jsonObjectSurvey.getString("social_group");
                    String mainOccupation = jsonObjectSurvey.getString("main_occupation");
                    String whetherFamilyBPL = jsonObjectSurvey.getString("is_in_bpl");
                    String totalMembers = jsonObjectSurvey.getString("total_members");
                    String totalMaleMembers = jsonObjectSurvey.getString("total_male");
                    String totalFemaleMembers = jsonObjectSurvey.getString("total_female");
                    // The age-group counts come from keys that begin with digits and are kept as
                    // strings, like every other field here.
                    String totalMembers3_5Years = jsonObjectSurvey.getString("3_5_years");
                    String totalMembers6_13Years = jsonObjectSurvey.getString("6_13_years");
                    String totalMembers14_18Years = jsonObjectSurvey.getString("14_18_years");
                    String whetherMigrated = jsonObjectSurvey.getString("is_migrated");
                    String whereMigrated = jsonObjectSurvey.getString("where_migrated");
                    String whoMigrated = jsonObjectSurvey.getString("who_migrated");
                    String habitationId = jsonObjectSurvey.getString("habitation_id");
                    String latitude = jsonObjectSurvey.getString("latitude");
                    String longitude = jsonObjectSurvey.getString("longitude");
                    HouseholdInformation householdInformationModel = new HouseholdInformation();
                    // "HH" is the 24-hour hour field, so a device time of 14:05:09 is stored as
                    // 14:05:09. The surveyed date is the device time at download, not a value from
                    // the response.
                    String currentDateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
                    householdInformationModel.setSurveyedDate(currentDateTime);
                    householdInformationModel.setHouseholdCode(householdCode);
                    householdInformationModel.setNameHeadHousehold(nameOfHouseholdHead);
                    householdInformationModel.setGender(gender);
                    householdInformationModel.setMaritalStatus(maritalStatus);
                    householdInformationModel.setReligion(religion);
                    householdInformationModel.setSocialGroup(socialGroup);
                    householdInformationModel.setMainOccupation(mainOccupation);
                    householdInformationModel.setWhetherFamilyBPL(whetherFamilyBPL);
                    householdInformationModel.setTotalMembers(totalMembers);
                    householdInformationModel.setTotalMaleMembers(totalMaleMembers);
                    householdInformationModel.setTotalFemaleMembers(totalFemaleMembers);
                    householdInformationModel.setTotalMembersByAgeGroup3_5years(totalMembers3_5Years);
                    householdInformationModel.setTotalMembersByAgeGroup6_13years(totalMembers6_13Years);
                    householdInformationModel.setTotalMembersByAgeGroup14_18years(totalMembers14_18Years);
                    householdInformationModel.setWhetherAnyMemberMigrated(whetherMigrated);
                    householdInformationModel.setWhereMigrated(whereMigrated);
                    householdInformationModel.setWhoMigrated(whoMigrated);
                    householdInformationModel.setSurveyID(surveyId);
                    householdInformationModel.setUserID(userID);
                    householdInformationModel.setTolaID(habitationId);
                    householdInformationModel.setUploadStatus("1");
                    householdInformationModel.setLatitude(latitude);
                    householdInformationModel.setLongitude(longitude);
                    // add to db
                    String householdInfoID = CommonMethods.validateHouseholdCode(context, householdCode, habitationId);
                    if (householdInfoID.isEmpty()) {
                        householdInfoID = householdInformationModel.saveHouseholdWiseInformation(context);
                    } else {
                        householdInformationModel.updateHouseholdWiseInformation(context, householdInfoID);
                    }
                    /** child wise details */
                    JSONArray children = jsonObjectSurvey.getJSONArray("children");
                    for (int j = 0; j < children.length(); j++) {
                        JSONObject jsonObjectChild = children.getJSONObject(j);
                        // child record details
                        String childSurveyId = jsonObjectChild.getString("id");
                        // The child's household code is taken from the child object itself, not
                        // copied from the parent survey.
                        String childHouseholdCode = jsonObjectChild.getString("household_code");
                        String childName = jsonObjectChild.getString("child_name");
                        String sNo = jsonObjectChild.getString("s_no");
                        String fatherName = jsonObjectChild.getString("father_name");
                        String motherName = jsonObjectChild.getString("mother_name");
                        String dob = jsonObjectChild.getString("dob");
                        String age = jsonObjectChild.getString("age");
                        String childGender = jsonObjectChild.getString("gender");
                        String childMaritalStatus = jsonObjectChild.getString("marital_status");
                        String isChildDisabled = jsonObjectChild.getString("is_child_disabled");
                        String isChildEngagedInWork = jsonObjectChild.getString("is_child_engaged");
                        String educationStatus = jsonObjectChild.getString("education_status");
                        String whichClassChildCurrentlyEnrolled = jsonObjectChild.getString("enrolled_class");
                        String typeOfEducationalInstitutionChildCurrentlyEnrolled = jsonObjectChild.getString("enrolled_institute");
                        String reasonForNotBeingInSchool1 = jsonObjectChild.getString("reason1");
                        String reasonForNotBeingInSchool2 = jsonObjectChild.getString("reason2");
                        String addedToCoachingStatus = jsonObjectChild.getString("added_to_coaching");
                        String dateAddedToCoaching = jsonObjectChild.getString("date_added_to_coaching");
                        String addedToSchoolStatus = jsonObjectChild.getString("added_to_school");
                        String dateAddedToSchool = jsonObjectChild.getString("date_added_to_school");
                        // add child details
                        ChildInformation childInformation = new ChildInformation();
                        childInformation.setSurveyId(childSurveyId);
                        // Each child formats its own current time, with the same 24-hour pattern
                        // as the household. Its surveyed date can therefore differ by a second or
                        // more from the household's.
                        childInformation.setSurveyedDate(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
                        childInformation.setUserID(userID);
                        childInformation.setTolaID(habitationId);
                        // This is the local household row ID from the match or insert above, not
                        // the server survey ID.
                        childInformation.setHouseholdInfoID(householdInfoID);
                        childInformation.setHouseholdCode(childHouseholdCode);
                        childInformation.setNameOfChild(childName);
                        childInformation.setSno(sNo);
                        childInformation.setFatherName(fatherName);
                        childInformation.setMotherName(motherName);
                        childInformation.setDob(dob);
                        childInformation.setAge(age);
                        childInformation.setGender(childGender);
                        childInformation.setMaritalStatus(childMaritalStatus);
                        childInformation.setIsChildDisabled(isChildDisabled);
                        childInformation.setIsChildEngagedInWork(isChildEngagedInWork);
                        childInformation.setEducationStatus(educationStatus);
                        childInformation.setWhichClassChildCurrentlyEnrolled(whichClassChildCurrentlyEnrolled);
                        childInformation.setTypeOfEducationalInstitutionChildCurrentlyEnrolled(typeOfEducationalInstitutionChildCurrentlyEnrolled);
                        childInformation.setReasonForNotBeingInSchool1(reasonForNotBeingInSchool1);
                        childInformation.setReasonForNotBeingInSchool2(reasonForNotBeingInSchool2);
                        childInformation.setAddedToCoachingStatus(addedToCoachingStatus);
                        childInformation.setDateAddedToCoaching(dateAddedToCoaching);
                        // Coaching and school upload statuses are both set to "1", the value every
                        // downloaded record gets.
                        childInformation.setCoachingUploadStatus("1");
                        childInformation.setAddedToSchoolStatus(addedToSchoolStatus);
                        childInformation.setDateAddedToSchool(dateAddedToSchool);
                        childInformation.setSchoolUploadStatus("1");
                        // add to db
                        String existingChildID = CommonMethods.validateChildSurveyId(context, householdInfoID, childSurveyId);
                        if (existingChildID == null) {
                            childInformation.saveChildWiseInformation(context);
                        } else {
                            childInformation.setChildID(existingChildID);
                            childInformation.updateChildWiseInformation(context, householdInfoID);
                        }
                    } // child end
                } // household end
                // update last fetch timestamp for future reference
                Timestamp timestamp = new Timestamp();
                // The timestamp is saved after all households and children have been processed. A
                // parse error anywhere keeps the old one, so the same range is fetched on the next
                // run.
                timestamp.setApiName(Constants.API_GET_SURVEY_DETAILS);
                timestamp.setTimestamp(response_obj.getString("timestamp"));
                timestamp.saveTimestamp(context);
            } else {
                String status_message = response_obj.getString("message");
                Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(context, CommonMethods.getLanguageText(context,
                    R.string.error_in_parsing_survey_details_label), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * updates with Women Survey details
     */
    private void updateWomenSurveyDetailsInDatabase(final Context context) {
        // get last fetch timestamp for api
        String timestamp = CommonMethods.getApiTimestamp(context, Constants.API_GET_WOMEN_SURVEY_DETAILS);
        // set parameters
        Map<String, String> params = new HashMap<>();
        // Women surveys send user_id and three empty filters. Unlike the household request, they
        // send no added_to_school filter.
        params.put("user_id", LocalPreferences.getCurrentUserID(context));
        params.put("survey_id", "");
        params.put("habitation_id", "");
        params.put("added_to_coaching", "");
        // full fetch
        if (timestamp.trim().isEmpty()) {
            params.put("fetch_type", "full");
            params.put("last_fetch_time", "");
        } else {
            // partial fetch
            params.put("fetch_type", "partial");
            params.put("last_fetch_time", timestamp);
        }
        NetworkModel networkModel = new NetworkModel(context)
                .setActivity((Activity) context).setContext(context)
                .setURL(Constants.API_GET_WOMEN_SURVEY_DETAILS)
                .setMessage("Women Survey Details: User ID: " +
                        LocalPreferences.getCurrentUserID(context) + " - " + timestamp)
                .setHeaderParams(null).setParams(params)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String response) {
                        // Women surveys are parsed, then the household and child surveys are
                        // requested.
                        parseWomenSurveyDetailsJSONResult(context, response);
                        updateHouseholdChildrenSurveyDetailsInDatabase(context);
                    }

                    @Override
                    public void onFailureCallBack(VolleyError error) {
                        CommonMethods.dismissLoadingDialog();
                        Toast.makeText(context, CommonMethods.getLanguageText(context,
                                R.string.error_in_connection_label), Toast.LENGTH_SHORT).show();
                    }
                });
        NetworkManagement.getInstance(context).sendStringRequest(networkModel);
    }

    /**
     * parse Women Survey details
     */
    private void parseWomenSurveyDetailsJSONResult(Context context, String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject response_obj = json.getJSONObject("response");
            String status = response_obj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                // woman details
                String userID = response_obj.getString("user_id");
                JSONArray surveys = response_obj.getJSONArray("survey");
                for (int i = 0; i < surveys.length(); i++) {
                    JSONObject jsonObjectSurvey = surveys.getJSONObject(i);
                    // woman record details
                    String surveyID = jsonObjectSurvey.getString("id");
                    String womanName = jsonObjectSurvey.getString("name");
                    // One server field holds the father's or husband's name and is stored as the
                    // father/husband name.
                    String fatherName = jsonObjectSurvey.getString("father_husband_name");
                    String socialGroup = jsonObjectSurvey.getString("social_group");
                    String dob = jsonObjectSurvey.getString("dob");
                    String habitationId = jsonObjectSurvey.getString("habitation_id");
                    String addedToCoachingStatus = jsonObjectSurvey.getString("added_to_coaching");
                    String dateAddedToCoaching = jsonObjectSurvey.getString("date_added_to_coaching");
                    // add woman details
                    WomenInformation womenInformationModel = new WomenInformation();
                    // The surveyed date is the device time when this record is parsed, not a value
                    // from the reply.
                    String currentDateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
                    womenInformationModel.setSurveyedDate(currentDateTime);
                    womenInformationModel.setSurveyID(surveyID);
                    womenInformationModel.setWomanName(womanName);
                    womenInformationModel.setFatherHusbandName(fatherName);
                    womenInformationModel.setDob(dob);
                    // The server's social_group is stored as the woman's community.
                    womenInformationModel.setCommunity(socialGroup);
                    womenInformationModel.setUserID(userID);
                    womenInformationModel.setTolaID(habitationId);
                    womenInformationModel.setUploadStatus("1");
                    womenInformationModel.setAddedToCoachingStatus(addedToCoachingStatus);
                    womenInformationModel.setDateAddedToCoaching(dateAddedToCoaching);
                    womenInformationModel.setCoachingUploadStatus("1");
                    // add to db
                    String existingWomanID = CommonMethods.validateWomenSurveyID(context, surveyID);
                    if (existingWomanID == null) {
                        womenInformationModel.saveWomenInformation(context);
                    } else {
                        womenInformationModel.updateWomenInformation(context, existingWomanID);
                    }
                } // end woman
                // update last fetch timestamp for future reference
                Timestamp timestamp = new Timestamp();
                // The timestamp advances only when every woman in the reply parsed without error.
                timestamp.setApiName(Constants.API_GET_WOMEN_SURVEY_DETAILS);
                timestamp.setTimestamp(response_obj.getString("timestamp"));
                timestamp.saveTimestamp(context);
            } else {
                String status_message = response_obj.getString("message");
                Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(context, CommonMethods.getLanguageText(context,
                    R.string.error_in_parsing_women_survey_details_label), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * updates with Dropdown contents
     */
    private void updateDropdownContentInDatabase(final Context context) {
        // get last fetch timestamp for api
        String timestamp = CommonMethods.getApiTimestamp(context, Constants.API_GET_DROPDOWN_CONTENT);
        // set parameters
        Map<String, String> params = new HashMap<>();
        // full fetch
        if (timestamp.trim().isEmpty()) {
            // Dropdown content sends no user_id, only the fetch type and the last fetch time
            // stored for this API.
            params.put("fetch_type", "full");
            params.put("last_fetch_time", "");
        } else {
            // partial fetch
            params.put("fetch_type", "partial");
            params.put("last_fetch_time", timestamp);
        }
        NetworkModel networkModel = new NetworkModel(context)
                .setActivity((Activity) context).setContext(context)
                .setURL(Constants.API_GET_DROPDOWN_CONTENT)
                .setMessage("Dropdown content: " + timestamp)
                .setHeaderParams(null).setParams(params)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String response) {
                        // Dropdown content is parsed, then the women surveys are requested.
                        parseDropdownContentJSONResult(context, response);
                        updateWomenSurveyDetailsInDatabase(context);
                    }

                    @Override
                    public void onFailureCallBack(VolleyError error) {
                        CommonMethods.dismissLoadingDialog();
                        Toast.makeText(context, CommonMethods.getLanguageText(context,
                                R.string.error_in_connection_label), Toast.LENGTH_SHORT).show();
                    }
                });
        NetworkManagement.getInstance(context).sendStringRequest(networkModel);
    }

    /**
     * parse Dropdown contents
     */
    private void parseDropdownContentJSONResult(Context context, String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject response_obj = json.getJSONObject("response");
            String status = response_obj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                // Content is nested as model name, then field name, then an array of entries. For
                // example, {"A":{"b":[{"id":"1","language_code":"x","value":"v"}]}} is saved as
                // DropdownContent("A","b","1","x","v").
                JSONObject content = response_obj.getJSONObject("content");
                // each dropdown content model
                Iterator<String> modelIterator = content.keys();
                while (modelIterator.hasNext()) {
                    // The object keys themselves become the model and field names stored with each
                    // value.
                    String modelName = modelIterator.next();
                    JSONObject fields = content.getJSONObject(modelName);
                    // each dropdown content model fields
                    Iterator<String> fieldIterator = fields.keys();
                    while (fieldIterator.hasNext()) {
                        String fieldName = fieldIterator.next();
                        JSONArray values = fields.getJSONArray(fieldName);
                        // for each field content values
                        for (int i = 0; i < values.length(); i++) {
                            JSONObject dropdownContentObj = values.getJSONObject(i);
                            String id = dropdownContentObj.getString("id");
                            String languageCode = dropdownContentObj.getString("language_code");
                            String value = dropdownContentObj.getString("value");
                            // save data
                            DropdownContent dropdownContentModel = new DropdownContent(
                                    modelName, fieldName, id, languageCode, value);
                            // One row is saved per entry, so a value given in two languages
                            // becomes two rows with the same model, field and id.
                            dropdownContentModel.saveDropdownContent(context);
                        }
                    }
                }
                // update last fetch timestamp for future reference
                Timestamp timestamp = new Timestamp();
                // The timestamp is saved only after every model and field has been walked without
                // a parse error.
                timestamp.setApiName(Constants.API_GET_DROPDOWN_CONTENT);
                timestamp.setTimestamp(response_obj.getString("timestamp"));
                timestamp.saveTimestamp(context);
            } else {
                String status_message = response_obj.getString("message");
                Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(context, CommonMethods.getLanguageText(context,
                    R.string.error_in_parsing_dropdown_content_label), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * updates with translations
     */
    private void updateTranslationsInDatabase(final Context context) {
        // get last fetch timestamp for api
        String timestamp = CommonMethods.getApiTimestamp(context, Constants.API_GET_TRANSLATIONS);
        // set parameters
        Map<String, String> params = new HashMap<>();
        // full fetch
        if (timestamp.trim().isEmpty()) {
            // Translations are fetched without a user ID, using only the stored timestamp for
            // API_GET_TRANSLATIONS.
            params.put("fetch_type", "full");
            params.put("last_fetch_time", "");
        } else {
            // partial fetch
            params.put("fetch_type", "partial");
            params.put("last_fetch_time", timestamp);
        }
        NetworkModel networkModel = new NetworkModel(context)
                .setActivity((Activity) context).setContext(context)
                .setURL(Constants.API_GET_TRANSLATIONS)
                .setMessage("Translations: " + timestamp)
                .setHeaderParams(null).setParams(params)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String response) {
                        // Translations are parsed, then the dropdown content is requested.
                        parseTranslationsJSONResult(context, response);
                        updateDropdownContentInDatabase(context);
                    }

                    @Override
                    public void onFailureCallBack(VolleyError error) {
                        CommonMethods.dismissLoadingDialog();
                        Toast.makeText(context, CommonMethods.getLanguageText(context,
                                R.string.error_in_connection_label), Toast.LENGTH_SHORT).show();
                    }
                });
        NetworkManagement.getInstance(context).sendStringRequest(networkModel);
    }

    /**
     * parse translations
     */
    private void parseTranslationsJSONResult(Context context, String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject response_obj = json.getJSONObject("response");
            String status = response_obj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                // Each entry supplies a language code, a key and the translated text, stored as
                // one Translation per entry.
                JSONArray translations = response_obj.getJSONArray("translations");
                for (int i = 0; i < translations.length(); i++) {
                    JSONObject jsonObjectTranslation = translations.getJSONObject(i);
                    String languageCode = jsonObjectTranslation.getString("language_code");
                    String key = jsonObjectTranslation.getString("key");
                    String translation = jsonObjectTranslation.getString("translation");
                    // save translation data
                    Translation translationModel = new Translation(languageCode, key, translation);
                    translationModel.saveTranslation(context);
                }
                // update last fetch timestamp for future reference
                Timestamp timestamp = new Timestamp();
                // This timestamp is what turns the next translations request into a partial fetch.
                timestamp.setApiName(Constants.API_GET_TRANSLATIONS);
                timestamp.setTimestamp(response_obj.getString("timestamp"));
                timestamp.saveTimestamp(context);
            } else {
                String status_message = response_obj.getString("message");
                Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(context, CommonMethods.getLanguageText(context,
                    R.string.error_in_parsing_translations_label), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * updates with Dise Codes
     */
    private void updateDiseCodesInDatabase(final Context context) {
        // get last fetch timestamp for api
        String timestamp = CommonMethods.getApiTimestamp(context, Constants.API_GET_DISE_CODE_DETAILS);
        // set parameters
        Map<String, String> params = new HashMap<>();
        // DISE codes are fetched for the current user, with an incremental timestamp of their own.
        params.put("user_id", LocalPreferences.getCurrentUserID(context));
        // full fetch
        if (timestamp.trim().isEmpty()) {
            params.put("fetch_type", "full");
            params.put("last_fetch_time", "");
        } else {
            // partial fetch
            params.put("fetch_type", "partial");
            params.put("last_fetch_time", timestamp);
        }
        NetworkModel networkModel = new NetworkModel(context)
                .setActivity((Activity) context).setContext(context)
                .setURL(Constants.API_GET_DISE_CODE_DETAILS)
                .setMessage("DISE Codes: " + timestamp)
                .setHeaderParams(null).setParams(params)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String response) {
                        // DISE codes are parsed, then the translations are requested.
                        parseDiseCodesJSONResult(context, response);
                        updateTranslationsInDatabase(context);
                    }

                    @Override
                    public void onFailureCallBack(VolleyError error) {
                        CommonMethods.dismissLoadingDialog();
                        Toast.makeText(context, CommonMethods.getLanguageText(context,
                                R.string.error_in_connection_label), Toast.LENGTH_SHORT).show();
                    }
                });
        NetworkManagement.getInstance(context).sendStringRequest(networkModel);
    }

    /**
     * parse Dise Codes
     */
    private void parseDiseCodesJSONResult(Context context, String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject response_obj = json.getJSONObject("response");
            String status = response_obj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray data = response_obj.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObjectDiseCode = data.getJSONObject(i);
                    String id = jsonObjectDiseCode.getString("id");
                    String diseCode = jsonObjectDiseCode.getString("dise_code");
                    String schoolName = jsonObjectDiseCode.getString("school_name");
                    String panchayatName = jsonObjectDiseCode.getString("panchayat_name");
                    // save dise code data
                    DiseCode diseCodeModel = new DiseCode(id, diseCode, schoolName, panchayatName);
                    diseCodeModel.saveDiseCode(context);
                }
                // update last fetch timestamp for future reference
                Timestamp timestamp = new Timestamp();
                // The timestamp is saved only after all codes parsed; a failure keeps the old
                // timestamp and the codes already saved.
                timestamp.setApiName(Constants.API_GET_DISE_CODE_DETAILS);
                timestamp.setTimestamp(response_obj.getString("timestamp"));
                timestamp.saveTimestamp(context);
            } else {
                String status_message = response_obj.getString("message");
                Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(context, CommonMethods.getLanguageText(context,
                    R.string.error_in_parsing_dise_codes_label), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * delete Shiksha Sewaks of KRP
     */
    private void deleteShikshaSewakOfKrpFromDatabase(final Context context) {
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // delete
        db.delete("shikshaSewakTable", null, null);
        // A null where clause removes every row in the table. The database and the helper are both
        // closed once the delete is done.
        db.close();
        dbHelper.close();
    }

    /**
     * updates Shiksha Sewaks of KRP
     */
    private void updateShikshaSewakOfKrpInDatabase(final Context context) {
        // set parameters
        Map<String, String> params = new HashMap<>();
        // This request is scoped to the current user, like the DISE and survey requests.
        params.put("user_id", LocalPreferences.getCurrentUserID(context));
        // full fetch
        params.put("fetch_type", "full");
        // fetch_type is always "full", yet the stored timestamp is still sent. Because each
        // successful parse empties the table before inserting, the reply has to carry the whole
        // list.
        params.put("last_fetch_time", CommonMethods.getApiTimestamp(context, Constants.API_GET_SHIKSHA_SEWAK_OF_KRP));
        // get result
        NetworkModel networkModel = new NetworkModel(context)
                .setActivity((Activity) context).setContext(context)
                .setURL(Constants.API_GET_SHIKSHA_SEWAK_OF_KRP)
                .setMessage("Tola list: " + LocalPreferences.getCurrentUserID(context) +
                        " - " + 4).setHeaderParams(null).setParams(params)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String response) {
                        // Shiksha sewaks are parsed, then the DISE codes are requested.
                        parseShikshaSewakOfKrpJSONResult(context, response);
                        updateDiseCodesInDatabase(context);
                    }

                    @Override
                    public void onFailureCallBack(VolleyError error) {
                        CommonMethods.dismissLoadingDialog();
                        Toast.makeText(context, CommonMethods.getLanguageText(context,
                                R.string.error_in_connection_label), Toast.LENGTH_SHORT).show();
                    }
                });
        NetworkManagement.getInstance(context).sendStringRequest(networkModel);
    }

    /**
     * parse Shiksha Sewaks of KRP
     */
    private void parseShikshaSewakOfKrpJSONResult(Context context, String response) {
        // The table is emptied only once the status is success and the list has been read, so a
        // failure status or a body without the list keeps the stored shiksha sewaks.
        try {
            JSONObject json = new JSONObject(response);
            JSONObject response_obj = json.getJSONObject("response");
            String status = response_obj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                // update last fetch timestamp for future reference
                Timestamp timestamp = new Timestamp();
                // Here the timestamp is saved before the list is read. A success reply that lacks
                // "shiksha_sevaks" still advances the timestamp while keeping the old rows.
                timestamp.setApiName(Constants.API_GET_SHIKSHA_SEWAK_OF_KRP);
                timestamp.setTimestamp(response_obj.getString("timestamp"));
                timestamp.saveTimestamp(context);
                // The reply key is spelled "shiksha_sevaks".
                JSONArray shikshaSewaks = response_obj.getJSONArray("shiksha_sevaks");
                // delete
                deleteShikshaSewakOfKrpFromDatabase(context);
                // Rows are inserted after the wipe. If an item lacks a key, the table keeps only
                // the sewaks saved before it.
                for (int i = 0; i < shikshaSewaks.length(); i++) {
                    JSONObject jsonObjectShikshaSewak = shikshaSewaks.getJSONObject(i);
                    String id = jsonObjectShikshaSewak.getString("id");
                    String name = jsonObjectShikshaSewak.getString("name");
                    String code = jsonObjectShikshaSewak.getString("code");
                    ShikshaSewak shikshaSewakObject = new ShikshaSewak(id, name, code);
                    shikshaSewakObject.saveShikshaSewak(context);
                }
            } else {
                String status_message = response_obj.getString("message");
                Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(context, CommonMethods.getLanguageText(context,
                    R.string.error_in_parsing_shiksha_sewak_label), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * deletes languages
     */
    private void deleteLanguagesFromDatabase(final Context context) {
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // delete
        db.delete("languagesTable", null, null);
        // Closing both the database and the helper after each delete keeps no connection open
        // across the network callbacks.
        db.close();
        dbHelper.close();
    }

    /**
     * updates languages
     */
    private void updateLanguagesInDatabase(final Context context) {
        // get result
        NetworkModel networkModel = new NetworkModel(context)
                .setActivity((Activity) context).setContext(context)
                .setURL(Constants.API_GET_LANGUAGES).setMessage("Languages:")
                .setHeaderParams(null).setParams(null)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String response) {
                        // Languages are parsed, then the shiksha sewaks are requested.
                        parseLanguagesJSONResult(context, response);
                        updateShikshaSewakOfKrpInDatabase(context);
                    }

                    @Override
                    public void onFailureCallBack(VolleyError error) {
                        CommonMethods.dismissLoadingDialog();
                        Toast.makeText(context, CommonMethods.getLanguageText(context,
                                R.string.error_in_connection_label), Toast.LENGTH_SHORT).show();
                    }
                });
        NetworkManagement.getInstance(context).sendStringRequest(networkModel);
    }

    /**
     * parse languages
     */
    private void parseLanguagesJSONResult(Context context, String response) {
        // The languages table is emptied only once the status is success and the list has been
        // read, so a failure status or a body without the list keeps the stored ones. No timestamp
        // is saved for this API, and the request sends no parameters, so the full list comes back
        // every time.
        try {
            JSONObject json = new JSONObject(response);
            JSONObject response_obj = json.getJSONObject("response");
            String status = response_obj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray Languages = response_obj.getJSONArray("languages");
                // delete
                deleteLanguagesFromDatabase(context);
                // Each language is saved with its id, code and name into the table that was just
                // emptied.
                for (int i = 0; i < Languages.length(); i++) {
                    JSONObject jsonObjectLanguage = Languages.getJSONObject(i);
                    String id = jsonObjectLanguage.getString("id");
                    String code = jsonObjectLanguage.getString("code");
                    String name = jsonObjectLanguage.getString("name");
                    Language LanguageObject = new Language(id, code, name);
                    LanguageObject.saveLanguage(context);
                }
            } else {
                String status_message = response_obj.getString("message");
                Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(context, CommonMethods.getLanguageText(context,
                    R.string.error_in_parsing_languages_label), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * delete all user area
     */
    private void deleteUserAreasFromDatabase(final Context context) {
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // delete
        db.delete("districtTable", null, null);
        db.delete("blockTable", null, null);
        db.delete("clusterTable", null, null);
        db.delete("villageTable", null, null);
        db.delete("habitationTable", null, null);
        db.delete("userAreasMappingTable", null, null);
        db.close();
        dbHelper.close();
    }

    /**
     * updates users area
     */
    private void updateUserAreasInDatabase(final Context context) {
        // set parameters
        Map<String, String> params = new HashMap<>();
        // Only user_id is sent, with no fetch type or timestamp, and each successful parse
        // replaces all six tables.
        params.put("user_id", LocalPreferences.getCurrentUserID(context));
        // get result
        NetworkModel networkModel = new NetworkModel(context)
                .setActivity((Activity) context).setContext(context)
                .setURL(Constants.API_GET_USER_AREAS)
                .setMessage("Tola list: " + LocalPreferences.getCurrentUserID(context) +
                        " - " + 4).setHeaderParams(null).setParams(params)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String response) {
                        // User areas are parsed, then the languages are requested.
                        parseUserAreasJSONResult(context, response);
                        updateLanguagesInDatabase(context);
                    }

                    @Override
                    public void onFailureCallBack(VolleyError error) {
                        CommonMethods.dismissLoadingDialog();
                        Toast.makeText(context, CommonMethods.getLanguageText(context,
                                R.string.error_in_connection_label), Toast.LENGTH_SHORT).show();
                    }
                });
        NetworkManagement.getInstance(context).sendStringRequest(networkModel);
    }

    /**
     * parse user Areas
     */
    private void parseUserAreasJSONResult(Context context, String response) {
        // All six area tables are emptied only once the status is success and the district
        // object has been read, so a failure status or a body without areas keeps the stored ones.
        try {
            JSONObject json = new JSONObject(response);
            JSONObject response_obj = json.getJSONObject("response");
            String status = response_obj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                // update last fetch timestamp for future reference
                Timestamp timestamp = new Timestamp();
                // The timestamp is stored, but updateUserAreasInDatabase never sends it back.
                timestamp.setApiName(Constants.API_GET_USER_AREAS);
                timestamp.setTimestamp(response_obj.getString("timestamp"));
                timestamp.saveTimestamp(context);
                // The tree is areas.district, then blocks, clusters, villages and habitations. At
                // every level the object keys are ignored and the record's own "id" field is used.
                JSONObject areas = response_obj.getJSONObject("areas");
                JSONObject district = areas.getJSONObject("district");
                // delete all
                deleteUserAreasFromDatabase(context);
                // district
                Iterator<String> districtIterator = district.keys();
                while (districtIterator.hasNext()) {
                    JSONObject jsonObjectDistrict = district.getJSONObject(districtIterator.next());
                    String districtID = jsonObjectDistrict.getString("id");
                    // "name" holds one entry per language, each with a language_code and a value.
                    JSONObject districtData = jsonObjectDistrict.getJSONObject("name");
                    // district name
                    Iterator<String> districtDataIterator = districtData.keys();
                    while (districtDataIterator.hasNext()) {
                        JSONObject jsonObjectDistrictName = districtData.getJSONObject(districtDataIterator.next());
                        String districtLanguageCode = jsonObjectDistrictName.getString("language_code");
                        String districtValue = jsonObjectDistrictName.getString("value");
                        // One District row is saved per language. A district named in two
                        // languages gives two rows that share its ID.
                        District districtObject = new District(districtID, districtLanguageCode, districtValue);
                        districtObject.saveDistrict(context);
                    } // end district name
                    // district area
                    JSONObject blocks = jsonObjectDistrict.getJSONObject("blocks");
                    Iterator<String> blocksIterator = blocks.keys();
                    // blocks
                    while (blocksIterator.hasNext()) {
                        // Blocks are walked inside their district, so blockID stays paired with
                        // the districtID of the enclosing loop.
                        JSONObject jsonObjectBlock = blocks.getJSONObject(blocksIterator.next());
                        String blockID = jsonObjectBlock.getString("id");
                        JSONObject blockData = jsonObjectBlock.getJSONObject("name");
                        // block name
                        Iterator<String> blockDataIterator = blockData.keys();
                        while (blockDataIterator.hasNext()) {
                            JSONObject jsonObjectBlockName = blockData.getJSONObject(blockDataIterator.next());
                            String blockLanguageCode = jsonObjectBlockName.getString("language_code");
                            String blockValue = jsonObjectBlockName.getString("value");
                            Block blockObject = new Block(blockID, blockLanguageCode, blockValue);
                            // Block rows, like district rows, are saved once per language entry.
                            blockObject.saveBlock(context);
                        } // end block name
                        // clusters
                        JSONObject clusters = jsonObjectBlock.getJSONObject("clusters");
                        Iterator<String> clustersIterator = clusters.keys();
                        while (clustersIterator.hasNext()) {
                            JSONObject jsonObjectCluster = clusters.getJSONObject(clustersIterator.next());
                            String clusterID = jsonObjectCluster.getString("id");
                            JSONObject clusterData = jsonObjectCluster.getJSONObject("name");
                            // cluster name
                            Iterator<String> clusterDataIterator = clusterData.keys();
                            while (clusterDataIterator.hasNext()) {
                                JSONObject jsonObjectClusterName = clusterData.getJSONObject(clusterDataIterator.next());
                                String clusterLanguageCode = jsonObjectClusterName.getString("language_code");
                                String clusterValue = jsonObjectClusterName.getString("value");
                                Cluster clusterObject = new Cluster(clusterID, clusterLanguageCode, clusterValue);
                                // Cluster rows are saved per language, under the block that is
                                // current in the enclosing loop.
                                clusterObject.saveCluster(context);
                            } // end cluster name
                            // villages
                            JSONObject villages = jsonObjectCluster.getJSONObject("villages");
                            Iterator<String> villagesIterator = villages.keys();
                            while (villagesIterator.hasNext()) {
                                JSONObject jsonObjectVillage = villages.getJSONObject(villagesIterator.next());
                                String villageID = jsonObjectVillage.getString("id");
                                JSONObject villageData = jsonObjectVillage.getJSONObject("name");
                                // village name
                                Iterator<String> villageDataIterator = villageData.keys();
                                while (villageDataIterator.hasNext()) {
                                    JSONObject jsonObjectVillageName = villageData.getJSONObject(villageDataIterator.next());
                                    String villageLanguageCode = jsonObjectVillageName.getString("language_code");
                                    String villageValue = jsonObjectVillageName.getString("value");
                                    Village villageObject = new Village(villageID, villageLanguageCode, villageValue);
                                    // Village rows are saved per language before their habitations
                                    // are walked.
                                    villageObject.saveVillage(context);
                                } // end village name
                                // habitations
                                JSONObject habitations = jsonObjectVillage.getJSONObject("habitations");
                                Iterator<String> habitationsIterator = habitations.keys();
                                while (habitationsIterator.hasNext()) {
                                    JSONObject jsonObjectHabitation = habitations.getJSONObject(habitationsIterator.next());
                                    String habitationID = jsonObjectHabitation.getString("id");
                                    JSONObject habitationData = jsonObjectHabitation.getJSONObject("name");
                                    // habitation name
                                    Iterator<String> habitationDataIterator = habitationData.keys();
                                    while (habitationDataIterator.hasNext()) {
                                        JSONObject jsonObjectHabitationName = habitationData.getJSONObject(habitationDataIterator.next());
                                        String habitationLanguageCode = jsonObjectHabitationName.getString("language_code");
                                        String habitationValue = jsonObjectHabitationName.getString("value");
                                        Habitation habitationObject = new Habitation(habitationID, habitationLanguageCode, habitationValue);
                                        // Habitation rows are saved per language, like every level
                                        // above.
                                        habitationObject.saveHabitation(context);
                                    }// end habitation name
                                    // One mapping row is saved per habitation, carrying the IDs of
                                    // every level above it. For example, village V with
                                    // habitations H1 and H2 yields two rows, (D,B,C,V,H1) and
                                    // (D,B,C,V,H2).
                                    UserAreasMapping userAreasMappingObject = new UserAreasMapping(districtID, blockID, clusterID, villageID, habitationID);
                                    userAreasMappingObject.saveUserAreasMapping(context);
                                } // end habitations
                            } // end villages
                        } // end clusters
                    }  // end blocks
                } // end districts
            } else {
                String status_message = response_obj.getString("message");
                Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A parse error after the wipe leaves the area tables holding only what was saved
            // before the failing key.
            Toast.makeText(context, CommonMethods.getLanguageText(context,
                    R.string.error_in_parsing_user_areas_label), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * delete configuration
     */
    public void deleteConfigurationFromDatabase(final Context context) {
        // This method is public, like updateConfigurationInDatabase. It removes every
        // configuration row and closes the connection afterwards.
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // delete
        db.delete("configurationTable", null, null);
        db.close();
        dbHelper.close();
    }

    /**
     * updates configuration
     */
    public void updateConfigurationInDatabase(final Context context) {
        // show progress dialog
        CommonMethods.showLoadingDialog(context);
        // get result
        NetworkModel networkModel = new NetworkModel(context)
                .setActivity((Activity) context).setContext(context)
                .setURL(Constants.API_GET_CONFIGURATION).setMessage("getConfiguration")
                .setHeaderParams(null).setParams(null)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    // An outside call to updateConfigurationInDatabase also runs the whole chain
                    // from here to the main screen, because every step starts the next one.
                    @Override
                    public void onSuccessCallBack(String response) {
                        // User areas are requested even when this parse fails, since the parse
                        // only shows a toast.
                        parseConfigurationJSONResult(context, response);
                        updateUserAreasInDatabase(context);
                    }

                    @Override
                    public void onFailureCallBack(VolleyError error) {
                        // The first request of the chain failed: no data is fetched, the dialog is
                        // closed and the flag stays unset.
                        CommonMethods.dismissLoadingDialog();
                        Toast.makeText(context, CommonMethods.getLanguageText(context,
                                R.string.error_in_connection_label), Toast.LENGTH_SHORT).show();
                    }
                });
        NetworkManagement.getInstance(context).sendStringRequest(networkModel);
    }

    /**
     * parse configuration
     */
    private void parseConfigurationJSONResult(Context context, String response) {
        // No status check is made in this parse. The timestamp and data object are read directly,
        // so a response without them ends in the parsing toast. The configuration table is
        // emptied only once every value has been read, so such a response keeps the stored one.
        try {
            JSONObject json = new JSONObject(response);
            JSONObject response_obj = json.getJSONObject("response");
            // Unlike the other APIs, this timestamp goes into the configuration row rather than
            // through Timestamp, so no last-fetch time is stored for API_GET_CONFIGURATION.
            String apiTimestamp = response_obj.getString("timestamp");
            JSONObject data = response_obj.getJSONObject("data");
            // All four settings are kept as strings exactly as the server sent them.
            String surveysYear = data.getString("survey_year");
            String monitoringTimeFrame = data.getString("monitoring_time_frame");
            String surveyEditTimeFrame = data.getString("survey_edit_time_frame");
            String monitoringEditTimeFrame = data.getString("monitoring_edit_time_frame");
            // delete old configuration details from database
            deleteConfigurationFromDatabase(context);
            // update with new configuration details
            Configuration configurationObject = new Configuration();
            configurationObject.setTimeStamp(apiTimestamp);
            configurationObject.setSurveyYear(surveysYear);
            configurationObject.setMonitoringTimeFrame(monitoringTimeFrame);
            configurationObject.setSurveyEditTimeFrame(surveyEditTimeFrame);
            configurationObject.setMonitoringEditTimeFrame(monitoringEditTimeFrame);
            // saveConfiguration reports success as a boolean. A false result only shows a toast
            // and does not stop the chain.
            boolean isSaved = configurationObject.saveConfiguration(context);
            if (!isSaved) {
                Toast.makeText(context, CommonMethods.getLanguageText(context,
                        R.string.error_in_saving_configuration_label), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(context, CommonMethods.getLanguageText(context,
                    R.string.error_in_parsing_configuration_label), Toast.LENGTH_SHORT).show();
        }
    }
}
