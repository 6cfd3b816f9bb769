/*
 * Declares the queries for local media: all songs, all videos, the songs in each editing feature's
 * output folder, a text search and a delete. Every method returns an RxJava Observable, so the
 * caller chooses threads and gets results or the delete outcome only after subscribing.
 */
package com.zalletia.musiceditor.helper;

import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.entity.Video;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.List;

public interface ILocalSongsHelper {

    Observable<List<Song>> getLocalAllSongs(); //获取所有的本地歌曲数据

    Observable<List<Video>> getLocalAllVideos(); //获取所有的本地视频数据

    Observable<List<Song>> getRecordDirectoryAllSongs(); //获取录音文件夹下的所有歌曲数据

    Observable<List<Song>> getFormatDirectoryAllSongs(); //获取转换格式文件夹下的所有歌曲数据

    Observable<List<Song>> getComposeDirectoryAllSongs(); //获取合成文件夹下的所有歌曲数据

    Observable<List<Song>> getMixingDirectoryAllSongs(); //获取混音文件夹下的所有歌曲数据

    Observable<List<Song>> getSpaceDirectoryAllSongs(); //获取创建空白音频文件夹下的所有歌曲数据

    Observable<List<Song>> getStereoDirectoryAllSongs(); //获取双声道处理文件夹下的所有歌曲数据

    Observable<List<Song>> getCutDirectoryAllSongs(); //获取裁剪文件夹下的所有歌曲数据

    Observable<List<Song>> getSpeedVolumeDirectoryAllSongs(); //获取处理音频速度和音量文件夹下的所有歌曲数据

    Observable<List<Song>> searchSongs(String searchText, Observer<String> observer); //搜索歌曲

    Observable<List<Song>> getVideoDirectoryAllSongs(); //获取提取视频声音文件夹下的所有歌曲数据

    /**
     * The emitted Boolean carries the outcome of deleting the song at songPath.
     */
    Observable<Boolean> deleteLocalSong(String songPath); //删除本地歌曲
}
