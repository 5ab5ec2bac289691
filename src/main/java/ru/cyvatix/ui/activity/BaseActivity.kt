package ru.cyvatix.ui.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

/** The activity the routers work with: it shows dialogs through its [dialogDelegate]. */
abstract class BaseActivity : AppCompatActivity() {

    var dialogDelegate: DialogDelegate? = DialogDelegate(this)

    class DialogDelegate(private val activity: AppCompatActivity) {
        fun createDialog(dialog: DialogFragment) {
            dialog.show(activity.supportFragmentManager, dialog.javaClass.name)
        }
    }
}
