package com.zalletia.musiceditor.helper;

import com.zalletia.musiceditor.entity.Song;

import io.reactivex.Observer;

import java.util.List;

/**
 * Each operation reports its result through the given Observer. The Boolean it receives carries
 * the outcome of that operation.
 */
public interface IAudioHelper {

    Song getAudioMetadataToSong(String songPath, int fileChangeType); //获取音频文件信息

    void composeAudio(Observer<Boolean> subscriber, List<String> audioPathsList, String composePath, int volume); //合成歌曲

    void mixingAudio(Observer<Boolean> subscriber, List<String> audioPathsList, String mixingPath); //混音合成

    void convertAudioFormat(Observer<Boolean> subscriber, Song song, String destPath, String
            format, int samplingRate, String bitRate);//转换音频格式

    void generateSpaceAudio(Observer<Boolean> subscriber, String spacePath, long seconds); //创建空白歌曲

    void changeAudioMetadata(Observer<Boolean> subscriber, String audioPath, String title, String artist, String album,
                             String date);
    //修改音频元数据信息

    void stereoSeparateAudio(Observer<Boolean> subscriber, String audioPath, String leftAudioPath, String rightAudioPath);
    //分离双声道

    void stereoExchangeAudio(Observer<Boolean> subscriber, String audioPath, String outAudioPath); //调换左右声道

    /**
     * The times are in milliseconds: the song's total time, the start of the cut, its duration
     * and the fades. copyOnly copies the cut without encoding it again.
     */
    void cutAudio(Observer<Boolean> subscriber, boolean copyOnly, String sourcePath, String destPath, int totalTime, int startPoint,
                     int duration, int fadeIn, int fadeOut, int volume); //剪切裁剪歌曲

    void changeAudioSpeedAndVolume(Observer<Boolean> subscriber, String audioPath, String changeAudioPath, int speed, int volume);
    //修改音频播放速度和音量

    void extractVideoVoice(Observer<Boolean> subscriber, String videoPath, String voiceAudioPath); //从视频中提取音频

    /**
     * The two input files supply the left and right channels respectively and are combined into
     * composePath.
     */
    void composeSeparateAudio(Observer<Boolean> subscriber, String audioOnePath, String audioTwoPath, String composePath);
    //左右声道合成歌曲
}
