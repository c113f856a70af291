/*
 * Wraps a native stream handle: start and stop call native code and keep a volatile started flag,
 * and getFrames reads frames only while that flag is set.
 */
package com.api.stream;

public class StreamImpl implements IStream {

    private long mStreamHandle = 0;
    private StreamType mStreamType = StreamType.INVALID_STREAM_TYPE;
    private volatile boolean isStartStream = false;
    private int mDeviceType;
    private int mDeviceIndex; // 设备索引

    public StreamImpl(long mStreamHandle, StreamType mStreamType, int mDeviceType, int mDeviceIndex) {
        this.mStreamHandle = mStreamHandle;
        this.mStreamType = mStreamType;
        this.mDeviceType = mDeviceType;
        this.mDeviceIndex = mDeviceIndex;
    }

    private native int nativeStart(long streamHandle);

    private native void nativeStop(long streamHandle);

    private native int nativeGetFrames(Frames frames, int timeout, long streamHandle);

    private native void nativeOpenLog(boolean open);

    @Override
    public void openLog(boolean open) {
        nativeOpenLog(open);
    }

    @Override
    public int start() {
        int ret = nativeStart(mStreamHandle);
        // Only a return of 0 marks the stream started; after a failed start getFrames keeps
        // returning NOT_START_STREAM.
        isStartStream = (ret == 0) ? true : false;
        return ret;
    }

    public long getStreamHandle() {
        return mStreamHandle;
    }

    @Override
    public StreamType getStreamType() {
        return mStreamType;
    }

    @Override
    public void stop() {
        // The flag drops before the native stop, so later getFrames calls return NOT_START_STREAM
        // without passing the handle to native code.
        isStartStream = false;
        nativeStop(mStreamHandle);
    }


    @Override
    public boolean hasStartStream() {
        return isStartStream;
    }


    @Override
    public Frames allocateFrames() {
        return new Frames(mStreamType,mDeviceType);
    }

    @Override
    public int getFrames(Frames frames, int timeout) {
        if (!isStartStream) {
            // stream not started
            return ErrorCode.NOT_START_STREAM;
        }
        // The caller's Frames is reset on every call before the native fill, so one object from
        // allocateFrames can be reused.
        frames.reset();
        return nativeGetFrames(frames, timeout, mStreamHandle);
    }



}
