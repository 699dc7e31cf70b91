// A small replacement for NumberPickerView (cn.carbswang.android.numberpickerview.library), written
// from the project's calls: the project uses it as a wheel picker over displayed strings with
// setDisplayedValues / setMinValue / setMaxValue / setValue / getValue, which the platform's
// NumberPicker does as they are.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
