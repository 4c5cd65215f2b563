/*
 * Carries one habitation entry, an id with a language code and a display value, and appends it as
 * a row of habitationTable through saveHabitation.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class Habitation {
    /**
     * Values come only from the constructor or setters and may be null, which ContentValues stores
     * as SQL NULL.
     */
    private String id, languageCode, value;

    public Habitation(String id, String languageCode, String value) {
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
     * Inserts without looking for an existing habitationId, so saving twice adds a second row
     * unless the schema rejects it, making insert return -1 and the method return false; database
     * and helper are closed on both paths.
     */
    public boolean saveHabitation(Context context) {
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("habitationId", getId());
        values.put("languageCode", getLanguageCode());
        values.put("value", getValue());

        long newRowId = db.insert("habitationTable", null, values);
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
