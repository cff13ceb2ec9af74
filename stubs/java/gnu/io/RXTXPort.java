// Stand-in for the RXTX serial library's RXTXPort (the serial barcode engine's port): opens the
// named device file if it exists, else throws PortInUseException. A reader thread takes the bytes
// that appear in the file (a FIFO or a plain file that grows), keeps them for getInputStream and
// tells the listener DATA_AVAILABLE. What is written to the port is only logged.
package gnu.io;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

public class RXTXPort extends SerialPort {

	private static final String TAG = "RXTXPort";

	private final File mDevice;
	private final PortInput mInput = new PortInput();
	private volatile SerialPortEventListener mListener;
	private volatile boolean mNotifyOnData = false;
	private volatile boolean mClosed = false;
	private FileInputStream mDeviceInput;

	public RXTXPort(String name) throws PortInUseException {
		mDevice = new File(name);
		if (!mDevice.exists()) {
			throw new PortInUseException(name);
		}
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				readDevice();
			}
		}, "RXTXPort " + name);
		reader.setDaemon(true);
		reader.start();
	}

	private void readDevice() {
		byte[] buffer = new byte[512];
		try {
			FileInputStream in = new FileInputStream(mDevice);
			synchronized (this) {
				if (mClosed) {
					in.close();
					return;
				}
				mDeviceInput = in;
			}
			while (!mClosed) {
				int len = in.read(buffer);
				if (len > 0) {
					mInput.put(buffer, len);
				}
				SerialPortEventListener listener = mListener;
				if (mNotifyOnData && listener != null && mInput.available() > 0) {
					listener.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE));
				}
				if (len <= 0) {
					Thread.sleep(100);
				}
			}
		} catch (IOException | InterruptedException e) {
			if (!mClosed) {
				Log.e(TAG, "read " + mDevice + ": " + e);
			}
		}
	}

	@Override
	public InputStream getInputStream() {
		return mInput;
	}

	@Override
	public OutputStream getOutputStream() {
		return new OutputStream() {
			@Override
			public void write(int b) {
				Log.d(TAG, mDevice + " <- " + Integer.toHexString(b & 0xFF));
			}
		};
	}

	@Override
	public void addEventListener(SerialPortEventListener listener) throws TooManyListenersException {
		if (mListener != null) {
			throw new TooManyListenersException();
		}
		mListener = listener;
	}

	@Override
	public void removeEventListener() {
		mListener = null;
	}

	@Override
	public void notifyOnDataAvailable(boolean enable) {
		mNotifyOnData = enable;
	}

	/**
	 * Baud rate, data bits, stop bits and parity are ignored here, whereas RXTX applies them to
	 * the serial line of the device.
	 */
	@Override
	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity) {
	}

	/**
	 * Flow control is ignored here, whereas RXTX sets it on the device line.
	 */
	@Override
	public void setFlowControlMode(int flowControl) {
	}

	@Override
	public void close() {
		synchronized (this) {
			mClosed = true;
			if (mDeviceInput != null) {
				try {
					mDeviceInput.close();
				} catch (IOException e) {
				}
			}
		}
		mInput.close();
	}

	/**
	 * Bytes read from the device and not yet taken by the caller.
	 */
	private static class PortInput extends InputStream {
		private byte[] mBuffer = new byte[1024];
		private int mCount = 0;
		private boolean mEnded = false;

		synchronized void put(byte[] data, int len) {
			if (mCount + len > mBuffer.length) {
				byte[] larger = new byte[Math.max(mBuffer.length * 2, mCount + len)];
				System.arraycopy(mBuffer, 0, larger, 0, mCount);
				mBuffer = larger;
			}
			System.arraycopy(data, 0, mBuffer, mCount, len);
			mCount += len;
			notifyAll();
		}

		@Override
		public synchronized int available() {
			return mCount;
		}

		@Override
		public int read() throws IOException {
			byte[] one = new byte[1];
			return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
		}

		@Override
		public synchronized int read(byte[] b, int off, int len) throws IOException {
			if (len == 0) {
				return 0;
			}
			while (mCount == 0 && !mEnded) {
				try {
					wait();
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
			if (mCount == 0) {
				return -1;
			}
			int n = Math.min(len, mCount);
			System.arraycopy(mBuffer, 0, b, off, n);
			System.arraycopy(mBuffer, n, mBuffer, 0, mCount - n);
			mCount -= n;
			return n;
		}

		@Override
		public synchronized void close() {
			mEnded = true;
			notifyAll();
		}
	}
}
