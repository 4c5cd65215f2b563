/*
 * Holds one monitoring record keyed by womanID, with krpUserID, form id, review date, survey id,
 * and attendance, language and maths entries, and inserts it into womanMonitoringDataTable. Every
 * field defaults to an empty string, so a field never set is stored as empty text rather than
 * NULL. The class is Serializable, so a partly filled record can be serialized between the setters
 * and the final save.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class WomanMonitoringData implements Serializable {
    /**
     * Because of the empty-string defaults, the getters return null only when a setter was given
     * null.
     */
    private String womanID = "", krpUserID = "", monitoringFormID = "", reviewDate = "", womanSurveyID = "", attendance = "", language = "", maths = "";

    public String getWomanID() {
        return womanID;
    }

    public void setWomanID(String womanID) {
        this.womanID = womanID;
    }

    public String getKrpUserID() {
        return krpUserID;
    }

    public void setKrpUserID(String krpUserID) {
        this.krpUserID = krpUserID;
    }

    public String getMonitoringFormID() {
        return monitoringFormID;
    }

    public void setMonitoringFormID(String monitoringFormID) {
        this.monitoringFormID = monitoringFormID;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }

    public String getWomanSurveyID() {
        return womanSurveyID;
    }

    public void setWomanSurveyID(String womanSurveyID) {
        this.womanSurveyID = womanSurveyID;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMaths() {
        return maths;
    }

    public void setMaths(String maths) {
        this.maths = maths;
    }

    /**
     * Writes all eight fields under columns of the same names and returns true when insert returns
     * a row id other than -1. No existing row is looked up, so saving the same womanID and
     * monitoringFormID twice adds a second row unless the table rejects it.
     */
    public boolean saveWomanMonitoringData(Context context) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase database = biharGovtDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("womanID", getWomanID());
        values.put("krpUserID", getKrpUserID());
        values.put("monitoringFormID", getMonitoringFormID());
        values.put("reviewDate", getReviewDate());
        values.put("womanSurveyID", getWomanSurveyID());
        values.put("attendance", getAttendance());
        values.put("language", getLanguage());
        values.put("maths", getMaths());

            // insert
            long rowID = database.insert("womanMonitoringDataTable", null, values);
            // Both the database and the helper are closed before either return, so each save opens
            // and releases its own connection.
            if (rowID != -1L) {
                database.close();
                biharGovtDbHelper.close();
                return true;
            } else {
                database.close();
                biharGovtDbHelper.close();
                return false;
            }

    }


}
