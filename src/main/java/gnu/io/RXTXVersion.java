/*
 * Reports a fixed version string, or asks the native rxtxSerialIO library for its own.
 */
package gnu.io;

public class RXTXVersion
{

	static
	{
		System.loadLibrary("rxtxSerialIO");
	}
	private static String Version = "RXTX-2.2pre2";

	public static String getVersion()
	{
		return Version;
	}
	public static native String nativeGetVersion();
}
