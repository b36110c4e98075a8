package app.settings

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsPrefsTest {
    @Test
    fun ratio() {
        assertEquals("4:3", SettingsPrefs.getRatio())
    }
}
