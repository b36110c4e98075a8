/*
 * Commands that fetch the menu, the settings and content lists. The tests check both each answer
 * and the stores the commands update: SettingsPrefs, ThemeStore, DataCache and
 * SpecialOffersManager.
 */
package app.api

import app.ServerTestBase
import app.api.command.*
import app.cache.DataCache
import app.offers.SpecialOffersManager
import app.settings.SettingsPrefs
import app.settings.ThemeStore
import com.foodsoul.data.dto.settings.Template
import org.junit.Assert.*
import org.junit.Test
import server.StubServer

class ContentCommandsTest : ServerTestBase() {

    @Test
    fun branchDataIsPreparedKeptAndReusedWhenTheServerAnswersCache() {
        // A first fetch is fresh. Two categories flatten into dishes 0, 1 and 2 with their label
        // ids, only the first payment is Google Pay, bonuses are on, and two special offers are
        // kept.
        val fresh = BranchDataCommand().execute()
        assertFalse(fresh.isCache)
        assertEquals(listOf(0, 1), fresh.data!!.categoryFoods!!.map { it.index })
        val foods = fresh.getItems()!!
        assertEquals(listOf(0, 1, 2), foods.map { it.index })
        assertEquals(listOf(listOf(1, 2), listOf(2), emptyList()), foods.map { food -> food.labels.map { it.id } })
        assertEquals(listOf(true, false, false), fresh.regionalSettings!!.payments!!.map { it.isGooglePay })
        assertTrue(SettingsPrefs.isBonusesEnabled())
        assertEquals(2, SpecialOffersManager.offers.size)

        // Changes the returned dish and clears the regional settings, to show what the cache
        // answer restores.
        foods[1].index = -1
        SettingsPrefs.setRegionalSettings(null)
        // The repeat sends the kept timestamp and the server answers cache. The cached dish still
        // has index 1, so it is not the object the first call returned, and bonuses come back on.
        assertTrue(BranchDataCommand().execute().isCache)
        assertEquals(StubServer.version, StubServer.last!!.body["timestamp"].asLong)
        assertEquals(1, DataCache.getBranchData()!!.getItems()!![1].index)
        assertTrue(SettingsPrefs.isBonusesEnabled())
    }

    @Test
    fun settingsAreStoredAndANewColourAppliesTheThemeOnce() {
        // The first fetch stores the DARK theme and the MENU_BOTTOM template, turns geolocation
        // mode on and marks the theme as new. An identical second fetch clears that mark.
        val response = SettingsCommand().execute()
        assertEquals("DARK", response.settings!!.theme!!.themeName)
        assertEquals(Template.MENU_BOTTOM, SettingsPrefs.getTemplate())
        assertTrue(SettingsPrefs.isGeolocationMode())
        assertEquals(ThemeStore.ThemeOption.DARK, ThemeStore.getTheme())
        assertTrue(ThemeStore.isNewTheme())

        SettingsCommand().execute()
        assertFalse(ThemeStore.isNewTheme())
    }

    @Test
    fun versionCheckAndTime() {
        val version = AppVersionCommand().execute().data!!.asJsonObject
        assertTrue(version["needUpdate"].asBoolean)
        assertFalse(version["forceUpdate"].asBoolean)
        // Both times are in seconds; the server's time must be within 5 seconds of the device
        // clock.
        val now = System.currentTimeMillis() / 1000
        assertEquals(now.toDouble(), TimeCommand().execute().data!!.asJsonObject["timestamp"].asDouble, 5.0)
    }

    @Test
    fun contentLists() {
        assertEquals("Menu", TranslateCommand().execute().data!!.asJsonObject["en"].asJsonObject["menu"].asString)
        assertEquals(2, GetLocationsCommand().execute().data!!.asJsonArray.size())
        assertEquals("Rock'n'Rolly", GetAboutCommand().execute().data!!.asJsonObject["title"].asString)
        assertEquals("Privacy policy", DocumentsCommand().execute().data!!.asJsonArray[0].asJsonObject["title"].asString)
        assertEquals("Courier", VacanciesCommand().execute().data!!.asJsonArray[1].asJsonObject["title"].asString)
    }

    @Test
    fun promoCodesAndSpecialOffers() {
        // Promo code "welcome10" gives a discount of 10 and an unknown code gets 404. The check
        // keeps only offer "5" of "5" and "9".
        assertEquals(10, PromoOfferCommand("welcome10").execute().data!!.asJsonObject["discount"].asInt)
        assertEquals(404, PromoOfferCommand("NOPE").execute().error!!.code)
        assertEquals(listOf("5"), CheckSpecialOffersCommand("check", listOf("5", "9")).execute().data!!.asJsonArray.map { it.asString })
    }
}
