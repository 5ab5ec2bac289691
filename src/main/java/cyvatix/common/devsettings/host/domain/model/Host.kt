package cyvatix.common.devsettings.host.domain.model

/** A server host address. */
data class Host(val value: String)
