/*
 * A fake MediaStore provider that tests register under the MediaStore authority. Rows are
 * ContentValues kept in a list. Insert gives each row an _id equal to its position plus one and,
 * when the row has no _data, fills _data with a file under the cache's external folder. Query
 * projects the stored values onto the asked columns, and openFile opens the row's file through
 * fileOf. The helper add is the test's own way to list a file, and writePng and png make the files
 * to list.
 */
package com.branerix.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's MediaStore for tests: each row is backed by a file (its _data, or one under relative_path named
 * _display_name); a query lists the rows by _id (a uri with an id: that row), with the columns asked for; rows open
 * for reading and writing through their file. The picker, the home screen and the AI jobs read it; the save screens
 * and the AI copy write to it.
 */
public class TestMedia extends ContentProvider {
    /**
     * Row n sits at index n - 1, and nothing removes rows (delete does nothing), so fileOf can
     * find a row by its id.
     */
    public final List<ContentValues> rows = new ArrayList<>();
    /**
     * Set in onCreate; insert uses it only for rows without _data.
     */
    private File root;

    /** Sets the store up under the MediaStore authority and lets the app read photos and use the camera. */
    public static TestMedia install() {
        // Granting these two permissions lets the app's permission checks for photos and the
        // camera pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA);
        // Robolectric creates the provider, calls its onCreate and registers it, so the app's
        // MediaStore queries reach it.
        return Robolectric.setupContentProvider(TestMedia.class, MediaStore.AUTHORITY);
    }

    /** Lists a photo file, as the camera or a download leaves it; the newest added is listed last by _id. */
    public String add(File photo) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, photo.getPath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, photo.getName());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        // Every added photo gets the same bucket, so all of them appear in one album.
        row.put(MediaStore.Images.Media.BUCKET_ID, 1);
        // Goes through insert for the _id; _data is already set, so the photo's own path is kept.
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return photo.getPath();
    }

    /** Writes the bitmap as a PNG to the file (making its folder) and returns the file. */
    public static File writePng(Bitmap bitmap, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Writes the bitmap as name.png in the app's cache and returns the file. */
    public static File png(String name, Bitmap bitmap) throws IOException {
        return writePng(bitmap, new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png"));
    }

    @Override
    public boolean onCreate() {
        // A folder in the app's cache, so new rows' files stay in the test's own storage.
        root = new File(getContext().getCacheDir(), "external");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copies the values, so the caller's ContentValues do not get the _id and _data added
        // here.
        ContentValues row = new ContentValues(values);
        // The first row gets id 1 and the fourth gets id 4, matching their list positions.
        long id = rows.size() + 1;
        row.put(MediaStore.MediaColumns._ID, id);
        if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
            // For example, a third row with no relative_path or display name gets
            // cache/external/Pictures/3.jpg, while relative_path "DCIM/Edit" and name "a.png" give
            // cache/external/DCIM/Edit/a.png.
            String dir = row.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
                    ? row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : "Pictures";
            String name = row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)
                    ? row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) : id + ".jpg";
            row.put(MediaStore.MediaColumns.DATA, new File(new File(root, dir), name).getPath());
        }
        rows.add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    public File fileOf(Uri uri) {
        // The uri's trailing id picks the list index; an id beyond the rows throws
        // IndexOutOfBoundsException.
        return new File(rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.DATA));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileOf(uri);
        // Makes the folder, so that writing to a newly inserted row's file works.
        file.getParentFile().mkdirs();
        // parseMode turns mode strings such as "r", "w" or "rw" into the flags open needs.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = projection != null ? projection
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID};
        MatrixCursor cursor = new MatrixCursor(columns);
        String last = uri.getLastPathSegment();
        // A uri ending in digits, such as one from insert, names one row; the collection uri lists
        // them all.
        boolean one = last != null && last.matches("\\d+");
        for (ContentValues row : rows) {
            // Compared as text because _id is stored as a long; selection, arguments and sort
            // order are ignored, so rows come back in insertion order.
            if (one && !last.equals(row.getAsString(MediaStore.MediaColumns._ID))) {
                continue;
            }
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // A column the row does not hold is returned as null.
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports the same image type.
        return "image/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Nothing is deleted, which keeps ids equal to list positions.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
