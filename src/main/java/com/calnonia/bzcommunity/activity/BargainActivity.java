/*
 * Shows the price passed in as the "price" extra in a small screen; each of its two image buttons
 * only closes it.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnonia.bzcommunity.R;

public class BargainActivity extends Activity implements View.OnClickListener{
    private String price;
    private ImageView imag_guanbi;
    private TextView textjia;
    private ImageView imag_wzdl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bargain_layout);
        // If the extra is missing, the TextView treats the null value as empty text.
        price=getIntent().getStringExtra("price");
        initlaout();
    }

    private void initlaout() {
        imag_guanbi = findViewById(R.id.imag_guanbi);
        textjia = findViewById(R.id.textjia);
        textjia.setText(price);
        imag_wzdl = findViewById(R.id.imag_wzdl);
        imag_guanbi.setOnClickListener(this);
        imag_wzdl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons finish the activity; neither one sets a result.
        switch (v.getId()){
            case R.id.imag_guanbi:
                finish();
                break;
            case R.id.imag_wzdl:
                finish();
                break;
        }
    }


}
