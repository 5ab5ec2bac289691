package ru.cyvatix.ui.activity

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

/** The activity the routers work with: it shows dialogs through its [dialogDelegate]. */
abstract class BaseActivity : AppCompatActivity() {

    var dialogDelegate: DialogDelegate? = DialogDelegate(this)

    /** Results of activities started by the activity itself (as sign-in SDKs do) also reach its fragments. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    class DialogDelegate(private val activity: AppCompatActivity) {
        fun createDialog(dialog: DialogFragment) {
            dialog.show(activity.supportFragmentManager, dialog.javaClass.name)
        }
    }
}
