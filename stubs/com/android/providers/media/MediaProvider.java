// Stand-in for the device's media store (authority "media"), the part that Android itself plays on
// a device: it keeps the audio rows inserted in an in-memory SQLite table. The start and the tests
// register it under "media".
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Every method works on the one audio table and ignores the URI, so a row id or volume in it has
 * no effect, unlike Android's media provider, which dispatches on the URI.
 */
public class MediaProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, mime_type TEXT,"
				+ " artist TEXT, is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER, is_music INTEGER)");
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("audio", selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("audio", values, selection, selectionArgs);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
	}

	/** The mime_type of the row that the URI's last segment names. */
	@Override
	public String getType(Uri uri) {
		try (Cursor row = db.query("audio", new String[] { "mime_type" }, "_id=?",
				new String[] { uri.getLastPathSegment() }, null, null, null)) {
			return row.moveToFirst() ? row.getString(0) : null;
		}
	}
}
