// Stand-in for the phone's decoders behind android.media.MediaMetadataRetriever: a Robolectric
// shadow that, when a data source is set, reads the real file with ffprobe and reports its
// duration, tags and MIME type through Robolectric's ShadowMediaMetadataRetriever. A missing file
// or one no decoder reads fails in setDataSource, as on a phone.
// It must be listed in Robolectric's config: robolectric.properties
//   shadows=com.zalletia.musiceditor.host.PhoneMetadataRetriever
package com.zalletia.musiceditor.host;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@Implements(MediaMetadataRetriever.class)
public class PhoneMetadataRetriever extends ShadowMediaMetadataRetriever {

    @Implementation
    @Override
    protected void setDataSource(String path) {
        describe(path);
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        describe(uri.toString());
        super.setDataSource(context, uri);
    }

    private static void describe(String source) {
        File file = PhoneDecoders.fileOf(source);
        if (file == null || !file.isFile()) {
            throw new IllegalArgumentException("setDataSource failed: " + source);
        }
        MediaFacts facts = MediaFacts.read(file);
        if (facts == null) {
            throw new RuntimeException("setDataSource failed: status = 0x80000000");
        }
        // every key is set again, so tags that were removed from the file read as null
        DataSource dataSource = DataSource.toDataSource(source);
        addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(facts.durationMs));
        addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, facts.mimeType);
        addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_TITLE, facts.title);
        addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_ARTIST, facts.artist);
        addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_ALBUM, facts.album);
        addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, facts.albumArtist);
        addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_DATE, facts.date);
    }
}
