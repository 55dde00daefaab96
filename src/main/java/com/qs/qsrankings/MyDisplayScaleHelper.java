/*
 * Resizes a button's four compound drawables (left, top, right, bottom) by one common factor. Each
 * non-null drawable gets bounds equal to its intrinsic size times the factor. It is then put back
 * into its own slot, while the other three slots get the drawables read before the loop.
 */
package com.qs.qsrankings;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.view.Gravity;
import android.widget.Button;

public class MyDisplayScaleHelper {

    public static void scaleButtonDrawables(Button button, double setDownScale) {

        // A snapshot taken once; later setCompoundDrawables calls reuse these same objects, so
        // earlier rescaling in the loop is kept.
        Drawable[] buttonDrawables = button.getCompoundDrawables();

        for (int i=0; i < buttonDrawables.length; i++) {
            if (buttonDrawables[i] != null) {

                // At level 0 a ScaleDrawable draws nothing, so an existing one is raised to level
                // 1 to stay visible.
                if (buttonDrawables[i] instanceof ScaleDrawable) {
                    buttonDrawables[i].setLevel(1);
                }

                // With intrinsic size 48 by 48 and factor 0.5 the bounds become 24 by 24; the int
                // cast truncates, so 25 times 0.5 gives 12.
                buttonDrawables[i].setBounds(0, 0, (int) (buttonDrawables[i].getIntrinsicWidth() * setDownScale), (int) (buttonDrawables[i].getIntrinsicHeight() * setDownScale));

                // getDrawable returns the wrapped drawable itself, so each slot gets back the same
                // object with its new bounds.
                ScaleDrawable myScale = new ScaleDrawable(buttonDrawables[i], Gravity.NO_GRAVITY, buttonDrawables[i].getIntrinsicWidth(), buttonDrawables[i].getIntrinsicHeight());

                // setCompoundDrawables uses the bounds already set on each drawable rather than
                // its intrinsic size.
                if (i == 0) {
                    button.setCompoundDrawables(myScale.getDrawable(), buttonDrawables[1], buttonDrawables[2], buttonDrawables[3]);
                }

                else if (i == 1) {
                    button.setCompoundDrawables(buttonDrawables[0], myScale.getDrawable(), buttonDrawables[2], buttonDrawables[3]);
                }

                else if (i == 2) {
                    button.setCompoundDrawables(buttonDrawables[0], buttonDrawables[1], myScale.getDrawable(), buttonDrawables[3]);
                }

                else {
                    button.setCompoundDrawables(buttonDrawables[0], buttonDrawables[1], buttonDrawables[2], myScale.getDrawable());
                }
            }
        }
    }
}
