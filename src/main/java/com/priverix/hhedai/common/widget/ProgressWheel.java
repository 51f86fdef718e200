package com.priverix.hhedai.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.priverix.hhedai.R;

/**
 * Ring that shows how much of a project is sold: a grey rim, a coloured arc from the top
 * clockwise over progress percent of the circle, and the percentage in the middle ("45%").
 * Until setProgress is called the middle shows the text attribute.
 */
public class ProgressWheel extends View {

	private float progress = 0;
	private String text = "";

	private int barColor = 0xFFC0392B;
	private int rimColor = 0xFFDDDDDD;
	private int circleColor = 0x00000000;
	private int textColor = 0xFF333333;
	private float barWidth;
	private float rimWidth;
	private float textSize;
	private float radius = -1;

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		barWidth = 4 * density;
		rimWidth = 4 * density;
		textSize = 12 * scaledDensity;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
			String t = a.getString(R.styleable.ProgressWheel_text);
			if (t != null) {
				text = t;
			}
			textColor = a.getColor(R.styleable.ProgressWheel_textColor, textColor);
			textSize = a.getDimension(R.styleable.ProgressWheel_textSize, textSize);
			barColor = a.getColor(R.styleable.ProgressWheel_barColor, barColor);
			rimColor = a.getColor(R.styleable.ProgressWheel_rimColor, rimColor);
			circleColor = a.getColor(R.styleable.ProgressWheel_circleColor, circleColor);
			barWidth = a.getDimension(R.styleable.ProgressWheel_barWidth, barWidth);
			rimWidth = a.getDimension(R.styleable.ProgressWheel_rimWidth, rimWidth);
			radius = a.getDimension(R.styleable.ProgressWheel_radius, radius);
			a.recycle();
		}

		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setColor(barColor);
		barPaint.setStrokeWidth(barWidth);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setColor(rimColor);
		rimPaint.setStrokeWidth(rimWidth);
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setColor(circleColor);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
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
		// The ring's stroke stays inside the view unless a radius attribute says otherwise.
		float r = radius > 0 ? radius : Math.min(w, h) / 2f - Math.max(barWidth, rimWidth) / 2f;
		if (r <= 0) {
			return;
		}
		bounds.set(cx - r, cy - r, cx + r, cy + r);

		canvas.drawCircle(cx, cy, r, circlePaint);
		canvas.drawCircle(cx, cy, r, rimPaint);
		canvas.drawArc(bounds, -90, 360 * progress / 100, false, barPaint);

		// Centre the text vertically on the baseline offset of the font.
		float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, cx, textY, textPaint);
	}
}
