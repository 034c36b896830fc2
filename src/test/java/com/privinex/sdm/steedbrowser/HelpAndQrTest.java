/*
 * Tests the help screen, the QR scanner and the page-to-QR screen, mostly by what each one hands
 * back to Home_Screen. QR_Scan leaves a scanned address in nwtbexurl.exurl. The test then resumes
 * home, idles the looper and reads the WebView's address to see it opened. Help's links are
 * checked the same way, through the home WebView after a resume. The scanner is fed preview frames
 * through Robolectric's camera shadow, with the QR picture built by ZXing's writer. The generated
 * QR image is decoded with ZXing's reader and compared with the page address.
 */
package com.privinex.sdm.steedbrowser;

import static com.privinex.sdm.steedbrowser.Screens.idle;
import static com.privinex.sdm.steedbrowser.Screens.one;
import static com.privinex.sdm.steedbrowser.Screens.start;
import static com.privinex.sdm.steedbrowser.Screens.startHome;
import static com.privinex.sdm.steedbrowser.Screens.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** P1 Help, Q1 QR scan and Q2 web to QR. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndQrTest {

    /**
     * Returns the Help_Screen that Screens.open starts from the home screen's menuItem18.
     */
    static Help_Screen openHelp(ActivityController<Home_Screen> home) {
        return Screens.open(home, home.get().menuItem18, Help_Screen.class).get();
    }

    /** P1: links hand their address to Home_Screen; email needs a mail app; About shows and hides. */
    @Test
    public void helpLinksMailAndAbout() {
        ActivityController<Home_Screen> home = startHome();
        Help_Screen help = openHelp(home);
        // A link finishes the help screen. Its address reaches the home WebView only after home
        // resumes and the looper idles.
        help.blogLayout.performClick();
        assertTrue(help.isFinishing());
        home.resume();
        idle();
        assertEquals("http://blog.example", home.get().webView.getUrl());

        help = openHelp(home);
        help.readMoreView.performClick();
        home.resume();
        idle();
        assertEquals("https://vendor.example/privacy-policy.html", home.get().webView.getUrl());
        help = openHelp(home);
        help.creditsView.performClick();
        home.resume();
        idle();
        assertEquals("https://vendor.example", home.get().webView.getUrl());

        help = openHelp(home);
        help.emailLayout.performClick();
        // While no app handles mailto, the tap starts nothing at all, not even an empty chooser.
        assertNull(shadowOf(help).getNextStartedActivity());
        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        // Registers an activity with a SENDTO filter for the mailto scheme in the package manager
        // shadow, so a query for mail apps finds one.
        shadowOf(help.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addCategory(Intent.CATEGORY_DEFAULT);
        sendTo.addDataScheme("mailto");
        shadowOf(help.getPackageManager()).addIntentFilterForActivity(mail, sendTo);
        help.emailLayout.performClick();
        Intent chooser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps an intent whose data is the bare scheme, with no recipient.
        assertEquals("mailto:", send.getDataString());

        help.aboutRow.performClick();
        assertEquals(View.VISIBLE, help.aboutPanel.getVisibility());
        // A tap on the About panel itself closes it.
        help.aboutPanel.performClick();
        assertEquals(View.GONE, help.aboutPanel.getVisibility());
        help.aboutRow.performClick();
        // With About open, Done closes it and leaves the screen running. Only the next tap, with
        // nothing open, finishes the screen.
        help.doneLayout.performClick();
        assertEquals(View.GONE, help.aboutPanel.getVisibility());
        assertFalse(help.isFinishing());
        help.doneLayout.performClick();
        assertTrue(help.isFinishing());
    }

    /** A camera preview frame (NV21) whose picture is the QR code of the text. */
    static byte[] frameWithQr(String text, Camera.Size size) throws Exception {
        // The code is height by height, so every row y of the frame lies inside it. Columns past
        // the code's width are left white.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // An NV21 frame is a full-size luminance plane followed by a half-size interleaved chroma
        // plane, so it takes width × height × 3/2 bytes; for example, 640 × 480 gives 460800. Only
        // the luminance plane is written below.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean dark = x < code.getWidth() && code.get(x, y);
                // Dark modules get luminance 0 and all other pixels 255, which gives black on
                // white.
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** Q1: a frame holding a QR code shows its text and copies it; a tap hands it to Home_Screen. */
    @Test
    public void scannedTextIsShownCopiedAndOpened() throws Exception {
        ActivityController<Home_Screen> home = startHome();
        // Camera permission is granted first, so menuItem13 starts the scanner instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<QR_Scan> controller = Screens.open(home, home.get().menuItem13, QR_Scan.class);
        QR_Scan scan = controller.get();
        // Reflection reads field a of the decoder view, then that object's camera field, to reach
        // the Camera whose preview is running.
        Object holder = ReflectionHelpers.getField(scan.findViewById(R.id.qrdecoderview), "a");
        Camera camera = ReflectionHelpers.getField(holder, "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        // An all-zero frame of the preview size holds no code, so the hint text stays.
        shadowOf(camera).invokePreviewCallback(new byte[camera.getParameters().getPreviewSize().width
                * camera.getParameters().getPreviewSize().height * 3 / 2]);
        assertEquals(string(R.string.scan_hint), scan.urlText.getText().toString());

        // The apostrophe checks escaping. The shown text and the clipboard keep it as typed, while
        // the stored value does not.
        String text = "http://scanned.example/it's";
        shadowOf(camera).invokePreviewCallback(frameWithQr(text, camera.getParameters().getPreviewSize()));
        // A decoded code shows its text, then a space and the copy notice. The same text becomes
        // the clipboard's first item.
        assertEquals(text + " " + string(R.string.copy_qr), scan.urlText.getText().toString());
        ClipboardManager clipboard = (ClipboardManager) scan.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        scan.urlText.performClick();
        assertTrue(scan.isFinishing());
        // The tap stores the address with the apostrophe as ~, so it's becomes it~s. The resumed
        // home screen loads it with the apostrophe restored.
        assertEquals("http://scanned.example/it~s", one("SELECT exurl FROM nwtbexurl"));
        // Pausing the scanner must release the camera.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        home.resume();
        idle();
        assertEquals(text, home.get().webView.getUrl());
    }

    /** Q1: a tap before any scan hands nothing on; Done closes. */
    @Test
    public void tapBeforeScanOpensNothing() {
        ActivityController<Home_Screen> home = startHome();
        String before = home.get().webView.getUrl();
        // Home is paused and the scanner started on its own, so neither the menu nor the
        // permission path is involved.
        home.pause();
        QR_Scan scan = start(QR_Scan.class, new Intent()).get();
        scan.urlText.performClick();
        // With no scan, the tap leaves exurl at nourl, and the resumed home keeps the address it
        // had.
        assertEquals("nourl", one("SELECT exurl FROM nwtbexurl"));
        home.resume();
        idle();
        assertEquals(before, home.get().webView.getUrl());

        scan = start(QR_Scan.class, new Intent()).get();
        scan.doneButton.performClick();
        assertTrue(scan.isFinishing());
    }

    /** Q2: the page's address as a QR image that decodes back to it; none without an address. */
    @Test
    public void pageAddressBecomesAQrImage() throws Exception {
        ActivityController<Home_Screen> home = startHome();
        HomeScreenTest.go(home.get(), "example.com/to-qr?a=1");
        home.get().menuItem14.performClick();
        // Robolectric records the intent that menuItem14 starts but does not launch it, so the
        // test builds Web_to_qr from that same intent.
        Web_to_qr toQr = start(Web_to_qr.class, shadowOf(home.get()).getNextStartedActivity()).get();

        assertEquals(View.VISIBLE, toQr.qrImage.getVisibility());
        assertEquals(string(R.string.qr_generated), toQr.messageText.getText().toString());
        Bitmap image = ((BitmapDrawable) toQr.qrImage.getDrawable()).getBitmap();
        // The bitmap's ARGB pixels are copied into one row-major int array, the form
        // RGBLuminanceSource takes, then binarised and decoded.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        assertEquals("http://example.com/to-qr?a=1", decoded);

        // An intent without the web_string extra hides the image and shows the waiting text.
        Web_to_qr empty = start(Web_to_qr.class, new Intent()).get();
        assertEquals(View.GONE, empty.qrImage.getVisibility());
        assertEquals(string(R.string.qr_wait), empty.messageText.getText().toString());
        empty.doneButton.performClick();
        assertTrue(empty.isFinishing());
    }
}
