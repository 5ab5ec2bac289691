/*
 * Pairs a country's display name with its ISO code, as CountriesRepository builds them.
 */
package ru.cyvatix.repositories.countries

data class Country(val name: String, val code: String)
