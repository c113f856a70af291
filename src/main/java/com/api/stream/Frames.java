/*
 * Keeps a list of Frame objects with a separate count that bounds access. getFrame returns null
 * for an index below 0 or at or above the count. Any frame it does return first gets this
 * collection's extraInfo attached.
 */
package com.api.stream;

import com.api.stream.bean.ExtraFrameInfo;

import java.util.ArrayList;

/**
 * 帧的集合
 */
public class Frames {
    private static final String TAG = Frames.class.getSimpleName();
    protected int mFrameCount = 0;
    private final ArrayList<Frame> mFrameList = new ArrayList<Frame>();
    public StreamType mStreamType;
    private int mDeviceType;

    protected ExtraFrameInfo extraInfo;

    public Frames(StreamType streamType, int deviceType) {
        mStreamType = streamType;
        mDeviceType = deviceType;
    }

    public Frame getFrame(int index) {
        if (index >= mFrameCount || index < 0)
            return null;

        Frame frame = mFrameList.get(index);
        frame.setExtraInfo(extraInfo);
        return frame;
    }

    public int getFrameCount() {
        return mFrameCount;
    }

    /**
     * Clears the list and the count together, so getFrame cannot reach a removed entry.
     */
    public void reset() {
        mFrameList.clear();
        mFrameCount = 0;
    }
}
