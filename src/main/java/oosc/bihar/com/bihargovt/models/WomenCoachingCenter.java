/*
 * Stores one coaching center record (id, name, habitation id) in the local SQLite database. It
 * inserts a row the first time an id is seen and updates that row afterwards.
 * saveWomenCoachingCenter opens its own helper and database for the single write and closes both
 * before returning a success flag.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class WomenCoachingCenter {

    private String id;
    private String name;
    private String habitationId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHabitationId() {
        return habitationId;
    }

    public void setHabitationId(String habitationId) {
        this.habitationId = habitationId;
    }

    /**
     * The id must be set before calling, since it decides between insert and update and matches
     * the row to update.
     */
    public boolean saveWomenCoachingCenter(Context context) {
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("coachingCenterId", getId());
        values.put("coachingCenterName", getName());
        values.put("habitationId", getHabitationId());

        // A null result is taken to mean no center with this id is stored yet.
        WomenCoachingCenter womenCoachingCenter = CommonMethods.getWomenCoachingCenter(context, getId());

        // Insert a new center, otherwise update the existing one
        if (womenCoachingCenter == null) {
            long newRowId = db.insert("womenCoachingCentersTableName", null, values);

            if (newRowId != -1L) {
                db.close();
                dbHelper.close();
                return true;
            } else {
                db.close();
                dbHelper.close();
                return false;
            }
        } else {
            int recordUpdated = db.update("womenCoachingCentersTableName", values,
                    "coachingCenterId=?", new String[]{getId()});

            // Success needs exactly one matched row; a count of 0, or of 2 when an id is stored
            // twice, returns false.
            if (recordUpdated == 1) {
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
}
