package com.pelrarex.livetver.ui.yayaline;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device's storage and its media index, as the test fills them: pictures put into a folder of
 * the external storage are listed by the MediaStore images provider (newest first).
 */
public final class DeviceMedia extends ContentProvider {

	private static final String[] COLUMNS = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED};
	private final List<File> pictures = new ArrayList<File>();

	/** Mounts the external storage and registers an empty media index for this test's application. */
	public static DeviceMedia install() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DeviceMedia media = new DeviceMedia();
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
		return media;
	}

	/** Writes a one-colour PNG into the folder of the external storage, and indexes it. */
	public File putPicture(String folder, String name, int color) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		pictures.add(0, file);
		return file;
	}

	public File putPicture(String folder, String name) throws Exception {
		return putPicture(folder, name, Color.BLUE);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = projection != null ? projection : COLUMNS;
		MatrixCursor cursor = new MatrixCursor(columns);
		for (File f : pictures) {
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				String c = columns[i];
				if (c.equals(MediaStore.Images.Media.DATA)) {
					row[i] = f.getAbsolutePath();
				} else if (c.equals(MediaStore.Images.Media.BUCKET_ID)) {
					row[i] = String.valueOf(f.getParent().hashCode());
				} else if (c.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) {
					row[i] = f.getParentFile().getName();
				} else if (c.equals(MediaStore.Images.Media.MIME_TYPE)) {
					row[i] = "image/png";
				} else if (c.equals(MediaStore.Images.Media.DATE_MODIFIED)) {
					row[i] = f.lastModified() / 1000;
				}
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/image";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
