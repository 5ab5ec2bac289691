package ru.cyvatix.repositories.countries

import java.util.Locale
import javax.inject.Inject

/** The world's countries by ISO code, named in the device's language. */
class CountriesRepository @Inject constructor() {

    fun getCountries(): List<Country> = Locale.getISOCountries()
        .map { Country(Locale("", it).displayCountry, it) }
        .sortedBy { it.name }
}
