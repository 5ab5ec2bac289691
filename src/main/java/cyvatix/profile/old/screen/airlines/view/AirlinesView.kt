/*
 * A text view that shows the airlines description and serves as a profile page through
 * BaseProfileViewCallbacks. It keeps no state, so saveState returns null, and restoring, attaching
 * and detaching do nothing. create builds it with the parent's context but does not add it to the
 * parent.
 */
package cyvatix.profile.old.screen.airlines.view

import android.content.Context
import android.os.Parcelable
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import cyvatix.profile.R
import cyvatix.profile.old.BaseProfileViewCallbacks
import cyvatix.profile.old.ProfileFragment

/** The profile's Airlines page. */
class AirlinesView(context: Context) : AppCompatTextView(context), BaseProfileViewCallbacks {

    init {
        setText(R.string.airlines_description)
    }

    override fun getTitle(): String = resources.getString(R.string.airlines)
    /**
     * In landscape, this page marks the information menu item as selected.
     */
    override fun getLandscapeMenuItemId(): Int = R.id.btnInformation
    override fun saveState(): Parcelable? = null
    override fun restoreState(savedState: Parcelable?) {}
    override fun onViewAttached(profileFragment: ProfileFragment) {}
    override fun onViewDetached(profileFragment: ProfileFragment) {}

    companion object {
        fun create(parent: ViewGroup) = AirlinesView(parent.context)
    }
}
