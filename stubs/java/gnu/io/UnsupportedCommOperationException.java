// Stand-in for the RXTX serial library's UnsupportedCommOperationException: declared by the port
// settings calls; the stand-in accepts every setting.
package gnu.io;

public class UnsupportedCommOperationException extends Exception {

	public UnsupportedCommOperationException(String message) {
		super(message);
	}
}
