/*
 * Holds one sewak's id, name and code, of which only the name can be read back, and writes the
 * three as one row of shikshaSewakTable through saveShikshaSewak.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

/**
 * A shiksha sewak of the KRP, kept in shikshaSewakTable (emptied before each download).
 */
public class ShikshaSewak {

    private String id, name, code;

    public ShikshaSewak(String id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    /**
     * Insert only. Returns true unless insert returns -1.
     */
    public boolean saveShikshaSewak(Context context) {
        // Each call builds its own helper and writable database and closes both before returning,
        // so saving a list of sewaks opens and closes the database once per row.
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase database = biharGovtDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("shikshaSewakId", id);
        values.put("shikshaSewakName", name);
        values.put("shikshaSewakCode", code);

        long rowID = database.insert("shikshaSewakTable", null, values);
        database.close();
        biharGovtDbHelper.close();
        return rowID != -1L;
    }
}
