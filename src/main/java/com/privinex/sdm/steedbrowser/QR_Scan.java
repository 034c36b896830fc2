/*
 * Shows a camera QR reader view and a title coloured by the stored theme. When a(text) runs, the
 * text is kept in scannedUrl, copied to the clipboard and displayed with a note; tapping that
 * display writes it into exurl of every nwtbexurl row and closes the screen. The database opened
 * in onCreate stays open for that tap and is closed in onDestroy.
 */
package com.privinex.sdm.steedbrowser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class QR_Scan extends AppCompatActivity implements QRCodeReaderView.b_2 {

    private QRCodeReaderView qrReader;
    ConstraintLayout doneButton;
    TextView urlText;
    private SQLiteDatabase database = null;
    TextView titleText;
    String themeKey ="1";
    /**
     * Stays "nourl" until a(text) runs, so a tap before any scan writes "nourl".
     */
    String scannedUrl = "nourl";

    int blueColor,redColor,greenColor,pinkColor,purpleColor,tealColor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr__scan);

        qrReader = findViewById(R.id.qrdecoderview);
        urlText = findViewById(R.id.textView8);
        titleText = findViewById(R.id.qr_title);
        doneButton = findViewById(R.id.Done);
        blueColor = Color.rgb(0, 153, 204);
        redColor = Color.rgb(255, 57, 40);
        greenColor = Color.rgb(85, 139, 47);
        pinkColor = Color.rgb(245, 0, 87);
        purpleColor = Color.rgb(74, 20, 140);
        tealColor = Color.rgb(0, 150, 136);

        // Set before the database is opened below; the listener touches database only when
        // clicked, which cannot happen before onCreate has finished.
        urlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apostrophes are stored as '~'
                String actua_url = scannedUrl.replaceAll("'","~");
                database.beginTransaction();
                // Example: a scanned "it's" is written as 'it~s'; the replacement above keeps the
                // text from ending the quoted literal early.
                String upd = "UPDATE nwtbexurl SET exurl = '"+actua_url+"' ";
                database.execSQL(upd);
                database.setTransactionSuccessful();
                database.endTransaction();
                finish();
            }
        });

        // Shares atheme and nwtbexurl with Offline_Browsing and Web_to_qr.
        database = openOrCreateDatabase("odbsdme", Context.MODE_PRIVATE, null);

        Cursor cursor = database.rawQuery("SELECT count(*) FROM atheme", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if (cursor.getInt(0) > 0) { //This is Data Check
                    Cursor themeCursor = database.rawQuery("SELECT * FROM atheme", null);
                    if (themeCursor != null) {
                        if (themeCursor.moveToFirst()) {
                            themeKey = themeCursor.getString(themeCursor.getColumnIndex("ath"));
                        }
                        themeCursor.close();
                    }
                } else { // No theme stored yet: store the default one
                    database.beginTransaction();
                    String ins = "INSERT INTO atheme(ath) VALUES ('" + themeKey + "');";
                    database.execSQL(ins);
                    database.setTransactionSuccessful();
                    database.endTransaction();
                }
            }
            cursor.close();
        }

        // Same key-to-colour mapping as the other screens, applied here only to the title.
        if (themeKey.equals("1")) {
            titleText.setTextColor(blueColor);
        }
        else if (themeKey.equals("2")) {
            titleText.setTextColor(redColor);
        }
        else if (themeKey.equals("3")) {
            titleText.setTextColor(greenColor);
        }
        else if (themeKey.equals("4")) {
            titleText.setTextColor(pinkColor);
        }
        else if (themeKey.equals("5")) {
            titleText.setTextColor(purpleColor);
        }
        else {
            titleText.setTextColor(tealColor);
        }

        // The activity itself is passed as the listener, matching its implements clause.
        qrReader.setOnQRCodeReadListener(this);


        // Use this function to enable/disable decoding
        qrReader.setQRDecodingEnabled(true);

        // Use this function to change the autofocus interval
        qrReader.setAutofocusInterval(2000L);

        // Use the camera with id 0 for the preview
        qrReader.setPreviewCameraId(0);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        qrReader.a.d();
    }


    @Override
    protected void onResume() {
        super.onResume();
        qrReader.a.c();
    }

    @Override
    public void a( String text) {
        // Each call replaces the previous text and the clipboard's primary clip, so the last one
        // wins.
        scannedUrl = text;
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copy",text);
        clipboard.setPrimaryClip(clip);
        // The label is the raw text, a space and the localised copy_qr string; the click handler
        // writes scannedUrl, not this label.
        urlText.setText(text+" "+getString(R.string.copy_qr));
    }


}
