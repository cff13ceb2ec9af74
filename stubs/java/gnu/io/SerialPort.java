// Stand-in for the RXTX serial library's SerialPort: the port calls and line constants the serial
// barcode screens use. RXTXPort is the working part.
package gnu.io;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

public abstract class SerialPort {

	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = 1;
	public static final int PARITY_NONE = 0;
	public static final int FLOWCONTROL_NONE = 0;

	public abstract InputStream getInputStream();

	public abstract OutputStream getOutputStream();

	public abstract void addEventListener(SerialPortEventListener listener) throws TooManyListenersException;

	public abstract void removeEventListener();

	public abstract void notifyOnDataAvailable(boolean enable);

	public abstract void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException;

	public abstract void setFlowControlMode(int flowControl) throws UnsupportedCommOperationException;

	public abstract void close();
}
