/*
 * A settings screen that builds its own layout in code and shows currency, region, price display,
 * unit system and profile actions supplied by a presenter. The constructor inflates the layout
 * into itself, calls onFinishInflate to attach click listeners, then sets a presenter taken from a
 * Dagger component, so views and presenter are ready once construction returns. Taps pass a
 * double-click check and go to presenter handlers. The presenter fills in values and toggles
 * sections through the SettingsMvpView setters.
 */
package cyvatix.profile.old.screen.settings

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import cyvatix.common.currencies.Currency
import cyvatix.common.ui.util.getString
import cyvatix.profile.R
import cyvatix.profile.old.BaseProfileViewCallbacks
import cyvatix.profile.old.ProfileFragment
import com.hannesdorfmann.mosby.mvp.layout.MvpRelativeLayout
import com.jetradar.utils.AppBuildInfo
import com.jetradar.utils.BuildInfo
import kotlinx.android.synthetic.main.view_new_settings.view.*
import ru.cyvatix.di.AppComponent
import ru.cyvatix.di.ViewModule
import ru.cyvatix.utils.Hacks

class NewSettingsView(
    context: Context,
    attrs: AttributeSet? = null,
) : MvpRelativeLayout<SettingsMvpView, SettingsPresenter>(context, attrs),
    SettingsMvpView,
    BaseProfileViewCallbacks,
    View.OnClickListener {

    init {
        val inflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot true makes this view the parent of the inflated content, so the synthetic
        // accessors can find the buttons right after this call.
        inflater.inflate(R.layout.view_new_settings, this, true)
        onFinishInflate() // built in code, so the inflater never calls it: it attaches the click listeners

        // Only the app component and a ViewModule for this view are passed to the builder.
        setPresenter(
            DaggerSettingsComponent.builder()
                .appComponent(AppComponent.get())
                .viewModule(ViewModule(this))
                .build()
                .settingsPresenter
        )
    }

    override fun createPresenter(): SettingsPresenter {
        // Returns the presenter already set in init, which Mosby uses instead of building a new
        // one.
        return presenter
    }

    override fun getTitle(): String = resources.getString(R.string.settings)

    override fun getLandscapeMenuItemId(): Int = R.id.btnSettings

    override fun saveState(): Parcelable? {
        return super.onSaveInstanceState()
    }

    override fun restoreState(savedState: Parcelable) {
        super.onRestoreInstanceState(savedState)
    }

    /**
     * Delegates straight to the presenter so outside code holding this view can trigger a refresh.
     */
    fun updateScreen() {
        presenter.onNeedToUpdate()
    }

    /**
     * Made public so init can call it. If it runs again, setting the same listener just replaces
     * the earlier one.
     */
    public override fun onFinishInflate() {
        super.onFinishInflate()

        btnCurrency.setOnClickListener(this)
        btnRegion.setOnClickListener(this)
        twTotalPricePerPassenger.setOnClickListener(this)
        twTotalPricePerNight.setOnClickListener(this)
        twUnitSystem.setOnClickListener(this)
        btnExportProfile.setOnClickListener(this)
        btnDeleteProfile.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The return inside apply exits onClick itself, because apply takes an inline lambda.
        presenter.apply {
            if (Hacks.needToPreventDoubleClick()) {
                return
            }

            when (v) {
                btnCurrency -> onCurrencyButtonClicked()
                btnRegion -> onRegionButtonClicked()
                twTotalPricePerPassenger -> onTotalPricePerPassengerClicked()
                twTotalPricePerNight -> onTotalPricePerNightClicked()
                twUnitSystem -> onUnitSystemClicked()
                btnExportProfile -> onExportProfileClick()
                btnDeleteProfile -> onDeleteProfileClick()
            }
        }
    }

    override fun setUpForUserAuthorized(authorized: Boolean) {
        // Only hides the delete row and its divider; passing true later does not show them again
        // after an earlier false.
        if (!authorized) {
            deleteAccountDivider.visibility = View.GONE
            btnDeleteProfile.visibility = View.GONE
        }
    }

    override fun updateCurrencyView(currency: Currency) {
        // capitalize upper-cases only the first character, so USD stays USD and usd becomes Usd.
        tvCurrencyCode.text = currency.name.capitalize()
    }

    override fun setUpTotalPricePerPassenger(totalPricePerPassenger: Boolean) {
        // The value is the prefix text, a space, then a suffix chosen by the if expression, which
        // is the right operand of +. For example, true picks the per-passenger text.
        twTotalPricePerPassenger.setValue(
            "${getString(R.string.settings_price_display_prices)} " +
                if (totalPricePerPassenger) {
                    getString(R.string.settings_price_display_per_passenger)
                } else {
                    getString(R.string.settings_price_display_per_all_passengers)
                }
        )
    }

    override fun setUpTotalPricePerNight(totalPricePerNight: Boolean) {
        // Same shape as the per-passenger text: the prefix, a space, then the per-night or
        // all-nights suffix.
        twTotalPricePerNight.setValue(
            "${getString(R.string.settings_price_display_prices)} " +
                if (totalPricePerNight) {
                    getString(R.string.settings_price_display_per_night)
                } else {
                    getString(R.string.settings_price_display_per_all_nights)
                }
        )
    }

    override fun setUpTotalPricePerNightVisibility(isVisible: Boolean) {
        // The row and its divider are toggled together so that no divider is left on its own.
        twTotalPricePerNight.visibility = if (isVisible) View.VISIBLE else View.GONE
        totalPricePerNightDivider.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setUpSelectedCountry(selectedCountryName: String) {
        tvRegion.text = selectedCountryName
    }

    override fun setUpUnitSystem(unitSystemStr: String) {
        twUnitSystem.setValue(unitSystemStr)
    }

    override fun setUpBuildTypeFeatures(buildInfo: AppBuildInfo) {
        btnExportProfile.text = getString(R.string.export_profile_data, buildInfo.appName)
        // For SDK builds the whole profile section is hidden. A later
        // setUpProfileSectionVisibility(true) shows it again, so the order of these calls matters.
        if (buildInfo.appType == BuildInfo.AppType.SDK) setUpSdkFeatures()
    }

    fun setUpSdkFeatures() {
        llProfileSection.visibility = View.GONE
    }

    override fun setUpProfileSectionVisibility(isVisible: Boolean) {
        llProfileSection.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onViewAttached(profileFragment: ProfileFragment) {}
    override fun onViewDetached(profileFragment: ProfileFragment) {}

    companion object {
        @Keep
        @JvmStatic
        fun create(parent: ViewGroup): NewSettingsView {
            // Uses the parent's context but does not add the view to parent; attrs takes its
            // default of null.
            return NewSettingsView(parent.context)
        }
    }
}
