/*
 * Stores one option of a dropdown, identified by form, field, option id and language code, with
 * its display text, in dropdownContentTable. saveDropdownContent looks for a row matching all four
 * identifying values, updates it when exactly one exists and inserts otherwise, so one option can
 * keep a separate text per language.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class DropdownContent {
    private String form, field, id, languageCode, value;

    public DropdownContent(String form, String field, String id, String languageCode, String value) {
        this.form = form;
        this.field = field;
        this.id = id;
        this.languageCode = languageCode;
        this.value = value;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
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

    public boolean saveDropdownContent(Context context) {
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dropdownForm", getForm());
        values.put("dropdownField", getField());
        values.put("dropdownContentId", getId());
        values.put("languageCode", getLanguageCode());
        values.put("dropdownContentValue", getValue());
        // The key is the combination of four columns: form A, field B, id 3 saved under two
        // language codes makes two rows, while saving the same four values again rewrites
        // dropdownContentValue in the existing row.
        String selection = "dropdownForm=? AND " +
                "dropdownField=? AND " +
                "dropdownContentId=? AND " +
                "languageCode=?";
        String[] selectionArgs = {getForm(), getField(), getId(), getLanguageCode()};
        Cursor cursor = db.query("dropdownContentTable", null, selection, selectionArgs, null, null, null);
        // A count of zero takes the insert path, and so does a count above one, so rows already
        // duplicated are not merged.
        if (cursor.getCount() == 1) {
            // The update reuses the query's selection and rewrites every matching row; success
            // needs exactly one changed row.
            int updatedRowCount = db.update("dropdownContentTable", values, selection, selectionArgs);
            if (updatedRowCount == 1) {
                // Each exit closes the cursor, the database and the helper in that order.
                cursor.close();
                db.close();
                dbHelper.close();
                return true;
            } else {
                cursor.close();
                db.close();
                dbHelper.close();
                return false;
            }
        } else {
            // insert returns -1 on failure, which becomes false; any other row id means the new
            // option was stored.
            long newRowId = db.insert("dropdownContentTable", null, values);
            if (newRowId != -1) {
                cursor.close();
                db.close();
                dbHelper.close();
                return true;
            } else {
                cursor.close();
                db.close();
                dbHelper.close();
                return false;
            }
        }
    }
}
