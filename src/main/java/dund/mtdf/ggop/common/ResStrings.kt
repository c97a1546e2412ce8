/*
 * Looks up string resources through the context held by AppContextHolder.
 */
package dund.mtdf.ggop.common

import sation.fathead.sunfoil.mogo.AppContextHolder

object ResStrings {

    fun getString(resId: Int): String = AppContextHolder.getContext().getString(resId)
}
