/*
 * Stores each setting as a string in one private preferences file. Enum settings are stored by
 * constant name, and every getter falls back to a default when nothing is stored.
 */
package cyvatix.common.settings

import android.content.Context
import com.jetradar.utils.AppBuildInfo
import com.jetradar.utils.BuildInfo
import cyvatix.common.currencies.Currency
import cyvatix.profile.home.settings.price.PricesDisplayViewState.FlightsPrices
import cyvatix.profile.home.settings.price.PricesDisplayViewState.HotelsPrices
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/** The user's app settings, kept in shared preferences. */
@Singleton
class AppSettings @Inject constructor(context: Context, private val buildInfo: AppBuildInfo) {

    enum class UnitSystem { METRIC, IMPERIAL }

    private val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    /**
     * Defaults to the currency of the device locale.
     */
    var currency: Currency
        get() = Currency(prefs.getString(CURRENCY, null) ?: defaultCurrencyCode())
        set(value) = put(CURRENCY, value.name)

    /** ISO 3166 country code. */
    var region: String
        get() = prefs.getString(REGION, null) ?: Locale.getDefault().country.ifEmpty { "US" }
        set(value) = put(REGION, value)

    /**
     * valueOf throws on a name that is not one of the constants, so only enum names should be
     * written under these keys.
     */
    var flightsPrices: FlightsPrices
        get() = FlightsPrices.valueOf(prefs.getString(FLIGHTS_PRICES, null) ?: FlightsPrices.ALL_PASSENGERS.name)
        set(value) = put(FLIGHTS_PRICES, value.name)

    /** Null in the SDK build, which offers no hotels. */
    var hotelsPrices: HotelsPrices?
        get() = if (buildInfo.appType == BuildInfo.AppType.SDK) null
        else HotelsPrices.valueOf(prefs.getString(HOTELS_PRICES, null) ?: HotelsPrices.ALL_NIGHTS.name)
        set(value) = put(HOTELS_PRICES, value?.name)

    /**
     * Metric unless the user has chosen otherwise.
     */
    var unitSystem: UnitSystem
        get() = UnitSystem.valueOf(prefs.getString(UNIT_SYSTEM, null) ?: UnitSystem.METRIC.name)
        set(value) = put(UNIT_SYSTEM, value.name)

    /**
     * putString with null removes the key, so setting hotelsPrices to null makes the getter fall
     * back to ALL_NIGHTS again.
     */
    private fun put(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /**
     * Currency.getInstance throws for a locale without a supported country and may return null for
     * a region with no currency; both cases give "USD". For example, en_US gives "USD".
     */
    private fun defaultCurrencyCode() =
        runCatching { java.util.Currency.getInstance(Locale.getDefault()).currencyCode }.getOrNull() ?: "USD"

    private companion object {
        const val CURRENCY = "currency"
        const val REGION = "region"
        const val FLIGHTS_PRICES = "flights_prices"
        const val HOTELS_PRICES = "hotels_prices"
        const val UNIT_SYSTEM = "unit_system"
    }
}
