// Stand-in for the board's GPIO library (libGpioHelper) behind com.evsatix.jnicall.GpioNative,
// as a Robolectric shadow: pin values kept in memory, so that tests and the start harness can
// read the door relay and LED pins and set the proximity input.
package stubs;

import com.evsatix.jnicall.GpioNative;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(GpioNative.class)
public class ShadowGpioNative {
	private static final Map<String, Integer> pins = new ConcurrentHashMap<>();

	@Implementation
	protected static int setGpioVal(int project, int bank, char group, int pin, int val) {
		pins.put(bank + "" + group + pin, val);
		return 0;
	}

	@Implementation
	protected static int getGpioVal(int project, int bank, char group, int pin) {
		return pins.getOrDefault(bank + "" + group + pin, 0);
	}

	@Implementation
	protected static int setGpioVal(int gpio, int value) {
		if (gpio < 0) return -1;
		pins.put("gpio" + gpio, value);
		return 0;
	}

	/** The value last written to a numbered GPIO (as ZedGpioEnum maps a named IO). */
	public static int value(int gpio) {
		return pins.getOrDefault("gpio" + gpio, 0);
	}

	/** The value of a bank/group/pin line; [set] drives an input such as the proximity sensor. */
	public static int value(int bank, char group, int pin) {
		return pins.getOrDefault(bank + "" + group + pin, 0);
	}

	public static void set(int bank, char group, int pin, int value) {
		pins.put(bank + "" + group + pin, value);
	}

	@Resetter
	public static void reset() {
		pins.clear();
	}
}
