/*
 * Camera barcode scanner. It opens the back camera once the preview surface exists and hands
 * preview frames to a background DecodeThread. On the first decoded text it beeps, returns the
 * text as the result and finishes. Only one frame is decoded at a time: mIsDecoding drops new
 * frames until mHandler reports a miss. The camera is released in onPause or when a result
 * arrives.
 */
package sn.mobile.cmscan.ht.scan.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.List;

import sn.mobile.cmscan.ht.activity.R;

/**
 * 相机扫码：预览帧交给zxing解码，解出后响一声，以RESULT_OK返回，
 * 结果在String extra "SCAN_RESULT_DATA"中。
 */
public class ScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Codes that DecodeThread sends to mHandler: decoded text, or a frame with no code.
     */
    private static final int STATE_FINISH = 1;
    private static final int STATE_ERROR = -1;

    private SurfaceView mSurfaceView;
    /**
     * Records whether the preview surface exists, which decides whether onResume opens the camera
     * or waits for surfaceCreated.
     */
    private boolean mHasSurface = false;
    private Camera mCamera;
    /**
     * The preview size is read once the camera is open. DecodeThread needs it to interpret the
     * frame bytes.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;
    private boolean mIsDecoding = false;     // 有一帧正在解码时，后来的帧丢掉
    /**
     * One reader is shared by every DecodeThread. Only one thread runs at a time, and decode
     * resets the reader after each attempt.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    private SoundPool mSoundPool;
    private int mBeepId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_scan);
        mSurfaceView = (SurfaceView) findViewById(R.id.scan_scannerView);
        // Holds one stream on the notification channel for the success beep.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 5);
        mBeepId = mSoundPool.load(this, R.raw.beep, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = mSurfaceView.getHolder();
        if (mHasSurface) {
            // The surface outlives a pause; surfaceCreated will not be called again.
            openCamera(holder);
        } else {
            // First resume: surfaceCreated will open the camera.
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The camera is released whenever the activity leaves the front. onResume reopens it.
        closeCamera();
        // While there is no surface yet, the callback is removed so that a surface created during
        // the pause cannot open the camera. Once the surface exists, the callback stays registered
        // so that surfaceDestroyed can still clear mHasSurface.
        if (!mHasSurface) {
            mSurfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mSoundPool.release();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!mHasSurface) {
            mHasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume then registers for surfaceCreated instead of opening the camera at
        // once.
        mHasSurface = false;
    }

    private void openCamera(SurfaceHolder holder) {
        // Keeps a second call from opening the camera twice.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is used only when the camera lists it; otherwise the default mode
            // stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // The default preview size is kept, and every frame arrives at this size.
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            mPreviewWidth = size.width;
            mPreviewHeight = size.height;
            // The screen is held upright, so the landscape sensor image is turned a quarter.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            // Frames reach onPreviewFrame on the thread that opened the camera, which is the main
            // thread here.
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            // Camera.open() gives null or throws when there is no camera or it is in use.
            closeCamera();
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is cleared first so that no frame arrives for a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // After a successful decode mIsDecoding stays true, so no further frame is decoded.
        if (mIsDecoding) {
            return;
        }
        mIsDecoding = true;
        new DecodeThread(mHandler, data, mPreviewWidth, mPreviewHeight).start();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_FINISH:
                    // Closing the camera first stops further frames before the activity finishes.
                    closeCamera();
                    mSoundPool.play(mBeepId, 1, 1, 0, 0, 1);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("SCAN_RESULT_DATA", (String) msg.obj);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case STATE_ERROR:
                    // Nothing found in this frame; take the next one.
                    mIsDecoding = false;
                    break;
            }
        }
    };

    /**
     * Decodes one NV21 frame: its first width*height bytes are the grey image. A barcode lying
     * across the upright screen is upright in the sensor image, so the frame is tried as it is
     * and then turned a quarter.
     */
    private class DecodeThread extends Thread {
        private Handler handler;
        private byte[] data;
        private int width;
        private int height;

        DecodeThread(Handler handler, byte[] data, int width, int height) {
            this.handler = handler;
            this.data = data;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            String text = decode(data, width, height);
            if (text == null) {
                // Only the first width*height bytes, the grey plane, are copied into the turned
                // image.
                byte[] rotated = new byte[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Turns the image a quarter clockwise: pixel (x, y) goes to row x, column
                        // height-1-y. With width 4 and height 2, (0,0) lands at index 1 and (3,1)
                        // at index 6, which is row 3, column 0 of the 2-wide result.
                        rotated[x * height + height - 1 - y] = data[y * width + x];
                    }
                }
                // The turned image is height wide and width high, so the sizes swap.
                text = decode(rotated, height, width);
            }
            if (text != null) {
                handler.obtainMessage(STATE_FINISH, text).sendToTarget();
            } else {
                handler.obtainMessage(STATE_ERROR).sendToTarget();
            }
        }

        private String decode(byte[] yuv, int w, int h) {
            // The crop covers the whole image, and the image is not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, w, h, 0, 0, w, h, false);
            try {
                Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                return result.getText();
            } catch (ReaderException e) {
                return null;
            } finally {
                mReader.reset();
            }
        }
    }
}
