/*
 * Keeps one Context for code that has none; reading it before init throws.
 */
package sation.fathead.sunfoil.mogo

import android.content.Context

object AppContextHolder {

    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context
    }

    fun getContext(): Context = context
}
