// Stand-in for what a phone gives and Robolectric does not: the media database behind MediaStore,
// the media scanner, and the durations and tags its decoders read from a file. install() puts them
// in place, as the phone would be there; call it once per run (each test's setup, the start example).
// PhoneMetadataRetriever, a shadow, is installed by Robolectric's config, not here.
package com.zalletia.musiceditor.host;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public final class PhoneHost {

    /** The phone of the run before, whose database is closed when the next phone comes. */
    private static PhoneMediaProvider sMediaProvider;

    private PhoneHost() {
    }

    public static void install(Application app) {
        if (sMediaProvider != null) {
            sMediaProvider.shutdown();
        }
        sMediaProvider = Robolectric.setupContentProvider(PhoneMediaProvider.class, MediaStore.AUTHORITY);

        IntentFilter scanFile = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFile.addDataScheme("file");
        app.registerReceiver(new PhoneMediaScanner(), scanFile, Context.RECEIVER_EXPORTED);

        ShadowMediaPlayer.setMediaInfoProvider(new PhoneDecoders());

        // the phone's scanner has already indexed what is on its storage
        PhoneMediaScanner.scanTree(app.getContentResolver(), Environment.getExternalStorageDirectory());
    }
}
