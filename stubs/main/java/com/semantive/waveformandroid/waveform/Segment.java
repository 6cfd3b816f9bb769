/*
 * Stand-in for com.semantive.waveformandroid.waveform.Segment (waveform library, served by no
 * registry): a stretch of the song, from a start to a stop time in seconds, that the waveform
 * view draws in its own colour.
 */
package com.semantive.waveformandroid.waveform;

public class Segment {

    private final double mStartTime;
    private final double mStopTime;
    private final int mColor;

    public Segment(double startTime, double stopTime, int color) {
        mStartTime = startTime;
        mStopTime = stopTime;
        mColor = color;
    }

    double getStartTime() {
        return mStartTime;
    }

    double getStopTime() {
        return mStopTime;
    }

    int getColor() {
        return mColor;
    }
}
