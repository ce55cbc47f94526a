/*
 * Robolectric tests of the money-making page, run against a fixed first-visit clock. Each test
 * starts from the same state: the shared AppState flags and the debounce timestamp are reset, the
 * clock is set, and the page is built once. Tests close the opening popup, tap with `tapLater`,
 * and let delayed main-looper work run with `idle`. They then check the balance text, the records
 * and the day's video count that `AdStatsUtil` keeps. Some tests rebuild `page` under a later
 * clock or another locale.
 */
package com.dornetec.master

import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.AppState
import app.util.AdStatsUtil
import app.util.Timestamps
import com.dornetec.master.view.activity.MoneyMakingPageSXSDIANActivity
import com.dornetec.master.view.activity.RulePageSXSDIANActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.GregorianCalendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.dornetec.master.view.activity"])   // the page reads Robolectric's clock
class MoneyPageTest {
    /**
     * The page under test; some tests replace it with a freshly built page so it reloads its
     * stored state.
     */
    private lateinit var page: MoneyMakingPageSXSDIANActivity
    /** The first visit, at 10:00. */
    private val firstVisit = GregorianCalendar(2026, 2, 2, 10, 0).timeInMillis

    @Before
    fun open() {
        // These flags are static and live for the whole JVM, so every test sets them before
        // building the page rather than relying on what an earlier test left.
        AppState.firstLaunch = true
        AppState.adEnabled = true
        Timestamps.lastUpdate = 0   // the debounce's static outlives the previous test's clock
        // The clock is set before the build because the page reads the visit's day from it when it
        // is created.
        SystemClock.setCurrentTimeMillis(firstVisit)
        page = Robolectric.buildActivity(MoneyMakingPageSXSDIANActivity::class.java).setup().get()
    }

