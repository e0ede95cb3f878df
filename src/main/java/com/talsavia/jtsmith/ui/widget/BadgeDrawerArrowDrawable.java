/*
 * Draws the parent's drawer arrow, then, when a text is set, a red circle with the text in white
 * bold over the arrow's top-right corner; setText stores the text and asks for a redraw.
 */
package com.talsavia.jtsmith.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * The drawer toggle's arrow with a round badge in its top corner showing a count, e.g. of unread
 * notifications. No text, no badge.
 */
public class BadgeDrawerArrowDrawable extends DrawerArrowDrawable {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public BadgeDrawerArrowDrawable(Context context) {
        super(context);
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setText(String text) {
        this.text = text;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Rect bounds = getBounds();
        // Everything scales with the width: for bounds 48 px wide the radius is 12, so the
        // circle's centre sits 12 px in from the right and top edges and the text is 16.8 px high.
        float radius = bounds.width() / 4f;
        float x = bounds.right - radius;
        float y = bounds.top + radius;
        canvas.drawCircle(x, y, radius, backgroundPaint);
        textPaint.setTextSize(radius * 1.4f);
        // The baseline lies half a radius below the centre, which puts centred digits roughly in
        // the middle of the circle.
        canvas.drawText(text, x, y + radius / 2, textPaint);
    }
}
