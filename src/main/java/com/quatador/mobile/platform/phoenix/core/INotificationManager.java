/*
 * Declares one operation that subscribes a given account.
 */
package com.quatador.mobile.platform.phoenix.core;

interface INotificationManager {
    void subscribe(Account2 account);
}
