/*
 * Draws a ring image centred in the view and, while status is select_value_status, a teal arc over
 * it that starts at twelve o'clock and sweeps clockwise by degree. Touches in a band around the
 * ring become a clockwise angle from the top. ACTION_DOWN stores that angle in lastDegree, and
 * each ACTION_MOVE adds the change to degree, gated per quadrant so a drag cannot wrap past the
 * top. Each change goes to NotifyDataListener on a 0–1000 scale, the same scale init takes.
 * onMeasure sets the centre in radiusX and radiusY and may shrink the bitmaps by rerunning
 * initParams, so drawing and hit tests rely on measurement having run.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;

public class TargetSetImageView extends View {
	public static final float radiusRate = (float) Math.PI;
	/**
	 * Sweep of the arc in degrees clockwise from twelve o'clock; 360 is a full ring and maps to
	 * 1000 on the listener scale.
	 */
	public double degree = 0;
	public static final int init_value_status = 0;
	public static final int select_value_status = 1;
	/**
	 * Only in select_value_status is the arc drawn and are touches handled; showProgress switches
	 * to init_value_status, which turns both off.
	 */
	public int status = select_value_status;
	float progress = 0.0f;
	int max = 1000;
	int colorId = R.color.white;
	int progress_radius;
	Bitmap bitmap, bitmap_circle_big;
	int radiusX, radiusY;
	int progress_width;
	Context context;
	int circle_big_radius;
	int circle_inner_radius;
	int ringWidth;
	float lastDegree;
	float totalDegree;
	int circle_big_ID = R.mipmap.circle_big;
	int circle_trans_ID = R.mipmap.circle_trans;
	NotifyDataListener notifyDataListener;
	/**
	 * Scale applied to each decoded bitmap; starts at 1 and is lowered once by onMeasure when the
	 * view is narrower than the base image.
	 */
	float rate = 1.0f;

	public NotifyDataListener getNotifyDataListener() {
		return notifyDataListener;
	}

	public void setNotifyDataListener(NotifyDataListener notifyDataListener) {
		this.notifyDataListener = notifyDataListener;
	}

	public interface OnTouchListener {
		void onTouch();
	}

	public interface NotifyDataListener {
		void notifyData(int progress);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null) {
				float dProgress = (Float) msg.obj;

				postInvalidate();
				if (progress + dProgress > 0.0f) {
					postInvalidate();
				}
			}
		}

	};

	// 构造函数
	public TargetSetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initParams();
	}

	public TargetSetImageView(Context context) {
		super(context);
		this.context = context;
		initParams();
	}

	public TargetSetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initParams();
	}

	/**
	 * Decodes the images at the current rate and derives the ring: outer radius from circle_big,
	 * inner radius from circle_trans, and ringWidth as their difference, later the arc's stroke
	 * width; rerun after rate changes so all sizes agree.
	 */
	public void initParams() {
		bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.main00);
		bitmap = Utils.bitmapToScale(bitmap, rate);
		bitmap_circle_big = BitmapFactory.decodeResource(getResources(),
				circle_big_ID);
		bitmap_circle_big = Utils.bitmapToScale(bitmap_circle_big, rate);
		Bitmap bmp = BitmapFactory
				.decodeResource(getResources(), circle_trans_ID);
		bmp = Utils.bitmapToScale(bmp, rate);
		progress_width = bitmap.getWidth();
		progress_radius = progress_width / 2;
		circle_big_radius = bitmap_circle_big.getWidth() / 2;
		circle_inner_radius = bmp.getWidth() / 2;
		ringWidth = circle_big_radius - circle_inner_radius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		// 绘制外围大圆
		canvas.drawBitmap(bitmap_circle_big, radiusX - circle_big_radius,
				radiusY - circle_big_radius, paint);

		if (status == select_value_status) {
			// 设置颜色
			paint.setColor(Color.rgb(0, 187, 163));
			paint.setStrokeWidth(ringWidth);

			// Insetting the oval by half the stroke centres the stroke in the ring, so a stroke
			// ringWidth wide spans from the inner to the outer radius.
			RectF oval = new RectF(radiusX - circle_big_radius + ringWidth / 2,
					radiusY - circle_big_radius + ringWidth / 2, radiusX
							+ circle_big_radius - ringWidth / 2, radiusY
							+ circle_big_radius - ringWidth / 2);
			// Android measures arc angles from three o'clock with positive sweep clockwise, so the
			// start of -90 below puts the arc's origin at the top.
			paint.setStyle(Paint.Style.STROKE);

			// 绘制圆环
			canvas.drawArc(oval, -90f, (float) degree, false, paint); // 绘制所需角度（顺时针方向）的进度
		}

	}

	// 显示进度
	public void showProgress() {
		status = init_value_status;
	}

	// 消失进度
	public void dismissProgress() {

	}

	boolean isValid;

	// 判断当前触摸点是否在指定的圆环内
	private boolean isInsideProgress(float curX, float curY) {

		// 获取实际触摸点到圆环中心的距离
		int distance = (int) (Math.sqrt((curX - radiusX) * (curX - radiusX)
				+ (curY - radiusY) * (curY - radiusY)));
		// Accepts a band wider than the ring: from half the inner radius to the outer radius plus
		// half the inner radius, using integer division; inner 100 and outer 120 accept distances
		// 50 to 170.
		return distance >= circle_inner_radius - circle_inner_radius / 2
				&& distance <= circle_big_radius + circle_inner_radius / 2;
	}

	float lastX = 0;
	float lastY = 0;
	boolean isAddedAction = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (status == select_value_status) {

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:

				isValid = isInsideProgress(event.getX(), event.getY());
				if (isValid) {
					lastX = event.getX();
					lastY = event.getY();

					// Screen y grows downward, so each quadrant folds the atan of dy/dx into a
					// clockwise angle from the top: 50 px right and 50 up gives 90 − 45 = 45,
					// while 50 right and 50 down gives 135. A point exactly on an axis matches no
					// branch and leaves lastDegree unchanged.
					if (lastY < radiusY && lastX > radiusX) {
						lastDegree = (float) (90 - Math.abs(Math.toDegrees(Math
								.atan((lastY - radiusY) / (lastX - radiusX)))));
					} else if (lastY > radiusY && lastX > radiusX) {
						lastDegree = (float) (90 + Math.abs(Math.toDegrees(Math
								.atan((lastY - radiusY) / (lastX - radiusX)))));
					} else if (lastY > radiusY && lastX < radiusX) {
						lastDegree = (float) (270 - Math.abs(Math.toDegrees(Math
								.atan((lastY - radiusY) / (lastX - radiusX)))));
					} else if (lastY < radiusY && lastX < radiusX) {
						lastDegree = (float) (270 + Math.abs(Math.toDegrees(Math
								.atan((lastY - radiusY) / (lastX - radiusX)))));
					}

				}
				break;

			case MotionEvent.ACTION_UP:
				break;

			case MotionEvent.ACTION_MOVE:

				float curX = event.getX();
				float curY = event.getY();

				// After the finger leaves the band, moves are ignored until one comes back inside,
				// which only refreshes lastX and lastY, not lastDegree.
				if (isValid == true) {

					isValid = isInsideProgress(curX, curY);
					if (isValid) {

						// 第一象限
						if (curY < radiusY && curX > radiusX) {
							float newDegree = (float) (90 - Math.abs(Math
									.toDegrees(Math.atan((curY - radiusY)
											/ (curX - radiusX)))));
							// While degree is at most 110, a previous angle past 90 (say 350,
							// crossing the top from the left) makes degree snap to the new angle,
							// e.g. 10, instead of adding a delta; inside the quadrant the delta is
							// added and stopped at 0.
							if (degree >= 0 && degree <= 110) {
								if (lastDegree > 90 && newDegree > 0) {
									degree = newDegree;
								} else if (lastDegree > 0 && newDegree > 0
										&& lastDegree < 90 && newDegree < 90) {
									degree += (newDegree - lastDegree);
									if (degree < 0) {
										degree = 0;
									}
								}
							}
							lastDegree = newDegree;

							// 第二象限
						} else if (curY > radiusY && curX > radiusX) {
							float newDegree = (float) (90 + Math.abs(Math
									.toDegrees(Math.atan((curY - radiusY)
											/ (curX - radiusX)))));
							// Each gate on degree overlaps its quadrant by up to 20 degrees, and
							// the delta counts only when both angles lie strictly inside the
							// quadrant, so a move crossing a quadrant edge changes nothing until
							// the next event.
							if (degree >= 70 && degree <= 200) {
								if (lastDegree > 90 && newDegree > 90
										&& lastDegree < 180 && newDegree < 180) {
									degree += (newDegree - lastDegree);
								}
							}
							lastDegree = newDegree;
							// 第三象限
						} else if (curY > radiusY && curX < radiusX) {
							float newDegree = (float) (270 - Math.abs(Math
									.toDegrees(Math.atan((curY - radiusY)
											/ (curX - radiusX)))));
							if (degree >= 160 && degree <= 290) {
								if (lastDegree > 180 && newDegree > 180
										&& lastDegree < 270 && newDegree < 270) {
									degree += (newDegree - lastDegree);
								}
							}
							lastDegree = newDegree;

							// 第四象限
						} else if (curY < radiusY && curX < radiusX) {
							float newDegree = (float) (270 + Math.abs(Math
									.toDegrees(Math.atan((curY - radiusY)
											/ (curX - radiusX)))));
							if (degree >= 250 && degree <= 360) {
								if (lastDegree > 270 && newDegree > 270
										&& lastDegree < 360 && newDegree < 360) {
									degree += (newDegree - lastDegree);
									if (degree > 360) {
										degree = 360;
									}
								}
							}
							lastDegree = newDegree;
						}
						// Reports the sweep on the 0–1000 scale, so 90 degrees gives 250; sent on
						// every valid move, even when degree did not change.
						notifyDataListener.notifyData((int) (degree * 1000 / 360));
						postInvalidate();
						lastX = curX;
						lastY = curY;
					}
				} else {
					isValid = isInsideProgress(curX, curY);
					if (isValid) {
						lastX = curX;
						lastY = curY;
					}
				}
				break;
			}
		}
		// Consumes every event, so the view keeps getting the rest of a gesture once it sees
		// ACTION_DOWN.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);

		// 当整个宽度小于图片宽度的时候,需要从新计算
		if (width < bitmap.getWidth() && rate == 1.0) {
			rate = width / (float) bitmap.getWidth();
			initParams();
		}

	}

	/**
	 * Uses the spec size under EXACTLY, otherwise the image width plus padding capped by the spec
	 * under AT_MOST; half the result becomes the centre x for drawing and hit tests.
	 */
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = 0;
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = bitmap.getWidth() + getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		radiusX = result / 2;
		return result;
	}

	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = 0;
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = bitmap.getHeight() + getPaddingTop() + getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		radiusY = result / 2;
		return result;
	}

	// 设置初始化的度数
	public void init(double value) {
		// Converts a 0–1000 value to degrees, so 500 becomes 180; the listener, if set, gets the
		// value back after int truncation.
		degree = value * 360 / 1000;
		invalidate();
		if (notifyDataListener != null) {
			notifyDataListener.notifyData((int) (degree * 1000 / 360));
		}

	}

}
