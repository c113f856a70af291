/*
 * Abstract base class with no members, extended by LineReader.
 */
package me.velrevan.bluetooth.reader;

public abstract class SocketReader {
    

}
