package ru.cyvatix.ui.dialogs.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import ru.cyvatix.base.R

/** App-styled alert dialog: a title, a message, an optional custom view and a negative button. */
open class AsAlertDialog : DialogFragment() {

    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_as_alert, container, false)
        rootView = view
        view.findViewById<View>(R.id.asAlertNegativeButton).setOnClickListener { onNegativeButtonClick() }
        return view
    }

    fun setCustomView(customView: View) {
        val holder = rootView!!.findViewById<ViewGroup>(R.id.asAlertCustomView)
        holder.removeAllViews()
        holder.addView(customView)
    }

    fun setTitle(@StringRes titleRes: Int) {
        rootView!!.findViewById<TextView>(R.id.asAlertTitle).setText(titleRes)
    }

    fun setMessage(@StringRes messageRes: Int) {
        rootView!!.findViewById<TextView>(R.id.asAlertMessage).setText(messageRes)
    }

    fun setNegativeBtnText(@StringRes textRes: Int) {
        rootView!!.findViewById<TextView>(R.id.asAlertNegativeButton).setText(textRes)
    }

    /** As wide as an alert dialog on a phone: the whole screen, less the window background's side insets. */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** The base action closes the dialog. */
    open fun onNegativeButtonClick() {
        dismiss()
    }

    override fun onDestroyView() {
        rootView = null
        super.onDestroyView()
    }
}
