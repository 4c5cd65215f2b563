/*
 * Holds one monitoring entry for a child as eight String fields, all starting empty, and
 * saveChildMonitoringData inserts them as a single new row of childMonitoringDataTable. Each save
 * opens its own BiharGovtDbHelper connection and closes it before returning true on success or
 * false when insert reports -1. Being Serializable with only String fields, a filled object can be
 * serialized and rebuilt as a whole.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class ChildMonitoringData implements Serializable {

    private String childID;
    private String krpUserID;
    private String monitoringFormID;
    private String reviewDate;
    private String childSurveyID;
    private String attendance;
    private String language;
    private String maths;


    /**
     * Every field starts as "" rather than null, so saving a fresh object writes empty text into
     * all eight columns.
     */
    public ChildMonitoringData(){
        setChildID("");
        setKrpUserID("");
        setMonitoringFormID("");
        setReviewDate("");
        setChildSurveyID("");
        setAttendance("");
        setLanguage("");
        setMaths("");
    }

    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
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

    public String getChildSurveyID() {
        return childSurveyID;
    }

    public void setChildSurveyID(String childSurveyID) {
        this.childSurveyID = childSurveyID;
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


    //STORE MONITORING IN SQLITE METHOD
    public boolean saveChildMonitoringData(Context context){
        // No check for an existing row is made, so saving the same data twice creates two rows
        // unless the table's schema rejects the second.
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        ContentValues           contentValues = new ContentValues();

        // Unlike ChildInformation, childID is always written, even when empty, as there is no
        // isEmpty guard here.
        contentValues.put("childID", getChildID());
        contentValues.put("krpUserID", getKrpUserID());
        contentValues.put("monitoringFormID", getMonitoringFormID());
        contentValues.put("reviewDate", getReviewDate());
        contentValues.put("childSurveyID", getChildSurveyID());
        contentValues.put("attendance", getAttendance());
        contentValues.put("language", getLanguage());
        contentValues.put("maths", getMaths());


        // Both outcomes close the database and helper; insert's -1 covers any error, so false does
        // not tell which column or constraint failed.
        long insertStatus = sqLiteDatabase.insert("childMonitoringDataTable", null, contentValues);

        if (insertStatus != -1){
            sqLiteDatabase.close();
            dbHelper.close();
            return true;
        }else{
            sqLiteDatabase.close();
            dbHelper.close();
            return false;
        }
    }

}
