/*
 * Shows the text from the "xslr" extra, trimmed and indented by six spaces, in one TextView, and
 * closes when the back image is tapped.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnonia.bzcommunity.R;

/**
 * 内容展示页面
 */
public class ContentDisplay extends Activity {
    private String xslr;
    private TextView textview;
    private ImageView imagxxfh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contentdisplay_layout);
        // If the extra is missing, trim throws here and nothing catches it, so the activity does
        // not start.
        xslr = getIntent().getStringExtra("xslr").trim();//内容展示
        initlayout();
    }
    private void initlayout() {
        textview = findViewById(R.id.textview);
        imagxxfh = findViewById(R.id.imagxxfh);
        textview.setText("      "+xslr);
        imagxxfh.setOnClickListener(v -> finish());
    }
}
