// Stand-in for the RXTX serial library's PortInUseException: thrown when the named device file
// cannot be opened.
package gnu.io;

public class PortInUseException extends Exception {

	public PortInUseException(String message) {
		super(message);
	}
}
