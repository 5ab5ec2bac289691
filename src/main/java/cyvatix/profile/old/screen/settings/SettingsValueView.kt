package cyvatix.profile.old.screen.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import cyvatix.profile.R

/** A settings row: a title over the setting's current value. */
class SettingsValueView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    fun setValue(value: String) {
        findViewById<TextView>(R.id.settingValue).text = value
    }
}
