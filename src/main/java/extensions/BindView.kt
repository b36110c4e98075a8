package extensions

import android.view.View

/**
 * Finds the child view with the given id the first time the property is read.
 */
fun <V : View> View.bindView(id: Int): Lazy<V> = lazy { findViewById<V>(id)!! }
