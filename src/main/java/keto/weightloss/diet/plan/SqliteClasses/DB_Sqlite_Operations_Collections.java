package keto.weightloss.diet.plan.SqliteClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import keto.weightloss.diet.plan.ModelClasses.Collection;
import keto.weightloss.diet.plan.ModelClasses.Recipe;

/**
 * The user's recipe collections, one row per recipe in a collection in the {@code collections}
 * table of the app's database. Each method opens and closes the database itself, except
 * insertSyncedCollections, which runs between openWritable() and close().
 */
public class DB_Sqlite_Operations_Collections {

    private static final String TABLE = DB_Sqlite_Operations.TABLE_COLLECTIONS;
    private final DB_Sqlite_Operations.DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public DB_Sqlite_Operations_Collections(Context context) {
        dbHelper = new DB_Sqlite_Operations.DatabaseHelper(context);
    }

    public void openWritable() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
        database = null;
    }

    /** Marks the recipe's entry in the collection as known to the server. */
    public void insertSyncedCollections(String collectionName, String shortCodeOriginal) {
        ContentValues values = new ContentValues();
        values.put("synced", 1);
        database.update(TABLE, values, "name = ? AND short_code_original = ?",
                new String[]{collectionName, shortCodeOriginal});
    }

    /** Names of the collections that hold the recipe. */
    public ArrayList<String> getCollectionsofRecipe(String shortCodeOriginal) {
        return names("SELECT name FROM " + TABLE + " WHERE short_code_original = ? ORDER BY name",
                new String[]{shortCodeOriginal});
    }

    /** Names of all collections. */
    public ArrayList<String> getAllCollectionNames() {
        return names("SELECT DISTINCT name FROM " + TABLE + " ORDER BY name", null);
    }

    /**
     * All collections, each with the image of its latest recipe; with recipeFirst, those holding
     * the given recipe come first.
     */
    public ArrayList<Collection> readAllCollections(boolean recipeFirst, String shortCodeOriginal) {
        ArrayList<Collection> collections = new ArrayList<>();
        try {
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT name, img_url, MAX(date_added) AS latest, "
                    + "MAX(short_code_original = ?) AS holds FROM " + TABLE + " GROUP BY name ORDER BY "
                    + (recipeFirst ? "holds DESC, " : "") + "latest DESC", new String[]{shortCodeOriginal});
            try {
                while (cursor.moveToNext()) {
                    Collection collection = new Collection();
                    collection.setName(cursor.getString(0));
                    collection.setImgUrl(cursor.getString(1));
                    collections.add(collection);
                }
            } finally {
                cursor.close();
            }
        } finally {
            dbHelper.close();
        }
        return collections;
    }

    /** The recipes (code, name, image) in the collection, newest first. */
    public ArrayList<Recipe> readCollectionRecipes(String collectionName) {
        try {
            return DB_Sqlite_Operations.readRecipes(dbHelper.getReadableDatabase().query(TABLE,
                    new String[]{"short_code_original", "recipe_name", "img_url"}, "name = ?", new String[]{collectionName},
                    null, null, "date_added DESC"));
        } finally {
            dbHelper.close();
        }
    }

    /** Number of recipes held in collections, each recipe counted once. */
    public int getAllRecipeCount() {
        return names("SELECT DISTINCT short_code_original FROM " + TABLE, null).size();
    }

    /** Creates the collection with the recipe as its first entry. */
    public void insertCollection(Collection collection, String imgUrl, String shortCodeOriginal, String recipeName, String dateAdded) {
        insertRecipeToCollection(collection.getName(), shortCodeOriginal, imgUrl, recipeName, dateAdded);
    }

    public void insertRecipeToCollection(String collectionName, String shortCodeOriginal, String imgUrl, String recipeName, String timestamp) {
        try {
            ContentValues values = new ContentValues();
            values.put("name", collectionName);
            values.put("short_code_original", shortCodeOriginal);
            values.put("img_url", imgUrl);
            values.put("recipe_name", recipeName);
            values.put("date_added", timestamp);
            dbHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            dbHelper.close();
        }
    }

    public void deleteRecipeFromCollection(String collectionName, String shortCodeOriginal) {
        delete("name = ? AND short_code_original = ?", new String[]{collectionName, shortCodeOriginal});
    }

    public void deleteRecipeFromAllCollections(String shortCodeOriginal) {
        delete("short_code_original = ?", new String[]{shortCodeOriginal});
    }

    private void delete(String where, String[] args) {
        try {
            dbHelper.getWritableDatabase().delete(TABLE, where, args);
        } finally {
            dbHelper.close();
        }
    }

    private ArrayList<String> names(String sql, String[] args) {
        ArrayList<String> names = new ArrayList<>();
        try {
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, args);
            try {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        } finally {
            dbHelper.close();
        }
        return names;
    }
}
