/*
 * Carries one monitoring visit report and appends it as a row of the monitoring form table. The
 * report holds the KRP user's id and name, block, panchayat, tola and coaching center names,
 * review date, three observation fields, year and month, coordinates and an upload flag. Every
 * field is a string defaulting to empty except uploadStatus, which starts at "0", so a form saved
 * with unset fields stores empty strings rather than nulls. saveWomenMonitoringForm opens a helper
 * and database for the single insert and closes both on either outcome.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class WomenMonitoringForm {

    /**
     * formID is only an ordinary column here; nothing in this class checks it for uniqueness.
     */
    private String formID = "";
    private String krpUserID = "";
    private String krpUserName = "";
    private String blockName = "";
    private String panchayatName = "";
    private String tolaName = "";
    private String coachingCenter = "";
    private String reviewDate = "";
    private String practiceOfSongsAndPrayer = "";
    private String activitiesOfLanguageMathsAndGames = "";
    private String tlmAvailability = "";
    /**
     * year and month are separate text columns, saved exactly as set.
     */
    private String year = "";
    private String month = "";
    /**
     * Coordinates are kept as text, so whatever format the setter receives is stored verbatim.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * New forms start with uploadStatus "0"; saving writes whatever value is current without
     * changing it.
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
     * Every call inserts a fresh row with all sixteen fields. There is no update path, so saving
     * the same form again appends a duplicate unless the table schema rejects it.
     */
    public boolean saveWomenMonitoringForm(Context context) {
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("formID", getFormID());
        values.put("krpUserID", getKrpUserID());
        values.put("krpUserName", getKrpUserName());
        values.put("blockName", getBlockName());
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

        // insert reports failure as -1 rather than throwing, so callers learn of a failed write
        // only from the false return.
        long newRowId = db.insert("womenMonitoringFormTable", null, values);

        // Both branches close the database and helper before returning, so no connection stays
        // open after the call.
        if (newRowId != -1L) {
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
