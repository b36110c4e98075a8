package utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

object DrawableTinter {

    /**
     * A plain solid shape of [color] with corners of [cornerRadius] pixels.
     */
    fun tint(color: Int, cornerRadius: Int): Drawable = GradientDrawable().apply {
        setColor(color)
        // The radius is in pixels, not dp, so convert first, for example with dp(context, 8).
        this.cornerRadius = cornerRadius.toFloat()
    }
}
