package com.calbelor.api

import com.welvono.R
import ru.cyvatix.di.AppComponent

/** Addresses of the images server; its host is the setting hl_images_host. */
object ImageUrlProvider {

    enum class Gravity { EAST, WEST }

    private val host get() = AppComponent.get().context().getString(R.string.hl_images_host)

    /** The gate's logo sized [width]×[height], for a dark or light theme. */
    fun gateLogoImage(id: Int, width: Int, height: Int, gravity: Gravity, isDarkMode: Boolean): String =
        "https://$host/gates/${width}x$height/${gravity.name.lowercase()}/$id${if (isDarkMode) "_dark" else ""}.png"
}
