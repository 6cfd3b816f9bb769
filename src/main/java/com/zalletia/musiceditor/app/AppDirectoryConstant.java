package com.zalletia.musiceditor.app;

import android.os.Environment;

/**
 * 应用的工作目录，都在外部存储下，目录常量都以 "/" 结尾
 */
public class AppDirectoryConstant {

    /**
     * 外部存储根目录
     */
    public static final String SD_ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

    /**
     * 应用根目录
     */
    public static final String APP_ROOT_DIRECTORY = SD_ROOT_DIRECTORY + "MusicEditor/";

    /**
     * 临时文件目录
     */
    public static final String APP_TEMP_DIRECTORY = APP_ROOT_DIRECTORY + "temp/";

    /**
     * 裁剪
     */
    public static final String APP_CUT_DIRECTORY = APP_ROOT_DIRECTORY + "cut/";

    /**
     * 合成
     */
    public static final String APP_COMPOSE_DIRECTORY = APP_ROOT_DIRECTORY + "compose/";

    /**
     * 混音
     */
    public static final String APP_MIXING_DIRECTORY = APP_ROOT_DIRECTORY + "mixing/";

    /**
     * 声道处理
     */
    public static final String APP_STEREO_DIRECTORY = APP_ROOT_DIRECTORY + "stereo/";

    /**
     * 录音
     */
    public static final String APP_RECORD_DIRECTORY = APP_ROOT_DIRECTORY + "record/";

    /**
     * 格式转换
     */
    public static final String APP_FORMAT_DIRECTORY = APP_ROOT_DIRECTORY + "format/";

    /**
     * 变速变调、音量
     */
    public static final String APP_SPEED_VOLUME_DIRECTORY = APP_ROOT_DIRECTORY + "speed_volume/";

    /**
     * 提取视频声音
     */
    public static final String APP_VIDEO_DIRECTORY = APP_ROOT_DIRECTORY + "video/";

    /**
     * 空白音频
     */
    public static final String APP_SPACE_DIRECTORY = APP_ROOT_DIRECTORY + "space/";

    /**
     * 各功能输出文件计数（角标）的 JSON 文件
     */
    public static final String APP_BADGE_COUNT_FILE = APP_ROOT_DIRECTORY + "badge_count.json";
}
