// Part of the RealSense ID stand-in (stubs/main): the SDK's Java layer that no registry serves,
// with the members that the app calls. The camera is stood in for by SwigWrapperJNI.
package com.intel.realsenseid.api;

public class AndroidSerialConfig {
	private int fileDescriptor = -1;
	private int readEndpoint;
	private int writeEndpoint;

	public int getFileDescriptor() { return fileDescriptor; }
	public void setFileDescriptor(int value) { fileDescriptor = value; }
	public int getReadEndpoint() { return readEndpoint; }
	public void setReadEndpoint(int value) { readEndpoint = value; }
	public int getWriteEndpoint() { return writeEndpoint; }
	public void setWriteEndpoint(int value) { writeEndpoint = value; }
}
