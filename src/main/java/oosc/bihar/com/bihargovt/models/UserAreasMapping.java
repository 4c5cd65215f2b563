/*
 * Holds one set of area ids (district, block, cluster, village and habitation) and appends it to
 * userAreasMappingTable. The constructor takes all five ids at once, and saveUserAreasMapping
 * writes them unchanged as a new row and reports whether the insert succeeded.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class UserAreasMapping {

    private String districtId, blockId, clusterId,villageId, habitationId;

    /**
     * The argument order is district, block, cluster, village, habitation. All five are Strings,
     * so swapping two still compiles and stores the ids under the wrong columns.
     */
    public UserAreasMapping(String districtId, String blockId, String clusterId,String villageId, String habitationId) {
        this.districtId = districtId;
        this.blockId = blockId;
        this.clusterId = clusterId;
        this.villageId = villageId;
        this.habitationId = habitationId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public String getVillageId() {
        return villageId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public String getHabitationId() {
        return habitationId;
    }

    public void setHabitationId(String habitationId) {
        this.habitationId = habitationId;
    }


    /**
     * Always inserts, with no lookup first, so saving the same mapping twice gives two rows unless
     * a table constraint rejects the second one. In that case insert returns -1 and this method
     * returns false. The database and helper are closed on both branches.
     */
    public boolean saveUserAreasMapping(Context context) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase database = biharGovtDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("districtId", getDistrictId());
        values.put("blockId", getBlockId());
        values.put("clusterId", getClusterId());
        values.put("villageId", getVillageId());
        values.put("habitationId", getHabitationId());

            // insert
            long rowID = database.insert("userAreasMappingTable", null, values);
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
