package com.valnofen.application;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's ContentResolver: Robolectric's media library (FakeMediaProvider) throws a SecurityException
 * on a delete that matches no row, where a phone's answers this app (target SDK 28) with 0 rows deleted.
 * Here a media library delete whose uri and selection match no row of the library deletes nothing and
 * answers 0; any other delete, and everything else, is Robolectric's own. Registered for the start and the
 * tests in robolectric.properties.
 */
@Implements(ContentResolver.class)
public class ShadowMediaLibraryDelete extends ShadowContentResolver {

	@Implementation
	protected int delete(Uri uri, String where, String[] selectionArgs) {
		ContentProvider provider = MediaStore.AUTHORITY.equals(uri.getAuthority()) ? getProvider(uri) : null;
		if (provider != null) {
			try (Cursor rows = provider.query(uri, new String[] {MediaStore.MediaColumns._ID}, where, selectionArgs, null)) {
				if (rows == null || rows.getCount() == 0) {
					return 0;
				}
			}
		}
		return super.delete(uri, where, selectionArgs);
	}
}
