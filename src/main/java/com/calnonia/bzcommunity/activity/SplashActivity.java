/*
 * Forwards straight to MainActivity and finishes, so this screen is never left in the back stack.
 * The "extra" and "tag" values are passed on only when tag is 1, and tag defaults to 0 when
 * absent.
 */
package com.calnonia.bzcommunity.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    public static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int mtag;
        String mfromUrl;
        mtag = getIntent().getIntExtra("tag", 0);
        mfromUrl = getIntent().getStringExtra("extra");
        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        if (mtag==1) {
            i.putExtra("extra", mfromUrl);
            i.putExtra("tag", mtag);
        }
        startActivity(i);
        finish();
    }
}
