package ru.cyvatix.screen.ticket.feature.schedule

import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalTime

@RunWith(RobolectricTestRunner::class)
class ScheduleTimeFormatterTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun format(clock: String, zone: String, time: LocalTime): String {
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, clock)
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
        return ScheduleTimeFormatter(app).format(time)
    }

    @Test
    fun formatsInTheDeviceClockWhateverTheTimeZone() {
        val original = TimeZone.getDefault()
        try {
            assertEquals("13:05", format("24", "UTC", LocalTime.of(13, 5)))
            assertEquals("00:30", format("24", "Asia/Tokyo", LocalTime.of(0, 30)))
            assertEquals("1:05 PM", format("12", "America/New_York", LocalTime.of(13, 5)))
            assertEquals("11:59 PM", format("12", "Asia/Kolkata", LocalTime.of(23, 59)))
        } finally {
            TimeZone.setDefault(original)
        }
    }
}
