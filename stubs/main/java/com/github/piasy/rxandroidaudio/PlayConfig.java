/*
 * Stand-in for com.github.piasy.rxandroidaudio.PlayConfig (from the RxAndroidAudio library, which
 * no Maven registry serves): what RxAudioPlayer.play should play (a file) and how (looping,
 * left and right volume). Built with PlayConfig.file(file)...build().
 */
package com.github.piasy.rxandroidaudio;

import java.io.File;

public class PlayConfig {

    final File mAudioFile;
    final boolean mLooping;
    final float mLeftVolume;
    final float mRightVolume;

    private PlayConfig(Builder builder) {
        mAudioFile = builder.mAudioFile;
        mLooping = builder.mLooping;
        mLeftVolume = builder.mLeftVolume;
        mRightVolume = builder.mRightVolume;
    }

    public static Builder file(File file) {
        Builder builder = new Builder();
        builder.mAudioFile = file;
        return builder;
    }

    public static class Builder {
        private File mAudioFile;
        private boolean mLooping;
        private float mLeftVolume = 1.0f;
        private float mRightVolume = 1.0f;

        Builder() {
        }

        public Builder looping(boolean looping) {
            mLooping = looping;
            return this;
        }

        public Builder leftVolume(float leftVolume) {
            mLeftVolume = leftVolume;
            return this;
        }

        public Builder rightVolume(float rightVolume) {
            mRightVolume = rightVolume;
            return this;
        }

        public PlayConfig build() {
            return new PlayConfig(this);
        }
    }
}
