/*
 * Screen where the user types a verification code. The back icon closes it, and the confirm icon
 * passes a non-empty code to ActivityScanresults and then closes.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.calnonia.bzcommunity.R;

public class SysDuanxingYZActivity extends Activity implements View.OnClickListener {

    private EditText qsryzmedit;
    private ImageView fanhuishaomiao,yzbtnimage;
    private String str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duanxingyanzhengactivity);
        init();
    }

    /**
     * 初始化控件*/
    private void init() {
        this.fanhuishaomiao = this.findViewById(R.id.fanhuisdxyz);
        this.qsryzmedit = this.findViewById(R.id.qsryzmedit);
        this.yzbtnimage = this.findViewById(R.id.yzbtnimage);

        fanhuishaomiao.setOnClickListener(this);
        yzbtnimage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fanhuisdxyz:
                finish();
                break;
            case R.id.yzbtnimage:
                str = qsryzmedit.getText().toString();
                // getText().toString() gives an empty string, not null, for an empty field, and
                // the text is not trimmed, so a field holding only spaces passes this check.
                if (str ==null || str.equals("")){
                    Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent=new Intent();
                // The code goes under resultString, together with a constant yzm extra, to the
                // results screen.
                intent.putExtra("resultString",str);
                intent.putExtra("yzm","yzm");
                intent.setClass(SysDuanxingYZActivity.this,ActivityScanresults.class);
                startActivity(intent);
                // Finishing here means Back from the results screen does not return to code entry.
                finish();
                break;
        }
    }
}
