/*
 * Stream contract: frames are written into a Frames object from allocateFrames, and getFrames
 * reports its outcome as an int.
 */
package com.api.stream;

/**
 * opt: createStream —> start —>getFrames —>(stop)—>destroyStream
 */

public interface IStream {
    Frames allocateFrames();

    int getFrames(Frames frames, int s);

    StreamType getStreamType();

    boolean hasStartStream();

    void openLog(boolean bool);

    int start();

    void stop();
}
