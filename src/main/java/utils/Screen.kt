package utils

import android.view.WindowManager
import androidx.fragment.app.Fragment

/**
 * Sets the window up for a form screen: it shrinks above the keyboard, so the field being edited
 * stays in sight.
 */
fun Fragment.initScreen() {
    // This does nothing while the fragment has no activity.
    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}
