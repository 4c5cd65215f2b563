/*
 * Carries one district entry, an id with a language code and a display value, and appends it as a
 * row of districtTable through saveDistrict.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class District {
    /**
     * The id and languageCode go into separate columns, so each stored value is tied to one
     * language code per row.
     */
    private String id, languageCode, value;

    public District(String id, String languageCode, String value) {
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
     * Inserts without checking for an existing districtId, so a repeat save adds another row, or,
     * if the schema forbids the duplicate, gets -1 from insert and returns false; database and
     * helper are closed either way.
     */
    public boolean saveDistrict(Context context) {
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("districtId", getId());
        values.put("languageCode", getLanguageCode());
        values.put("value", getValue());

        long newRowId = db.insert("districtTable", null, values);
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
