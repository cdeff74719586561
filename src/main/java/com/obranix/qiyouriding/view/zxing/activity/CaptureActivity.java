/*
 * Scans a vehicle QR code with the camera and opens the vehicle info screen for it. The camera is
 * opened in onResume and released in onPause, but preview starts only once both the camera and the
 * SurfaceView's surface exist, whichever comes first. Each preview frame goes through
 * onPreviewFrame, which hands at most one frame at a time to a single-thread executor for zxing
 * decoding; the result is posted back to the main thread. onDecoded turns the text into a vehicle
 * number through bikeNumber and the stored scan_url, then starts ScanInfoActivity with the number
 * and the caller's lat and lng, and finishes.
 */
package com.obranix.qiyouriding.view.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.activity.BaseActivity;
import com.obranix.qiyouriding.activity.ScanInfoActivity;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫码页：相机预览帧(NV21)交给zxing解码，扫到车辆二维码后打开车辆信息页
 * 二维码内容为 scan_url + 车辆编号，或者只有车辆编号
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.preview_view)
    SurfaceView previewView;

    private Camera camera;
    /**
     * Set by the surface callbacks; startPreview needs a surface to draw on, so openCamera only
     * starts preview when this is true.
     */
    private boolean hasSurface;
    /**
     * True while a frame is on the decode thread. It is read and written only on the main thread:
     * preview callbacks arrive on the looper of the thread that opened the camera (the main
     * thread, via onResume), and the reset is posted to mainHandler.
     */
    private boolean decoding;
    /**
     * Once true, no further frame is decoded and no further result is handled, so a code is acted
     * on only once.
     */
    private boolean scanned;
    /**
     * Map position passed in by the caller and forwarded unchanged to ScanInfoActivity; 0.0 when
     * the intent carries none.
     */
    private double lat;
    private double lng;
    /**
     * Used only on the decode executor's single thread, so it is never shared between two decodes
     * at once.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private ExecutorService decodeExecutor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getContentViewId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.ride_scan_title));
        // Without extras, lat and lng keep their default of 0.0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            lat = bundle.getDouble("lat");
            lng = bundle.getDouble("lng");
        }
        // Only QR codes are looked for, and their bytes are read as UTF-8 text.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        decodeExecutor = Executors.newSingleThreadExecutor();
        // surfaceCreated may run before or after openCamera; each of them starts the preview only
        // if the other has already done its part.
        previewView.getHolder().addCallback(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        // The camera is released before the activity pauses, so the device is free for other apps
        // while this screen is hidden; onResume opens it again.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Interrupts a decode still queued or running; its posted result would otherwise reach a
        // destroyed activity.
        decodeExecutor.shutdownNow();
        // Drops results already posted but not yet run, so onDecoded never runs after destroy.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        finish();
    }

    //打开相机,预览帧回调到onPreviewFrame
    private void openCamera() {
        // Already open (for example resumed twice without a pause): keep the existing camera.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() returns null on a device with no back-facing camera and throws
            // RuntimeException when the camera is in use or access is denied; both cases end up in
            // the null check below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            ToastUtil.showToast(getString(R.string.ride_camera_failed));
            finish();
            return;
        }
        // Rotates only what the screen shows; the frames passed to onPreviewFrame keep the
        // sensor's orientation, which QR decoding does not depend on.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        if (hasSurface) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            // On IOException the trace is printed and preview simply does not start; nothing
            // retries it.
            camera.setPreviewDisplay(previewView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared first so no frame is delivered while the camera is being
            // stopped and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    //一次只解一帧,解码中的帧之外的都丢掉
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames arriving while one is being decoded, or after a code was accepted, are dropped
        // rather than queued.
        if (decoding || scanned || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decoding = true;
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the main thread even when decoding failed (text null), so the
                        // next frame is accepted; a frame with no QR code just lets the following
                        // one through.
                        decoding = false;
                        if (text != null && !isFinishing()) {
                            onDecoded(text);
                        }
                    }
                });
            }
        });
    }

    private String decode(byte[] data, int width, int height) {
        try {
            // Only the first width*height bytes of the NV21 frame, the luminance plane, are read.
            // For a 1280x720 preview that is 921600 bytes, and the whole frame is used as the
            // crop; a buffer that is too small throws IllegalArgumentException, caught below.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // decodeWithState reuses the readers set up by the hints instead of rebuilding them
            // for every frame.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // Clears the reader's state after every frame, successful or not, before the next
            // decode.
            reader.reset();
        }
    }

    //扫到二维码:取出车辆编号,打开车辆信息页
    private void onDecoded(String text) {
        if (scanned) {
            return;
        }
        String number = bikeNumber(text.trim());
        // Not a vehicle code: scanned stays false and the camera keeps running, so the user can
        // scan again.
        if (StringUtils.isEmpty(number)) {
            ToastUtil.showToast(getString(R.string.ride_invalid_code));
            return;
        }
        // Set before the camera is closed and the screen is finished, so any result still posted
        // is ignored by the check above.
        scanned = true;
        closeCamera();
        Intent intent = new Intent(this, ScanInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("devicenumber", number);
        bundle.putString("isRomote", "1");
        bundle.putString("vehicle_status", "1");
        bundle.putDouble("lat", lat);
        bundle.putDouble("lng", lng);
        intent.putExtras(bundle);
        startActivity(intent);
        // The scanner is finished, so going back from the info screen does not return to it.
        finish();
    }

    //scan_url后面的是车辆编号;不带网址的就是编号本身;别的网址不是车辆二维码
    private String bikeNumber(String text) {
        // Example: with scan_url S and code S + " 10001", the result is "10001". A plain "10001"
        // is returned as it is, and any other text containing "://" gives "", which onDecoded
        // rejects. When scan_url is empty, only the last two rules apply.
        String scanUrl = spUtils.getString("scan_url");
        if (!StringUtils.isEmpty(scanUrl) && text.startsWith(scanUrl)) {
            return text.substring(scanUrl.length()).trim();
        }
        if (text.contains("://")) {
            return "";
        }
        return text;
    }
}
