/*
 * Represents one school entry keyed by diseCodesId, with its code, school name and panchayat name,
 * and saves it into diseCodesTable as an upsert. saveDiseCode first queries for a row with the
 * same id, then either updates that row or inserts a new one, so repeated saves of one id refresh
 * the stored values instead of adding copies.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class DiseCode {
    private String id, diseCode, schoolName, panchayatName;

    public DiseCode(String id, String diseCode, String schoolName, String panchayatName) {
        this.id = id;
        this.diseCode = diseCode;
        this.schoolName = schoolName;
        this.panchayatName = panchayatName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiseCode() {
        return diseCode;
    }

    public void setDiseCode(String diseCode) {
        this.diseCode = diseCode;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getPanchayatName() {
        return panchayatName;
    }

    public void setPanchayatName(String panchayatName) {
        this.panchayatName = panchayatName;
    }

    /**
     * Returns true when the chosen write changed exactly one row or produced a new row id, and
     * false otherwise.
     */
    public boolean saveDiseCode(Context context) {
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("diseCodesId", getId());
        values.put("diseCodesCode", getDiseCode());
        values.put("diseCodesSchoolName", getSchoolName());
        values.put("diseCodesPanchayatName", getPanchayatName());
        // The id is bound as a selection argument rather than pasted into the SQL, and the same
        // selection is reused for the update so it targets the row the query found.
        String selection = "diseCodesId=?";
        String[] selectionArgs = {getId()};
        Cursor cursor = db.query("diseCodesTable", null, selection, selectionArgs, null, null, null);
        // Only a count of exactly one takes the update path; zero matches, and also two or more,
        // fall through to insert, so an id already stored twice would get a third row.
        if (cursor.getCount() == 1) {
            int updatedRowCount = db.update("diseCodesTable", values, selection, selectionArgs);
            if (updatedRowCount == 1) {
                // Cursor, database and helper are closed in every branch before returning.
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
            long newRowId = db.insert("diseCodesTable", null, values);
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
