/*
 * Renders the typed text in black into a bitmap just big enough for it and hands it over through a
 * shared static list. The Done button checks the text, calls drawText, then sets the result and
 * finishes.
 */
package com.obvevel.text;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obvevel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the typed text into a picture on a transparent ground, appends it to textBitmaps and
 * finishes with result 1.
 */
public class TextView_Tabs_Activity extends Activity {

    /**
     * Static, so it outlives the activity; this class only appends, one bitmap per accepted Done.
     */
    public static List<Bitmap> textBitmaps = new ArrayList<Bitmap>();

    EditText textInput;
    Button doneButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_tabs);
        textInput = (EditText) findViewById(R.id.text_input);
        doneButton = (Button) findViewById(R.id.text_done_button);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                // Blank or all-whitespace input shows a toast and keeps the screen open.
                if (text.trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please type some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                textBitmaps.add(drawText(text));
                setResult(1);
                finish();
            }
        });
    }

    private Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // 32 sp turned into pixels, so with a scaledDensity of 2 the text size is 64 px.
        paint.setTextSize(32 * getResources().getDisplayMetrics().scaledDensity);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        // At least 1, because createBitmap rejects a zero size.
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The baseline sits at -ascent (ascent is negative), so the tallest glyph touches the top
        // and the descent fits inside the height.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
