package ru.cyvatix.dependencies

import ru.cyvatix.di.AppComponent

/** The app-wide dependencies are the AppComponent's. */
typealias CyvatixDependencies = AppComponent
