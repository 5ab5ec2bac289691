package ru.cyvatix.utils

import android.content.pm.ShortcutManager
import androidx.test.core.app.ApplicationProvider
import com.welvono.App
import com.welvono.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShortcutsUtilsTest {

    @Test
    fun publishesOneLastSearchShortcut() {
        val app = ApplicationProvider.getApplicationContext<App>()
        ShortcutsUtils.addLastSearchShortcut(app)
        ShortcutsUtils.addLastSearchShortcut(app)
        val shortcut = app.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts.single()
        assertEquals("shortcut_last_search", shortcut.id)
        assertEquals("Last search", shortcut.shortLabel.toString())
        assertEquals("Last search", shortcut.longLabel.toString())
        assertEquals("ru.cyvatix.action.LAST_SEARCH", shortcut.intent!!.action)
        assertEquals(MainActivity::class.java.name, shortcut.intent!!.component!!.className)
    }
}
