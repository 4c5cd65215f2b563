/*
 * Holds one household survey record as string fields and writes it to the local SQLite table
 * hhwInformationTable. A screen fills the fields through the setters, then calls
 * saveHouseholdWiseInformation to add a new row or updateHouseholdWiseInformation to rewrite an
 * existing row by its _id. Each write opens its own BiharGovtDbHelper and puts the fields into
 * ContentValues under column names that match the field names. It then closes both the database
 * and the helper before returning the result as text. The class is Serializable, so a partly
 * filled record can be serialized between the setters and the final save.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class HouseholdInformation implements Serializable {

    /**
     * Every field is a String, including counts and coded choices, and the defaults such as "0"
     * and "1" are what gets written when a setter is never called. surveyedDate, householdId,
     * latitude and longitude have no default and stay null until set; ContentValues accepts a null
     * value, and the column then gets NULL.
     */
    private String
            surveyedDate,
            householdId,
            householdCode = "",
            village = "",
            nameHeadHousehold = "",
            gender = "1",
            maritalStatus = "0",
            religion = "0",
            socialGroup = "0",
            mainOccupation = "0",
            whetherFamilyBPL = "1",
            totalMembers = "",
            totalMaleMembers = "",
            totalFemaleMembers = "",
            totalMembersByAgeGroup3_5years = "",
            totalMembersByAgeGroup6_13years = "",
            totalMembersByAgeGroup14_18years = "",
            whetherAnyMemberMigrated = "1",
            whereMigrated = "0",
            whoMigrated = "0",
            latitude,
            longitude,
            surveyID = "",
            userID = "",
            tolaID = "",
            uploadStatus = "0",
            uploadError = " ";

    public String getSurveyedDate() {
        return surveyedDate;
    }

    public void setSurveyedDate(String surveyedDate) {
        this.surveyedDate = surveyedDate;
    }

    /**
     * householdId is not written by either save method; updateHouseholdWiseInformation takes the
     * row id as a parameter instead.
     */
    public String getHouseholdId() {
        return householdId;
    }

    public void setHouseholdId(String householdId) {
        this.householdId = householdId;
    }

    public String getHouseholdCode() {
        return householdCode;
    }

    public void setHouseholdCode(String householdCode) {
        this.householdCode = householdCode;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getNameHeadHousehold() {
        return nameHeadHousehold;
    }

    public void setNameHeadHousehold(String nameHeadHousehold) {
        this.nameHeadHousehold = nameHeadHousehold;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getSocialGroup() {
        return socialGroup;
    }

    public void setSocialGroup(String socialGroup) {
        this.socialGroup = socialGroup;
    }

    public String getMainOccupation() {
        return mainOccupation;
    }

    public void setMainOccupation(String mainOccupation) {
        this.mainOccupation = mainOccupation;
    }

    public String getWhetherFamilyBPL() {
        return whetherFamilyBPL;
    }

    public void setWhetherFamilyBPL(String whetherFamilyBPL) {
        this.whetherFamilyBPL = whetherFamilyBPL;
    }

    public String getTotalMembers() {
        return totalMembers;
    }

    public void setTotalMembers(String totalMembers) {
        this.totalMembers = totalMembers;
    }

    public String getTotalMaleMembers() {
        return totalMaleMembers;
    }

    public void setTotalMaleMembers(String totalMaleMembers) {
        this.totalMaleMembers = totalMaleMembers;
    }

    public String getTotalFemaleMembers() {
        return totalFemaleMembers;
    }

    public void setTotalFemaleMembers(String totalFemaleMembers) {
        this.totalFemaleMembers = totalFemaleMembers;
    }

    public String getTotalMembersByAgeGroup3_5years() {
        return totalMembersByAgeGroup3_5years;
    }

    public void setTotalMembersByAgeGroup3_5years(String totalMembersByAgeGroup3_5years) {
        this.totalMembersByAgeGroup3_5years = totalMembersByAgeGroup3_5years;
    }

    public String getTotalMembersByAgeGroup6_13years() {
        return totalMembersByAgeGroup6_13years;
    }

    public void setTotalMembersByAgeGroup6_13years(String totalMembersByAgeGroup6_13years) {
        this.totalMembersByAgeGroup6_13years = totalMembersByAgeGroup6_13years;
    }

    public String getTotalMembersByAgeGroup14_18years() {
        return totalMembersByAgeGroup14_18years;
    }

    public void setTotalMembersByAgeGroup14_18years(String totalMembersByAgeGroup14_18years) {
        this.totalMembersByAgeGroup14_18years = totalMembersByAgeGroup14_18years;
    }

    public String getWhetherAnyMemberMigrated() {
        return whetherAnyMemberMigrated;
    }

    public void setWhetherAnyMemberMigrated(String whetherAnyMemberMigrated) {
        this.whetherAnyMemberMigrated = whetherAnyMemberMigrated;
    }

    public String getWhereMigrated() {
        return whereMigrated;
    }

    public void setWhereMigrated(String whereMigrated) {
        this.whereMigrated = whereMigrated;
    }

    public String getWhoMigrated() {
        return whoMigrated;
    }

    public void setWhoMigrated(String whoMigrated) {
        this.whoMigrated = whoMigrated;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSurveyID() {
        return surveyID;
    }

    public void setSurveyID(String surveyID) {
        this.surveyID = surveyID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getTolaID() {
        return tolaID;
    }

    public void setTolaID(String tolaID) {
        this.tolaID = tolaID;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * uploadError defaults to a single space and is not put into ContentValues by either save
     * method, so it lives only on this object.
     */
    public String getUploadError() {
        return uploadError;
    }

    public void setUploadError(String uploadError) {
        this.uploadError = uploadError;
    }

    /**
     * Inserts every field except householdId and uploadError as a new row and returns the new row
     * id as text. SQLiteDatabase.insert returns -1 instead of throwing on a failed insert, so a
     * failure comes back as the string "-1" and a success as a positive id such as "12".
     */
    public String saveHouseholdWiseInformation(Context context) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase database = biharGovtDbHelper.getWritableDatabase();

        // ContentValues is keyed by column name, so the order of the put calls does not matter,
        // but each key must match a column of hhwInformationTable; an unknown key makes the insert
        // fail and return -1.
        ContentValues values = new ContentValues();
        values.put("surveyedDate", getSurveyedDate());
        values.put("householdCode", getHouseholdCode());
        values.put("village", getVillage());
        values.put("nameHeadHousehold", getNameHeadHousehold());
        values.put("gender", getGender());
        values.put("maritalStatus", getMaritalStatus());
        values.put("religion", getReligion());
        values.put("socialGroup", getSocialGroup());
        values.put("mainOccupation", getMainOccupation());
        values.put("whetherFamilyBPL", getWhetherFamilyBPL());
        values.put("totalMembers", getTotalMembers());
        values.put("totalMaleMembers", getTotalMaleMembers());
        values.put("totalFemaleMembers", getTotalFemaleMembers());
        values.put("totalMembersByAgeGroup3_5years", getTotalMembersByAgeGroup3_5years());
        values.put("totalMembersByAgeGroup6_13years", getTotalMembersByAgeGroup6_13years());
        values.put("totalMembersByAgeGroup14_18years", getTotalMembersByAgeGroup14_18years());
        values.put("whetherAnyMemberMigrated", getWhetherAnyMemberMigrated());
        values.put("whereMigrated", getWhereMigrated());
        values.put("whoMigrated", getWhoMigrated());
        // surveyID, userID and tolaID are written only on insert; the update path leaves them as
        // they were stored here.
        values.put("surveyID", getSurveyID());
        values.put("userID", getUserID());
        values.put("tolaID", getTolaID());
        values.put("uploadStatus", getUploadStatus());
        // Unlike the update path, insert uses this object's own latitude and longitude fields,
        // which are null unless set.
        values.put("latitude", getLatitude());
        values.put("longitude", getLongitude());

        long rowId;

        rowId = database.insert("hhwInformationTable", null, values);

        // The row id is captured before closing; no connection is kept between calls, so each save
        // pays the cost of opening the database again.
        database.close();
        biharGovtDbHelper.close();
        return String.valueOf(rowId);
    }

    /**
     * Rewrites the row whose _id equals householdID. The result is the number of rows changed, as
     * text. It is "0" when no row matches.
     */
    public String updateHouseholdWiseInformation(Context context, String householdID) {
        // Opens a fresh helper for this one update, the same way the insert path does, and closes
        // it before returning.
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase database = biharGovtDbHelper.getWritableDatabase();

        // surveyedDate, surveyID, userID and tolaID are left out, so an update keeps the values
        // stored at insert time for those columns.
        ContentValues values = new ContentValues();
        values.put("householdCode", getHouseholdCode());
        values.put("village", getVillage());
        values.put("nameHeadHousehold", getNameHeadHousehold());
        values.put("gender", getGender());
        values.put("maritalStatus", getMaritalStatus());
        values.put("religion", getReligion());
        values.put("socialGroup", getSocialGroup());
        values.put("mainOccupation", getMainOccupation());
        values.put("whetherFamilyBPL", getWhetherFamilyBPL());
        values.put("totalMembers", getTotalMembers());
        values.put("totalMaleMembers", getTotalMaleMembers());
        values.put("totalFemaleMembers", getTotalFemaleMembers());
        values.put("totalMembersByAgeGroup3_5years", getTotalMembersByAgeGroup3_5years());
        values.put("totalMembersByAgeGroup6_13years", getTotalMembersByAgeGroup6_13years());
        values.put("totalMembersByAgeGroup14_18years", getTotalMembersByAgeGroup14_18years());
        values.put("whetherAnyMemberMigrated", getWhetherAnyMemberMigrated());
        values.put("whereMigrated", getWhereMigrated());
        values.put("whoMigrated", getWhoMigrated());
        values.put("uploadStatus", getUploadStatus());
        // Latitude and longitude come from the last location kept in LocalPreferences, not from
        // this object's fields. Values set through setLatitude and setLongitude are therefore
        // ignored on update.
        values.put("latitude", LocalPreferences.getLastLocationLatitude(context));
        values.put("longitude", LocalPreferences.getLastLocationLongitude(context));

        long rowsUpdated;

        // The id is bound as a selection argument rather than concatenated into the SQL.
        // String.valueOf on a null householdID gives the text "null", which matches no row and
        // yields "0".
        rowsUpdated = database.update("hhwInformationTable",
                values,
                "_id=?",
                new String[]{String.valueOf(householdID)});

        // The count is held in rowsUpdated before closing, so closing the database and helper does
        // not affect the returned value.
        database.close();
        biharGovtDbHelper.close();
        return String.valueOf(rowsUpdated);
    }

}
