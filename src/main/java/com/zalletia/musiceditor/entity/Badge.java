/*
 * Carries the per-feature output counters between SharedPreferences and a JSON file on external
 * storage. fromJson loads counters from the file's text into a map, and updateJsonToSp copies them
 * into preferences. saveSpToFile goes the other way: it reads every key from preferences and
 * overwrites the file. The same KEYS serve as both preference keys and JSON keys.
 */
package com.zalletia.musiceditor.entity;

import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.utils.FZFileHelper;
import com.zalletia.musiceditor.utils.FZSharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 各功能输出文件的计数（角标）。计数平时保存在 SharedPreferences 中，
 * 退出时写入角标文件，清除应用数据或重装后启动时再从文件读回，输出文件名便不会重复。
 */
public class Badge {

    /**
     * 所有计数在 SharedPreferences 中的键，也是 JSON 中的键
     */
    private static final String[] KEYS = new String[]{
            "cut_badge_count",
            "compose_badge_count",
            "converted_badge_count",
            "mixing_badge_count",
            "stereo_badge_count",
            "record_badge_count",
            "speed_volume_badge_count",
            "video_badge_count",
            "space_badge_count"
    };

    /**
     * Keeps the order of KEYS; after fromJson it holds only the keys found in the JSON.
     */
    private final Map<String, Integer> mCounts = new LinkedHashMap<>();

    /**
     * 从 JSON 读出计数；JSON 中没有或无法解析的计数不读
     */
    public static Badge fromJson(String json) {
        Badge badge = new Badge();
        // A null text, or text that is not a JSON object, gives a badge with no counts, so
        // updateJsonToSp then writes nothing.
        if (json == null) {
            return badge;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            for (String key : KEYS) {
                if (jsonObject.has(key)) {
                    // A value that cannot be read as an int throws here and ends the loop, so that
                    // key and all later ones in KEYS are skipped while earlier ones stay.
                    badge.mCounts.put(key, jsonObject.getInt(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return badge;
    }

    /**
     * 把读出的计数写回 SharedPreferences
     */
    public void updateJsonToSp() {
        for (Map.Entry<String, Integer> entry : mCounts.entrySet()) {
            FZSharedPreferencesHelper.getInstance().putInt(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 把 SharedPreferences 中的全部计数写入角标文件
     */
    public void saveSpToFile() {
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : KEYS) {
                int count = FZSharedPreferencesHelper.getInstance().getInt(key);
                mCounts.put(key, count);
                jsonObject.put(key, count);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // If isFolderExists reports false, the file is not written, though mCounts already holds
        // the new values.
        if (!FZFileHelper.isFolderExists(AppDirectoryConstant.APP_ROOT_DIRECTORY)) {
            return;
        }
        FileOutputStream outputStream = null;
        try {
            // Opening without append replaces the previous file contents.
            outputStream = new FileOutputStream(AppDirectoryConstant.APP_BADGE_COUNT_FILE);
            outputStream.write(jsonObject.toString().getBytes("UTF-8"));
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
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
}
