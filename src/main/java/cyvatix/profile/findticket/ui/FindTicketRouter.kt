/*
 * Lets singleton view models navigate without holding a view. Lifecycle callbacks keep a weak
 * reference to the most recent TravelSdkActivity, and every method acts on that activity's
 * fragment_container nav controller or on the activity itself. If no such activity has been seen,
 * or it has been collected, each call does nothing.
 */
package cyvatix.profile.findticket.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.Navigation
import com.welvono.sdk.TravelSdkActivity
import cyvatix.profile.findticket.R
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Singleton

/** Moves through the find-ticket graph shown by the current TravelSdkActivity. */
@Singleton
class FindTicketRouter @Inject constructor(context: Context) {

    /**
     * Held weakly, so this singleton never keeps a finished activity alive. Created, started and
     * resumed events all refresh it.
     */
    private var activity = WeakReference<Activity>(null)

    init {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, state: Bundle?) = onActivityResumed(a)
            override fun onActivityStarted(a: Activity) = onActivityResumed(a)
            override fun onActivityResumed(a: Activity) {
                if (a is TravelSdkActivity) activity = WeakReference(a)
            }
            override fun onActivityPaused(a: Activity) = Unit
            override fun onActivityStopped(a: Activity) = Unit
            override fun onActivitySaveInstanceState(a: Activity, state: Bundle) = Unit
            override fun onActivityDestroyed(a: Activity) = Unit
        })
    }

    fun navigate(destinationId: Int, args: Bundle? = null) {
        activity.get()?.let { Navigation.findNavController(it, R.id.fragment_container).navigate(destinationId, args) }
    }

    /** Back within the flow: the previous step, or out of the flow from its first screen. */
    fun back() {
        // popBackStack returns false when nothing is left to pop, and only then is the activity
        // finished.
        activity.get()?.let { if (!Navigation.findNavController(it, R.id.fragment_container).popBackStack()) it.finish() }
    }

    fun close() {
        activity.get()?.finish()
    }

    fun open(intent: Intent) {
        activity.get()?.startActivity(intent)
    }
}
