package cyvatix.common.currencies

/** A currency, named by its ISO 4217 code. */
data class Currency(val name: String)
