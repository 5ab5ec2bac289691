package com.jetradar.utils

object BuildInfo {
    /** APP is the standalone app; SDK is the travel SDK embedded in another app. */
    enum class AppType { APP, SDK }
}
