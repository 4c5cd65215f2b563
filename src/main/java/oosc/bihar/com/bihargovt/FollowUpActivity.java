/*
 * Lists every row of the children table, showing each child's name, father's name and village,
 * through a cursor adapter in a recycler view. The database and cursor are opened once in
 * onCreate, kept in fields for the adapter, and closed together in onDestroy.
 */
package oosc.bihar.com.bihargovt;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.FollowUpAdapter;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class FollowUpActivity extends BaseNavigationDrawerActivity {

    private RecyclerView followUpRecyclerView;
    private FollowUpAdapter adapter;
    private SQLiteDatabase db;
    private Cursor cwCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(this));
        super.replaceContentView(R.layout.activity_follow_up);

        // The title comes directly from the string resource, set after the content view is
        // replaced.
        getSupportActionBar().setTitle(R.string.follow_up_label);

        followUpRecyclerView = (RecyclerView) findViewById(R.id.follow_up_recycler_view);

        followUpRecyclerView.setLayoutManager(new LinearLayoutManager(FollowUpActivity.this));
        followUpRecyclerView.setHasFixedSize(true);

        db = new BiharGovtDbHelper(this).getReadableDatabase();
        // No selection is given, so children of every user and tola are listed. The cursor stays
        // open for as long as the adapter uses it, and is closed with the screen.
        cwCursor = db.query("cwInformationTable",
                new String[] {"_id",
                        "nameOfChild", "fatherName",
                        "village"},
                null, null, null, null, null);

        adapter = new FollowUpAdapter(this, cwCursor);
        followUpRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor is closed before the database it came from; each was opened once in onCreate,
        // so each is closed exactly once.
        cwCursor.close();
        db.close();
    }
}
