/*
 * Keeps the package name and two listeners in companion fields, so other code can read them
 * without an instance. They stay null or empty until initialize runs.
 */
package com.rentavik.onetimepurchase

import android.content.Context

class OneTimeSDK {

    companion object {
        var notifyListener : PremiumOneTime.OneTimeNotifiListener?=null
        var moveListener : BrowserData.MoveListener?=null
        var packageNme :String=""
    }

    fun initialize(packageNme: String, notifyListener: PremiumOneTime.OneTimeNotifiListener, context: Context, moveListener: BrowserData.MoveListener){
        Companion.moveListener=moveListener
        Companion.packageNme=packageNme
        Companion.notifyListener=notifyListener

    }


}
