/*
 * Holds a coaching center's id, name and habitation id and saves it as an upsert into
 * childrenCoachingCentersTableName keyed on coachingCenterId. saveChildrenCoachingCenter first
 * asks CommonMethods.getChildrenCoachingCenter whether the id is already stored, then inserts when
 * that lookup returns null and updates otherwise.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class ChildrenCoachingCenter {

    /**
     * No constructor sets these fields, so they stay null until their setters run and are then
     * stored as NULL by the save.
     */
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


    //STORE CHILDREN COACHING CENTERS IN SQLITE METHOD
    public boolean saveChildrenCoachingCenter(Context context){
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("coachingCenterId", getId());
        contentValues.put("coachingCenterName", getName());
        contentValues.put("habitationId", getHabitationId());

        //INSERT OR UPDATE INFO IN SQLITE
        if (CommonMethods.getChildrenCoachingCenter(context, getId()) == null) {
            // The lookup above picks this branch, so the id must be set before saving; any insert
            // result other than -1 counts as success.
            long status = sqLiteDatabase.insert("childrenCoachingCentersTableName", null, contentValues);
            if (status != -1){
                sqLiteDatabase.close();
                dbHelper.close();
                return true;
            }
            else{
                sqLiteDatabase.close();
                dbHelper.close();
                return false;
            }
        }else{
            int updateStatus = sqLiteDatabase.update("childrenCoachingCentersTableName", contentValues, "coachingCenterId=?", new String[]{getId()});
            // Success means exactly one row changed: if no row matches, or several share the id,
            // the method returns false, though in the latter case all of them were still updated.
            if (updateStatus == 1){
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
}
