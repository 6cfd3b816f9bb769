package com.zalletia.musiceditor;

import android.support.v4.content.FileProvider;

/**
 * FileProvider of the shared song files (authority com.example.musiccutter.songshare.fileProvider,
 * paths in res/xml/song_share_paths.xml); its own class so it does not clash with another app
 * library's FileProvider entry in the manifest.
 */
public class SongShareFileProvider extends FileProvider {
}
