package dund.mtdf.ggop.prefs

import dund.mtdf.ggop.R
import dund.mtdf.ggop.common.ResStrings

/**
 * Read on each call, so the current locale's resources apply.
 */
object Secret {

    // The owner's key, from the string resource max_app_key; none ships.
    fun defaultMaxAppKey(): String = ResStrings.getString(R.string.max_app_key)
}
