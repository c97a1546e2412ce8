/*
 * Hands the Application to AppContextHolder at startup so later context lookups work.
 */
package dund.mtdf.ggop

import android.app.Application

import sation.fathead.sunfoil.mogo.AppContextHolder

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.init(this)
    }
}
