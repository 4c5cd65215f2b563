/*
 * Holds a village id with a language code and a text value and adds it to villageTable as one row.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class Village {

    private String id, languageCode, value;

    /**
     * The id is written to the villageId column. One row is written per call, so a village stored
     * for two language codes takes two Village objects and two calls.
     */
    public Village(String id, String languageCode, String value) {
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
     * Returns true when insert gives a row id other than -1. There is no update path, so saving an
     * existing village again attempts a fresh insert.
     */
    public boolean saveVillage(Context context) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase database = biharGovtDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("villageId", getId());
        values.put("languageCode", getLanguageCode());
        values.put("value", getValue());

            // insert
            long rowID = database.insert("villageTable", null, values);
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
