package keto.weightloss.diet.plan.SqliteClasses;

import android.content.Context;
import android.database.Cursor;

/**
 * The recipes saved in collections, in the {@code collections} table of the app's database. Each
 * method opens and closes the database itself.
 */
public class DB_Sqlite_Operations_Collections {

    private final DB_Sqlite_Operations.DatabaseHelper dbHelper;

    public DB_Sqlite_Operations_Collections(Context context) {
        dbHelper = new DB_Sqlite_Operations.DatabaseHelper(context);
    }

    /** The number of different recipes saved in any collection. */
    public int getAllRecipeCount() {
        try {
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(DISTINCT short_code_original) FROM "
                    + DB_Sqlite_Operations.TABLE_COLLECTIONS, null);
            try {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
            }
        } finally {
            dbHelper.close();
        }
    }
}
