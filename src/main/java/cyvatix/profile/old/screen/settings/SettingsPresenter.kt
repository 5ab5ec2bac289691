/*
 * Pushes the current app settings, the auth state and build info to SettingsMvpView on attach and
 * after every change it makes. Currency and region are picked from sorted lists in a
 * SettingsRouter dialog, written to AppSettings, and then shown again through onNeedToUpdate. The
 * unit system toggles in place, both price rows open the prices display screen, and the profile
 * export and delete actions go through the router's safetyDataRouter.
 */
package cyvatix.profile.old.screen.settings

import android.content.Context
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.jetradar.utils.AppBuildInfo
import cyvatix.common.currencies.Currency
import cyvatix.common.settings.AppSettings
import cyvatix.common.settings.AppSettings.UnitSystem
import cyvatix.profile.R
import cyvatix.profile.auth.AuthRepository
import cyvatix.profile.home.settings.price.PricesDisplayViewState.FlightsPrices
import cyvatix.profile.home.settings.price.PricesDisplayViewState.HotelsPrices
import java.util.Locale
import javax.inject.Inject

class SettingsPresenter @Inject constructor(
    private val context: Context,
    private val settings: AppSettings,
    private val authRepository: AuthRepository,
    private val buildInfo: AppBuildInfo,
    private val router: SettingsRouter,
) : MvpBasePresenter<SettingsMvpView>() {

    override fun attachView(view: SettingsMvpView) {
        super.attachView(view)
        onNeedToUpdate()
    }

    fun onNeedToUpdate() {
        // Returns quietly when no view is attached, for example when a dialog callback arrives
        // after detach.
        val view = view ?: return
        view.setUpBuildTypeFeatures(buildInfo)
        view.setUpForUserAuthorized(authRepository.isAuthorized)
        view.updateCurrencyView(settings.currency)
        view.setUpSelectedCountry(countryName(settings.region))
        view.setUpTotalPricePerPassenger(settings.flightsPrices == FlightsPrices.SINGLE_PASSENGER)
        val hotelsPrices = settings.hotelsPrices
        // When the hotels prices setting is null, the per-night row is hidden and its value is
        // left unset.
        view.setUpTotalPricePerNightVisibility(hotelsPrices != null)
        if (hotelsPrices != null) view.setUpTotalPricePerNight(hotelsPrices == HotelsPrices.SINGLE_NIGHT)
        view.setUpUnitSystem(
            context.getString(if (settings.unitSystem == UnitSystem.METRIC) R.string.unit_system_metric else R.string.unit_system_imperial)
        )
    }

    fun onCurrencyButtonClicked() {
        // The dialog reports a tap as an index into the same sorted list, so codes[it] is the
        // chosen code; index 0 is the alphabetically first code.
        val codes = java.util.Currency.getAvailableCurrencies().map { it.currencyCode }.sorted()
        router.choose(R.string.currency, codes) {
            settings.currency = Currency(codes[it])
            onNeedToUpdate()
        }
    }

    fun onRegionButtonClicked() {
        // Sorted by display name rather than by code, so the names shown and codes share one order
        // and codes[it] is the tapped country.
        val codes = Locale.getISOCountries().sortedBy(::countryName)
        router.choose(R.string.region, codes.map(::countryName)) {
            settings.region = codes[it]
            onNeedToUpdate()
        }
    }

    fun onTotalPricePerPassengerClicked() = router.openPricesDisplay()

    fun onTotalPricePerNightClicked() = router.openPricesDisplay()

    fun onUnitSystemClicked() {
        // Any value other than METRIC turns into METRIC.
        settings.unitSystem = if (settings.unitSystem == UnitSystem.METRIC) UnitSystem.IMPERIAL else UnitSystem.METRIC
        onNeedToUpdate()
    }

    fun onExportProfileClick() = router.safetyDataRouter.sendDownloadReportEmail()

    fun onDeleteProfileClick() = router.safetyDataRouter.sendDeleteProfileEmail()

    /**
     * An empty language with a country code gives that country's name in the default locale's
     * language.
     */
    private fun countryName(code: String) = Locale("", code).displayCountry
}
