package com.jetradar.utils

/** What the running build is: its name, package, version and type. */
data class AppBuildInfo(
    val appName: String,
    val packageName: String,
    val versionName: String,
    val versionCode: Int,
    val appType: BuildInfo.AppType,
)
