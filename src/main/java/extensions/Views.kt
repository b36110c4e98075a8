package extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import kotlin.math.roundToInt

/** Pixels of [value] density-independent pixels. */
fun dp(context: Context?, value: Int): Int =
    (value * (context?.resources ?: Resources.getSystem()).displayMetrics.density).roundToInt()

/**
 * This uses GONE rather than INVISIBLE, so a hidden view takes no space in its layout.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** The colour as "#AARRGGBB". */
fun hex32(color: Int): String = String.format("#%08X", color)

/**
 * The stored colour ("AARRGGBB" or "RRGGBB", with or without '#'), or, when none is stored or it
 * does not parse, the colour of the theme attribute [attr].
 */
fun resolveColor(color: String?, context: Context?, attr: Int): Int =
    color?.let { runCatching { Color.parseColor("#" + it.removePrefix("#")) }.getOrNull() }
        ?: context?.obtainStyledAttributes(intArrayOf(attr))?.run { getColor(0, 0).also { recycle() } }
        ?: 0

/** The theme's accent colour. */
fun defaultAccentColor(context: Context?): Int =
    resolveColor(null, context, androidx.appcompat.R.attr.colorAccent)

/** Shows a dialog with the message [messageRes]; [buttons] adds its buttons. */
fun Fragment.showDialog(messageRes: Int, buttons: AlertDialog.Builder.() -> Unit): AlertDialog =
    AlertDialog.Builder(requireContext()).setMessage(messageRes).apply(buttons).show()
