/*
 * ImageView that paints its image as a center-cropped circle, with an optional stroked ring of
 * borderWidth and borderColor around it. Image setters, size changes and border-width changes turn
 * the image into a Bitmap and call setupShader. setupShader rebuilds the BitmapShader, both
 * paints, the radii and the crop matrix from updateShaderMatrix, so onDraw only has to draw two
 * circles. Setup calls that arrive before the constructor finishes are deferred through
 * pendingSetup and replayed at its end.
 */
package com.calvira.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.calvira.sdk.R;
import com.calvira.sdk.resource.ProxyContextImpl;
import com.calvira.sdk.widget.plugin.XJImageView;

public class CircleImageView extends XJImageView {

	private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

	private final RectF imageBounds = new RectF();
	private final RectF viewBounds = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	private final Paint imagePaint = new Paint();
	private final Paint borderPaint = new Paint();

	private int borderColor = Color.WHITE;
	private int borderWidth = 0;

	/**
	 * This field can be set while the superclass constructor runs. It has no initializer, so that
	 * value survives the field initializers that run after super returns, and the same holds for
	 * pendingSetup.
	 */
	private Bitmap bitmap;
	private BitmapShader shader;
	private int bitmapWidth;
	private int bitmapHeight;

	private float imageRadius;
	private float borderRadius;

	/**
	 * 构造完成后置为true
	 */
	private boolean initialized;
	/**
	 * 是否在未初始化时调用了shader
	 */
	private boolean pendingSetup;

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs,
				defStyle);

		// Calls the superclass directly because the override below never forwards the type; it
		// only rejects types other than CENTER_CROP.
		super.setScaleType(DEFAULT_SCALE_TYPE);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, borderWidth);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, borderColor);
		a.recycle();

		initialized = true;

		if (pendingSetup) {
			setupShader();
			pendingSetup = false;
		}
	}

	private Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}

		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		try {
			Bitmap bitmap;

			// Drawables without an intrinsic size, and ColorDrawables, become a 1x1 bitmap filled
			// by drawing the drawable into it.
			if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
				bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
			} else {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
			}

			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);

			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * 根据指定的值更新shader
	 */
	private void updateShaderMatrix() {
		// 将图片放置在imageBounds的正中央
		shaderMatrix.set(null);

		float scale;
		float dx = 0;
		float dy = 0;
		// Compares aspect ratios by cross-multiplying, and the relatively longer side is cropped.
		// For example, a 200x100 bitmap in 100x100 bounds gives 20000 > 10000, so scale = 100/100
		// = 1 and dx = (100 - 200) * 0.5 = -50, centering the overflow.
		if (bitmapWidth * imageBounds.height() > imageBounds.width() * bitmapHeight) {
			scale = imageBounds.height() / bitmapHeight;
			dx = (imageBounds.width() - bitmapWidth * scale) * 0.5f;
		} else {
			scale = imageBounds.width() / bitmapWidth;
			dy = (imageBounds.height() - bitmapHeight * scale) * 0.5f;
		}

		shaderMatrix.setScale(scale, scale);
		// The offset is rounded by adding 0.5 and casting, which truncates toward zero, so -50
		// becomes (int)(-49.5) = -49. borderWidth then shifts the image inside the ring.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
		shader.setLocalMatrix(shaderMatrix);
	}

	public int getBorderColor() {
		return borderColor;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	@Override
	public ScaleType getScaleType() {
		return DEFAULT_SCALE_TYPE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn without a drawable, even if a shader from an earlier bitmap remains.
		if (getDrawable() == null) {
			return;
		}

		canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, imagePaint);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setupShader();
	}

	public void setBorderColor(int borderColor) {
		// A color change only needs a repaint, not a new shader.
		if (borderColor == this.borderColor) {
			return;
		}

		this.borderColor = borderColor;
		borderPaint.setColor(this.borderColor);
		invalidate();
	}

	public void setBorderWidth(int borderWidth) {
		if (borderWidth == this.borderWidth) {
			return;
		}

		// A width change moves the image bounds and the radii, so setup runs again.
		this.borderWidth = borderWidth;
		setupShader();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm;
		setupShader();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		bitmap = drawableToBitmap(drawable);
		setupShader();
	}

	@Override
	public void setImageResource(int resId) {
		super.setCustomImageResource(resId);
		bitmap = drawableToBitmap(getDrawable());
		setupShader();
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		if (scaleType != DEFAULT_SCALE_TYPE) {
			throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
		}
	}

	/**
	 * 渲染使用的shader
	 */
	private void setupShader() {
		if (!initialized) {
			pendingSetup = true;
			return;
		}

		if (bitmap == null) {
			return;
		}

		// 画图的shader
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		imagePaint.setAntiAlias(true);
		imagePaint.setShader(shader);

		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		bitmapHeight = bitmap.getHeight();
		bitmapWidth = bitmap.getWidth();

		// View的大小
		viewBounds.set(0, 0, getWidth(), getHeight());

		// 边框大小
		borderRadius = Math.min((viewBounds.height() - borderWidth) / 2.0f, (viewBounds.width() - borderWidth) / 2.0f);

		// 图像显示的大小
		imageBounds.set(borderWidth, borderWidth, viewBounds.width() - borderWidth, viewBounds.height() - borderWidth);

		// With a 100px view and borderWidth 4, borderRadius is 48, and the stroke centered on it
		// covers 46 to 50, which borders this image radius of 46 exactly.
		imageRadius = Math.min(imageBounds.height() / 2.0f, imageBounds.width() / 2.0f);

		// 按照指定值更新shader Matrix
		updateShaderMatrix();
		invalidate();
	}

}
