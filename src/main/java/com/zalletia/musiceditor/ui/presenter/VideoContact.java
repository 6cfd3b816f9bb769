/*
 * Pairs the view and presenter contracts for loading videos: loadVideos answers either through
 * onVideosLoaded with the list or through handleError with a message.
 */
package com.zalletia.musiceditor.ui.presenter;

import com.zalletia.musiceditor.base.IBasePresenter;
import com.zalletia.musiceditor.base.IBaseView;
import com.zalletia.musiceditor.entity.Video;

import java.util.List;

public class VideoContact {
    public interface View extends IBaseView<Presenter> {

        void onVideosLoaded(List<Video> videos);

        void handleError(String error);
    }

    public interface Presenter extends IBasePresenter {
        // 加载视频文件
        void loadVideos();
    }
}
