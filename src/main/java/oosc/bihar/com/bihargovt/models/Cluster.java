/*
 * Carries one cluster entry, an id with a language code and a display value, and appends it to
 * clusterTable through saveCluster.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class Cluster {
    /**
     * All three values come only from the constructor or setters and may be null; ContentValues
     * stores a null as SQL NULL.
     */
    private String id, languageCode, value;

    public Cluster(String id, String languageCode, String value) {
        this.id = id;
        this.languageCode = languageCode;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Always inserts and never updates: saving the same clusterId twice gives two rows unless the
     * table forbids it, in which case insert returns -1 and the method returns false. The database
     * and helper are closed on both outcomes.
     */
    public boolean saveCluster(Context context) {
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("clusterId", getId());
        values.put("languageCode", getLanguageCode());
        values.put("value", getValue());

        long newRowId = db.insert("clusterTable", null, values);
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
