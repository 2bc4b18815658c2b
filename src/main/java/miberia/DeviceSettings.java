package miberia;

/**
 * A public class DeviceSettings with no fields or methods.
 */
public class DeviceSettings {
}
