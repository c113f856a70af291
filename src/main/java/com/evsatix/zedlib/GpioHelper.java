/*
 * Static entry points that pass GPIO reads and writes straight to GpioNative, returning its
 * results unchanged.
 */
package com.evsatix.zedlib;

import com.evsatix.jnicall.GpioNative;

public abstract class GpioHelper {


	public static int zedSetGpioValue(int bank, char group, int pin, int value){
		return GpioNative.setGpioValue(bank,group,pin,value);
	}

	public static int zedGetGpioValue(int bank, char group, int pin){
		return GpioNative.getGpioValue(bank,group,pin);
	}

	public static int zedSetGpioValue(String pin, int value){
		return GpioNative.setGpioValue(pin,value);
	}
	
}
