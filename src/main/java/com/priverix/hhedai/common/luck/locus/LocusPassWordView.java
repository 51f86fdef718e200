package com.priverix.hhedai.common.luck.locus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture pattern drawn on a Canvas. The points sit in the largest square that fits the view,
 * centred; with cell = side / 3, point i (0 to 8, row by row) is centred at
 * (left + (i % 3 + 0.5) * cell, top + (i / 3 + 0.5) * cell) and is picked up when a touch comes
 * within 0.3 * cell of that centre. Each point counts once.
 *
 * When the finger lifts, the listener gets the picked indices joined by "," (for example
 * "0,1,2,5") and their number. If it returns true the pattern is cleared at once; if it returns
 * false the pattern stays, drawn in the error colour, until clearPassword or the next touch.
 */
public class LocusPassWordView extends View {

	private static final int COLOR_NORMAL = 0xFFCCCCCC;
	private static final int COLOR_SELECTED = 0xFFC0392B;
	private static final int COLOR_ERROR = 0xFFE67E22;

	private final float[] centerX = new float[9];
	private final float[] centerY = new float[9];
	private float radius;
	private boolean laidOut = false;

	private final List<Integer> selected = new ArrayList<Integer>();
	private boolean error = false;
	private boolean moving = false;
	private float moveX, moveY;

	private Paint circlePaint;
	private Paint dotPaint;
	private Paint linePaint;
	private OnCompleteListener mCompleteListener;

	private final Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			clearPassword();
		}
	};

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(2 * density);
		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setStyle(Paint.Style.FILL);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeWidth(4 * density);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float side = Math.min(w, h);
		float cell = side / 3;
		float left = (w - side) / 2;
		float top = (h - side) / 2;
		for (int i = 0; i < 9; i++) {
			centerX[i] = left + (i % 3 + 0.5f) * cell;
			centerY[i] = top + (i / 3 + 0.5f) * cell;
		}
		radius = cell * 0.3f;
		laidOut = side > 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!laidOut) {
			return;
		}
		int color = error ? COLOR_ERROR : COLOR_SELECTED;

		// lines between the picked points, then to the finger
		linePaint.setColor(color);
		linePaint.setAlpha(160);
		for (int i = 1; i < selected.size(); i++) {
			int a = selected.get(i - 1);
			int b = selected.get(i);
			canvas.drawLine(centerX[a], centerY[a], centerX[b], centerY[b], linePaint);
		}
		if (moving && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX[last], centerY[last], moveX, moveY, linePaint);
		}

		for (int i = 0; i < 9; i++) {
			if (selected.contains(i)) {
				circlePaint.setColor(color);
				canvas.drawCircle(centerX[i], centerY[i], radius, circlePaint);
				dotPaint.setColor(color);
				canvas.drawCircle(centerX[i], centerY[i], radius / 3, dotPaint);
			} else {
				circlePaint.setColor(COLOR_NORMAL);
				canvas.drawCircle(centerX[i], centerY[i], radius, circlePaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!laidOut) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new pattern replaces whatever is still drawn, including a pending delayed clear.
			removeCallbacks(clearTask);
			selected.clear();
			error = false;
			moving = true;
			pick(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (moving) {
				pick(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moving) {
				break;
			}
			pick(x, y);
			moving = false;
			if (!selected.isEmpty() && mCompleteListener != null) {
				if (mCompleteListener.onComplete(getPassword(), selected.size())) {
					selected.clear();
				} else {
					error = true;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			moving = false;
			selected.clear();
			error = false;
			break;
		default:
			return false;
		}
		moveX = x;
		moveY = y;
		invalidate();
		return true;
	}

	private void pick(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX[i];
			float dy = y - centerY[i];
			if (dx * dx + dy * dy <= radius * radius && !selected.contains(i)) {
				selected.add(i);
				return;
			}
		}
	}

	private String getPassword() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < selected.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(selected.get(i));
		}
		return sb.toString();
	}

	/**
	 * Removes the drawn pattern now.
	 */
	public void clearPassword() {
		removeCallbacks(clearTask);
		selected.clear();
		error = false;
		moving = false;
		invalidate();
	}

	/**
	 * Removes the drawn pattern after delay milliseconds, unless a new touch starts first.
	 */
	public void clearPassword(long delay) {
		removeCallbacks(clearTask);
		postDelayed(clearTask, delay);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.mCompleteListener = listener;
	}

	public interface OnCompleteListener {
		/**
		 * @param password the picked point indices joined by ","
		 * @param size     how many points were picked
		 * @return true to clear the pattern at once, false to keep it shown as wrong
		 */
		public boolean onComplete(String password, int size);
	}
}
