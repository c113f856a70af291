/*
 * Holds one frame's dimensions, index, byte counts, timestamp, temperature and raw bytes, with the
 * frame type stored as an enum ordinal. A frame counts as valid only while that ordinal differs
 * from INVALID_FRAME_TYPE. release marks it invalid without touching its data, after which
 * getRawData returns null.
 */
package com.api.stream;

import com.api.stream.bean.ExtraFrameInfo;

/**
 * 当前帧数据
 */
public class Frame {

    private static final String TAG = Frame.class.getSimpleName();
    /**
     * Stored as a FrameType ordinal. getFrameType maps it back through FrameType.values(), so a
     * value outside that range throws ArrayIndexOutOfBoundsException.
     */
    protected int mFrameType;
    protected int mCols;
    protected int mRows;
    protected int mIndex;
    protected int mSize;
    protected int mBytePerPixel;
    /**
     * No constructor here assigns it, so it stays null until it is set from elsewhere.
     */
    protected byte mRawData[];
    protected long mTimeStamp;
    protected float mTemperature;
    protected StreamType mStreamType;
    private int mDeviceType;

    private ExtraFrameInfo extraInfo;

    /**
     * This constructor marks the frame invalid. The StreamType-only and
     * StreamType-with-device-type constructors instead leave mFrameType at 0, the ordinal of
     * FrameType's first constant.
     */
    public Frame() {
        mFrameType = FrameType.INVALID_FRAME_TYPE.ordinal();
    }

    public Frame(FrameType frameType) {
        mFrameType = frameType.ordinal();
    }

    public Frame(int width, int height, int index, int size, int bytePerPixel, long timeStamp, float temperature, FrameType frameType) {
        mCols = width;
        mRows = height;
        mIndex = index;
        mSize = size;
        mBytePerPixel = bytePerPixel;
        mTimeStamp = timeStamp;
        mTemperature = temperature;
        mFrameType = frameType.ordinal();
    }

    public Frame(StreamType streamType, FrameType frameType) {
        mStreamType = streamType;
        mFrameType = frameType.ordinal();
    }

    public Frame(StreamType streamType) {
        mStreamType = streamType;
    }

    public Frame(StreamType streamType,int deviceType) {
        mStreamType = streamType;
        mDeviceType = deviceType;
    }

    /**
     * 获取每像素字节数
     *
     * @return BytePerPixel
     */
    public int getBytePerPixel() {
        return mBytePerPixel;
    }

    public ExtraFrameInfo getExtraInfo() {
        return extraInfo;
    }

    public FrameType getFrameType() {
        return FrameType.values()[mFrameType];
    }

    /**
     * 获取图像高度
     *
     * @return 高度 pixel <br>
     */
    public int getHeight() {
        return mRows;
    }

    /**
     * 获取当前帧标识
     *
     * @return 第几帧
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * 获取当前帧原始数据
     *
     * @return RawData, 帧无效时为null
     */
    public byte[] getRawData() {
        // Invalid frames, including released ones, return null even when mRawData still holds
        // bytes.
        if (isValid())
            return mRawData;
        return null;
    }

    /**
     * 获取当前帧总字节数
     *
     * @return Size 字节数
     */
    public int getSize() {
        return mSize;
    }

    public StreamType getStreamType() {
        return mStreamType;
    }

    /**
     * 获取当前帧的温度
     *
     * @return 温度
     */
    public float getTemperature() {
        return mTemperature;
    }

    /**
     * 获取当前帧的时间戳
     *
     * @return Time Stamp 时间戳
     */
    public long getTimeStamp() {
        return mTimeStamp;
    }

    /**
     * 获取图像宽度
     *
     * @return 宽度 pixel
     */
    public int getWidth() {
        return mCols;
    }

    public boolean isValid() {
        return mFrameType != FrameType.INVALID_FRAME_TYPE.ordinal();
    }

    /**
     * Only the type ordinal changes, so the sizes and the byte array remain and isValid turns
     * false.
     */
    public void release() {
        mFrameType = FrameType.INVALID_FRAME_TYPE.ordinal();
    }

    public void setExtraInfo(ExtraFrameInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "Index: " + mIndex +
                ", FrameType: " + getFrameType() +
                ", size: [" + mCols + " * " + mRows + "] = " + mSize +
                ", BytePerPixel: " + mBytePerPixel +
                ", TimeStamp: " + mTimeStamp +
                ", Temperature: " + mTemperature;

    }
}
