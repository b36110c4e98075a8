/*
 * Turns a string resource id into its text through getString.
 */
package extensions

import app.resources.getString

object StringResolver {

    fun resolve(resId: Int): String = resId.getString()
}
