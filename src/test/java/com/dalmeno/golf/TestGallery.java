package com.dalmeno.golf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** The phone's gallery in a test: Android's media store, answering each query with the pictures given to {@link #set}. */
public class TestGallery extends QueryOnlyProvider {

    private static String[] paths = new String[0];

    /** Puts one PNG picture a size (width, height pairs) in the gallery, newest first, with the permission to read it; returns their paths. */
    public static String[] set(int... sizes) throws IOException {
        paths = new String[sizes.length / 2];
        for (int i = 0; i < paths.length; i++) {
            File file = File.createTempFile("gallery", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(sizes[2 * i], sizes[2 * i + 1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths[i] = file.getPath();
        }
        Robolectric.setupContentProvider(TestGallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        return paths.clone();
    }

    /** Whether {@code view} shows a picture {@code width} pixels wide (one the image loader downloaded and decoded). */
    public static boolean shows(android.view.View view, int width) {
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) view).getDrawable();
        return shown instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().getWidth() == width;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (String path : paths) cursor.addRow(new Object[]{path});
        return cursor;
    }
}
