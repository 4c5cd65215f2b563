/*
 * Stores one translated string, identified by a language code and a key, in translationsTable.
 * saveTranslation queries for a row matching both languageCode and keyName, updates it when
 * exactly one matches, and inserts a new row otherwise. The key field goes to the keyName column
 * and value to the translation column.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class Translation {

    private String languageCode, key, value;

    public Translation(String languageCode, String key, String value) {
        this.languageCode = languageCode;
        this.key = key;
        this.value = value;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns true when the update changed one row or the insert returned a row id other than -1.
     * For example, saving ("en", "title", ...) twice inserts a row on the first call and updates
     * that row on the second.
     */
    public boolean saveTranslation(Context context) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase database = biharGovtDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("languageCode", getLanguageCode());
        values.put("keyName", getKey());
        values.put("translation", getValue());

        // Both values are bound as arguments. A null languageCode or key in WHERE_ARGS makes the
        // query throw IllegalArgumentException before any row is read.
        String WHERE = "languageCode=? AND keyName=?";
        String[] WHERE_ARGS = {getLanguageCode(), getKey()};
        Cursor cursor = database.query("translationsTable", null, WHERE, WHERE_ARGS, null, null, null);

        // Zero matches, or two or more, fall through to insert; only a single match is updated in
        // place.
        if (cursor.getCount() == 1) {
            long rowsAffected = database.update("translationsTable",
                    values,
                    WHERE,
                    WHERE_ARGS);

            if (rowsAffected == 1) {
                // Each exit closes the cursor, the database and the helper before returning.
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
            long rowID = database.insert("translationsTable", null, values);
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
