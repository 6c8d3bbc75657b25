/*
 * Draws the view's drawable clipped to a circle. onDraw turns the drawable into a bitmap and
 * scales a copy to a square as wide as the view. It then masks that copy with an anti-aliased
 * circle in an offscreen bitmap and paints the result at the canvas origin. The shape and
 * help-description strings are plain stored values that the drawing never reads.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView2 extends ImageView {

	public String shape;
	public String helpDescription;
	public String getHelpDescription() {
		return helpDescription;
	}

	public void setHelpDescription(String helpDescription) {
		this.helpDescription = helpDescription;
	}

	public String getShape() {
		return shape;
	}

	public void setShape(String shape) {
		this.shape = shape;
	}

	protected CircleImageView2() {
		super(null);
	}

	public CircleImageView2(Context context) {
		super(context);
	}

	public CircleImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {


		Bitmap origBitmap = null;
		int size;


		Drawable drawable = getDrawable();

		// Nothing is drawn without a drawable or before the view has a non-zero size;
		// createScaledBitmap would reject a zero width.
		if (drawable == null) {
			return;
		}

		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}

		final int currentapiVersion = Build.VERSION.SDK_INT;
		// A drawable other than a bitmap (vector, colour, shape, layer) has no backing bitmap, so
		// it is rendered into an ARGB bitmap the size of the canvas.
		if (!(drawable instanceof BitmapDrawable)) {

			origBitmap = Bitmap.createBitmap(
					canvas.getWidth(),
					canvas.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas();
			c.setBitmap(origBitmap);
			drawable.draw(c);
		} else {
			Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
			origBitmap = bm;
		}
		// Works on a mutable ARGB_8888 copy, so the drawable's own bitmap is not changed by the
		// scaling and masking below.
		Bitmap scaledBitmap = origBitmap.copy(Bitmap.Config.ARGB_8888, true);


		int dstWidth = getWidth();
		int dstHeight = getHeight();
		// Both sides use the width, so a 200x300 view gets a 200x200 image and the view's height
		// plays no part in the size.
		size = dstWidth;
		// Scale to a square of the view's width
		if ((scaledBitmap.getWidth() != dstWidth) || (scaledBitmap.getHeight() != dstWidth)) {

			scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, size, size, false);

		}
		Bitmap output = Bitmap.createBitmap(scaledBitmap.getWidth(),
				scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas2 = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, scaledBitmap.getWidth(),
				scaledBitmap.getHeight());

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		// Clears the offscreen bitmap to fully transparent, so everything outside the circle stays
		// transparent in the output.
		canvas2.drawARGB(0, 0, 0, 0);

		paint.setColor(Color.parseColor("#BAB399"));
		// The centre is half the size plus 0.7 and the radius half the width plus 0.1; for a
		// 100-pixel image that is centre (50.7, 50.7), radius 50.1.
		canvas2.drawCircle(scaledBitmap.getWidth() / 2 + 0.7f,
				scaledBitmap.getHeight() / 2 + 0.7f,
				scaledBitmap.getWidth() / 2 + 0.1f, paint);
		// SRC_IN keeps the bitmap's pixels only where the circle was drawn, using the circle's
		// alpha, so the circle's colour itself does not show.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas2.drawBitmap(scaledBitmap, rect, rect, paint);

		canvas.drawBitmap(output, .0f, .0f, null);
	}


}
