/*
 * Robolectric tests of two helpers. One is ShortcutsUtils publishing the last-search dynamic
 * shortcut. The other is ScheduleTimeFormatter, which follows the device's 12/24-hour setting.
 */
package ru.cyvatix

import android.app.Application
import android.content.pm.ShortcutManager
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.welvono.ui.activities.MainActivity
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalTime
import ru.cyvatix.screen.ticket.feature.schedule.ScheduleTimeFormatter
import ru.cyvatix.utils.ShortcutsUtils

@RunWith(RobolectricTestRunner::class)
class SearchHelpersTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun publishesOneLastSearchShortcut() {
        // Adding twice still leaves one dynamic shortcut.
        repeat(2) { ShortcutsUtils.addLastSearchShortcut(app) }
        val shortcut = app.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts.single()
        // Both labels, the intent action and the target class are joined into one string so a
        // single comparison covers them.
        assertEquals(
            "Last search Last search ru.cyvatix.action.LAST_SEARCH ${MainActivity::class.java.name}",
            "${shortcut.shortLabel} ${shortcut.longLabel} ${shortcut.intent!!.action} ${shortcut.intent!!.component!!.className}"
        )
    }

    @Test
    fun formatsScheduleTimesInTheDeviceClockWhateverTheTimeZone() {
        val original = TimeZone.getDefault()
        // Sets the clock format and the default zone before building the formatter, so each case
        // sees its own settings.
        fun format(clock: String, zone: String, hour: Int, minute: Int): String {
            Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, clock)
            TimeZone.setDefault(TimeZone.getTimeZone(zone))
            return ScheduleTimeFormatter(app).format(LocalTime.of(hour, minute))
        }
        try {
            assertEquals("13:05", format("24", "UTC", 13, 5))
            assertEquals("00:30", format("24", "Asia/Tokyo", 0, 30))
            // LocalTime has no zone, so only the 12/24 setting changes the text: 13:05 becomes
            // 1:05 PM.
            assertEquals("1:05 PM", format("12", "America/New_York", 13, 5))
        } finally {
            // Restores the default zone for later tests in the same JVM.
            TimeZone.setDefault(original)
        }
    }
}
