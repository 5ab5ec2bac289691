/*
 * Robolectric tests that StartActivity finishes on create and forwards to MainActivity. The
 * forwarded data is the "link" extra when present, otherwise the intent's data, but only when the
 * intent has no extras.
 */
package airticket.ato

import android.content.Intent
import android.net.Uri
import com.welvono.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    /**
     * Creates StartActivity with the given intent, requires it to be finishing, and returns the
     * intent it started next.
     */
    private fun forwarded(intent: Intent): Intent {
        val activity = Robolectric.buildActivity(StartActivity::class.java, intent).create().get()
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun forwardsTheLinkExtraToMainActivity() {
        // When both a link extra and data are present, the extra wins.
        val next = forwarded(Intent().putExtra("link", "app://search?from=MOW").setData(Uri.parse("app://ignored")))
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals(Uri.parse("app://search?from=MOW"), next.data)
    }

    @Test
    fun forwardsTheDataUriWithoutExtras() {
        assertEquals(Uri.parse("app://hotels"), forwarded(Intent(Intent.ACTION_VIEW, Uri.parse("app://hotels"))).data)
    }

    @Test
    fun extrasWithoutALinkForwardNoData() {
        // Extras without a link mean the data is dropped, not forwarded.
        assertNull(forwarded(Intent().putExtra("other", 1).setData(Uri.parse("app://hotels"))).data)
    }
}