    /**
     * Advancing the main looper by just over a second lets posts the page delayed by up to a
     * second run; tests call this after each tap that plays a video or opens a popup.
     */
    private fun idle(ms: Long = 1100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun text(id: Int) = page.findViewById<TextView>(id).text.toString()
    private fun balance() = text(R.id.money_tv_account).toDouble()

    /** A tap a second or more after the last one (the page's debounce reads the wall clock). */
    private fun tapLater(id: Int) {
        Timestamps.lastUpdate = 0
        page.findViewById<View>(id).performClick()
    }

    @Test
    fun firstVisitOffersTheDrawAndStartsTheBalance() {
        assertEquals("恭喜获得一次抽奖机会", text(R.id.tv_title))
        // A fresh first visit starts the balance somewhere in 66 to 67.
        assertTrue(balance() in 66.0..67.0)
        val days = page.findViewById<RecyclerView>(R.id.recycler_view).adapter!!
        // The week strip has one cell per day, seven in all.
        assertEquals(7, days.itemCount)
        // The draw popup is closed first so later taps reach the page beneath it.
        page.findViewById<View>(R.id.iv_close).performClick()
        tapLater(R.id.money_tv_draw)
        // The balance is below the 100 in the toast, so the withdraw tap only shows it.
        assertEquals("需要满100元才能进行提现！", ShadowToast.getTextOfLatestToast())
        page.findViewById<ImageView>(R.id.money_iv_guize).performClick()
        // `nextStartedActivity` consumes the recorded intent, so it is read once, right after the
        // tap.
        assertEquals(RulePageSXSDIANActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun watchingVideosAddsRecordsUntilTheDayIsUsedUp() {
        page.findViewById<View>(R.id.iv_close).performClick()
        val start = balance()
        idle()
        tapLater(R.id.money_iv_zuanqian)
        idle()
        val afterOne = balance()
        assertTrue(afterOne > start)
        // After a video the popup line shows the amount won, prefixed with "+".
        assertTrue(text(R.id.tv_number).startsWith("+"))
        page.findViewById<View>(R.id.iv_close).performClick()
        tapLater(R.id.money_iv_zuanqian)
        idle()
        assertEquals(1L, AdStatsUtil.getMoneyUiMoneyCount())   // the first visit's day starts with its first video
        assertEquals(3, page.findViewById<RecyclerView>(R.id.recycler_view_record).adapter!!.itemCount)
        assertTrue(balance() > afterOne)

        // Setting the stored count to 10 marks the day's videos as used up, so the next tap swaps
        // in the "no more" image instead of playing one.
        AdStatsUtil.setMoneyUiMoneyCount(10)
        page.findViewById<View>(R.id.iv_close).performClick()
        tapLater(R.id.money_iv_zuanqian)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.money_iv_nozuanqian).visibility)
        page.findViewById<View>(R.id.money_iv_nozuanqian).performClick()
        assertEquals("当日机会已用完，明日再来", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theTenthVideosMoneyPopupPlaysNoMore() {
        page.findViewById<View>(R.id.iv_close).performClick()
        tapLater(R.id.money_iv_zuanqian)   // the day's first video starts its count
        idle()
        page.findViewById<View>(R.id.iv_close).performClick()
        // With the count at 9, the next video is the day's tenth.
        AdStatsUtil.setMoneyUiMoneyCount(9)
        tapLater(R.id.money_iv_zuanqian)
        idle()
        assertEquals(10L, AdStatsUtil.getMoneyUiMoneyCount())
        // On the tenth video's popup, confirming must not start an eleventh, so the count stays 10
        // after idling.
        page.findViewById<View>(R.id.tv_confirm).performClick()   // "继续赚钱" on the day's last popup
        idle()
        assertEquals(10L, AdStatsUtil.getMoneyUiMoneyCount())
    }

    @Test
    fun aCommaLocaleStillShowsTheAmounts() {
        // The default locale is JVM-wide, so it is saved here and restored in `finally`; otherwise
        // later tests would format numbers with commas.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            // Clearing the record makes the first build a first visit that writes amounts under
            // the German locale. Only its stored record matters, so the second build reads them
            // back as a later visit.
            AdStatsUtil.setMoneyUiRecord("")   // a first visit, then a later one, in this locale
            Robolectric.buildActivity(MoneyMakingPageSXSDIANActivity::class.java).setup()
            page = Robolectric.buildActivity(MoneyMakingPageSXSDIANActivity::class.java).setup().get()
            // Since `balance()` parses with '.', this only passes if the amount is written with a
            // '.' even in a comma locale.
            assertTrue(balance() in 66.0..67.0)
            page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            // The remainder shown on back must also be digits, a '.', then digits.
            assertTrue(Regex("仅差\\d+\\.\\d+即可提现！").matches(text(R.id.tv_number)))
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun theDayAfterTheSeventhStartsANewWeek() {
        page.findViewById<View>(R.id.iv_close).performClick()
        SystemClock.setCurrentTimeMillis(firstVisit + Duration.ofDays(7).minusHours(1).toMillis())   // 09:00 on the 8th day
        // A rebuilt page re-reads the clock, which is now past the seven-day week.
        page = Robolectric.buildActivity(MoneyMakingPageSXSDIANActivity::class.java).setup().get()
        assertEquals("恭喜获得一次抽奖机会", text(R.id.tv_title))   // the new week's draw
        page.findViewById<View>(R.id.iv_close).performClick()
        val start = balance()
        tapLater(R.id.money_iv_zuanqian)
        idle()
        assertTrue(balance() > start)
    }

    @Test
    fun backShowsHowMuchIsLeftAndConfirmLeaves() {
        page.findViewById<View>(R.id.iv_close).performClick()
        // The remainder is worked out from the displayed balance. For example, 66.456 shown leaves
        // 33.544.
        val left = 100 - balance()
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val shown = Regex("仅差(.+)即可提现！").find(text(R.id.tv_number))!!.groupValues[1].toDouble()
        // A tolerance of 0.011 allows the shown amount to be rounded to two places. For example,
        // 33.54 against 33.544 differs by 0.004.
        assertEquals(left, shown, 0.011)
        page.findViewById<View>(R.id.iv_getnow).performClick()
        // Confirming on the back popup finishes the page.
        assertTrue(page.isFinishing)
    }
}
