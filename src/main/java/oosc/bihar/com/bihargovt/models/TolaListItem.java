/*
 * Holds one tola entry, with its id, name, user id and area type, and adds it as a new row in
 * tolaTable.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class TolaListItem {

    /**
     * All four fields start null, and any that are unset are written as NULL.
     */
    private String tolaID, tolaName, userID, areaType;

    public String getTolaID() {
        return tolaID;
    }

    public void setTolaID(String tolaID) {
        this.tolaID = tolaID;
    }

    public String getTolaName() {
        return tolaName;
    }

    public void setTolaName(String tolaName) {
        this.tolaName = tolaName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    /**
     * Inserts without looking for an existing row with the same tolaID, so repeated calls add rows
     * unless the table rejects them. The result is false only when insert returns -1, and the
     * database and helper are closed on both branches before returning.
     */
    public boolean saveTolaInformation(Context context) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase database = biharGovtDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("tolaID", getTolaID());
        values.put("tolaName", getTolaName());
        values.put("userID", getUserID());
        values.put("areaType", getAreaType());

        long rowID;

        rowID = database.insert("tolaTable",
                null,
                values);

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
