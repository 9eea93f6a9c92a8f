/*
 * Chart axis formatter that turns an axis value into the matching label from a title list given at
 * construction.
 */
package com.example.xiaojin20135.basemodule.mpchart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

/**
 * 说明：自定义x轴
 */

public class CommonAxisValueFormatter implements IAxisValueFormatter {
    protected ArrayList<String> titles = new ArrayList<>();

    public CommonAxisValueFormatter(ArrayList<String> titles) {
        this.titles = titles;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Axis values count from 1, so 3.0 (or 3.7, after truncation) gives index 2, the third
        // title; 0 or values past the list end give an empty label.
        int mIndex = (int) value - 1;
        if (titles.size()>mIndex&&mIndex>=0) {
            return titles.get(mIndex);
        } else {
            return "";
        }
    }

}
