/*
 * Dialog fragment that shows one message and an OK button; the message travels in the arguments
 * bundle, which the fragment keeps when it is recreated.
 */
package ru.cyvatix.ui.dialogs.error

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** A dialog that tells of an error with its message. */
class ErrorDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString(ARG_MESSAGE))
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object Factory {
        private const val ARG_MESSAGE = "message"

        // Build it through create: without the message argument, requireArguments throws in
        // onCreateDialog.
        fun create(message: String) = ErrorDialog().apply {
            arguments = Bundle().apply { putString(ARG_MESSAGE, message) }
        }
    }
}
