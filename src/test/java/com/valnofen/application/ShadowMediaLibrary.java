package com.valnofen.application;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's ContentResolver, where Robolectric's media library (FakeMediaProvider) parts from a phone's.
 * A query on the images, video or audio collection keeps only the rows of that kind (by mime type), joined to
 * the caller's selection; Robolectric's answers every row of the library. A media library delete whose uri and
 * selection match no row deletes nothing and answers 0 (Robolectric's throws a SecurityException, a phone's
 * answers this app, target SDK 28, with 0); one on a collection uri whose selection matches rows deletes each of
 * them by its own item uri and answers how many (Robolectric's deletes single items only). Any other query or
 * delete, and everything else, is Robolectric's own. Registered for the start and the tests in
 * robolectric.properties.
 */
@Implements(ContentResolver.class)
public class ShadowMediaLibrary extends ShadowContentResolver {

	/** Each kind's collection, as its uri's path ends, and the mime types of its rows. */
	private static final String[][] KINDS = {{"/images/media", "image/%"}, {"/video/media", "video/%"},
			{"/audio/media", "audio/%"}};

	@Implementation
	protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		for (String[] kind : KINDS) {
			if (MediaStore.AUTHORITY.equals(uri.getAuthority()) && uri.getPath().endsWith(kind[0])) {
				selection = MediaStore.MediaColumns.MIME_TYPE + " LIKE ?" + (selection == null ? "" : " AND (" + selection + ")");
				String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
				args[0] = kind[1];
				if (selectionArgs != null) {
					System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
				}
				selectionArgs = args;
			}
		}
		return super.query(uri, projection, selection, selectionArgs, sortOrder);
	}

	@Implementation
	protected int delete(Uri uri, String where, String[] selectionArgs) {
		ContentProvider provider = MediaStore.AUTHORITY.equals(uri.getAuthority()) ? getProvider(uri) : null;
		if (provider != null) {
			try (Cursor rows = query(uri, new String[] {MediaStore.MediaColumns._ID}, where, selectionArgs, null)) {
				if (rows == null || rows.getCount() == 0) {
					return 0;
				}
				if (!TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
					int deleted = 0;
					while (rows.moveToNext()) {
						deleted += super.delete(ContentUris.withAppendedId(uri, rows.getLong(0)), null, null);
					}
					return deleted;
				}
			}
		}
		return super.delete(uri, where, selectionArgs);
	}
}
