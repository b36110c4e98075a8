package dialog

import androidx.appcompat.app.AlertDialog

/**
 * An OK button that runs [onClick] and closes the dialog.
 */
fun AlertDialog.Builder.positiveButton(onClick: () -> Unit): AlertDialog.Builder =
    setPositiveButton(android.R.string.ok) { _, _ -> onClick() }
