/*
 * Holds one filled-in children monitoring record as plain strings and writes it as a single row
 * into childrenMonitoringFormTable. Callers fill the fields through the setters, then call
 * saveChildrenMonitoringForm with a Context. That method reads every field back through its
 * getter, so the setters must run first to have any effect. Nothing here reads rows back or checks
 * whether a form with the same formID is already stored.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class ChildrenMonitoringForm {
    /**
     * Every field but uploadStatus starts as an empty string rather than null, so a form saved
     * with some setters never called stores empty text in those columns instead of SQL NULL.
     */
    private String formID = "";
    private String krpUserID = "";
    private String krpUserName = "";
    private String blockName = "";
    private String schoolName = "";
    private String diseCode = "";
    private String panchayatName = "";
    private String tolaName = "";
    private String coachingCenter = "";

    private String reviewDate = "";
    private String practiceOfSongsAndPrayer = "";
    private String activitiesOfLanguageMathsAndGames = "";
    private String tlmAvailability = "";

    /**
     * Year, month and the two coordinates are kept as text too; no parsing or range check happens
     * here, so whatever string was set is stored as is.
     */
    private String year = "";
    private String month = "";
    private String latitude = "";
    private String longitude = "";
    /**
     * uploadStatus alone starts at "0", so a newly saved form carries that value unless a caller
     * sets another one before saving.
     */
    private String uploadStatus = "0";

    public String getFormID() {
        return formID;
    }

    public void setFormID(String formID) {
        this.formID = formID;
    }

    public String getKrpUserID() {
        return krpUserID;
    }

    public void setKrpUserID(String krpUserID) {
        this.krpUserID = krpUserID;
    }

    public String getKrpUserName() {
        return krpUserName;
    }

    public void setKrpUserName(String krpUserName) {
        this.krpUserName = krpUserName;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getDiseCode() {
        return diseCode;
    }

    public void setDiseCode(String diseCode) {
        this.diseCode = diseCode;
    }

    public String getPanchayatName() {
        return panchayatName;
    }

    public void setPanchayatName(String panchayatName) {
        this.panchayatName = panchayatName;
    }

    public String getTolaName() {
        return tolaName;
    }

    public void setTolaName(String tolaName) {
        this.tolaName = tolaName;
    }

    public String getCoachingCenter() {
        return coachingCenter;
    }

    public void setCoachingCenter(String coachingCenter) {
        this.coachingCenter = coachingCenter;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }

    public String getPracticeOfSongsAndPrayer() {
        return practiceOfSongsAndPrayer;
    }

    public void setPracticeOfSongsAndPrayer(String practiceOfSongsAndPrayer) {
        this.practiceOfSongsAndPrayer = practiceOfSongsAndPrayer;
    }

    public String getActivitiesOfLanguageMathsAndGames() {
        return activitiesOfLanguageMathsAndGames;
    }

    public void setActivitiesOfLanguageMathsAndGames(String activitiesOfLanguageMathsAndGames) {
        this.activitiesOfLanguageMathsAndGames = activitiesOfLanguageMathsAndGames;
    }

    public String getTlmAvailability() {
        return tlmAvailability;
    }

    public void setTlmAvailability(String tlmAvailability) {
        this.tlmAvailability = tlmAvailability;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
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

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * Opens a writable database through a fresh helper, maps each field to a column of the same
     * name, inserts one row and returns true only when the insert yields a row id.
     */
    public boolean saveChildrenMonitoringForm(Context context) {
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Each key must match a column name in childrenMonitoringFormTable; an unknown or
        // misspelled column makes SQLiteDatabase.insert fail, and the method then returns false.
        ContentValues values = new ContentValues();
        values.put("formID", getFormID());
        values.put("krpUserID", getKrpUserID());
        values.put("krpUserName", getKrpUserName());
        values.put("blockName", getBlockName());
        values.put("schoolName", getSchoolName());
        values.put("diseCode", getDiseCode());
        values.put("panchayatName", getPanchayatName());
        values.put("tolaName", getTolaName());
        values.put("coachingCenter", getCoachingCenter());
        values.put("reviewDate", getReviewDate());
        values.put("practiceOfSongsAndPrayer", getPracticeOfSongsAndPrayer());
        values.put("activitiesOfLanguageMathsAndGames", getActivitiesOfLanguageMathsAndGames());
        values.put("tlmAvailability", getTlmAvailability());
        values.put("year", getYear());
        values.put("month", getMonth());
        values.put("latitude", getLatitude());
        values.put("longitude", getLongitude());
        values.put("uploadStatus", getUploadStatus());

        // insert reports failure by returning -1 instead of throwing, for example on a constraint
        // conflict, and that is the only case mapped to false; since formID is never looked up,
        // saving the same form twice adds two rows unless the table schema rejects the second.
        long newRowId = db.insert("childrenMonitoringFormTable", null, values);
        // Both branches close the database and then the helper, so no connection stays open after
        // the call whatever the result.
        if (newRowId != -1) {
            db.close();
            dbHelper.close();
            return true;
        } else {
            db.close();
            dbHelper.close();
            return false;
        }
    }
}
