// Stand-in for the phone's media scanner: on Intent.ACTION_MEDIA_SCANNER_SCAN_FILE with a file://
// URI it adds the file's row to MediaStore (audio files to the audio table, video files to the
// video table), updates the row when there is one, and drops it when the file is gone.
package com.zalletia.musiceditor.host;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;

import java.io.File;

public class PhoneMediaScanner extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data != null && ContentResolver.SCHEME_FILE.equals(data.getScheme()) && data.getPath() != null) {
            scanFile(context.getContentResolver(), new File(data.getPath()));
        }
    }

    static void scanFile(ContentResolver resolver, File file) {
        String[] path = {file.getAbsolutePath()};
        String mimeType = MediaFacts.mimeTypeOf(file.getName());
        MediaFacts facts = mimeType == null ? null : MediaFacts.read(file);
        if (facts == null) {
            // gone, or nothing a decoder can read
            resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaColumns.DATA + "=?", path);
            resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaColumns.DATA + "=?", path);
            return;
        }
        boolean video = mimeType.startsWith("video/");
        Uri table = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = PhoneMediaProvider.columnsOf(file, facts, video);
        if (resolver.update(table, values, MediaColumns.DATA + "=?", path) == 0) {
            resolver.insert(table, values);
        }
    }

    /** What the phone's scanner has found on its storage before the app starts. */
    static void scanTree(ContentResolver resolver, File folder) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                scanTree(resolver, child);
            } else if (MediaFacts.mimeTypeOf(child.getName()) != null) {
                scanFile(resolver, child);
            }
        }
    }
}
