/*
 * Tests the QR scanning screen by feeding it synthetic camera preview frames. frame draws a QR
 * code into an NV21 buffer, and show passes it to the activity's private camera field through the
 * shadow camera's preview callback. scanner opens the screen with a start location in its extras.
 * A code made of the server's scan_url plus a device number must open the vehicle info screen and
 * then a ride. Any other code must be refused with a toast while scanning goes on.
 */
package com.obranix.qiyouriding.view.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.activity.RidingActivity;
import com.obranix.qiyouriding.activity.ScanInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaptureActivityTest extends ServerBacked {

    /** A 640x480 NV21 preview frame, the shadow camera's size, showing the text's QR code in its middle. */
    private static byte[] frame(String text) throws WriterException {
        int width = 640;
        int height = 480;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 is a full luma plane of width*height bytes followed by interleaved chroma at
        // quarter size, so 640*480*3/2 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Luma 255 gives a white background, and chroma 128 is neutral, so the frame has no
        // colour.
        Arrays.fill(nv21, 0, width * height, (byte) 255);
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        // The 300x300 code is centred at left 170 and top 90. Only the luma bytes of dark modules
        // are set to 0.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    nv21[(top + y) * width + left + x] = 0;
                }
            }
        }
        return nv21;
    }

    private static CaptureActivity scanner() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
                .putExtra("lat", 30.2755).putExtra("lng", 120.1564);
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    private static void show(CaptureActivity capture, String text) throws WriterException {
        // The camera is read by field name through reflection, so renaming the activity's camera
        // field breaks these tests.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        shadowOf(camera).invokePreviewCallback(frame(text));
    }

    private static String scanUrl() {
        // The vehicle code prefix comes from the server's settings. Tests build accepted codes
        // from it rather than fixing the prefix.
        return server().store.settings().get("scan_url").getAsString();
    }

    @Test
    public void aBikesCodeOpensItsInfoWhichUnlocksItIntoTheRide() throws Exception {
        signIn("13800000031", true, true);
        CaptureActivity capture = scanner();
        show(capture, scanUrl() + "10001");

        Intent info = nextStarted(capture);
        assertEquals(ScanInfoActivity.class.getName(), info.getComponent().getClassName());
        // A valid code finishes the scanner and opens the info screen with the device number, the
        // vehicle's flags and the start location.
        assertEquals("10001", info.getStringExtra("devicenumber"));
        assertEquals("1", info.getStringExtra("isRomote"));
        assertEquals("1", info.getStringExtra("vehicle_status"));
        assertEquals(30.2755, info.getDoubleExtra("lat", 0), 0);
        assertTrue(capture.isFinishing());

        ScanInfoActivity scan = Robolectric.buildActivity(ScanInfoActivity.class, info).setup().get();
        TextView number = scan.findViewById(R.id.number);
        waitFor(() -> "10001".equals(number.getText().toString()));
        assertEquals("92%", ((TextView) scan.findViewById(R.id.battery)).getText().toString());
        assertEquals("起步价2.00元(30分钟内)，超出后每30分钟1.50元",
                ((TextView) scan.findViewById(R.id.billing)).getText().toString());

        // Pressing start must create an order on the server for vehicle 1 at the scanned latitude,
        // and open the ride screen with that order.
        scan.findViewById(R.id.start_car).performClick();
        Intent riding = nextStarted(scan);
        assertEquals(RidingActivity.class.getName(), riding.getComponent().getClassName());
        assertEquals("10001", riding.getStringExtra("number"));
        assertEquals("1", riding.getStringExtra("isPlay"));
        synchronized (server().store) {
            JsonObject order = server().store.find("orders", "order_id", riding.getStringExtra("order_id"));
            assertEquals("1", order.get("status").getAsString());
            assertEquals("1", order.get("vehicle_id").getAsString());
            assertEquals(30.2755, order.get("start_lat").getAsDouble(), 0);
        }
    }

    @Test
    public void aCodeThatIsNotABikesIsRefusedAndScanningGoesOn() throws Exception {
        signIn("13800000032", true, true);
        CaptureActivity capture = scanner();
        // A URL that does not start with scan_url must only toast: nothing is started and the
        // scanner stays open.
        show(capture, "https://other.example/scan?no=10001");
        waitFor(() -> "不是有效的车辆二维码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(capture).getNextStartedActivity());
        assertFalse(capture.isFinishing());

        // A valid code shown afterwards is still read, which proves scanning went on after the
        // refusal.
        show(capture, scanUrl() + "10002");
        assertEquals("10002", nextStarted(capture).getStringExtra("devicenumber"));
    }
}
