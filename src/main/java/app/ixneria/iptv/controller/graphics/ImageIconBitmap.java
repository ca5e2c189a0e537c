/*
 * Renders a drawable resource into a new ARGB_8888 bitmap at the drawable's intrinsic size. When
 * state is nonzero, the drawable is first switched to its selected state, so a state-list drawable
 * draws its selected look.
 */
package app.ixneria.iptv.controller.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Turns a drawable resource into a Bitmap for an ImageView.
 */
public class ImageIconBitmap
{
    /**
     * state 0 draws the drawable as it is; any other value draws it in its selected state.
     */
    public static Bitmap createSelectedBitmap(Resources res, int drawableId, int state) {
        Drawable drawable = res.getDrawable(drawableId, null);
        if (state != 0) {
            // The state must be set before draw. Set afterwards, it would leave the bitmap in the
            // default look.
            drawable.setState(new int[]{android.R.attr.state_selected});
        }
        // getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable with no natural size,
        // such as a plain color. Bitmap.createBitmap throws on a width or height of zero or less,
        // so the resource must have a real size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
