/*
 * Abstract subclass of SocketReader that adds no members.
 */
package me.velrevan.bluetooth.reader;

public abstract class LineReader extends SocketReader {
    

}
