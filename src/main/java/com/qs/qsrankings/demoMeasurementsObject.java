/*
 * Splits two comma-grouped integer strings into shares of their sum, both as fractions and as
 * whole percentages. For example, "1,000" and "3,000" give multipliers 0.25 and 0.75, percents
 * "25" and "75", and Total 4000.
 */
package com.qs.qsrankings;

import android.util.Log;

import java.text.DecimalFormat;

public class demoMeasurementsObject {
    public Integer ArgOne;
    public Integer ArgTwo;
    public String ArgOnePercent,ArgTwoPercent;
    public Float MultiplierLeft, MultiplierRight;
    public Double ArgOnePercentInt;
    public Integer Total, argOneIntHolder;

    public void setArguments(String leftArg, String rightArg){

        // Only commas are stripped, so "1,234" becomes 1234. Any other non-digit text throws
        // NumberFormatException to the caller.
        ArgOne = Integer.parseInt(leftArg.replace(",",""));
        ArgTwo =  Integer.parseInt(rightArg.replace(",",""));

        // The total is the sum divided by 100, so ArgOne / total is ArgOne's percent. For example,
        // 1000 / 40.0 = 25.
        Float total = (float) (ArgOne + ArgTwo) / 100;

        MultiplierLeft = ((ArgOne / total) / 100);
        MultiplierRight = 1 - MultiplierLeft;

        ArgOnePercentInt = (double) (ArgOne / total);
        argOneIntHolder = roundDecimals(ArgOnePercentInt);
        ArgOnePercent = String.valueOf(roundDecimals(ArgOnePercentInt));
        // This percent is derived from the rounded left percent, so the pair always adds to 100.
        // For example, 1 and 2 give 33 and 67.
        ArgTwoPercent = String.valueOf((100 - argOneIntHolder));

        Total = ArgOne + ArgTwo;

        Log.d("AQS", ArgOne + " " + ArgTwo + " " + ArgOnePercent + " " + ArgTwoPercent + " " + MultiplierLeft + " " + MultiplierRight + " " + Total);

    }

    /**
     * The "#" pattern rounds half-even, so 2.5 becomes 2 and 3.5 becomes 4. Output that can't be
     * parsed as an int returns 0.
     */
    Integer roundDecimals(double c) {

        DecimalFormat df = null;

        try {
            df = new DecimalFormat("#");
            return Integer.parseInt(df.format(c));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
