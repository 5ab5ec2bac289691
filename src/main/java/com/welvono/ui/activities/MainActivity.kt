/*
 * The single host activity: it installs the fragment factory, shows ProfileFragment on a fresh
 * start, and implements AppRouter by replacing or showing fragments in main_container. Back goes
 * first to the top fragment when it is a BaseMvpFragment, which can consume it.
 */
package com.welvono.ui.activities

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.welvono.R
import cyvatix.common.navigation.AppRouter
import cyvatix.profile.old.ProfileFragment
import ru.cyvatix.di.AppComponent
import ru.cyvatix.ui.activity.BaseActivity
import ru.cyvatix.ui.fragment.BaseMvpFragment
import kotlin.reflect.KClass

/** The main screen host: shows the app's screens in its fragment container. */
class MainActivity : BaseActivity(), AppRouter {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, which recreates the saved fragments through it.
        supportFragmentManager.fragmentFactory = AppComponent.get().pricesDisplayFragmentFactory()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Only on a fresh start; after recreation the fragment manager restores the container's
        // fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.main_container, ProfileFragment()).commit()
        }
    }

    override fun onBackPressed() {
        val top = supportFragmentManager.findFragmentById(R.id.main_container)
        // Only a true return consumes back; a fragment that is not MVP, or one that returns false,
        // falls through to the default handling.
        if ((top as? BaseMvpFragment<*, *>)?.onBackPressed() != true) super.onBackPressed()
    }

    /**
     * Each screen goes onto the back stack under its class name, so back returns to the previous
     * screen.
     */
    override fun openScreen(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_container, fragment)
            .addToBackStack(fragment.javaClass.name)
            .commit()
    }

    override fun back() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun openModalBottomSheet(dialogFragment: Fragment, title: String) {
        ModalBottomSheet.create(dialogFragment, title).show(supportFragmentManager, title)
    }

    override fun openModalBottomSheet(fragmentClass: KClass<out Fragment>) {
        // Needs a public no-argument constructor. A DialogFragment shows itself; any other
        // fragment is wrapped in a bottom sheet with an empty title.
        val fragment = fragmentClass.java.newInstance()
        if (fragment is DialogFragment) {
            fragment.show(supportFragmentManager, fragmentClass.java.name)
        } else {
            openModalBottomSheet(fragment, "")
        }
    }
}
