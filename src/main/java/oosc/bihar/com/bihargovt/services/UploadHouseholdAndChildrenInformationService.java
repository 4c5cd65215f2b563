/*
 * Uploads each household returned by getHouseholdInformationList for filter "0" together with its
 * children, in one POST per household, from a background IntentService. uploadHouseholdData sends
 * the user, survey and habitation ids, the configured survey year and a JSON text from
 * getHouseholdJsonDataString. That text combines the household fields with an array of the
 * children stored under the same household code and tola id. On success parseJSONResult saves the
 * server's household survey id, resets the household upload error to a single space and copies
 * each returned child id onto the matching local child by serial number. On a non-success status
 * it stores the server message as the upload error and shows it.
 */
package oosc.bihar.com.bihargovt.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.Constants;
import oosc.bihar.com.bihargovt.models.ChildInformation;
import oosc.bihar.com.bihargovt.models.HouseholdInformation;
import oosc.bihar.com.bihargovt.models.NetworkModel;
import oosc.bihar.com.bihargovt.utilities.NetworkManagement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadHouseholdAndChildrenInformationService extends IntentService{

    Context mContext;
    List<HouseholdInformation> householdInformationList;

    public UploadHouseholdAndChildrenInformationService() {
        super("UploadHouseholdAndChildrenInformationService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // mContext is set first because the JSON builder, the configuration lookup and
        // parseJSONResult all read it.
        mContext = getApplicationContext();
        householdInformationList = CommonMethods.getHouseholdInformationList(mContext,
                "0");
        // Every household in the list is sent with no further filtering, one request per
        // household.
        for(final HouseholdInformation householdInformation : householdInformationList){
            uploadHouseholdData(householdInformation);
        }
    }

    private void uploadHouseholdData(final HouseholdInformation householdInformation){
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", householdInformation.getUserID());
        // survey_id is the id currently stored for the household; after a successful upload
        // parseJSONResult overwrites it with the id the server returns.
        params.put("survey_id", householdInformation.getSurveyID());
        params.put("habitation_id", householdInformation.getTolaID());
        // The survey year comes from the stored configuration; getConfiguration must return a
        // non-null object here or this line throws.
        params.put("year", CommonMethods.getConfiguration(mContext).getSurveyYear());
        // The whole household and its children go as one JSON string in the survey parameter.
        params.put("survey", getHouseholdJsonDataString(householdInformation));

        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setActivity(null)
                .setContext(mContext)
                .setURL(Constants.API_POST_CHILDREN_SURVEY)
                .setMessage("Post children survey: " + householdInformation.getUserID() +
                        " - " + householdInformation.getTolaID() + " - " +
                        householdInformation.getHouseholdCode())
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String response) {
                        // The raw response is written to the debug log under tag "TAG" before it
                        // is parsed.
                        Log.d("TAG", response);
                        parseJSONResult(response, householdInformation);
                    }
                    @Override
                    public void onFailureCallBack(VolleyError error) {
                        // On a network error only a log line is written; no upload error is
                        // stored, so the household's saved error text stays as it was.
                        Log.d("TAG", error.toString());
                    }
                });
        // Starting of the async task
        NetworkManagement.getInstance(mContext).sendStringRequest(networkModel);
    }

    private void parseJSONResult(String jsonString, final HouseholdInformation householdInformation){
        try {
            JSONObject jsonObjectResponse = new JSONObject(jsonString);
            jsonObjectResponse = jsonObjectResponse.getJSONObject("response");
            String status = jsonObjectResponse.getString("status");
            if(status.equalsIgnoreCase("success")){
                // A success reply must also carry "message", "survey_id" and "children_ids"; a
                // missing key throws JSONException partway through, and any updates made before it
                // stay applied.
                String message = jsonObjectResponse.getString("message");
                Log.d("TAG", "Success response: " + message);

                // To update household survey id
                String surveyId = jsonObjectResponse.getString("survey_id");
                // The server's survey_id replaces the household's stored survey id, keyed by the
                // local household id.
                CommonMethods.updateHouseholdSurveyID(mContext,
                        householdInformation.getHouseholdId(),
                        surveyId);

                // To update upload error in household
                CommonMethods.updateHouseholdUploadError(mContext, householdInformation.getHouseholdId(), " ");

                // Each element pairs a child's serial number ("sno") with its server id
                // ("child_id"), matched locally by household code, tola id and serial number; e.g.
                // {"sno":"2","child_id":"57"} sets survey id 57 on the child with serial 2 in this
                // household. An empty array updates no child.
                JSONArray jsonArrayChildrenIDs = jsonObjectResponse.getJSONArray("children_ids");
                for(int i=0; i<jsonArrayChildrenIDs.length(); i++){
                    JSONObject jsonObjectChildrenID = jsonArrayChildrenIDs.getJSONObject(i);
                    String sNo = jsonObjectChildrenID.getString("sno");
                    String surveyID = jsonObjectChildrenID.getString("child_id");

                    // To update surveyID of child
                    CommonMethods.updateChildSurveyID(mContext,
                            householdInformation.getHouseholdCode(),
                            householdInformation.getTolaID(),
                            sNo,
                            surveyID);
                }
            }else {
                // A rejected household keeps the server message as its upload error until a later
                // success resets it to a single space.
                String message = jsonObjectResponse.getString("message");

                // Updating Household Upload Error message
                CommonMethods.updateHouseholdUploadError(mContext, householdInformation.getHouseholdId(), message);

                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                Log.d("TAG", "Error response: " + message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the household JSON text, with household fields at the top level and a children array
     * holding one object per child stored under the same household code and tola id. If a put
     * throws, the exception is printed and whatever was added so far is still returned, so a
     * partial object can be sent.
     */
    private String getHouseholdJsonDataString(HouseholdInformation householdInformation){
        JSONObject householdJsonData = new JSONObject();
        try {
            householdJsonData.put("household_code", householdInformation.getHouseholdCode());
            householdJsonData.put("household_head", householdInformation.getNameHeadHousehold());
            householdJsonData.put("gender", householdInformation.getGender());
            householdJsonData.put("marital_status", householdInformation.getMaritalStatus());
            householdJsonData.put("religion", householdInformation.getReligion());
            householdJsonData.put("social_group", householdInformation.getSocialGroup());
            householdJsonData.put("main_occupation", householdInformation.getMainOccupation());
            householdJsonData.put("is_in_bpl", householdInformation.getWhetherFamilyBPL());
            householdJsonData.put("total_members", householdInformation.getTotalMembers());
            householdJsonData.put("total_male", householdInformation.getTotalMaleMembers());
            householdJsonData.put("total_female", householdInformation.getTotalFemaleMembers());
            householdJsonData.put("3_5_years", householdInformation.getTotalMembersByAgeGroup3_5years());
            householdJsonData.put("6_13_years", householdInformation.getTotalMembersByAgeGroup6_13years());
            householdJsonData.put("14_18_years", householdInformation.getTotalMembersByAgeGroup14_18years());
            householdJsonData.put("is_migrated", householdInformation.getWhetherAnyMemberMigrated());
            householdJsonData.put("where_migrated", householdInformation.getWhereMigrated());
            householdJsonData.put("who_migrated", householdInformation.getWhoMigrated());
            householdJsonData.put("latitude", householdInformation.getLatitude());
            householdJsonData.put("longitude", householdInformation.getLongitude());

            JSONArray jsonArrayChildren = new JSONArray();

            List<ChildInformation> childInformationUnderHouseholdList = CommonMethods
                    .getChildInformationUnderHouseholdList(mContext,
                            householdInformation.getHouseholdCode(),
                            householdInformation.getTolaID());

            for(ChildInformation childInformation : childInformationUnderHouseholdList){
                JSONObject jsonObjectChild = new JSONObject();
                // Each child's stored survey id is sent as id.
                jsonObjectChild.put("id", childInformation.getSurveyId());
                jsonObjectChild.put("household_code", childInformation.getHouseholdCode());
                jsonObjectChild.put("child_name", childInformation.getNameOfChild());
                // s_no carries the child's serial number; parseJSONResult later matches the sno
                // values in children_ids against it to store the server ids.
                jsonObjectChild.put("s_no", childInformation.getSno());
                jsonObjectChild.put("father_name", childInformation.getFatherName());
                jsonObjectChild.put("mother_name", childInformation.getMotherName());
                jsonObjectChild.put("dob", childInformation.getDob());
                jsonObjectChild.put("age", childInformation.getAge());
                jsonObjectChild.put("gender", childInformation.getGender());
                jsonObjectChild.put("marital_status", childInformation.getMaritalStatus());
                jsonObjectChild.put("is_child_disabled", childInformation.getIsChildDisabled());
                jsonObjectChild.put("is_child_engaged", childInformation.getIsChildEngagedInWork());
                jsonObjectChild.put("education_status", childInformation.getEducationStatus());
                jsonObjectChild.put("enrolled_class", childInformation.getWhichClassChildCurrentlyEnrolled());
                jsonObjectChild.put("enrolled_institute", childInformation.getTypeOfEducationalInstitutionChildCurrentlyEnrolled());
                jsonObjectChild.put("reason1", childInformation.getReasonForNotBeingInSchool1());
                jsonObjectChild.put("reason2", childInformation.getReasonForNotBeingInSchool2());

                jsonArrayChildren.put(jsonObjectChild);
            }
            // The children array is added even when no child is stored, giving "children":[].
            householdJsonData.put("children", jsonArrayChildren);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The full JSON text is logged under tag "TAG" before it is returned.
        Log.d("TAG", "Data string : " + householdJsonData.toString());
        return householdJsonData.toString();
    }


}
