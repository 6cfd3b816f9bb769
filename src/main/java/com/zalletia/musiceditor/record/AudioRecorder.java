/*
 * Runs a four-state machine over one AudioRecord. createDefaultAudio builds the recorder and sets
 * READY, startRecord spawns a thread for each segment, and pauseRecord only changes the status.
 * stopRecord and cancelRecord take a snapshot of the session, reset it to NO_READY and finish on a
 * background thread. Each segment thread first joins the one before it, so only one thread reads
 * the AudioRecord at a time and segments stay in order. The volatile mStatus and mAudioRecord are
 * the only signal from the caller to the recording loop. After a stop or cancel,
 * createDefaultAudio must run again before the next start.
 */
package com.zalletia.musiceditor.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.utils.FZFileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用 AudioRecord 从麦克风录音。每次开始（或暂停后继续）把 PCM 数据写入临时目录下的一段文件，
 * 停止时把各段合成一个录音目录下的 WAV 文件，取消时丢弃所有数据。
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorder";

    /**
     * 44.1kHz、单声道、16 位 PCM，所有设备都支持
     */
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    /**
     * CHANNELS and BITS_PER_SAMPLE are used only for the WAV header, so they must match
     * CHANNEL_CONFIG and AUDIO_FORMAT or the header misdescribes the data.
     */
    private static final int CHANNELS = 1;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int BITS_PER_SAMPLE = 16;

    /**
     * createDefaultAudio moves NO_READY to READY, startRecord moves READY or PAUSE to START, and
     * pauseRecord moves START to PAUSE. reset sends any state back to NO_READY.
     */
    public enum Status {
        /** 未创建 */
        STATUS_NO_READY,
        /** 已创建，未开始 */
        STATUS_READY,
        /** 录音中 */
        STATUS_START,
        /** 暂停 */
        STATUS_PAUSE
    }

    /**
     * Written by the caller's thread and polled by the recording loop; leaving START is what ends
     * a segment.
     */
    private volatile Status mStatus = Status.STATUS_NO_READY;
    /**
     * The loop also compares this field with the instance it captured, so a loop from a stopped
     * session does not keep running once a new session sets START again.
     */
    private volatile AudioRecord mAudioRecord;
    /**
     * Minimum buffer size for the format, and also the size of each read buffer.
     */
    private int mBufferSize;
    private String mFileName;
    /**
     * Segment paths in recording order, which is also the merge order. reset replaces the list
     * rather than clearing it, so a stop thread keeps its own copy intact.
     */
    private List<String> mPcmFiles = new ArrayList<>();
    /**
     * The last segment thread; the next segment, stop and cancel all join it.
     */
    private Thread mRecordThread;
    private RecordStreamListener mListener;

    public void setListener(RecordStreamListener listener) {
        mListener = listener;
    }

    /**
     * 创建一次新的录音
     *
     * @param fileName 录音文件名（不含后缀），录音保存为录音目录下的 fileName.wav
     */
    public void createDefaultAudio(String fileName) {
        mBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, mBufferSize);
        mFileName = fileName;
        mPcmFiles = new ArrayList<>();
        mRecordThread = null;
        mStatus = Status.STATUS_READY;
    }

    /**
     * 开始录音，暂停后调用则继续录音
     */
    public void startRecord() {
        if (mStatus == Status.STATUS_NO_READY || mAudioRecord == null) {
            Log.e(TAG, "startRecord --> 录音尚未创建，请先调用 createDefaultAudio");
            return;
        }
        // A second start while recording is ignored, so no second reader thread is made.
        if (mStatus == Status.STATUS_START) {
            return;
        }
        FZFileHelper.isFolderExists(AppDirectoryConstant.APP_TEMP_DIRECTORY);
        // Captured so the thread keeps working on this instance even after reset nulls the field.
        final AudioRecord audioRecord = mAudioRecord;
        // The index is the number of earlier segments. For fileName "rec", the first start writes
        // rec_0.pcm and a start after one pause writes rec_1.pcm.
        final String pcmPath = AppDirectoryConstant.APP_TEMP_DIRECTORY + mFileName + "_" + mPcmFiles.size() + ".pcm";
        mPcmFiles.add(pcmPath);
        // Read before mRecordThread is replaced, so the new thread can wait for it.
        final Thread previousThread = mRecordThread;
        // Set before the thread starts so that its loop condition already holds.
        mStatus = Status.STATUS_START;
        mRecordThread = new Thread(() -> {
            // 上一段录音线程结束（AudioRecord 已停止）后才开始新的一段
            joinQuietly(previousThread);
            writeDataToFile(audioRecord, pcmPath);
        }, "AudioRecorder");
        mRecordThread.start();
    }

    /**
     * 暂停录音，已录的数据保留
     */
    public void pauseRecord() {
        // Pausing from any other state does nothing. The loop notices after its current read
        // returns and stops the AudioRecord in its finally block; the segment file stays in
        // mPcmFiles.
        if (mStatus == Status.STATUS_START) {
            mStatus = Status.STATUS_PAUSE;
        }
    }

    /**
     * 停止录音，在后台把已录数据合成 WAV 文件，完成后回调 finishRecord 和 finishCopyFile
     */
    public void stopRecord() {
        // Stopping after create but before any start gives an empty list, so only finishRecord is
        // called.
        if (mStatus == Status.STATUS_NO_READY) {
            return;
        }
        // The fields are copied before reset, because reset clears them and a new session may be
        // created while this stop thread still runs.
        final AudioRecord audioRecord = mAudioRecord;
        final Thread recordThread = mRecordThread;
        final List<String> pcmFiles = mPcmFiles;
        final String wavPath = AppDirectoryConstant.APP_RECORD_DIRECTORY + mFileName + ".wav";
        final RecordStreamListener listener = mListener;
        reset();
        new Thread(() -> {
            // Waits until the recording thread has closed its file and stopped the AudioRecord, so
            // release and merge see complete data.
            joinQuietly(recordThread);
            audioRecord.release();
            FZFileHelper.isFolderExists(AppDirectoryConstant.APP_RECORD_DIRECTORY);
            // An empty list yields false without creating the WAV file.
            boolean success = !pcmFiles.isEmpty() && mergePcmFilesToWav(pcmFiles, wavPath);
            // The segments are deleted whether the merge worked or not.
            deleteFiles(pcmFiles);
            Log.d(TAG, "stopRecord --> wavPath = " + wavPath + " success = " + success);
            // Both callbacks run on this stop thread, and finishRecord always comes first.
            if (listener != null) {
                listener.finishRecord();
                if (success) {
                    listener.finishCopyFile(wavPath);
                }
            }
        }, "AudioRecorder-stop").start();
    }

    /**
     * 取消录音，丢弃已录的数据
     */
    public void cancelRecord() {
        if (mStatus == Status.STATUS_NO_READY) {
            return;
        }
        final AudioRecord audioRecord = mAudioRecord;
        final Thread recordThread = mRecordThread;
        final List<String> pcmFiles = mPcmFiles;
        reset();
        new Thread(() -> {
            joinQuietly(recordThread);
            // Released only after the last recording thread has left its loop.
            audioRecord.release();
            deleteFiles(pcmFiles);
            Log.d(TAG, "cancelRecord --> 已取消录音");
        }, "AudioRecorder-cancel").start();
    }

    /**
     * NO_READY together with a null AudioRecord stops the loop at its next check. The new empty
     * list leaves the captured one to the background thread.
     */
    private void reset() {
        mStatus = Status.STATUS_NO_READY;
        mAudioRecord = null;
        mRecordThread = null;
        mPcmFiles = new ArrayList<>();
    }

    /**
     * 在录音线程中读取麦克风数据写入 PCM 文件，直到暂停、停止或取消
     */
    private void writeDataToFile(AudioRecord audioRecord, String pcmPath) {
        byte[] buffer = new byte[mBufferSize];
        FileOutputStream outputStream = null;
        try {
            // If the file cannot be opened, the catch logs it and recording never starts for this
            // segment.
            outputStream = new FileOutputStream(pcmPath);
            // Each segment starts the same AudioRecord again; the previous segment stopped it
            // before this thread got past the join.
            audioRecord.startRecording();
            while (mStatus == Status.STATUS_START && mAudioRecord == audioRecord) {
                int readSize = audioRecord.read(buffer, 0, buffer.length);
                // Reading zero bytes just loops again. A negative result is an error code and ends
                // the segment.
                if (readSize > 0) {
                    outputStream.write(buffer, 0, readSize);
                    if (mListener != null) {
                        // The next read overwrites the same buffer, so a listener that keeps the
                        // data must copy it. The call also runs on this thread and delays the next
                        // read.
                        mListener.onRecording(buffer, readSize, getDecibel(buffer, readSize));
                    }
                } else if (readSize < 0) {
                    Log.e(TAG, "writeDataToFile --> 读取录音数据失败 readSize = " + readSize);
                    break;
                }
            }
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            Log.e(TAG, "writeDataToFile --> error = " + e.getMessage());
        } finally {
            try {
                // Stops only while recording, so a segment that never reached startRecording does
                // not call stop. Stopping here is what lets the next segment start the recorder
                // again.
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 16 位小端 PCM 数据的分贝值（均方根相对于 1）
     */
    private static long getDecibel(byte[] buffer, int readSize) {
        // Two bytes per sample; an odd last byte is ignored, and fewer than two bytes give 0.
        int samples = readSize / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            // The low byte is masked with 0xff so its sign does not spread, while the high byte
            // keeps its sign: bytes 0x00, 0x80 give -32768.
            short sample = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
            // A square is at most 32768 squared, about 1.07e9, which still fits an int.
            sum += sample * sample;
        }
        double mean = sum / samples;
        // Mean square in dB: a steady amplitude of 1000 gives 10 * log10(1000000) = 60, full scale
        // gives about 90, and silence gives 0.
        return mean > 0 ? Math.round(10 * Math.log10(mean)) : 0;
    }

    /**
     * 按顺序把各段 PCM 文件合成一个 WAV 文件
     */
    private static boolean mergePcmFilesToWav(List<String> pcmFiles, String wavPath) {
        // The total is needed first because the header comes before the data. A missing segment
        // adds length 0 and is skipped below, so the header still matches.
        long dataLength = 0;
        for (String pcmPath : pcmFiles) {
            dataLength += new File(pcmPath).length();
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(wavPath);
            outputStream.write(getWaveHeader(dataLength));
            byte[] buffer = new byte[8192];
            for (String pcmPath : pcmFiles) {
                File pcmFile = new File(pcmPath);
                if (!pcmFile.exists()) {
                    continue;
                }
                FileInputStream inputStream = new FileInputStream(pcmFile);
                try {
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                } finally {
                    inputStream.close();
                }
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "mergePcmFilesToWav --> error = " + e.getMessage());
            // A partial WAV is removed so a failed merge leaves no file behind.
            FZFileHelper.deleteFile(wavPath);
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 44 字节的 WAV（RIFF）文件头
     */
    private static byte[] getWaveHeader(long dataLength) {
        // The RIFF size counts everything after its own field: 36 more header bytes plus the data.
        long riffLength = dataLength + 36;
        // 88200 bytes per second for 44100 Hz, one channel and 16 bits; blockAlign is 2 bytes per
        // frame.
        int byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        int blockAlign = CHANNELS * BITS_PER_SAMPLE / 8;
        byte[] header = new byte[44];
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        writeInt(header, 4, riffLength);
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        writeInt(header, 16, 16);             // fmt 块长度
        writeShort(header, 20, 1);            // PCM
        writeShort(header, 22, CHANNELS);
        writeInt(header, 24, SAMPLE_RATE);
        writeInt(header, 28, byteRate);
        writeShort(header, 32, blockAlign);
        writeShort(header, 34, BITS_PER_SAMPLE);
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        writeInt(header, 40, dataLength);
        return header;
    }

    /**
     * Little-endian, low 32 bits only: 88200, which is 0x00015888, becomes 88 58 01 00, and a
     * length of 4 GiB or more wraps.
     */
    private static void writeInt(byte[] header, int offset, long value) {
        header[offset] = (byte) (value & 0xff);
        header[offset + 1] = (byte) ((value >> 8) & 0xff);
        header[offset + 2] = (byte) ((value >> 16) & 0xff);
        header[offset + 3] = (byte) ((value >> 24) & 0xff);
    }

    private static void writeShort(byte[] header, int offset, int value) {
        header[offset] = (byte) (value & 0xff);
        header[offset + 1] = (byte) ((value >> 8) & 0xff);
    }

    private static void deleteFiles(List<String> paths) {
        for (String path : paths) {
            FZFileHelper.deleteFile(path);
        }
    }

    /**
     * A null thread, as for the first segment, returns at once.
     */
    private static void joinQuietly(Thread thread) {
        if (thread == null) {
            return;
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            // On interrupt the flag is set again and the method returns without waiting for the
            // thread.
            Thread.currentThread().interrupt();
        }
    }
}
