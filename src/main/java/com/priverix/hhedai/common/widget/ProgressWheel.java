package com.priverix.hhedai.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows how much of a project is sold: a grey rim, a coloured arc from the top
 * clockwise over progress percent of the circle, and the percentage in the middle ("45%").
 */
public class ProgressWheel extends View {

	private float progress = 0;
	private String text = "";

	private final float ringWidth;
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringWidth = 4 * getResources().getDisplayMetrics().density;
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setColor(0xFFC0392B);
		barPaint.setStrokeWidth(ringWidth);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setColor(0xFFDDDDDD);
		rimPaint.setStrokeWidth(ringWidth);
		textPaint.setColor(0xFF333333);
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * @param progress percent sold, 0 to 100; values outside are clamped
	 */
	public void setProgress(float progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		this.text = (int) this.progress + "%";
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// The ring's stroke stays inside the view.
		float r = Math.min(w, h) / 2f - ringWidth / 2f;
		if (r <= 0) {
			return;
		}
		bounds.set(cx - r, cy - r, cx + r, cy + r);

		canvas.drawCircle(cx, cy, r, rimPaint);
		canvas.drawArc(bounds, -90, 360 * progress / 100, false, barPaint);

		// Centre the text vertically on the baseline offset of the font.
		float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, cx, textY, textPaint);
	}
}
