/*
 * Draws a circle with a tick inside it only after check() has been called; until then onDraw adds
 * nothing to what View draws. check() sets the flag and requests a redraw, and onDraw sizes the
 * stroke and shapes from the view's current width and height.
 */
package com.miravio.rangekart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check mark, drawn once check() is called.
 */
public class CheckView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF388E3C);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void check() {
        checked = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!checked) {
            return;
        }
        // The stroke is a twelfth of the shorter side. For a 120 by 96 view it is 8, and the
        // radius is 48 - 8 = 40, so the outer edge of the stroke (44) stays inside the bounds.
        float w = getWidth(), h = getHeight(), stroke = Math.min(w, h) / 12;
        paint.setStrokeWidth(stroke);
        canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2 - stroke, paint);
        Path path = new Path();
        // Tick points are fractions of width and height, so in a non-square view the tick
        // stretches while the circle stays round.
        path.moveTo(w * 0.28f, h * 0.52f);
        path.lineTo(w * 0.44f, h * 0.68f);
        path.lineTo(w * 0.72f, h * 0.36f);
        canvas.drawPath(path, paint);
    }
}
