/*
 * Static helpers that make an audio file the device's default sound of one type, or open the
 * system share chooser for a song file or for a text message about the app. setRingtone either
 * sends the user to grant write-settings permission and returns false, or replaces the file's
 * media-store row with flags for the chosen type and points the default sound at the new row. Each
 * share method builds an ACTION_SEND intent and shows a toast if building or starting the chooser
 * throws.
 */
package com.zalletia.musiceditor.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.SongShareFileProvider;

import java.io.File;

public class RingsHelper {

    /**
     * 设置手机铃声
     *
     * @param context 上下文
     * @param type    铃声类型
     * @param file    铃声文件
     * @param title   铃声标题
     */
    public static boolean setRingtone(Context context, int type, File file, String title) {
        // 判断是否具有系统修改的权限（Android 6.0）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !Settings.System.canWrite(context.getApplicationContext())) {
            // The context must be an Activity, or the cast throws outside any catch; the result
            // comes back to that Activity with request code 200, and nothing is set, so the caller
            // must call again once permission is granted.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            ((Activity) context).startActivityForResult(intent, 200);
            return false;
        } else {
            // At most one flag is set: TYPE_ALL marks the row as music, and any type not listed
            // leaves all four false.
            boolean isRingtone = false, isNotification = false, isAlarm = false, isMusic = false;
            switch (type) {
                case RingtoneManager.TYPE_RINGTONE:
                    isRingtone = true;
                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    isNotification = true;
                    break;
                case RingtoneManager.TYPE_ALARM:
                    isAlarm = true;
                    break;
                case RingtoneManager.TYPE_ALL:
                    isMusic = true;
                    break;
            }

            // 媒体库刷新操作
            ContentValues values = new ContentValues();
            // TITLE falls back to the file name, so a null or empty title still yields a readable
            // entry.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, TextUtils.isEmpty(title) ? file.getName() : title);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, isRingtone);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotification);
            values.put(MediaStore.Audio.Media.IS_ALARM, isAlarm);
            values.put(MediaStore.Audio.Media.IS_MUSIC, isMusic);

            // The audio table (internal or external) is chosen from where the file's path lies.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            try {
                // Deleting any row already holding this path first prevents a duplicate, so insert
                // returns a fresh URI that carries the new flags.
                context.getContentResolver()
                        .delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                Uri newUri = context.getContentResolver().insert(uri, values);
                // When insert returns null nothing is set as default, and false is returned.
                if (newUri != null) {
                    // type is passed through unchanged, so it must be one of RingtoneManager's
                    // TYPE_ constants for the default to land anywhere.
                    RingtoneManager.setActualDefaultRingtoneUri(context, type, newUri);
                    // The RINGTONE setting is written for the ringtone type alone.
                    if (type == RingtoneManager.TYPE_RINGTONE) {
                        Settings.System.putString(context.getContentResolver(),
                                Settings.System.RINGTONE, newUri.toString());
                    }
                }
                // Returns false also when the resolver or settings calls throw.
                return newUri != null;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }


    public static void shareSongFile(Context context, File file, String title) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // getUriForFile throws when the authority is not declared or the file lies outside
                // the provider's configured paths; that lands in the catch and shows the toast.
                Uri fileUri = SongShareFileProvider.getUriForFile(context,
                        "com.example.musiccutter.songshare.fileProvider", file);
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareIntent.setType("*/*");
            } else {
                // Before N a plain file URI is allowed; the receiver then reads the path directly.
                Uri uri = Uri.fromFile(file);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("*/*");
            }
            shareIntent.putExtra(Intent.EXTRA_TITLE, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "分享给你一首很好听的歌曲");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享给你一首很好听的歌曲"); //分享内容的共同标题
            // createChooser shows the picker every time, even if the user has chosen a default app
            // for ACTION_SEND.
            context.startActivity(Intent.createChooser(shareIntent, "音乐分享"));
        } catch (Exception ex) {
            ex.printStackTrace();
            FZToastHelper.showToastMessage(context.getString(R.string.toast_share_file_error));
        }
    }

    /**
     * Sends text only, with no stream, so the type is text/plain rather than the wildcard used for
     * files.
     */
    public static void shareSongApp(Context context, String title) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TITLE, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "分享给你一个很好用的音乐APP，可以点击链接地址直接下载 http://www.baidu.com");
            shareIntent.setType("text/plain");
            context.startActivity(Intent.createChooser(shareIntent, "APP分享"));
        } catch (Exception ex) {
            ex.printStackTrace();
            FZToastHelper.showToastMessage(context.getString(R.string.toast_share_file_error));
        }
    }

    /**
     * Identical to shareSongApp except that EXTRA_SUBJECT is also filled with the same text.
     */
    public static void shareSongAppToQQ(Context context, String title) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TITLE, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "分享给你一个很好用的音乐APP，可以点击链接地址直接下载 http://www.baidu.com");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享给你一个很好用的音乐APP，可以点击链接地址直接下载 http://www.baidu.com");
            shareIntent.setType("text/plain");
            context.startActivity(Intent.createChooser(shareIntent, "APP分享"));
        } catch (Exception ex) {
            ex.printStackTrace();
            FZToastHelper.showToastMessage(context.getString(R.string.toast_share_file_error));
        }
    }

}
