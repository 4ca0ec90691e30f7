/*
 * Reads, writes and removes SharedPreferences values through content-provider calls. The uri's
 * last path segment picks the preferences file, and selectionArgs[0] names the value type that
 * decides which getter or putter is used. query takes the key from projection[0] and the default
 * from selectionArgs[1]; update takes key and value as strings from ContentValues and parses them;
 * delete takes the key from selectionArgs[0]. insert and getType are not served.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Serves SharedPreferences to every process of the app (ProviderPreferences). The uri's path is
 * the preferences name; selectionArgs carry the value type ("string", "integer", "long", "float",
 * "boolean") and, for a query, the default value. A query answers one row with a "value" column.
 */
public class SharedPreferenceProvider extends ContentProvider {

    /** As declared for this provider in the manifest. */
    public static final String AUTHORITY = "jp.co.sydeza.ebooks.preferences";

    public static Uri buildUri(String name) {
        return Uri.parse("content://" + AUTHORITY + "/" + name);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    public final SharedPreferences preferencesOf(Uri uri) {
        // Only the last segment is used, so a name containing a slash selects just its tail.
        return getContext().getSharedPreferences(uri.getLastPathSegment(), Context.MODE_PRIVATE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SharedPreferences prefs = preferencesOf(uri);
        // Callers must pass a projection and at least two selectionArgs, or these reads throw
        // ArrayIndexOutOfBoundsException.
        String key = projection[0];
        String type = selectionArgs[0];
        String defVal = selectionArgs[1];
        MatrixCursor cursor = new MatrixCursor(new String[] { "value" });
        // An absent key answers the default string as given, unconverted for every type but
        // boolean.
        Object value = defVal;
        if (prefs.contains(key)) {
            switch (type) {
                case "integer":
                    // The zero defaults here are never returned, since contains has already
                    // confirmed the key.
                    value = prefs.getInt(key, 0);
                    break;
                case "long":
                    value = prefs.getLong(key, 0);
                    break;
                case "float":
                    value = prefs.getFloat(key, 0);
                    break;
                case "boolean":
                    value = prefs.getBoolean(key, false);
                    break;
                default:
                    // Covers "string" and any unrecognised type name.
                    value = prefs.getString(key, defVal);
                    break;
            }
        }
        // A boolean is answered as 1 or 0, the way ProviderPreferences reads it.
        if (type.equals("boolean")) {
            // Stored true becomes "true" and then 1; an absent key with default "false" gives 0,
            // and so does a default like "1", because parseBoolean accepts only "true" in any
            // case.
            value = Boolean.parseBoolean(String.valueOf(value)) ? 1 : 0;
        }
        cursor.addRow(new Object[] { value });
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SharedPreferences.Editor editor = preferencesOf(uri).edit();
        String key = values.getAsString("key");
        String value = values.getAsString("value");
        switch (selectionArgs[0]) {
            case "integer":
                // A value that doesn't parse throws before commit, so nothing is written.
                editor.putInt(key, Integer.parseInt(value));
                break;
            case "long":
                editor.putLong(key, Long.parseLong(value));
                break;
            case "float":
                editor.putFloat(key, Float.parseFloat(value));
                break;
            case "boolean":
                editor.putBoolean(key, Boolean.parseBoolean(value));
                break;
            default:
                editor.putString(key, value);
                break;
        }
        // commit writes synchronously; its result is ignored and 1 is returned either way.
        editor.commit();
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Here selectionArgs[0] is the key itself, not a type.
        preferencesOf(uri).edit().remove(selectionArgs[0]).commit();
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
