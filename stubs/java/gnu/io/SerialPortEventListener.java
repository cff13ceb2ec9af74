// Stand-in for the RXTX serial library's SerialPortEventListener: told of serial port events.
package gnu.io;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {

	void serialEvent(SerialPortEvent event);
}
