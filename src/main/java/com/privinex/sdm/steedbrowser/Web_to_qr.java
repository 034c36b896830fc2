/*
 * Builds a bitmap from the string passed in the "web_string" intent extra and shows it under a
 * title coloured by the stored theme. The theme is read, or the default seeded, and the database
 * closed at once, so no connection outlives onCreate. The image stays hidden until a main-thread
 * Handler runs 500 ms later, hands the string to c_2 and displays the bitmap its a() returns
 * together with a confirmation text.
 */
package com.privinex.sdm.steedbrowser;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Web_to_qr extends AppCompatActivity {

    TextView titleText;
    String webUrl;
    ConstraintLayout doneButton;
    ImageView qrImage;
    TextView messageText;
    /**
     * Default theme key, replaced by the stored ath value when atheme has a row.
     */
    String themeKey ="1";
    private SQLiteDatabase database = null;

    int blueColor,redColor,greenColor,pinkColor,purpleColor,tealColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_to_qr);

        messageText = findViewById(R.id.textView8);
        titleText = findViewById(R.id.webq_title);
        doneButton = findViewById(R.id.Done);
        qrImage = findViewById(R.id.imageView);

        blueColor = Color.rgb(0, 153, 204);
        redColor = Color.rgb(255, 57, 40);
        greenColor = Color.rgb(85, 139, 47);
        pinkColor = Color.rgb(245, 0, 87);
        purpleColor = Color.rgb(74, 20, 140);
        tealColor = Color.rgb(0, 150, 136);

        // Opening the shared database is only needed here to read the theme colour; it is closed
        // once that is done.
        database = openOrCreateDatabase("odbsdme", Context.MODE_PRIVATE, null);

        // Counting first lets an empty atheme table be seeded with the default key.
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
        database.close();

        // Example: "2" gives a red title; anything other than "1" to "5" gives teal.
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
        // Hidden so that no empty image shows before the bitmap is set.
        qrImage.setVisibility(View.GONE);

        final Handler handlerRead = new Handler();
        handlerRead.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    // Read inside the delayed task rather than in onCreate; a missing extra gives
                    // null here.
                    webUrl = getIntent().getStringExtra("web_string");

                    // If construction or a() throws, the catch prints the message and the image
                    // stays hidden with the original text.
                    a.a.a.a.c_2 qrgEncoder = new a.a.a.a.c_2(webUrl);
                    Bitmap bitmap = qrgEncoder.a();
                    qrImage.setImageBitmap(bitmap);
                    messageText.setText(R.string.qr_generated);
                    // Revealed only after both the bitmap and the message are set.
                    qrImage.setVisibility(View.VISIBLE);
                }
                catch (Exception e) {System.out.println("Error "+e.getMessage());}
            }  }, 500);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
