/*
 * Registers a content provider under the "media" authority through Robolectric and maps content
 * uris to files written by add. It answers the two calls an image consumer makes: a query
 * returning one _data column that holds the file path, and openFile, which opens that file
 * read-only. Static helpers build small PNG bytes, the result intent of a pick, and a view's texts
 * flattened for assertions. add needs the installed instance, because getContext supplies the
 * external files directory.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Test stand-in for the phone's gallery: the MediaStore provider ("media") over files the test
 * writes, answering a DATA-column query (through SQLite, as MediaStore does) and opening the file;
 * and the result intent a gallery or document picker hands back.
 */
public class Gallery extends ContentProvider {
    /**
     * Keyed by the uri add returns; entries are never removed, so ids run 1, 2, 3 in the order of
     * adding.
     */
    private final Map<Uri, File> files = new HashMap<>();

    public static Gallery install() {
        return Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /** A picture the user took earlier, at content://media/external/images/media/N. */
    public Uri add(String name, byte[] data) throws IOException {
        File file = new File(getContext().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        // The id is the map size plus one, so the first picture gets .../media/1 and the second
        // .../media/2; adding the same name twice rewrites one file but maps two uris to it.
        Uri uri = Uri.parse("content://media/external/images/media/" + (files.size() + 1));
        files.put(uri, file);
        return uri;
    }

    public static byte[] png(int colour) {
        // A 40 by 30 bitmap filled with one colour and compressed to PNG at quality 100.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static byte[] png() {
        return png(Color.rgb(30, 120, 200));
    }

    /** The result of a pick: one uri as data, several as ClipData. */
    public static Intent picked(Uri... uris) {
        Intent data = new Intent();
        // One uri goes in the intent's data; with more, the first seeds the ClipData and the rest
        // are appended in the given order. A call with no uris throws on uris[0].
        if (uris.length == 1) {
            data.setData(uris[0]);
        } else {
            ClipData clip = ClipData.newRawUri("images", uris[0]);
            for (int i = 1; i < uris.length; i++) {
                clip.addItem(new ClipData.Item(uris[i]));
            }
            data.setClipData(clip);
        }
        return data;
    }

    /** All the text a view shows, its children's joined by "|". */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                // The separator goes only between non-empty texts, so children showing "A", "" and
                // "B" give "A|B".
                out.append(out.length() > 0 && !text.isEmpty() ? "|" : "").append(text);
            }
        }
        return out.toString();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        File file = files.get(uri);
        // An in-memory SQLite database (null path) runs a one-row SELECT that returns the path as
        // _data, giving a real cursor without any table; an unknown uri gets null.
        return file == null ? null : SQLiteDatabase.create(null).rawQuery("SELECT ? AS _data", new String[]{file.getPath()});
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!files.containsKey(uri)) {
            throw new FileNotFoundException(uri.toString());
        }
        // The requested mode is ignored; the file always opens read-only.
        return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports PNG, matching what png() produces.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
