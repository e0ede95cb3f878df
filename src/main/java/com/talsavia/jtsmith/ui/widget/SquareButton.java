/*
 * Makes the button's height follow its width by measuring with the width spec in both directions.
 */
package com.talsavia.jtsmith.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button as tall as it is wide, for the home grid's feature tiles.
 */
public class SquareButton extends AppCompatButton {

    public SquareButton(Context context) {
        super(context);
    }

    public SquareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice gives the height the same constraint as the width, e.g. a
        // 100 px column gives a 100 by 100 tile; the layout's own height is not used.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
