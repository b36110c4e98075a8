package app.resources

import app.App

/**
 * Works only after App.onCreate; before that App.context is unset and this throws.
 */
fun Int.getString(): String = App.context.getString(this)

/**
 * A bundled setting: the string resource of that name.
 */
fun getSetting(name: String): String =
    App.context.resources.getIdentifier(name, "string", App.context.packageName).getString()
