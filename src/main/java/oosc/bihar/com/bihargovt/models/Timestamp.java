/*
 * Keeps a timestamp string per API name in the local timestampTable. saveTimestamp updates the
 * existing row for that apiName when exactly one exists and inserts a new row otherwise. The user
 * id it writes is read from LocalPreferences rather than from the userId field.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class Timestamp {

    /**
     * userId is held here but saveTimestamp never reads it; apiName and timestamp default to empty
     * strings rather than null.
     */
    private String userId, apiName = "", timestamp = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns true when the update changed exactly one row or the insert returned a row id other
     * than -1. For example, the first call for apiName "x" finds zero rows and inserts; the second
     * call finds one row and overwrites its timeStamp and userId.
     */
    public boolean saveTimestamp(Context context) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase database = biharGovtDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("apiName", getApiName());
        values.put("timeStamp", getTimestamp());
        values.put("userId", LocalPreferences.getCurrentUserID(context));

        String WHERE = "apiName=?";
        String[] WHERE_ARGS = {getApiName()};
        // Passing null for columns selects every column, but only the row count is used, to choose
        // between update and insert.
        Cursor cursor = database.query("timestampTable", null, WHERE, WHERE_ARGS, null, null, null);

        // Only a count of exactly 1 takes the update path. A count of 2 or more falls through to
        // the insert branch and adds another row with the same apiName.
        if (cursor.getCount() == 1) {
            long rowsAffected = database.update("timestampTable",
                    values,
                    WHERE,
                    WHERE_ARGS);

            if (rowsAffected == 1) {
                // The cursor stays open until here and is closed on each of the four exits,
                // together with the database and the helper.
                cursor.close();
                database.close();
                biharGovtDbHelper.close();
                return true;
            } else {
                cursor.close();
                database.close();
                biharGovtDbHelper.close();
                return false;
            }
        } else {
            // insert
            long rowID = database.insert("timestampTable", null, values);
            if (rowID != -1L) {
                cursor.close();
                database.close();
                biharGovtDbHelper.close();
                return true;
            } else {
                cursor.close();
                database.close();
                biharGovtDbHelper.close();
                return false;
            }
        }
    }


}
