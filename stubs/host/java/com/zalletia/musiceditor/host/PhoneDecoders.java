// Stand-in for the phone's decoders behind android.media.MediaPlayer: for each data source that
// Robolectric's ShadowMediaPlayer is given, the file's real duration (read with ffprobe), so that
// prepare(), start(), getDuration() and the advancing getCurrentPosition() work for any real file;
// a file that is missing or that no decoder reads fails with an IOException, as on a phone.
package com.zalletia.musiceditor.host;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

class PhoneDecoders implements ShadowMediaPlayer.MediaInfoProvider {

    @Override
    public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
        String source = sourceOf(dataSource);
        File file = fileOf(source);
        MediaFacts facts = file == null ? null : MediaFacts.read(file);
        if (facts == null) {
            // MediaPlayer.setDataSource declares IOException; the provider interface does not
            throw PhoneDecoders.<RuntimeException>sneakyThrow(
                    new IOException("setDataSource failed.: status=0x80000000 (" + source + ")"));
        }
        return new ShadowMediaPlayer.MediaInfo((int) facts.durationMs, 0);
    }

    /** The file behind a path, a file:// URI or a content://media/... item URI; null otherwise. */
    static File fileOf(String source) {
        if (source == null) {
            return null;
        }
        if (source.startsWith("/")) {
            return new File(source);
        }
        Uri uri = Uri.parse(source);
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        if ("content".equals(uri.getScheme()) && MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return new File(cursor.getString(0));
                }
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /** Robolectric's DataSource keeps the path or URI string it was made from in a private field. */
    private static String sourceOf(DataSource dataSource) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(dataSource);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
