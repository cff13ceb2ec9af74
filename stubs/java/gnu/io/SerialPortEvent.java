// Stand-in for the RXTX serial library's SerialPortEvent: the event types the callers switch on;
// the stand-in port only sends DATA_AVAILABLE.
package gnu.io;

import java.util.EventObject;

public class SerialPortEvent extends EventObject {

	public static final int DATA_AVAILABLE = 1;
	public static final int OUTPUT_BUFFER_EMPTY = 2;
	public static final int CTS = 3;
	public static final int DSR = 4;
	public static final int RI = 5;
	public static final int CD = 6;
	public static final int OE = 7;
	public static final int PE = 8;
	public static final int FE = 9;
	public static final int BI = 10;

	private final int mEventType;

	public SerialPortEvent(SerialPort source, int eventType) {
		super(source);
		mEventType = eventType;
	}

	public int getEventType() {
		return mEventType;
	}
}
