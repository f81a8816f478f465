package com.evvivik

import android.app.Application
import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.evvivik.shared.koin.getListOfModules
import io.branch.referral.Branch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The application: keeps the context the utilities read, starts Koin with every module and sets up
 * the attribution SDKs whose events the analytics wrappers send.
 */
class EvviVikApp : Application() {

    companion object {
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        startKoin {
            androidContext(this@EvviVikApp)
            modules(getListOfModules())
        }
        AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_dev_key), null, this)
        AppsFlyerLib.getInstance().start(this)
        Branch.getAutoInstance(this)
    }
}
