/*
 * Draws a target image in a square centered in the view, one fifth of the view's width on a side.
 * Unless showOnlyTarget is set, it also draws a grid of lines spaced by that same size and aligned
 * to the square's edges. Both toggleShowOnlyTarget and setShowOnlyTarget invalidate the view so
 * the change is drawn at once.
 */
package com.meltavik.gpslocation.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.meltavik.gpslocation.R;

public class Gps_GridView extends View {

    private final Rect bounds = new Rect();
    private Paint paint;
    private Bitmap gridBitmap;
    /**
     * Boolean.parseBoolean(null) returns false, so the grid is shown at start.
     */
    private boolean showOnlyTarget = Boolean.parseBoolean(null);

    public Gps_GridView(Context context) {
        super(context);
    }

    public Gps_GridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public Gps_GridView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

    }

    public void toggleShowOnlyTarget() {
        showOnlyTarget = !showOnlyTarget;
        invalidate();
    }

    public boolean getShowOnlyTarget() {
        return showOnlyTarget;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // A view not yet laid out measures zero, and then nothing is drawn.
        if(width>0 && height>0){
            int gridSize = width / 5;

            // The bitmap and paint are made once, on the first draw with a nonzero size, and
            // reused afterwards.
            if (gridBitmap == null) {

                gridBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.img_target);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor("#0a0a0a"));
                paint.setStrokeWidth(2);
            }

            // Example: a 500 by 800 view gives gridSize 100, startX 200 and startY 350.
            int startX = (width - gridSize) / 2;
            int startY = (height - gridSize) / 2;
            bounds.set(startX, startY, startX + gridSize, startY + gridSize);//set the bounds
            canvas.drawBitmap(gridBitmap, null, bounds, null);//paint the bitmap bounded by the gridsize area
            if (!showOnlyTarget) {
                // Each pair of loops walks outward from the square's edge in both directions, so
                // the lines stay aligned to the target: with startX 200 and gridSize 100, vertical
                // lines fall at 200, 100, 0, 300, 400 and 500.
                for (int x = startX; x >= 0; x -= gridSize) {
                    canvas.drawLine(x, 0, x, height, paint);
                }
                for (int x = startX; x <= width; x += gridSize) {
                    canvas.drawLine(x, 0, x, height, paint);
                }

                for (int y = startY; y >= 0; y -= gridSize) {
                    canvas.drawLine(0, y, width, y, paint);
                }
                for (int y = startY; y <= height; y += gridSize) {
                    canvas.drawLine(0, y, width, y, paint);
                }
            }
        }

    }

    public void setShowOnlyTarget(boolean p_showOnlyTarget) {
        this.showOnlyTarget = p_showOnlyTarget;
        invalidate();
    }
}
