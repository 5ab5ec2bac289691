/*
 * What the settings screen shows, set one value at a time by its presenter: authorization,
 * currency, the price display choices and the per-night row's visibility, the country name, the
 * unit system label, build-specific features and whether the profile section is visible.
 */
package cyvatix.profile.old.screen.settings

import com.hannesdorfmann.mosby.mvp.MvpView
import com.jetradar.utils.AppBuildInfo
import cyvatix.common.currencies.Currency

interface SettingsMvpView : MvpView {
    fun setUpForUserAuthorized(authorized: Boolean)
    fun updateCurrencyView(currency: Currency)
    fun setUpTotalPricePerPassenger(totalPricePerPassenger: Boolean)
    fun setUpTotalPricePerNight(totalPricePerNight: Boolean)
    fun setUpTotalPricePerNightVisibility(isVisible: Boolean)
    fun setUpSelectedCountry(selectedCountryName: String)
    fun setUpUnitSystem(unitSystemStr: String)
    fun setUpBuildTypeFeatures(buildInfo: AppBuildInfo)
    fun setUpProfileSectionVisibility(isVisible: Boolean)
}
