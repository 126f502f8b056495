package com.obreria.wuji.view.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.obreria.wuji.R;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

import backend.ScanLogins;

/** Scan to log in: a desktop's QR code, decoded from its image, is approved by the signed-in phone. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Test
    public void scannedLoginCodeIsConfirmedOnTheResultScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScanLogins scans = backend.server.scanLogins;
        UserInfo user = MediaTestUser.signIn("scan@example.com");
        String code = scans.newLoginCode("PC", "6");
        String token = code.substring(code.indexOf("token=") + 6, code.indexOf('&'));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity.start(MediaTestUser.host());
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // the camera is a device: the frame it would deliver is the desktop's QR image
        scanCallback(scanner).barcodeResult(new BarcodeResult(decode(code), null));
        MediaTestUser.waitFor(scanner::isFinishing);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());

        ScanResultActivity confirm = Robolectric.buildActivity(ScanResultActivity.class, result).setup().get();
        assertEquals("登录 Windows 星笺", ((TextView) confirm.findViewById(R.id.tv_device_type)).getText().toString());
        confirm.findViewById(R.id.btnLogin).performClick();
        MediaTestUser.waitFor(confirm::isFinishing);
        assertEquals(user.getId(), scans.logins.get(token).approvedBy);

        // another desktop's code, cancelled on the result screen: nothing is approved
        String other = scans.newLoginCode("Mac", "5");
        ScanResultActivity.startWithLoginInfo(MediaTestUser.host(), other.substring(other.indexOf("token=") + 6, other.indexOf('&')), "Mac", "5");
        ScanResultActivity cancel = Robolectric.buildActivity(ScanResultActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        cancel.findViewById(R.id.btnCancel).performClick();
        assertTrue(cancel.isFinishing());
        assertEquals(1, scans.logins.values().stream().filter(p -> p.approvedBy != 0).count());
    }

    /** zxing reads the code from the QR image (a drawn code: pure, as the hint says) */
    private static Result decode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(matrix.getWidth(), matrix.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
    }

    /** the callback the screen handed to the scanner view */
    private static BarcodeCallback scanCallback(ScanActivity scanner) throws Exception {
        DecoratedBarcodeView view = scanner.findViewById(R.id.sv_qr_camera);
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        return (BarcodeCallback) callback.get(view.getBarcodeView());
    }
}
