/*
 * Draws a compass bitmap centered in the view and rotated against the current bearing, so a
 * bearing of 90 turns the image by 270 degrees. onMeasure records the view size that onDraw
 * centers on. setBearing only stores the angle, so the owner must request a redraw for a new
 * bearing to show.
 */
package com.meltavik.gpslocation.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meltavik.gpslocation.R;

public class Gps_CompassView extends View {


	private Bitmap compassBitmap;
	private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float bearing;
	/**
	 * Reused across draws and reset each time, so no rotation carries over from the previous
	 * frame.
	 */
	private Matrix matrix;

	private int height = 0;
	private int width = 0;

	public Gps_CompassView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initialize();
	}

	public Gps_CompassView(Context context) {
		super(context);
		initialize();
	}

	private void initialize() {
		matrix = new Matrix();
		compassBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.compass);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int bitmapWidth = compassBitmap.getWidth();
		int bitmapHeight = compassBitmap.getHeight();

		int canvasWidth = canvas.getWidth();
		int canvasHeight = canvas.getHeight();

		// The shrunk bitmap replaces the field, so shrinking compounds across draws until it fits:
		// a 1000-pixel-wide image on an 800-pixel canvas becomes 850, then 722 on the next draw.
		if (bitmapWidth > canvasWidth || bitmapHeight > canvasHeight) {
			double resizeRatio = 0.85;// Change to fit canvas dimensions better
			bitmapWidth = (int) (bitmapWidth * resizeRatio);
			bitmapHeight = (int) (bitmapHeight * resizeRatio);
			compassBitmap = Bitmap.createScaledBitmap(compassBitmap,
					bitmapWidth, bitmapHeight, true);
		}

		int compassOffsetX = (compassBitmap.getWidth() / 2);
		int compassOffsetY = (compassBitmap.getHeight() / 2);

		int newCanvasOffsetX = (width / 2) - compassOffsetX;
		int newCanvasOffsetY = (height / 2) - compassOffsetY;

		int rotation = (int) (360.0f - bearing);

		matrix.reset();
		// Rotates about the bitmap's own center, then the translation moves that center onto the
		// view's center.
		matrix.setRotate(rotation, compassOffsetX, compassOffsetY);
		matrix.postTranslate(newCanvasOffsetX, newCanvasOffsetY);

		canvas.drawBitmap(compassBitmap, matrix, paint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	public void setBearing(float b) {
		bearing = b;
	}

}
