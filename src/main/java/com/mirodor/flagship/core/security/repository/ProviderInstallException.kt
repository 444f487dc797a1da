/*
 * Exception carrying an Int errorCode; as a data class, equal codes give equal instances.
 */
package com.mirodor.flagship.core.security.repository

data class ProviderInstallException(val errorCode: Int) : Exception()
