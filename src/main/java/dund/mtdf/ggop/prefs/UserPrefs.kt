/*
 * Keeps one process-wide store of user and device settings. Most fields are PrefProperty delegates
 * keyed by resource strings, so each read or write goes through that delegate. Device facts such
 * as ANDROID_ID, OS version, language and time zone, along with the session id, are fixed once
 * when the object is first initialized. Session flag and rate scale live only in memory. Feedback
 * counting keeps a per-day count: the day of the stored time is compared with today, and the count
 * is zeroed when they differ.
 */
package dund.mtdf.ggop.prefs

import android.os.Build
import android.provider.Settings

import dund.mtdf.ggop.R
import dund.mtdf.ggop.common.PrefProperty
import dund.mtdf.ggop.common.ResStrings

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

import sation.fathead.sunfoil.mogo.AppContextHolder

object UserPrefs {

    /**
     * In-memory only, so it returns to false on every process start, unlike the delegate-backed
     * fields.
     */
    private var sessionFlag = false
    private var rateScale: Float = 0f

    var userId by PrefProperty(ResStrings.getString(R.string.V0), "")       // 用户唯一id
    var googleId by PrefProperty(ResStrings.getString(R.string.p1), "")
    var mergeNum by PrefProperty(ResStrings.getString(R.string.Q), 3)       // 合包号，默认是3
    var country by PrefProperty(ResStrings.getString(R.string.z1), "")
    var test_language by PrefProperty(ResStrings.getString(R.string.x0), Locale.getDefault().language)   // 测试用的语言，默认使用系统语言
    var registerTime by PrefProperty(ResStrings.getString(R.string.x), 0L)    // 账号注册时间

    var facebookID by PrefProperty(ResStrings.getString(R.string.i), "")    // facebook id
    var facebookToken by PrefProperty(ResStrings.getString(R.string.M), "") // facebook token

    var abTags by PrefProperty(ResStrings.getString(R.string.h), "")        // ab分流tag，默认为“”
    var adChannel by PrefProperty(ResStrings.getString(R.string.u1), "")    // 广告渠道
    var adGroupId by PrefProperty(ResStrings.getString(R.string.I), "")     // 广告组id
    var logLevelSwitch by PrefProperty(ResStrings.getString(R.string.W), 3) // log等级开关，默认为3

    // health
    var healthLastTime by PrefProperty(ResStrings.getString(R.string.o1), 0L)  // 上一次health事件发送时间

    // fos
    var firstOpenMillis by PrefProperty(ResStrings.getString(R.string.t0), 0L) // 首次打开时间
    var activeRuleEcpm by PrefProperty(ResStrings.getString(R.string.Z0), 1.0f)    // active达标用户规则条件：ecpm阈值
    var activeUserDone by PrefProperty(ResStrings.getString(R.string.E), false)        // 标记是否达标用户
    var activeUserIpu by PrefProperty(ResStrings.getString(R.string.R), 0)        // 当前用户ipu
    var activeRuleIpu by PrefProperty(ResStrings.getString(R.string.p), 1.0f)        // active达标用户规则条件：ipu阈值

    // user feedback
    var feedbackTimeSP by PrefProperty(ResStrings.getString(R.string.y), 0) // 当天feedback次数
    /**
     * This default is read when the object is initialized, so with nothing stored the first day
     * check sees today and keeps the count.
     */
    var feedbackTime by PrefProperty(ResStrings.getString(R.string.w0), System.currentTimeMillis()) // feedback时间

    var maxAppKey by PrefProperty(ResStrings.getString(R.string.z0), Secret.defaultMaxAppKey()) // Max app key
    var baseInfo by PrefProperty(ResStrings.getString(R.string.j), "") // 基础信息

    private val config_version = 11

    private val sdkVersion = "1.1"

    /**
     * A new value on each process start, while clueId stays the same across restarts.
     */
    private val sessionId = UUID.randomUUID().toString()

    /**
     * Passing false for daylight gives the short standard-time name even while daylight saving is
     * in effect.
     */
    private val timeZoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)

    private val os_version = "Android" + Build.VERSION.RELEASE

    private val system_language = Locale.getDefault().language

    /**
     * Used only to compare calendar days in the default time zone; the pattern includes the year,
     * so the same day in different years is not treated as equal.
     */
    private val dayFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())

    var clueId by PrefProperty(ResStrings.getString(R.string.V), "") // 单次安装唯一标识

    /**
     * A missing or empty ANDROID_ID is reported as "-1" so callers never get an empty id.
     */
    private val android_id = Settings.Secure.getString(AppContextHolder.getContext().contentResolver, Settings.Secure.ANDROID_ID).let { ai ->
        if (ai.isNullOrEmpty()) "-1" else ai
    }

    fun getConfigVersion(): Int = config_version

    fun getSdkVersion(): String = sdkVersion

    fun getAndroidId(): String = android_id

    fun getOsVersion(): String = os_version

    fun getSystemLanguage(): String = system_language

    fun getTimeZoneName(): String = timeZoneName

    fun setRateScale(scale: Float) {
        rateScale = scale
    }

    fun getRateScale(): Float = rateScale

    fun setSessionFlag(flag: Boolean) {
        sessionFlag = flag
    }

    fun isSessionFlag(): Boolean = sessionFlag

    fun getSessionId(): String = sessionId

    fun generateUuid(): String {
        // Removing the four dashes turns the 36-character UUID into 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "")
    }

    /**
     * Counts from today's count and records the time of the add, so the next day resets.
     */
    fun addFeedbackTimes() {
        // Goes through the day check first: if the stored count is 2 from yesterday, it is reset
        // to 0 and then 1 is stored.
        feedbackTimeSP = getTodayFeedbackTimes() + 1
        feedbackTime = System.currentTimeMillis()
    }

    // 跨天时重置当天feedback次数
    fun getTodayFeedbackTimes(): Int {
        // Any difference in the formatted day, forward or backward, resets the count, so moving
        // the clock back also clears it.
        if (dayFormat.format(Date(feedbackTime)) != dayFormat.format(Date())) {
            feedbackTimeSP = 0
            feedbackTime = System.currentTimeMillis()
        }
        return feedbackTimeSP
    }

    fun getOrCreateClueId(): String {
        // 单次安装唯一标识，先读取持久化，缺失时生成并写入 sp
        if (clueId.isEmpty()) {
            // Written through the delegate, so later calls return this same value.
            clueId = UUID.randomUUID().toString()
        }

        return clueId
    }
}
