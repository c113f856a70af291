/*
 * Works out the board project from Android system properties and forwards GPIO reads and writes to
 * natives in the GpioHelper library, loaded at class initialization. Pin-address calls pass the
 * project number to native code. The named call first turns the name into a GPIO number through
 * ZedGpioEnum, keyed on that same project number.
 */
package com.evsatix.jnicall;

import java.lang.reflect.Method;

public abstract class GpioNative {


	/* Maps a project flag and a named IO to its GPIO number. */
	public enum ZedGpioEnum{
		/**
		 * The same IO name resolves differently per project; for example, ZEDIO3 is 164 for
		 * project 1 but 73 for project 3.
		 */
		ZEDGPIO1_1(1,"ZEDIO1",165),
		ZEDGPIO1_2(1,"ZEDIO2",170),
		ZEDGPIO1_3(1,"ZEDIO3",164),
		ZEDGPIO1_4(1,"ZEDIO4",169),
		ZEDGPIO1_5(1,"ZEDIO5",171),
		ZEDGPIO2_1(2,"ZEDIO1",155),
		ZEDGPIO2_2(2,"ZEDIO2",156),
		ZEDGPIO2_3(2,"ZEDIO3",157),
		ZEDGPIO2_4(2,"ZEDIO4",158),
		ZEDGPIO3_1(3,"ZEDIO1",155),
		ZEDGPIO3_2(3,"ZEDIO2",156),
		ZEDGPIO3_3(3,"ZEDIO3",73),
		ZEDGPIO3_4(3,"ZEDIO4",74),
		ZEDGPIO3_5(3,"ZEDIO5",32),
		ZEDGPIO3_6(3,"ZEDIO6",67),
		ZEDGPIO4_1(4,"ZEDIO1",73),
		ZEDGPIO4_2(4,"ZEDIO2",74),
		ZEDGPIO5_1(5,"ZEDIO1",73),
		ZEDGPIO5_2(5,"ZEDIO2",74),
		ZEDGPIO5_3(5,"ZEDIO3",5),
		ZEDGPIO5_4(5,"ZEDIO4",12),
		;
		public int platform;
		public String name;
		public int num;
		ZedGpioEnum(int platform,String name,int num){
			this.platform = platform;
			this.name = name;
			this.num = num;
		}
		public int getPlatform(){
			return platform;
		}
		public String getName(){
			return name;
		}
		/**
		 * Linear scan where the first matching entry wins; an unknown project or name, including
		 * project 0, returns -1.
		 */
		public static int getGpioNum(int platform,String name){
			for (final ZedGpioEnum g : ZedGpioEnum.values()) {
				if(g.getPlatform() == platform && g.getName().equals(name)){
					return g.num;
				}
			}
			return -1;
		}
	}



	static{
        // Throws UnsatisfiedLinkError if the library cannot be found, so initialization of this
        // class fails.
        System.loadLibrary("GpioHelper");

	}


	public static int setGpioValue(int bank, char group, int pin, int val){
		getPlatformFlag();
		int project = getProjectFlag();
		return setGpioVal(project,bank,group,pin,val);
	}

	public static int setGpioValue(String name, int val){
		getPlatformFlag();
		int project = getProjectFlag();
		// A -1 lookup result is passed to the native call unchanged.
		int pin = ZedGpioEnum.getGpioNum(project,name);
		return setGpioVal(pin,val);
	}

	public static int getGpioValue(int bank, char group, int pin){
		getPlatformFlag();
		int project = getProjectFlag();
		return getGpioVal(project,bank,group,pin);
	}

	public static int getPlatformFlag(){
		String platform = getProperty("ro.board.platform","unknown");
		if (platform.contains("rk3288")) return 1;
		if (platform.contains("rk3399")) return 2;
		if (platform.contains("px30")) return 3;
		return 0;
	}

	public static int getProjectFlag(){
		String ProjectName = getProperty("ro.zediel.project","unknown");
		// Tests run in order and the first match wins, so "r33p" is already caught by "r33"; the
		// default "unknown" matches nothing and gives 0.
		if(ProjectName.contains("r33") || ProjectName.contains("r32") || ProjectName.contains("r33p") || ProjectName.contains("rda90") ) return 1;
		if (ProjectName.contains("r39")) return 2;
		if (ProjectName.contains("rh001")) return 3;
		if (ProjectName.contains("r35")) return 4;
		if (ProjectName.contains("rgq40")) return 5;
		return 0;
	}


	/**
	 * Calls android.os.SystemProperties.get reflectively, and the receiver c is ignored because
	 * get is static. On any exception the stack trace is printed and defaultValue is returned; the
	 * return in finally also discards any other throwable.
	 */
	public static String getProperty(String key,String defaultValue) {
		String value = defaultValue;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			value = (String)get.invoke(c, key, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			return value;
		}
	}



	private static native int setGpioVal(int platform, int bank , char group , int pin , int val);


	private static native int getGpioVal(int platform, int bank , char group , int pin);

	public static native int setGpioVal(int name,  int value );
}
