package keto.weightloss.diet.plan.SqliteClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Records which splash messages were clicked, in the {@code splash_messages} table of the app's
 * database. Each method opens and closes the database itself.
 */
public class DB_Sqlite_Operations_Others {

    private final DB_Sqlite_Operations.DatabaseHelper dbHelper;

    public DB_Sqlite_Operations_Others(Context context) {
        dbHelper = new DB_Sqlite_Operations.DatabaseHelper(context);
    }

    /** Records the message; recording it again changes nothing. */
    public void insertSplashMessage(String message) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("message", message);
            db.insertWithOnConflict(DB_Sqlite_Operations.TABLE_SPLASH_MESSAGES, null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } finally {
            dbHelper.close();
        }
    }

    /** True when the message has been recorded. */
    public boolean checkSplashMessage(String message) {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query(DB_Sqlite_Operations.TABLE_SPLASH_MESSAGES, new String[]{"message"},
                    "message = ?", new String[]{message}, null, null, null);
            try {
                return cursor.moveToFirst();
            } finally {
                cursor.close();
            }
        } finally {
            dbHelper.close();
        }
    }
}
