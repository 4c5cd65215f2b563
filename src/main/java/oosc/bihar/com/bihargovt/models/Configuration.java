/*
 * Holds one set of settings as strings, a timestamp, a survey year and three time frames, and
 * stores them as a new row of configurationTable. Callers set the fields first and then call
 * saveConfiguration, which reads them back through the getters.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class Configuration {
    /**
     * Fields default to empty strings, so any value left unset is saved as empty text rather than
     * NULL.
     */
    private String timeStamp = "";
    private String surveyYear = "";
    private String monitoringTimeFrame = "";
    private String surveyEditTimeFrame = "";
    private String monitoringEditTimeFrame = "";

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSurveyYear() {
        return surveyYear;
    }

    public void setSurveyYear(String surveyYear) {
        this.surveyYear = surveyYear;
    }

    public String getMonitoringTimeFrame() {
        return monitoringTimeFrame;
    }

    public void setMonitoringTimeFrame(String monitoringTimeFrame) {
        this.monitoringTimeFrame = monitoringTimeFrame;
    }

    public String getSurveyEditTimeFrame() {
        return surveyEditTimeFrame;
    }

    public void setSurveyEditTimeFrame(String surveyEditTimeFrame) {
        this.surveyEditTimeFrame = surveyEditTimeFrame;
    }

    public String getMonitoringEditTimeFrame() {
        return monitoringEditTimeFrame;
    }

    public void setMonitoringEditTimeFrame(String monitoringEditTimeFrame) {
        this.monitoringEditTimeFrame = monitoringEditTimeFrame;
    }

    /**
     * Each call inserts another row rather than replacing an earlier one; nothing here removes
     * older configurations, so configurationTable can hold several rows after repeated saves.
     */
    public boolean saveConfiguration(Context context) {
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("timeStamp", getTimeStamp());
        values.put("surveyYear", getSurveyYear());
        values.put("monitoringTimeFrame", getMonitoringTimeFrame());
        values.put("surveyEditTimeFrame", getSurveyEditTimeFrame());
        values.put("monitoringEditTimeFrame", getMonitoringEditTimeFrame());

        // A return of -1 from insert, the way SQLiteDatabase signals a failed insert, becomes
        // false and any other row id becomes true; both paths close the database and helper before
        // returning.
        long newRowId = db.insert("configurationTable", null, values);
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
