/*
 * Dialog-style screen where the user picks a delivery or pickup time no earlier than the shi:fen
 * passed in. Two NumberPickers hold the hour and minute. The save button checks the choice against
 * that minimum before answering, and the as-soon-as-possible text answers without reading the
 * pickers.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.calnonia.bzcommunity.R;

/**
 * 送达/自取时间选择弹框。
 * Extras: shi, fen (the earliest time that can be chosen), ddzqname (text of the "as soon as
 * possible" choice, "尽快送达" when absent).
 * Result (request 1314): cll="1" for as soon as possible; otherwise cll="HH:mm" and cll1="1".
 * Leaving without a choice answers as soon as possible, since the callers always read the data.
 */
public class Tankuangactivitysj extends Activity {
    private NumberPicker pickershi, pickerfen;
    private TextView textjinkuai, baochunann, sjbjann;
    private int shi;
    private int fen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tankuangsj);
        // Parsing stops at the first bad value, and whatever is not parsed stays 0. With both
        // extras missing, any time from 00:00 can be chosen.
        try {
            shi = Integer.parseInt(getIntent().getStringExtra("shi"));
            fen = Integer.parseInt(getIntent().getStringExtra("fen"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ddzqname = getIntent().getStringExtra("ddzqname");
        if (ddzqname == null) {
            ddzqname = "尽快送达";
        }
        // 默认尽快
        setResult(RESULT_OK, result("1", "0"));

        textjinkuai = findViewById(R.id.textjinkuai);
        pickershi = findViewById(R.id.pickershi);
        pickerfen = findViewById(R.id.pickerfen);
        baochunann = findViewById(R.id.baochunann);
        sjbjann = findViewById(R.id.sjbjann);

        textjinkuai.setText(ddzqname);
        // Pads single digits: 7 becomes "07", while 12 stays "12".
        NumberPicker.Formatter formatter = value -> value < 10 ? "0" + value : "" + value;
        // Earlier hours cannot be scrolled to, so only the minute needs checking within the start
        // hour.
        pickershi.setMinValue(shi);
        pickershi.setMaxValue(23);
        pickershi.setValue(shi);
        pickershi.setFormatter(formatter);
        pickerfen.setMinValue(0);
        pickerfen.setMaxValue(59);
        pickerfen.setValue(fen);
        pickerfen.setFormatter(formatter);

        textjinkuai.setOnClickListener(view -> {
            setResult(RESULT_OK, result("1", "0"));
            finish();
        });
        baochunann.setOnClickListener(view -> {
            int xzshi = pickershi.getValue();
            int xzfen = pickerfen.getValue();
            // With a minimum of 14:30, 14:20 is refused while 14:30 and 15:05 are accepted. 15:05
            // answers cll "15:05" and cll1 "1".
            if (xzshi == shi && xzfen < fen) {
                Toast.makeText(this, "时间不能早于" + formatter.format(shi) + ":" + formatter.format(fen), Toast.LENGTH_SHORT).show();
                return;
            }
            setResult(RESULT_OK, result(formatter.format(xzshi) + ":" + formatter.format(xzfen), "1"));
            finish();
        });
        // Closes with the default as-soon-as-possible result that onCreate set.
        sjbjann.setOnClickListener(view -> finish());
    }

    private Intent result(String cll, String cll1) {
        Intent intent = new Intent();
        intent.putExtra("cll", cll);
        intent.putExtra("cll1", cll1);
        return intent;
    }
}
