package com.zalletia.musiceditor.record;

/**
 * 录音过程的回调，都在录音线程中调用
 */
public interface RecordStreamListener {

    /**
     * 每读到一段录音数据时调用
     *
     * @param buffer   录音数据（16 位单声道 PCM）
     * @param readSize 本次读到的字节数
     * @param decibel  本段数据的分贝值
     */
    void onRecording(byte[] buffer, int readSize, long decibel);

    /**
     * 录音结束（停止后录音数据已读完）
     */
    void finishRecord();

    /**
     * 录音文件已生成
     *
     * @param filePath 生成的 WAV 文件的完整路径
     */
    void finishCopyFile(String filePath);
}
