/*
 * Four device-identity key names, in a fixed order, shared as one constant array.
 */
package unnamed;

public interface DeviceInfoKeys {

	public static String[] DEVICE_INFO_KEYS = { "IMEI", "PHONE_NUM", "IMSI", "MANUFACTURE" };
}
