package com.mirodor.flagship.core.di

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager

/** The system services the component hands out (ConnectivityManagerFactory). */
class SystemServicesModule {

    fun provideConnectivityManager(application: Application): ConnectivityManager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
