/*
 * Hands out the application context and resources for dependency injection.
 */
package com.mirodor.flagship.core.di

import android.app.Application
import android.content.Context
import android.content.res.Resources

class AppContextProvider(val application: Application) {

    /** ApplicationContext provider  */
    fun getApplicationContext(): Context {
        return application.applicationContext
    }

    /** Resources provider  */
    fun getResources(application: Application): Resources {
        // Reads resources from the Application passed in, not from the held application property.
        return application.resources
    }
}
