// Stand-in for the QR reader view library (not served here): a view that runs the camera preview
// and decodes each preview frame with ZXing, telling its listener the text of every QR code read.
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

public class QRCodeReaderView extends SurfaceView implements Camera.PreviewCallback {

    /** Told the text of each QR code read. */
    public interface b_2 {
        void a(String text);
    }

    /** The camera behind the preview. */
    public final CameraHolder a = new CameraHolder();
    private final QRCodeReader reader = new QRCodeReader();
    private final Handler handler = new Handler();
    private b_2 listener;
    private boolean decodingEnabled = true;
    private long autofocusInterval;
    private int cameraId;

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(b_2 listener) {
        this.listener = listener;
    }

    public void setQRDecodingEnabled(boolean enabled) {
        decodingEnabled = enabled;
    }

    /** Asks the camera to focus again every interval while the preview runs; 0 turns it off. */
    public void setAutofocusInterval(long intervalMillis) {
        autofocusInterval = intervalMillis;
    }

    /** The camera to preview from, taken when the preview next starts. */
    public void setPreviewCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!decodingEnabled || listener == null || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The preview frames are NV21: the first width * height bytes are the luminance plane.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
                size.height, 0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            listener.a(result.getText());
        } catch (ReaderException e) {
            // No QR code in this frame.
        } finally {
            reader.reset();
        }
    }

    public final class CameraHolder {
        Camera camera;
        private final Runnable focus = new Runnable() {
            @Override
            public void run() {
                if (camera != null && autofocusInterval > 0) {
                    camera.autoFocus(null);
                    handler.postDelayed(this, autofocusInterval);
                }
            }
        };

        /** Opens the camera and starts the preview. */
        public void c() {
            if (camera != null) {
                return;
            }
            try {
                camera = Camera.open(cameraId);
                camera.setPreviewDisplay(getHolder());
                camera.setPreviewCallback(QRCodeReaderView.this);
                camera.startPreview();
                handler.postDelayed(focus, autofocusInterval);
            } catch (IOException | RuntimeException e) {
                Log.e("QRCodeReaderView", "Camera preview could not start", e);
                d();
            }
        }

        /** Stops the preview and releases the camera. */
        public void d() {
            handler.removeCallbacks(focus);
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }
}
