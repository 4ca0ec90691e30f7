/*
 * Reads and writes typed preference values through a ContentProvider at the URI that
 * SharedPreferenceProvider builds from the given authority. Each getter passes the key as the
 * projection and the type name plus the default as selection arguments. It then reads the "value"
 * column of the first row, falling back to the default when no cursor or no row comes back. Each
 * put sends key and value as strings with the type name as the only selection argument. Every
 * resolver call runs in a method synchronized on the instance, so one instance makes one provider
 * call at a time.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;


/**ContentProviderで実装されたSharedPreferenceを扱うクラス*/
public class ProviderPreferences {
	public Uri uri;
	public Context context;

	public ProviderPreferences(String uriAuthority, Context context) {
		this.context = context;
		uri = SharedPreferenceProvider.buildUri(uriAuthority);
	}

	public final synchronized void updateValue(String key, String value, String[] selectionArgs) {
		ContentValues values = new ContentValues();

		values.put("key", key);
		values.put("value", value);
		// The selection string is null; the type travels in selectionArgs, e.g. {"integer"} from
		// putInt.
		context.getContentResolver().update(uri, values, null, selectionArgs);
	}

	public synchronized String getString(String key, String defVal) {
		String[] projection = { key };
		String[] selectionArgs = { "string", defVal };
		Cursor c;
		c = context.getContentResolver().query(uri, projection, null, selectionArgs,
				null, null);

		// A null cursor or an empty result leaves the caller's default.
		String resultvalue = defVal;
		if (c != null) {
			if (c.moveToFirst()) {
				// getColumnIndexOrThrow throws IllegalArgumentException if the returned cursor has
				// no "value" column.
				resultvalue = c.getString(c.getColumnIndexOrThrow("value"));
			}
			c.close();
		}
		return resultvalue;
	}

	public void putString(String key, String value){
		updateValue(key, value, new String[] {"string"});
	}

	public synchronized int getInt(String key, int defVal) {
		String[] projection = { key };
		String[] selectionArgs = { "integer", String.valueOf(defVal) };
		Cursor c;
		c = context.getContentResolver().query(uri, projection, null, selectionArgs,
				null, null);

		int resultvalue = defVal;
		if (c != null) {
			if (c.moveToFirst()) {
				resultvalue = c.getInt(c.getColumnIndexOrThrow("value"));
			}
			c.close();
		}
		return resultvalue;
	}

	public void putInt(String key, int value){
		// Numbers go as decimal strings; e.g. putInt(k, 42) sends value "42" with type "integer".
		updateValue(key, String.valueOf(value), new String[] {"integer"});
	}

	public void putLong(String key, long value) {
		updateValue(key, String.valueOf(value), new String[] {"long"});
	}

	public void putFloat(String key, float value) {
		updateValue(key, String.valueOf(value), new String[] {"float"});
	}

	public void putBoolean(String key, boolean value) {
		// Booleans go as "true" or "false" strings, while getBoolean reads the column back as an
		// int.
		updateValue(key, String.valueOf(value), new String[] {"boolean"});
	}

	public synchronized long getLong(String key, long defVal) {
		String[] projection = { key };
		String[] selectionArgs = { "long", String.valueOf(defVal) };
		Cursor c;
		c = context.getContentResolver().query(uri, projection, null, selectionArgs,
				null, null);

		long resultvalue = defVal;
		if (c != null) {
			if (c.moveToFirst()) {
				resultvalue = c.getLong(c.getColumnIndexOrThrow("value"));
			}
			c.close();
		}
		return resultvalue;
	}

	public synchronized float getFloat(String key, float defVal) {
		String[] projection = { key };
		String[] selectionArgs = { "float", String.valueOf(defVal) };
		Cursor c;
		c = context.getContentResolver().query(uri, projection, null, selectionArgs,
				null, null);

		float resultvalue = defVal;
		if (c != null) {
			if (c.moveToFirst()) {
				resultvalue = c.getFloat(c.getColumnIndexOrThrow("value"));
			}
			c.close();
		}
		return resultvalue;
	}

	public synchronized boolean getBoolean(String key, boolean defVal) {
		String[] projection = { key };
		String[] selectionArgs = { "boolean", String.valueOf(defVal) };
		Cursor c;
		c = context.getContentResolver().query(uri, projection, null, selectionArgs,
				null, null);

		// Handled as an int: the default is encoded as 1 or 0, and only a read of 1 means true;
		// e.g. defVal true with no row keeps 1, giving true.
		int resultvalue = defVal ? 1 : 0;
		if (c != null) {
			if (c.moveToFirst()) {
				resultvalue = c.getInt(c.getColumnIndexOrThrow("value"));
			}
			c.close();
		}
		return resultvalue == 1 ? true : false;
	}

	public synchronized void removeKey(String key, String type){
		// Unlike the getters, the key comes first here and the type second.
		String[] selectionArgs = {key, type};

		context.getContentResolver().delete(uri, null, selectionArgs);
	}
}
