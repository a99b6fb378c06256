package android.support.design.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Draws an optional foreground drawable over a LinearLayoutCompat, placed by gravity and
 * recomputed only after the view's size or layout changes.
 */
public class ForegroundLinearLayout extends LinearLayoutCompat {
	private final Rect containerBounds;
	private Drawable foregroundDrawable;
	private final Rect overlayBounds;
	/**
	 * The foreground stretches over the whole container unless a gravity is given.
	 */
	private int foregroundGravity = Gravity.FILL;
	/**
	 * When true, the foreground spans the full view and ignores padding; when false it is inset by
	 * the padding.
	 */
	protected boolean foregroundInsidePadding = true;
	/**
	 * Set by onSizeChanged and onLayout so that draw() recomputes the foreground bounds only when
	 * they may have moved.
	 */
	boolean boundsChanged = false;

	public ForegroundLinearLayout(Context context) {
		this(context, null);
	}

	public ForegroundLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.containerBounds = new Rect();
		this.overlayBounds = new Rect();
		// Gravity is read before the drawable is applied, so that setForeground sees the styled
		// gravity.
		TypedArray localTypedArray = context.obtainStyledAttributes(attrs,
				android.support.design.R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
		this.foregroundGravity = localTypedArray.getInt(
				android.support.design.R.styleable.ForegroundLinearLayout_android_foregroundGravity,
				this.foregroundGravity);
		Drawable localDrawable = localTypedArray
				.getDrawable(android.support.design.R.styleable.ForegroundLinearLayout_android_foreground);
		if (localDrawable != null)
			setForeground(localDrawable);
		this.foregroundInsidePadding = localTypedArray.getBoolean(
				android.support.design.R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
		localTypedArray.recycle();
	}

	@Override
	public void draw(Canvas paramCanvas) {
		// The foreground is drawn after super.draw so it sits on top of the children.
		super.draw(paramCanvas);
		if (this.foregroundDrawable != null) {
			Drawable localDrawable = this.foregroundDrawable;
			if (this.boundsChanged) {
				this.boundsChanged = false;
				// Width and height are taken from the view's own edges, so the bounds are relative
				// to its top-left corner.
				int width = getRight() - getLeft();
				int height = getBottom() - getTop();
				if (this.foregroundInsidePadding)
					this.containerBounds.set(0, 0, width, height);
				else
					this.containerBounds.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(),
							height - getPaddingBottom());
				// Places the drawable's intrinsic size inside the container by gravity; with FILL
				// it takes the whole container.
				Gravity.apply(this.foregroundGravity, localDrawable.getIntrinsicWidth(),
						localDrawable.getIntrinsicHeight(), this.containerBounds, this.overlayBounds);
				localDrawable.setBounds(this.overlayBounds);
			}
			localDrawable.draw(paramCanvas);
		}
	}

	/**
	 * Forwards touch hotspots so ripple-style foregrounds start at the touch point; only exists on
	 * API 21 and up.
	 */
	@Override
	@TargetApi(21)
	public void drawableHotspotChanged(float x, float y) {
		super.drawableHotspotChanged(x, y);
		if (this.foregroundDrawable != null)
			this.foregroundDrawable.setHotspot(x, y);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Keeps pressed and focused states in sync with the view; stateless drawables are skipped.
		if ((this.foregroundDrawable != null) && (this.foregroundDrawable.isStateful()))
			this.foregroundDrawable.setState(getDrawableState());
	}

	@Override
	public Drawable getForeground() {
		return this.foregroundDrawable;
	}

	@Override
	public int getForegroundGravity() {
		return this.foregroundGravity;
	}

	/**
	 * Skips state-change animations on the foreground too, as the framework does for the view's
	 * other drawables.
	 */
	@Override
	@TargetApi(11)
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if (this.foregroundDrawable != null)
			this.foregroundDrawable.jumpToCurrentState();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only a layout that changed the view's position or size marks the bounds as stale.
		this.boundsChanged |= changed;
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		this.boundsChanged = true;
	}

	@Override
	public void setForeground(Drawable paramDrawable) {
		if (this.foregroundDrawable != paramDrawable) {
			// The old drawable is detached and its pending frames are cancelled, so it can no
			// longer invalidate this view.
			if (this.foregroundDrawable != null) {
				this.foregroundDrawable.setCallback(null);
				unscheduleDrawable(this.foregroundDrawable);
			}
			this.foregroundDrawable = paramDrawable;
			if (paramDrawable != null) {
				// Views may skip draw() when willNotDraw is set; clearing it makes sure the
				// foreground gets painted.
				setWillNotDraw(false);
				// Together with verifyDrawable, the callback lets the drawable invalidate and
				// animate through this view.
				paramDrawable.setCallback(this);
				if (paramDrawable.isStateful())
					paramDrawable.setState(getDrawableState());
				if (this.foregroundGravity == Gravity.FILL) {
					Rect localRect = new Rect();
					paramDrawable.getPadding(localRect);
				}
			} else {
				setWillNotDraw(true);
			}
			requestLayout();
			invalidate();
		}
	}

	@Override
	public void setForegroundGravity(int gravity) {
		if (this.foregroundGravity != gravity) {
			// Fills in defaults for a missing axis: START horizontally and TOP vertically.
			if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0)
				gravity |= Gravity.START;
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0)
				gravity |= Gravity.TOP;
			this.foregroundGravity = gravity;
			if ((this.foregroundGravity == Gravity.FILL) && (this.foregroundDrawable != null)) {
				Rect localRect = new Rect();
				this.foregroundDrawable.getPadding(localRect);
			}
			requestLayout();
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable paramDrawable) {
		return (super.verifyDrawable(paramDrawable)) || (paramDrawable == this.foregroundDrawable);
	}
}
