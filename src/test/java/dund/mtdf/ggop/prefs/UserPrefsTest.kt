/*
 * Robolectric tests check what UserPrefs is expected to do: defaults before any write, round-trips
 * of each stored type, id generation, and a daily feedback counter that resets once its saved time
 * is not today. The first test expects untouched prefs, so it relies on each test starting with
 * empty storage.
 */
package dund.mtdf.ggop.prefs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserPrefsTest {

    /**
     * Exactly 86,400,000 ms before now; the 1000L makes the product a Long.
     */
    private val yesterday get() = System.currentTimeMillis() - 24 * 60 * 60 * 1000L

    @Test
    fun settingsReadDefaultUntilStored() {
        assertEquals("", UserPrefs.userId)
        assertEquals(3, UserPrefs.mergeNum)
        assertEquals(0L, UserPrefs.registerTime)
        assertEquals(1.0f, UserPrefs.activeRuleEcpm)
        assertEquals(false, UserPrefs.activeUserDone)
        UserPrefs.userId = "u1"
        UserPrefs.googleId = "g1"
        UserPrefs.mergeNum = 7
        UserPrefs.registerTime = 42L
        UserPrefs.activeRuleEcpm = 2.5f
        UserPrefs.activeUserDone = true
        assertEquals("u1", UserPrefs.userId)
        assertEquals("g1", UserPrefs.googleId)
        assertEquals(7, UserPrefs.mergeNum)
        assertEquals(42L, UserPrefs.registerTime)
        assertEquals(2.5f, UserPrefs.activeRuleEcpm)
        assertEquals(true, UserPrefs.activeUserDone)
    }

    @Test
    fun maxAppKeyDefaultsToSecretUntilStored() {
        assertEquals(Secret.defaultMaxAppKey(), UserPrefs.maxAppKey)
        UserPrefs.maxAppKey = "key"
        assertEquals("key", UserPrefs.maxAppKey)
    }

    @Test
    fun missingAndroidIdReadsMinusOne() {
        // With no Android ID set, the expected fallback is the string "-1".
        assertEquals("-1", UserPrefs.getAndroidId())
    }

    @Test
    fun sessionIdStaysAndUuidIsNewHex() {
        assertEquals(UserPrefs.getSessionId(), UserPrefs.getSessionId())
        val uuid = UserPrefs.generateUuid()
        // A UUID written without dashes, all lowercase: 32 hex digits.
        assertTrue(uuid.matches(Regex("[0-9a-f]{32}")))
        assertNotEquals(uuid, UserPrefs.generateUuid())
    }

    @Test
    fun feedbackCountsTodayAndResetsOnNewDay() {
        UserPrefs.addFeedbackTimes()
        UserPrefs.addFeedbackTimes()
        assertEquals(2, UserPrefs.getTodayFeedbackTimes())
        UserPrefs.feedbackTime = yesterday
        // Moving the saved time back one day makes the count read 0, even though two adds were
        // stored.
        assertEquals(0, UserPrefs.getTodayFeedbackTimes())
    }

    @Test
    fun feedbackAddAfterYesterdayStartsAtOneAndRecordsTime() {
        // A stale count of 5 from yesterday must not carry over. The next add starts again at 1
        // and stamps the current time.
        UserPrefs.feedbackTimeSP = 5
        UserPrefs.feedbackTime = yesterday
        val before = System.currentTimeMillis()
        UserPrefs.addFeedbackTimes()
        assertTrue(UserPrefs.feedbackTime >= before)
        assertEquals(1, UserPrefs.getTodayFeedbackTimes())
    }

    @Test
    fun clueIdIsMadeOnceAndRemadeWhenEmptied() {
        val id = UserPrefs.getOrCreateClueId()
        assertEquals(id, UserPrefs.clueId)
        assertEquals(id, UserPrefs.getOrCreateClueId())
        // An empty clueId counts as absent, so the next call makes a new one.
        UserPrefs.clueId = ""
        assertNotEquals(id, UserPrefs.getOrCreateClueId())
    }
}
