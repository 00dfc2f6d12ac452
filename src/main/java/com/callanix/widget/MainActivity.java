/*
 * Inflates activity_main and wires its one button to start AllDesignsActivity with an explicit
 * intent; the activity keeps no state of its own.
 */
package com.callanix.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.CleanDigitalClocklappboratory.R;

/**
 * Main menu: the launcher activity and what the widget's taps open. Its one button opens the
 * design list.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the button lookup returns null and
        // setOnClickListener throws.
        setContentView(R.layout.activity_main);

        findViewById(R.id.buttonDesigns).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AllDesignsActivity.class));
            }
        });
    }
}
