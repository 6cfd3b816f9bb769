/*
 * Runs audio edits by building ffmpeg argument lists or SoundTouch calls and reporting each
 * outcome through RxJava observers. The edits are silence generation, format conversion, audio
 * extraction from video, cutting with fades and volume, joining, mixing, channel split, merge and
 * swap, tempo and pitch change, and tag rewriting. A single process-wide instance, made by create
 * and then fetched by instance, holds the FFmpeg handle and the last launched task; each operation
 * kills that task before starting its own. Most operations start their command inside an
 * Observable subscribed on the io scheduler and deliver the result on the main thread. On success
 * most edits read the output back into a Song, insert it into the database, pass it to the media
 * scanner and send a refresh broadcast; on failure the partial output is usually deleted and an
 * error is emitted.
 */
package com.zalletia.musiceditor.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zalletia.musiceditor.app.AppApplication;
import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.db.DBHelper;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.utils.DebugFileHelper;
import com.zalletia.musiceditor.utils.FZFileHelper;
import com.zalletia.musiceditor.utils.TimeUtils;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.surina.soundtouch.SoundTouch;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

/**
 * Most operations return nothing and report only through the Observer they are given: onNext(true)
 * followed by onComplete on success, or onError. convertTempFile emits a path instead, and
 * getAudioMetadataToSong returns its Song directly.
 */
public class AudioHelper implements IAudioHelper {
    static final String TAG = "AudioHelper";
    /**
     * Handle of the most recently launched ffmpeg command. Each operation calls
     * stopRunningProcesses before it launches and then stores its new task here, so starting an
     * operation cancels one that this helper still has running.
     */
    private FFtask mFFtask;
    /**
     * Shared ffmpeg runner taken from the application context. isSupported asks it whether the
     * binary can run on this device before any command is built.
     */
    private FFmpeg mFFmpeg;
    /**
     * Holds the application context rather than an Activity, so the static singleton keeps nothing
     * tied to a screen. It is used for the refresh broadcasts and the media scans.
     */
    Context mContext;

    /**
     * Private, so instances come only from Builder, which create calls once. Both the stored
     * context and the FFmpeg lookup use the application context.
     */
    private AudioHelper(Context context) {
        mContext = context.getApplicationContext();
        mFFmpeg = FFmpeg.getInstance(context.getApplicationContext());

    }

    /**
     * The lint warning about a static field holding a Context is suppressed because the instance
     * keeps only the application context. volatile lets the unlocked first check in create see a
     * fully built instance that another thread published.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile AudioHelper singleton = null;

    /**
     * this method must be called before {@link #instance()}
     */
    public static AudioHelper create(Context context) {
        // Uses double-checked locking. The outer check skips the lock once the instance exists,
        // and the inner check stops two threads that both passed the outer check from building two
        // instances. A later call returns the existing instance and ignores its context argument.
        if (singleton == null) {
            synchronized (AudioHelper.class) {
                if (singleton == null) {
                    singleton = new AudioHelper.Builder(context).build();
                    // Set only after singleton is assigned, so instance() stops throwing only when
                    // there is an instance to return.
                    isInit = true;
                }
            }
        }
        return singleton;
    }

    /**
     * Flag read by instance(). It starts false and is set once, inside create's locked block.
     */
    private static boolean isInit = false;

    /**
     * Throws IllegalArgumentException until create has run at least once. It never builds the
     * instance itself, because it has no Context to build one with.
     */
    public static AudioHelper instance() {
        if (!isInit) {
            throw new IllegalArgumentException("此方法必须在 create 方法之后调用!!!!");
        }
        return singleton;
    }

    /**
     * Part of ffmpeg's error text when channel 1 of the first stream cannot be mapped. The split
     * and swap handlers treat its presence as a one-channel source and copy the file instead of
     * failing.
     */
    private static final String STEREO_ERROR_MESSAGE = "invalid audio channel #0.0.1";
    /**
     * Template for generateSpaceAudio: %d receives times and %s the output path. For times 5 and
     * path /sdcard/a.mp3 it becomes -f lavfi -i aevalsrc=0 -t 5 -acodec libmp3lame /sdcard/a.mp3.
     * The lavfi source aevalsrc=0 produces constant zero samples, and -t stops it after that many
     * seconds.
     */
    private static final String GENERATE_SPACE_CMD = "-f lavfi -i aevalsrc=0 -t %d -acodec libmp3lame %s";

    /**
     * Builds a fresh AudioHelper and nothing else. create is the only path that stores one as the
     * singleton, so an instance from build alone is not what instance() returns.
     */
    public static class Builder {
        private Context mContext;

        Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public AudioHelper build() {
            return new AudioHelper(mContext);
        }
    }

