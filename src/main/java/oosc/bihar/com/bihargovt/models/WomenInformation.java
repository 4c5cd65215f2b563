/*
 * Holds one surveyed woman's details plus upload and coaching flags, and writes them to the local
 * women information table. saveWomenInformation inserts a new row from every persisted field.
 * updateWomenInformation rewrites the row whose _id is passed in: it always sends the core survey
 * fields, but sends the survey, user, tola and coaching fields only when they differ from their
 * empty or "0" defaults. Each method opens and closes its own database helper.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class WomenInformation implements Serializable {

    /**
     * Has no default and is written by neither save nor update; updates find their row through the
     * separate id argument.
     */
    private String womanID;
    /**
     * Empty-string defaults keep the isEmpty checks in updateWomenInformation from hitting null
     * when a setter was never called.
     */
    private String surveyedDate = "";
    private String womanName = "";
    private String fatherHusbandName = "";
    private String dob = "";
    private String community = "";
    private String surveyID = "";
    private String userID = "";
    private String tolaID = "";
    private String uploadStatus = "0";
    private String uploadError = " ";
    /**
     * Together with coachingUploadStatus, "0" is the default, so update leaves the stored column
     * untouched while the value is still "0".
     */
    private String addedToCoachingStatus = "0";
    private String dateAddedToCoaching = "";
    private String coachingUploadStatus = "0";

    public String getSurveyedDate() {
        return surveyedDate;
    }

    public void setSurveyedDate(String surveyedDate) {
        this.surveyedDate = surveyedDate;
    }

    public String getWomanID() {
        return womanID;
    }

    public void setWomanID(String womanID) {
        this.womanID = womanID;
    }

    public String getWomanName() {
        return womanName;
    }

    public void setWomanName(String womanName) {
        // Stored upper-cased in the default locale; a null argument throws NullPointerException.
        this.womanName = womanName.toUpperCase();
    }

    public String getFatherHusbandName() {
        return fatherHusbandName;
    }

    public void setFatherHusbandName(String fatherHusbandName) {
        this.fatherHusbandName = fatherHusbandName.toUpperCase();
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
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

    public String getUploadError() {
        return uploadError;
    }

    public void setUploadError(String uploadError) {
        this.uploadError = uploadError;
    }

    public String getAddedToCoachingStatus() {
        return addedToCoachingStatus;
    }

    public void setAddedToCoachingStatus(String addedToCoachingStatus) {
        this.addedToCoachingStatus = addedToCoachingStatus;
    }

    public String getDateAddedToCoaching() {
        return dateAddedToCoaching;
    }

    public void setDateAddedToCoaching(String dateAddedToCoaching) {
        this.dateAddedToCoaching = dateAddedToCoaching;
    }

    public String getCoachingUploadStatus() {
        return coachingUploadStatus;
    }

    public void setCoachingUploadStatus(String coachingUploadStatus) {
        this.coachingUploadStatus = coachingUploadStatus;
    }

    /**
     * Always inserts; no existing row is looked up first, so each call adds a row unless the
     * table's constraints reject it.
     */
    public boolean saveWomenInformation(Context context) {
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("surveyedDate", getSurveyedDate());
        values.put("surveyID", getSurveyID());
        values.put("womanName", getWomanName());
        values.put("fatherHusbandName", getFatherHusbandName());
        values.put("dob", getDob());
        values.put("community", getCommunity());
        values.put("userID", getUserID());
        values.put("tolaID", getTolaID());
        values.put("uploadStatus", getUploadStatus());
        values.put("addedToCoachingStatus", getAddedToCoachingStatus());
        values.put("dateAddedToCoaching", getDateAddedToCoaching());
        values.put("coachingUploadStatus", getCoachingUploadStatus());

        // SQLiteDatabase.insert returns -1 on failure instead of throwing, and the connection is
        // closed before that result is checked.
        long newRowId = db.insert("womenInformationTable", null, values);

        db.close();
        dbHelper.close();

        return (newRowId != -1L);
    }

    /**
     * id is the row's _id column value, not womanID.
     */
    public boolean updateWomenInformation(Context context, String id) {
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("surveyedDate", getSurveyedDate());
        values.put("womanName", getWomanName());
        values.put("fatherHusbandName", getFatherHusbandName());
        values.put("dob", getDob());
        values.put("community", getCommunity());
        // These six columns are written on every call, so an object with some of them unset blanks
        // those columns in the stored row.
        values.put("uploadStatus", getUploadStatus());

        // Optional fields are only overwritten when they carry a value
        if (!getSurveyID().isEmpty()) {
            values.put("surveyID", getSurveyID());
        }

        if (!getUserID().isEmpty()) {
            values.put("userID", getUserID());
        }

        if (!getTolaID().isEmpty()) {
            values.put("tolaID", getTolaID());
        }

        if (!getAddedToCoachingStatus().equalsIgnoreCase("0")) {
            values.put("addedToCoachingStatus", getAddedToCoachingStatus());
        }

        if (!getDateAddedToCoaching().isEmpty()) {
            values.put("dateAddedToCoaching", getDateAddedToCoaching());
        }

        if (!getCoachingUploadStatus().equalsIgnoreCase("0")) {
            values.put("coachingUploadStatus", getCoachingUploadStatus());
        }

        long recordUpdated = db.update("womenInformationTable", values,
                "_id=?", new String[]{id});

        db.close();
        dbHelper.close();

        // True when at least one row with that _id changed; an unknown id gives 0 and false.
        return (recordUpdated > 0);
    }
}
