/*
 * Chart value formatter that labels each entry with the plain float text of its value, such as
 * "3.0" or "12.5", and ignores the other arguments.
 */
package com.example.xiaojin20135.basemodule.mpchart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyValueFormatter implements IValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return value + "";
    }
}