    /**
     * Formats milliseconds as HH:MM:SS for ffmpeg's -ss and -to, dropping the sub-second part and
     * clamping negatives to zero. 3725000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3600 −
     * 120 = 5 seconds, so 01:02:05; 1500 ms gives 00:00:01. Hours do not wrap, so 100 hours prints
     * as 100.
     */
    private static String toTimeDate(long duration) {
        long milliseconds = duration;
        if (milliseconds < 0) {
            milliseconds = 0;
        }
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        long minute = TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(hours);
        long second = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minute);
        return String.format(Locale.ENGLISH, "%1$02d:%2$02d:%3$02d", hours, minute, second);
    }

    /**
     * Asks the system media scanner to index one file by broadcasting
     * ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri. This lets the platform's media lists pick up
     * a new or changed file.
     */
    private static void scanFile(Context context, String filePath) {
        Log.d(TAG, "scanFile --> filePath = " + filePath);
        DebugFileHelper.writeLogMessageToDebugFile("scanFile --> filePath = " + filePath);
        Intent scanFile = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);
        scanFile.setData(uri);
        context.sendBroadcast(scanFile);
    }

    /**
     * Gatekeeper at the start of most operations. It first has the application ensure its working
     * directories exist. If the ffmpeg binary cannot run here, it sends an error straight to the
     * observer and returns false, and the caller then builds and starts nothing.
     */
    private boolean isSupported(final Observer<Boolean> observer) {
        ((AppApplication) AppApplication.getContext()).checkFileDirectory();
        if (!mFFmpeg.isSupported()) {
            observer.onError(new Exception("该设备不支持FFMPGE命令"));
            return false;
        }
        return true;
    }

    /**
     * Splits a command string into the argument array passed to ffmpeg
     */
    private String[] convertCmd(String args) {
        // Splits only on runs of spaces and tabs, and each token becomes one argv entry, so a path
        // containing a space is cut into several arguments. The other operations add each argument
        // separately through FFmpegCmdUtils and never go through this split.
        Log.d(TAG, "convertCmd --> cmd = " + args);
        return args.split("[ \\t]+");
    }

    /**
     * 生成空白音频
     */
    @Override
    public void generateSpaceAudio(final Observer<Boolean> observer, final String path, final long times) {
        Log.d(TAG, "generateSpaceAudio --> path = " + path + " times = " + times);
        DebugFileHelper.writeLogMessageToDebugFile("generateSpaceAudio --> path = " + path + " times = " + times);
        // Nothing below runs when isSupported returns false, because the observer has already
        // received its onError.
        if (isSupported(observer)) {
            // The output name may change here so that an existing file is not overwritten. Every
            // later step, including the database insert and the cleanup on failure, uses realPath
            // rather than the requested path.
            final String realPath = checkFileExits(path);
            DebugFileHelper.writeLogMessageToDebugFile("generateSpaceAudio --> realPath = " + realPath);
            // The command is launched inside create, so it starts only when subscribe below runs,
            // on an io thread. The callbacks capture the emitter and feed it when ffmpeg finishes.
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                stopRunningProcesses();
                // %d prints times as plain ASCII digits under this locale, as ffmpeg's -t needs.
                mFFtask = mFFmpeg.execute(convertCmd(String.format(Locale.CHINA, GENERATE_SPACE_CMD, times, realPath)), new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        // The database insert and the media scan run before onNext, so the new
                        // song is stored before the observer is told of success. If the file
                        // cannot be read back, nothing is stored but success is still reported.
                        updateFileToDB(realPath, Song.FILE_CHANGE_TYPE_SPACE);
                        emitter.onNext(true);
                        emitter.onComplete();
                        // Tells listening screens to reload. Cut, convert, join and merge send
                        // their own actions, while silence, extraction, mixing, speed, channel
                        // split and swap, and tag edits share this one.
                        mContext.sendBroadcast(new Intent("com.example.musiccutter.refreshOtherList"));
                        Log.d(TAG, "generateSpaceAudio --> onSuccess message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("generateSpaceAudio --> onSuccess message = " + message);
                    }

                    @Override
                    public void onProgress(String message) {
                        Log.d(TAG, "onProgress --> message = " + message);
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        // Here the error is emitted first and the possibly partial output is
                        // removed afterwards.
                        emitter.onError(new Exception("空白声音生成失败，失败信息为" + message));
                        FZFileHelper.deleteFile(realPath);
                        Log.d(TAG, "onFailure --> message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("generateSpaceAudio --> onFailure message = " + message);
                    }
                });
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * 停止当前执行的命令
     */
    public void stopRunningProcesses() {
        // 如果还在生命此线程内，则kill掉
        if (mFFmpeg.isCommandRunning(mFFtask)) {
            // 结束掉
            mFFmpeg.killRunningProcesses(mFFtask);
        }
    }

    /**
     * Returns a destination that does not overwrite an existing file. When path exists, the value
     * of TimeUtils.getRand(4) is inserted before the last dot, so /music/a.mp3 becomes /music/a
     * plus that value plus .mp3. The new name is not checked again, and an existing path with no
     * dot makes lastIndexOf return −1 and substring throw.
     */
    private String checkFileExits(final String path) {
        if (FZFileHelper.isFileExists(path)) {
            // 文件已存在时在文件名后加随机数，避免覆盖
            int dotIndex = path.lastIndexOf(".");
            // 重命名文件
            return path.substring(0, dotIndex) + TimeUtils.getRand(4) + path.substring(path.lastIndexOf("."));
        } else {
            // A path that does not exist yet is used unchanged.
            return path;
        }
    }

    //更换音频格式，如从mp3转换为wav格式
    @Override
    public void convertAudioFormat(final Observer<Boolean> observer, final Song song, final String destPath, final String format, final int samplingRate, final String bitRate) {
        // Re-encodes the song's file into the format implied by destPath's extension. WAV output
        // takes samplingRate through -ar, and every other extension takes bitRate through -ab; m4a
        // adds the aac encoder and mp3 forces the mp3 muxer. For a.m4a with bitRate 128k the
        // arguments are -y -i source -ab 128k -acodec aac -map_metadata 0 a.m4a, where
        // -map_metadata 0 carries the source tags into the new file.
        Log.d(TAG, "convertAudioFormat --> sourcePath = " + song.getPath() + " destPath = " + destPath + " samplingRate = " + samplingRate + " bitRate = " + bitRate);
        DebugFileHelper.writeLogMessageToDebugFile("convertAudioFormat --> sourcePath = " + song.getPath() + " destPath = " + destPath + " samplingRate = " + samplingRate + " bitRate = " + bitRate);
        if (isSupported(observer)) {
            final String realPath = checkFileExits(destPath);
            final FFmpegCmdUtils ffmpegCmdUtils = new FFmpegCmdUtils();
            // -y overwrites the output without asking, so the run never stops at a prompt; -i
            // names the input file.
            ffmpegCmdUtils.add("-y").add("-i").add(song.getPath());
            // 压缩成.wav格式
            if (realPath.endsWith(".wav")) {
                ffmpegCmdUtils.add("-ar").add(String.valueOf(samplingRate));
            } else {
                ffmpegCmdUtils.add("-ab").add(bitRate);
            }
            if (realPath.endsWith(".m4a")) {
                ffmpegCmdUtils.add("-acodec").add("aac");
            } else if (realPath.endsWith(".mp3")) {
                ffmpegCmdUtils.add("-f").add("mp3");
            }
            ffmpegCmdUtils.add("-map_metadata").add("0");
            // ffmpeg writes realPath itself, the path used for the DB and the media scan.
            ffmpegCmdUtils.add(realPath);
            Log.d(TAG, "convertCmd --> cmd = " + ffmpegCmdUtils.toString());
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + ffmpegCmdUtils.toString());
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                stopRunningProcesses();
                mFFtask = mFFmpeg.execute(ffmpegCmdUtils.toCommandsArray(), new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        // 把音乐写入到DB，Music刷新
                        updateFileToDB(realPath, Song.FILE_CHANGE_TYPE_FORMAT);
                        // Here onNext comes before the refresh broadcast and onComplete, but the
                        // database insert above still precedes all three.
                        emitter.onNext(true);
                        mContext.sendBroadcast(new Intent("com.example.musiccutter.refreshConvertList"));
                        emitter.onComplete();
                        Log.d(TAG, "convertAudioFormat --> onSuccess message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("convertAudioFormat --> onSuccess message = " + message);
                    }

                    @Override
                    public void onProgress(String message) {
                        Log.d(TAG, "onProgress --> message = " + message);
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        // The partial output is deleted before the error is emitted.
                        FZFileHelper.deleteFile(realPath);
                        emitter.onError(new Exception("转换音频格式失败，失败信息为" + message));
                        Log.d(TAG, "onFailure --> message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("convertAudioFormat --> onFailure message = " + message);
                    }
                });
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * 提取视频声音,此处需要判断视频是否存在音频资源
     */
    @Override
    public void extractVideoVoice(final Observer<Boolean> observer, final String videoPath, final String audioPath) {
        // Pulls the audio track out of a video into audioPath. -ac 2 forces two channels; WAV
        // output gets a fixed 44100 Hz rate and any other extension a fixed 64K bitrate. The m4a
        // and mp3 codec choices are the same as in convertAudioFormat.
        Log.d(TAG, "extractVideoVoice --> videoPath = " + videoPath + " audioPath = " + audioPath);
        DebugFileHelper.writeLogMessageToDebugFile("extractVideoVoice --> videoPath = " + videoPath + " audioPath = " + audioPath);
        if (isSupported(observer)) {
            final String realPath = checkFileExits(audioPath);
            final FFmpegCmdUtils ffmpegCmdUtils = new FFmpegCmdUtils();
            ffmpegCmdUtils.add("-y").add("-i").add(videoPath).add("-ac").add("2");
            // 压缩成.wav格式
            if (realPath.endsWith(".wav")) {
                ffmpegCmdUtils.add("-ar").add("44100");
            } else {
                ffmpegCmdUtils.add("-ab").add("64K");
            }
            if (realPath.endsWith(".m4a")) {
                ffmpegCmdUtils.add("-acodec").add("aac");
            } else if (realPath.endsWith(".mp3")) {
                ffmpegCmdUtils.add("-f").add("mp3");
            }
            ffmpegCmdUtils.add("-map_metadata").add("0");
            ffmpegCmdUtils.add(realPath);
            Log.d(TAG, "convertCmd --> cmd = " + ffmpegCmdUtils.toString());
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + ffmpegCmdUtils.toString());
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                stopRunningProcesses();
                mFFtask = mFFmpeg.execute(ffmpegCmdUtils.toCommandsArray(), new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        //把音乐写入到DB，Music刷新
                        updateFileToDB(realPath, Song.FILE_CHANGE_TYPE_VIDEO);
                        emitter.onNext(true);
                        emitter.onComplete();
                        mContext.sendBroadcast(new Intent("com.example.musiccutter.refreshOtherList"));
                        Log.d(TAG, "extractVideoVoice --> onSuccess --> message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("extractVideoVoice --> onSuccess message = " + message);
                    }

                    @Override
                    public void onProgress(String message) {
                        Log.d(TAG, "onProgress --> message = " + message);
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        // A video without an audio stream makes ffmpeg report that the input does
                        // not contain any stream. That case gets its own message, and only the
                        // other branch deletes realPath and logs.
                        if (message.contains("does not contain any stream")) {
                            emitter.onError(new Exception("此视频无音频资源，更换其他视频"));
                        } else {
                            FZFileHelper.deleteFile(realPath);
                            emitter.onError(new Exception("导出视频声音失败，失败信息为" + message));
                            Log.d(TAG, "onFailure --> message = " + message);
                            DebugFileHelper.writeLogMessageToDebugFile("extractVideoVoice --> onFailure message = " + message);
                        }
                    }
                });
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    //改变音频的速率及音调
    @Override
    public void changeAudioSpeedAndVolume(final Observer<Boolean> observer, final String sourcePath, final String destPath, final int speedPercent, final int volumePercent) {
        // Changes speed and pitch through SoundTouch, which works on WAV input. A source already
        // ending in .wav is handed over directly; any other source is first decoded by ffmpeg into
        // a temporary WAV, and the SoundTouch step starts only after that decode succeeds. Unlike
        // most operations, the decode is launched on the calling thread, and its failures go
        // straight to observer.onError.
        Log.d(TAG, "changeAudioSpeedAndVolume --> sourcePath = " + sourcePath + " destPath = " + destPath + " speedPercent = " + speedPercent + " volumePercent = " + volumePercent);
        DebugFileHelper.writeLogMessageToDebugFile("changeAudioSpeedAndVolume --> sourcePath = " + sourcePath + " destPath = " + destPath + " speedPercent = " + speedPercent + " volumePercent = " + volumePercent);
        if (isSupported(observer)) {
            final String realPath = checkFileExits(destPath);
            boolean needConvert = true;
            final String tempFile;
            if (sourcePath.endsWith(".wav")) {
                needConvert = false;
                tempFile = sourcePath;
            } else {
                // Temporary name built from the current time in milliseconds inside the app's temp
                // directory. soundTouchFile deletes its input only when that input lies in this
                // directory, so this decoded copy is removed after use.
                tempFile = AppDirectoryConstant.APP_TEMP_DIRECTORY + System.currentTimeMillis() + ".wav";
            }
            if (needConvert) {
                final FFmpegCmdUtils ffmpegCmdUtils = new FFmpegCmdUtils();
                ffmpegCmdUtils.add("-y").add("-i").add(sourcePath);
                // No codec options are given; the .wav extension of tempFile alone selects the
                // output format.
                ffmpegCmdUtils.add("-map_metadata").add("0").add(tempFile);
                Log.d(TAG, "convertCmd --> cmd = " + ffmpegCmdUtils.toString());
                DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + ffmpegCmdUtils.toString());
                // Stops any earlier command before mFFtask is overwritten, as the Observable-based
                // operations do, but here on the caller's thread.
                stopRunningProcesses();
                mFFtask = mFFmpeg.execute(ffmpegCmdUtils.toCommandsArray(), new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        // The speed goes to SoundTouch as the tempo, the second value (the pitch
                        // stepper) as pitchSemiTones.
                        soundTouchFile(tempFile, realPath, volumePercent, speedPercent, observer);
                        Log.d(TAG, "changeAudioSpeedAndVolume --> onSuccess message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("changeAudioSpeedAndVolume --> onSuccess message = " + message);
                    }

                    @Override
                    public void onProgress(String message) {
                        Log.d(TAG, "onProgress --> message = " + message);
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        // Deletes the temporary WAV. It is never the user's file here, because
                        // this branch runs only when the source was not already a WAV.
                        FZFileHelper.deleteFile(tempFile);
                        // A null, empty or blank ffmpeg message gets a generic retry text instead
                        // of an empty detail.
                        if (message == null || TextUtils.isEmpty(message.trim())) {
                            observer.onError(new Exception("由于未知原因处理失败，请再试一次"));
                        } else {
                            observer.onError(new Exception("修改音乐速率及音调失败，失败信息为" + message));
                        }
                        Log.d(TAG, "onFailure --> message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("changeAudioSpeedAndVolume --> onFailure message = " + message);
                    }
                });
            } else {
                // For a WAV source there is no decode; SoundTouch reads the user's file directly,
                // and soundTouchFile leaves that file in place unless it lies in the temp
                // directory.
                soundTouchFile(tempFile, realPath, volumePercent, speedPercent, observer);
            }
        }
    }

    /**
     * Converts sourcePath to destPath and emits destPath as a String. It writes straight to
     * destPath with -y and does not go through checkFileExits; it records nothing in the database
     * and sends no broadcast. isSupported needs an Observer<Boolean>, so the adapter passed to it
     * forwards only onError to the String observer.
     */
    public void convertTempFile(final Observer<String> observer, final String sourcePath, final String destPath) {
        if (isSupported(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Boolean aBoolean) {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                observer.onError(throwable);
            }

            @Override
            public void onComplete() {

            }
        })) {
            // Here the command is built inside the subscription, on the io thread, instead of
            // before it as in the other operations.
            Observable.create((ObservableOnSubscribe<String>) emitter -> {
                final FFmpegCmdUtils ffmpegCmdUtils = new FFmpegCmdUtils();
                ffmpegCmdUtils.add("-y").add("-i").add(sourcePath);
                ffmpegCmdUtils.add("-map_metadata").add("0").add(destPath);
                Log.d(TAG, "convertCmd --> cmd = " + ffmpegCmdUtils.toString());
                DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + ffmpegCmdUtils.toString());
                stopRunningProcesses();
                mFFtask = mFFmpeg.execute(ffmpegCmdUtils.toCommandsArray(), new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        // The emitted value is the output path, so the caller can pass it on to a
                        // later step.
                        emitter.onNext(destPath);
                        emitter.onComplete();
                        Log.d(TAG, "convertTempFile --> onSuccess message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("convertTempFile --> onSuccess message = " + message);
                    }

                    @Override
                    public void onProgress(String message) {
                        Log.d(TAG, "onProgress --> message = " + message);
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        // The partial destPath is removed before the error is emitted.
                        FZFileHelper.deleteFile(destPath);
                        emitter.onError(new Exception("转换歌曲格式失败，失败信息为" + message));
                        Log.d(TAG, "onFailure --> message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("convertTempFile --> onFailure message = " + message);
                    }
                });
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * Runs SoundTouch on a WAV file on an io thread. The parameters are named pitchSemiTones then
     * tempo, and changeAudioSpeedAndVolume passes volumePercent into the first and speedPercent
     * into the second. A value of zero or below skips its setter, so that property stays at
     * SoundTouch's default.
     */
    private void soundTouchFile(final String sourcePath, final String destPath, final int pitchSemiTones, final int tempo, final Observer<Boolean> observer) {
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // A new SoundTouch object is made for each call and closed at the end after either
            // branch, so no native state is shared between runs.
            SoundTouch mSoundTouch = new SoundTouch();
            if (pitchSemiTones > 0) {
                mSoundTouch.setPitchSemiTones(pitchSemiTones);
            }
            if (tempo > 0) {
                mSoundTouch.setTempo(tempo);
            }
            // processFile reads sourcePath and writes destPath synchronously on this io thread. 0
            // means success, and any other value takes the error branch.
            int result = mSoundTouch.processFile(sourcePath, destPath);
            Log.d(TAG, "changeAudioSpeedAndVolume --> result = " + result);
            DebugFileHelper.writeLogMessageToDebugFile("changeAudioSpeedAndVolume --> result = " + result);
            if (result != 0) {
                FZFileHelper.deleteFile(destPath);
                // The error text comes from SoundTouch's static error string, read right after the
                // failing call.
                emitter.onError(new Exception("修改音乐速率及音调失败 msg = " + SoundTouch.getErrorString()));
            } else {
                // 删除作为输入的wav文件 (the temporary decode; a song that already was a WAV stays)
                if (sourcePath.startsWith(AppDirectoryConstant.APP_TEMP_DIRECTORY)) FZFileHelper.deleteFile(sourcePath);
                // 把音乐写入到DB，Music刷新
                updateFileToDB(destPath, Song.FILE_CHANGE_TYPE_SPEED_VOLUME);
                emitter.onNext(true);
                emitter.onComplete();
                mContext.sendBroadcast(new Intent("com.example.musiccutter.refreshOtherList"));
            }
            mSoundTouch.close();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 剪切音频，并且可以配置淡入淡出
     *
     * @param sourcePath 源路径
     * @param destPath   目的路径
     * @param startPoint 开始点
     * @param duration   剪切时长
     */
    @Override
    public void cutAudio(final Observer<Boolean> observer, boolean copyOnly, final String sourcePath, final String destPath, int totalTime, final int startPoint, int duration, int fadeIn, int fadeOut, int volume) {
        // Cuts the span starting at startPoint and, unless copyOnly is set, applies fades and a
        // volume change; all times are in milliseconds. The span length is the smaller of duration
        // and totalTime: with totalTime 180000, startPoint 30000 and duration 60000, totalTime
        // becomes 60000 and the arguments read -ss 00:00:30 -to 00:01:30. copyOnly keeps the
        // stream as is and drops all tags with -map_metadata -1, while the filtered path
        // re-encodes and keeps the tags.
        String msg = "cutAudio --> sourcePath = " + sourcePath + " destPath = " + destPath + " audioDuration = " + totalTime + " startPoint = " + startPoint + " cutDuration = " + duration + " fadeInDuration = " + fadeIn + " fadeOutDuration = " + fadeOut + " volume = " + volume;
        Log.d(TAG, msg);
        DebugFileHelper.writeLogMessageToDebugFile(msg);
        // totalTime is reused as the cut length from here on. It becomes duration unless duration
        // exceeds it, in which case the whole totalTime is kept.
        if (duration <= totalTime) {
            totalTime = duration;
        }
        if (isSupported(observer)) {
            final String realPath = checkFileExits(destPath);
            final FFmpegCmdUtils ffmpegCmdUtils = new FFmpegCmdUtils();
            // -ss and -to come after -i, so they act as output options on the decoded input.
            // toTimeDate drops milliseconds, so both ends are rounded down to whole seconds.
            ffmpegCmdUtils.add("-y").add("-i").add(sourcePath).add("-ss").add(toTimeDate(startPoint)).add("-to").add(toTimeDate(totalTime + startPoint));
            if (copyOnly) {
                // -c copy keeps the original encoding, so no filter runs in this branch and the
                // fade and volume arguments have no effect. -vn drops any video stream, such as
                // embedded cover art.
                ffmpegCmdUtils.add("-vn").add("-map_metadata").add("-1").add("-c").add("copy");
            } else {
                // 淡入时长
                ffmpegCmdUtils.add("-af");
                // Builds one comma-separated -af chain. With startPoint 30000, cut length 60000,
                // fadeIn 2000, fadeOut 3000 and volume 8 it reads
                // afade=t=in:st=30000ms:d=2000ms,afade=t=out:st=87000ms:d=3000ms,volume=10dB.
                StringBuilder stringBuilder = new StringBuilder();
                // afade reads d=0 as its default length (44100 samples), so a fade of 0 is left out.
                if (fadeIn > 0) {
                    stringBuilder.append("afade=t=in:st=").append(startPoint).append("ms:d=").append(fadeIn).append("ms,");
                }
                // 淡出时长
                if (fadeOut > 0) {
                    // The fade-out is placed so that it ends exactly at startPoint plus the cut
                    // length; its start is that end minus fadeOut.
                    stringBuilder.append("afade=t=out:st=").append(totalTime + startPoint - fadeOut).append("ms:d=").append(fadeOut).append("ms,");
                }
                // 音量
                stringBuilder.append("volume=").append((volume - 6) * 5).append("dB");
                // The volume filter always closes the chain, so the trailing comma left by a fade
                // never ends it. The level is (volume − 6) × 5 dB: 6 gives 0 dB, 4 gives −10 dB
                // and 10 gives 20 dB.
                ffmpegCmdUtils.add(stringBuilder.toString());
                // -vn drops video streams, and -map_metadata 0 carries the source tags over.
                ffmpegCmdUtils.add("-vn").add("-map_metadata").add("0");
            }
            // The output path goes last, so every option above applies to it.
            ffmpegCmdUtils.add(realPath);
            Log.d(TAG, "convertCmd --> cmd = " + ffmpegCmdUtils.toString());
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + ffmpegCmdUtils.toString());
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                stopRunningProcesses();
                mFFtask = mFFmpeg.execute(ffmpegCmdUtils.toCommandsArray(), new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        // 把音乐写入到DB，Music刷新
                        updateFileToDB(realPath, Song.FILE_CHANGE_TYPE_CUT);
                        emitter.onNext(true);
                        mContext.sendBroadcast(new Intent("com.example.musiccutter.refreshCutList"));
                        emitter.onComplete();
                        Log.d(TAG, "cutAudio --> onSuccess message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("cutAudio --> onSuccess message = " + message);
                    }

                    @Override
                    public void onProgress(String message) {
                        Log.d(TAG, "onProgress --> message = " + message);
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        FZFileHelper.deleteFile(realPath);
                        emitter.onError(new Exception("音乐剪切生成失败，失败信息为" + message));
                        Log.d(TAG, "onFailure --> message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("cutAudio --> onFailure message = " + message);
                    }
                });
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * 拼接
     */
    @Override
    public void composeAudio(final Observer<Boolean> observer, final List<String> sourcePaths, final String destPath, final int keyRate) {
        // Joins the sources end to end in list order. Each path becomes its own -i, so input index
        // i in the filter refers to the i-th list entry.
        Log.d(TAG, "composeAudio --> destPath = " + destPath);
        DebugFileHelper.writeLogMessageToDebugFile("composeAudio --> destPath = " + destPath);
        if (isSupported(observer)) {
            final String realPath = checkFileExits(destPath);
            final FFmpegCmdUtils ffmpegCmdUtils = new FFmpegCmdUtils();
            ffmpegCmdUtils.add("-y");
            for (String sourcePath : sourcePaths) {
                ffmpegCmdUtils.add("-i").add(sourcePath);
            }
            // The concat count n is the number of source paths, and every input is labelled in
            // front of it: "[0:0][1:0][2:0]concat=n=3" for three. v=0:a=1 produces a single audio
            // stream and no video.
            final StringBuilder inputs = new StringBuilder();
            for (int i = 0; i < sourcePaths.size(); i++) {
                inputs.append("[").append(i).append(":0]");
            }
            // -map [a] makes the filter's labelled result the only output stream, so no input
            // stream is copied alongside it.
            ffmpegCmdUtils.add("-filter_complex").add(inputs + "concat=n=" + sourcePaths.size() + ":v=0:a=1[a]").add("-map").add("[a]");
            // With several inputs, -map_metadata 0 takes the tags of the first source only.
            ffmpegCmdUtils.add("-map_metadata").add("0");
            ffmpegCmdUtils.add(realPath);
            Log.d(TAG, "convertCmd --> cmd = " + ffmpegCmdUtils.toString());
            // concat=n=2:v=0:a=1：n表示音频文件的数量，v表示视频流的数量，a表示音频流的数量
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + ffmpegCmdUtils.toString());
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                stopRunningProcesses();
                mFFtask = mFFmpeg.execute(ffmpegCmdUtils.toCommandsArray(), new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        // 把音乐写入到DB，Music刷新
                        updateFileToDB(realPath, Song.FILE_CHANGE_TYPE_COMPOSE);
                        emitter.onNext(true);
                        mContext.sendBroadcast(new Intent("com.example.musiccutter.refreshComposeList"));
                        emitter.onComplete();
                        Log.d(TAG, "composeAudio --> onSuccess --> message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("composeAudio --> onSuccess message = " + message);
                    }

                    @Override
                    public void onProgress(String message) {
                        Log.d(TAG, "onProgress --> message = " + message);
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        emitter.onError(new Exception("多声音拼接生成失败，失败信息为" + message));
                        FZFileHelper.deleteFile(realPath);
                        Log.d(TAG, "onFailure --> message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("composeAudio --> onFailure message = " + message);
                    }
                });
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * 混音
     */
    @Override
    public void mixingAudio(final Observer<Boolean> observer, final List<String> sourcePaths, final String destPath) {
        // Plays all sources at once into one file encoded as mp3. For three inputs the filter
        // reads amix=inputs=3:duration=longest:dropout_transition=3. The output lasts as long as
        // the longest input, and when an input ends the volume of the others is readjusted over
        // that many seconds, which here equals the input count.
        Log.d(TAG, "mixingAudio --> destPath = " + destPath);
        DebugFileHelper.writeLogMessageToDebugFile("mixingAudio --> destPath = " + destPath);
        if (isSupported(observer)) {
            final String realPath = checkFileExits(destPath);
            final FFmpegCmdUtils ffmpegCmdUtils = new FFmpegCmdUtils();
            ffmpegCmdUtils.add("-y");
            for (String sourcePath : sourcePaths) {
                ffmpegCmdUtils.add("-i").add(sourcePath);
            }
            ffmpegCmdUtils.add("-filter_complex").add("amix=inputs=" + sourcePaths.size() + ":duration=longest:dropout_transition=" + sourcePaths.size());
            // libmp3lame is used whatever extension realPath has.
            ffmpegCmdUtils.add("-acodec").add("libmp3lame");
            ffmpegCmdUtils.add("-map_metadata").add("0");
            ffmpegCmdUtils.add(realPath);
            Log.d(TAG, "convertCmd --> cmd = " + ffmpegCmdUtils.toString());
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + ffmpegCmdUtils.toString());
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                stopRunningProcesses();
                mFFtask = mFFmpeg.execute(ffmpegCmdUtils.toCommandsArray(), new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        // 把音乐写入到DB，Music刷新
                        updateFileToDB(realPath, Song.FILE_CHANGE_TYPE_MIXING);
                        emitter.onNext(true);
                        mContext.sendBroadcast(new Intent("com.example.musiccutter.refreshOtherList"));
                        emitter.onComplete();
                        Log.d(TAG, "mixingAudio --> onSuccess message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("mixingAudio --> onSuccess message = " + message);
                    }

                    @Override
                    public void onProgress(String message) {
                        Log.d(TAG, "onProgress --> message = " + message);
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        emitter.onError(new Exception("多声音混合生成失败，失败信息为" + message));
                        FZFileHelper.deleteFile(realPath);
                        Log.d(TAG, "onFailure --> message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("mixingAudio --> onFailure message = " + message);
                    }
                });
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * 分离立体声到双声道
     */
    @Override
    public void stereoSeparateAudio(final Observer<Boolean> observer, final String sourcePath, final String destLeftPath, final String destRightPath) {
        // Writes the first channel of a source to one file and the second to another in a single
        // ffmpeg run. Options placed before realLeftPath bind to the left output and those after
        // it to the right one, so -map_metadata 0 applies to the right file only. When the source
        // has one channel, ffmpeg's failure text matches STEREO_ERROR_MESSAGE, and both outputs
        // become plain copies of the source.
        Log.d(TAG, "stereoSeparateAudio --> sourcePath = " + sourcePath + " destLeftPath = " + destLeftPath + " destRightPath = " + destRightPath);
        DebugFileHelper.writeLogMessageToDebugFile("stereoSeparateAudio --> sourcePath = " + sourcePath + " destLeftPath = " + destLeftPath + " destRightPath = " + destRightPath);
        if (isSupported(observer)) {
            // Each destination is checked on its own, so either one may get a random suffix.
            final String realLeftPath = checkFileExits(destLeftPath);
            final String realRightPath = checkFileExits(destRightPath);
            final FFmpegCmdUtils ffmpegCmdUtils = new FFmpegCmdUtils();
            ffmpegCmdUtils.add("-y");
            ffmpegCmdUtils.add("-i");
            ffmpegCmdUtils.add(sourcePath);
            ffmpegCmdUtils.add("-map_channel");
            ffmpegCmdUtils.add("0.0.0");
            ffmpegCmdUtils.add(realLeftPath);
            ffmpegCmdUtils.add("-map_channel");
            // 0.0.1 means input 0, stream 0, channel 1. The trailing ? marks this mapping as
            // optional.
            ffmpegCmdUtils.add("0.0.1?");
            ffmpegCmdUtils.add("-map_metadata").add("0");
            ffmpegCmdUtils.add(realRightPath);
            Log.d(TAG, "convertCmd --> cmd = " + ffmpegCmdUtils.toString());
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + ffmpegCmdUtils.toString());
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                stopRunningProcesses();
                mFFtask = mFFmpeg.execute(ffmpegCmdUtils.toCommandsArray(), new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        // Both files are recorded in the database, and then the emitter completes
                        // once for the pair.
                        stereoSeparateSuccess(realLeftPath, realRightPath, emitter);
                        Log.d(TAG, "stereoSeparateAudio --> onSuccess message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("stereoSeparateAudio --> onSuccess message = " + message);
                    }

                    @Override
                    public void onProgress(String message) {
                        Log.d(TAG, "onProgress --> message = " + message);
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        // The one-channel case is recovered instead of failing; any other failure
                        // deletes both outputs.
                        if (isOneChanelStereoError(message)) {
                            // 由于文件是单声道的，所以直接复制文件即可
                            Log.d(TAG, "stereoSeparateAudio --> 由于文件是单声道的，所以直接复制文件即可");
                            DebugFileHelper.writeLogMessageToDebugFile("stereoSeparateAudio --> 由于文件是单声道的，所以直接复制文件即可");
                            // Both outputs receive the full single channel and then follow the
                            // normal success path.
                            FZFileHelper.copyFile(sourcePath, realLeftPath);
                            FZFileHelper.copyFile(sourcePath, realRightPath);
                            stereoSeparateSuccess(realLeftPath, realRightPath, emitter);
                        } else {
                            emitter.onError(new Exception("分离立体声生成失败，失败信息为" + message));
                            FZFileHelper.deleteFile(realLeftPath);
                            FZFileHelper.deleteFile(realRightPath);
                            Log.d(TAG, "onFailure --> message = " + message);
                            DebugFileHelper.writeLogMessageToDebugFile("stereoSeparateAudio --> onFailure message = " + message);
                        }
                    }
                });
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * Records the left file, then hands the right file to stereoExchangeSuccess, which also sends
     * the refresh broadcast and emits onNext and onComplete. The emitter therefore signals once
     * for both files.
     */
    final void stereoSeparateSuccess(final String realLeftPath, final String realRightPath, ObservableEmitter<Boolean> emitter) {
        // 把音乐写入到DB，Music刷新
        updateFileToDB(realLeftPath, Song.FILE_CHANGE_TYPE_STEREO);
        // 保存成功后，第二步要保存另一个文件了
        stereoExchangeSuccess(realRightPath, emitter);
    }

    /**
     * Plain substring test on ffmpeg's failure output; any other wording counts as a real failure.
     * message must not be null, or contains throws a NullPointerException.
     */
    final boolean isOneChanelStereoError(String message) {
        final boolean isChannelError = message.contains(STEREO_ERROR_MESSAGE);
        Log.d(TAG, "isOneChanelStereoError --> isChanelError = " + isChannelError);
        DebugFileHelper.writeLogMessageToDebugFile("isOneChanelStereoError --> isChanelError = " + isChannelError);
        return isChannelError;
    }

    /**
     * 合并双声道到立体声
     */
    @Override
    public void composeSeparateAudio(final Observer<Boolean> observer, final String sourceLeftPath, final String sourceRightPath, final String destPath) {
        // Merges two files into one stereo file. amerge joins the first audio stream of each input
        // into a single stream whose channels come from the first input and then the second, so
        // two mono files give left from sourceLeftPath and right from sourceRightPath. -ac 2
        // forces a two-channel result, and -ab 64K sets the bitrate.
        Log.d(TAG, "composeSeparateAudio --> sourceLeftPath = " + sourceLeftPath + " sourceRightPath = " + sourceRightPath + " destPath = " + destPath);
        DebugFileHelper.writeLogMessageToDebugFile("composeSeparateAudio --> sourceLeftPath = " + sourceLeftPath + " sourceRightPath = " + sourceRightPath + " destPath = " + destPath);
        if (isSupported(observer)) {
            final String realPath = checkFileExits(destPath);
            final FFmpegCmdUtils ffmpegCmdUtils = new FFmpegCmdUtils();
            ffmpegCmdUtils.add("-y").add("-i").add(sourceLeftPath).add("-i").add(sourceRightPath).add("-filter_complex").add("[0:a][1:a]amerge=inputs=2[aout]");
            ffmpegCmdUtils.add("-map").add("[aout]").add("-vn").add("-ac").add("2").add("-ab").add("64K");
            ffmpegCmdUtils.add("-map_metadata").add("0");
            ffmpegCmdUtils.add(realPath);
            Log.d(TAG, "convertCmd --> cmd = " + ffmpegCmdUtils.toString());
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + ffmpegCmdUtils.toString());
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                stopRunningProcesses();
                mFFtask = mFFmpeg.execute(ffmpegCmdUtils.toCommandsArray(), new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        // 把音乐写入到DB，Music刷新
                        updateFileToDB(realPath, Song.FILE_CHANGE_TYPE_STEREO);
                        emitter.onNext(true);
                        mContext.sendBroadcast(new Intent("com.example.musiccutter.refreshComposeList"));
                        emitter.onComplete();
                        Log.d(TAG, "composeSeparateAudio --> onSuccess --> message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("composeSeparateAudio --> onSuccess message = " + message);
                    }

                    @Override
                    public void onProgress(String message) {
                        Log.d(TAG, "onProgress --> message = " + message);
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        FZFileHelper.deleteFile(realPath);
                        emitter.onError(new Exception("立体声左右声道合成失败，失败信息为" + message));
                        Log.d(TAG, "onFailure --> message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("composeSeparateAudio --> onFailure message = " + message);
                    }
                });
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * 交换左右声道
     */
    @Override
    public void stereoExchangeAudio(final Observer<Boolean> observer, final String sourcePath, final String destPath) {
        // Swaps left and right by mapping the source's channels in reverse order into one output.
        // If the source has a single channel, isOneChanelStereoError matches the failure and the
        // output becomes an unchanged copy.
        Log.d(TAG, "stereoExchangeAudio --> sourcePath = " + sourcePath + " destPath = " + destPath);
        DebugFileHelper.writeLogMessageToDebugFile("stereoExchangeAudio --> sourcePath = " + sourcePath + " destPath = " + destPath);
        if (isSupported(observer)) {
            final String realPath = checkFileExits(destPath);
            final FFmpegCmdUtils ffmpegCmdUtils = new FFmpegCmdUtils();
            ffmpegCmdUtils.add("-y").add("-i").add(sourcePath);
            // The source's second channel is written first and its first channel after it. The "?"
            // lets a mono input through the mapping step.
            ffmpegCmdUtils.add("-map_channel").add("0.0.1?").add("-map_channel").add("0.0.0");
            ffmpegCmdUtils.add("-map_metadata").add("0");
            ffmpegCmdUtils.add(realPath);
            Log.d(TAG, "convertCmd --> cmd = " + ffmpegCmdUtils.toString());
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + ffmpegCmdUtils.toString());
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                stopRunningProcesses();
                mFFtask = mFFmpeg.execute(ffmpegCmdUtils.toCommandsArray(), new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        stereoExchangeSuccess(realPath, emitter);
                        Log.d(TAG, "stereoExchangeAudio --> onSuccess --> message = " + message);
                        DebugFileHelper.writeLogMessageToDebugFile("stereoExchangeAudio --> onSuccess message = " + message);
                    }

                    @Override
                    public void onProgress(String message) {
                        Log.d(TAG, "onProgress --> message = " + message);
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        if (isOneChanelStereoError(message)) {
                            // 由于文件是单声道的，所以直接复制文件即可
                            Log.d(TAG, "stereoExchangeAudio --> 由于文件是单声道的，所以直接复制文件即可");
                            DebugFileHelper.writeLogMessageToDebugFile("stereoExchangeAudio --> 由于文件是单声道的，所以直接复制文件即可");
                            // The copy then takes the normal success path, so it is recorded and
                            // broadcast like a real swap.
                            FZFileHelper.copyFile(sourcePath, realPath);
                            stereoExchangeSuccess(realPath, emitter);
                        } else {
                            emitter.onError(new Exception("交换立体声左右声道生成失败，失败信息为" + message));
                            FZFileHelper.deleteFile(realPath);
                            Log.d(TAG, "onFailure --> message = " + message);
                            DebugFileHelper.writeLogMessageToDebugFile("stereoExchangeAudio --> onFailure message = " + message);
                        }
                    }
                });
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * Common success step for channel edits: stores realPath in the database, tells lists to
     * reload, then emits true and completes. It must be called while the Observable's emitter is
     * still open.
     */
    final void stereoExchangeSuccess(String realPath, ObservableEmitter<Boolean> emitter) {
        // 把音乐写入到DB，Music刷新
        updateFileToDB(realPath, Song.FILE_CHANGE_TYPE_STEREO);
        mContext.sendBroadcast(new Intent("com.example.musiccutter.refreshOtherList"));
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * 修改Metadata
     */
    @Override
    public void changeAudioMetadata(final Observer<Boolean> observer, final String sourcePath, final String title, final String artist, final String album, final String date) {
        // Rewrites title, album, date and, for m4a and mp3, artist. ffmpeg writes a tagged copy
        // into the temp directory with the source's extension, so the same container is used, and
        // scanFileAndSave then renames that copy over sourcePath. The launch happens on the
        // calling thread, not inside an Observable, and a failure deletes the copy and then calls
        // observer.onError directly.
        Log.d(TAG, "changeAudioMetadata --> sourcePath = " + sourcePath + " title = " + title + " artist = " + artist + " album = " + album + " date = " + date);
        DebugFileHelper.writeLogMessageToDebugFile("changeAudioMetadata --> sourcePath = " + sourcePath + " title = " + title + " artist = " + artist + " album = " + album + " date = " + date);
        if (isSupported(observer)) {
            // sourcePath must contain a dot, because otherwise lastIndexOf returns −1 and
            // substring throws. The copy is named by the current time in milliseconds.
            final String tempFile = AppDirectoryConstant.APP_TEMP_DIRECTORY + System.currentTimeMillis() + sourcePath.substring(sourcePath.lastIndexOf("."));
            final FFmpegCmdUtils ffmpegCmdUtils = new FFmpegCmdUtils();
            ffmpegCmdUtils.add("-y").add("-i").add(sourcePath);
            // Only m4a and mp3 get an artist tag, under ffmpeg's key "artist" in both; the year
            // goes under ffmpeg's key "date", which mp3, m4a and wav all keep.
            if (sourcePath.endsWith(".m4a") || sourcePath.endsWith(".mp3")) {
                ffmpegCmdUtils.add("-metadata");
                ffmpegCmdUtils.add("artist=" + artist);
            }
            // A null argument is concatenated as the text null, so the tag is written with that
            // word.
            ffmpegCmdUtils.add("-metadata");
            ffmpegCmdUtils.add("title=" + title).add("-metadata");
            ffmpegCmdUtils.add("album=" + album).add("-metadata");
            ffmpegCmdUtils.add("date=" + date);
            ffmpegCmdUtils.add(tempFile);
            Log.d(TAG, "convertCmd --> cmd = " + ffmpegCmdUtils.toString());
            DebugFileHelper.writeLogMessageToDebugFile("convertCmd --> cmd = " + ffmpegCmdUtils.toString());
            stopRunningProcesses();
            mFFtask = mFFmpeg.execute(ffmpegCmdUtils.toCommandsArray(), new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    // Success here only starts the rename and the scan; the observer hears the
                    // result from scanFileAndSave.
                    scanFileAndSave(tempFile, sourcePath, observer, message);
                }

                @Override
                public void onProgress(String message) {
                    Log.d(TAG, "onProgress --> message = " + message);
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    FZFileHelper.deleteFile(tempFile);
                    observer.onError(new Exception("修改音乐文件元信息失败，失败信息为" + message));
                    Log.d(TAG, "onFailure --> message = " + message);
                    DebugFileHelper.writeLogMessageToDebugFile("changeAudioMetadata --> onFailure message = " + message);
                }
            });
        }
    }

    /**
     * On an io thread, moves the tagged copy over the original and reports success only if
     * FZFileHelper.renameFile returns 0. The temp path is deleted after either outcome.
     */
    private void scanFileAndSave(final String tempFile, final String sourcePath, Observer<Boolean> observer, String message) {
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // 必须先重命名文件
            boolean rename = FZFileHelper.renameFile(tempFile, sourcePath) == 0;
            if (rename) {
                // 扫描文件
                scanFile(sourcePath);
                // 刷新界面
                mContext.sendBroadcast(new Intent("com.example.musiccutter.refreshOtherList"));
                emitter.onNext(true);
                emitter.onComplete();
            } else {
                emitter.onError(new Exception("修改音乐文件元信息失败"));
            }
            // 删除临时文件
            FZFileHelper.deleteFile(tempFile);
            Log.d(TAG, "stereoExchangeAudio --> onSuccess --> message = " + message);
            DebugFileHelper.writeLogMessageToDebugFile("stereoExchangeAudio --> onSuccess --> message = " + message);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取文件的元信息，并把它转成Song
     */
    @Override
    public Song getAudioMetadataToSong(final String path, final int fileChangeType) {
        // Builds a Song from a file on disk, or returns null when the file is missing or
        // MediaMetadataRetriever cannot open it. Missing tags stay null, a missing duration
        // becomes 0, and a missing MIME type is guessed from the extension.
        Log.d(TAG, "getAudioMetadataToSong -->  path = " + path);
        DebugFileHelper.writeLogMessageToDebugFile("getAudioMetadataToSong -->  path = " + path);
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        String displayName = null;
        // The display name is the trimmed file name up to its last dot. A dotIndex of 0 or −1, as
        // for .mp3 or a name with no dot, keeps the whole trimmed name: My Song.mp3 gives My Song,
        // and .mp3 stays .mp3.
        int dotIndex = file.getName().trim().lastIndexOf(".");
        if (dotIndex <= 0) {
            dotIndex = file.getName().trim().length();
        }
        // 去掉文件后缀以及首尾空格后的文件名
        displayName = file.getName().trim().substring(0, dotIndex);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws on unreadable or unsupported files. The retriever is released
            // before null is returned, so its native resources are freed.
            retriever.setDataSource(path);
        } catch (Exception e) {
            e.printStackTrace();
            DebugFileHelper.writeLogMessageToDebugFile("getAudioMetadataToSong --> error = " + e.getMessage());
            releaseRetriever(retriever);
            return null;
        }
        // 创建Song对象
        Song song = new Song();
        song.setPath(path);
        song.setItemType(Song.Song);
        // 文件名
        song.setDisplayName(displayName);
        // 音频专辑名
        song.setAlbum(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
        // 专辑艺术家
        song.setAlbumArt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST));
        // 艺术家
        song.setArtist(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
        // 时长
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The duration is the retriever's text value parsed as milliseconds; a missing key gives
        // 0.
        song.setDuration(duration == null ? 0 : Integer.valueOf(duration));
        // 日期
        song.setYears(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE));
        // 保存文件大小
        song.setSize(file.length());
        // 音频MIME TYPE
        String mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        // Released once every key has been read; the remaining work uses only the extracted
        // strings.
        releaseRetriever(retriever);
        // The format is the subtype after the slash, so audio/mpeg gives mpeg; a MIME type without
        // a slash is stored whole.
        if (mime != null) {
            String[] split = mime.split("/");
            if (split.length > 1) {
                song.setFormat(split[1]);
            } else {
                song.setFormat(mime);
            }
        } else {
            // 取不到MIME时按文件后缀给默认值
            if (file.getName().endsWith(".m4a")) {
                // Fallbacks by extension go through the same split: .m4a gives mp4a-latm, .wav
                // gives wav, and anything else gives mpeg.
                mime = "audio/mp4a-latm";
            } else if (file.getName().endsWith(".wav")) {
                mime = "audio/wav";
            } else {
                mime = "audio/mpeg";
            }
            String[] split = mime.split("/");
            if (split.length > 1) {
                song.setFormat(split[1]);
            } else {
                song.setFormat(mime);
            }
        }
        song.setFileChangeType(fileChangeType);
        try {
            // The sort initial is the first character of the display name's short pinyin, in lower
            // case. An exception, for example from substring(0, 1) on an empty result, is caught
            // and leaves the initial unset, so the song is still returned.
            song.setInitial(PinyinHelper.getShortPinyin(song.getDisplayName()).substring(0, 1).toLowerCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The creation time is the file's last-modified time, and the update time is now.
        song.setCreatedAt(new Date(file.lastModified()));
        song.setUpdatedAt(new Date());
        Log.d(TAG, "getAudioMetadataToSong --> song = " + song.toJson());
        DebugFileHelper.writeLogMessageToDebugFile("getAudioMetadataToSong --> song = " + song.toJson());
        return song;
    }

    /**
     * Frees the retriever's native decoder; newer platforms declare an IOException here.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        // Any failure is only printed, so callers can release without their own try block.
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared success step of the edits: reads the output back, inserts it as a song tagged with
     * fileChangeType, then scans it for the media store. If the file cannot be read, nothing is
     * inserted or scanned and no error reaches the caller.
     */
    final void updateFileToDB(String filePath, int  fileChangeType) {
        Song song = getAudioMetadataToSong(filePath, fileChangeType);
        if (song != null) {
            DebugFileHelper.writeLogMessageToDebugFile("updateFileToDB --> filePath = " + filePath);
            DBHelper.insertSongToDB(song);
            scanFile(filePath);
        }
    }

    /**
     * Instance shortcut to the static scan using the stored application context; updateFileToDB
     * and scanFileAndSave call it.
     */
    public void scanFile(final String filePath) {
        // 扫描文件
        scanFile(mContext, filePath);
    }
}
