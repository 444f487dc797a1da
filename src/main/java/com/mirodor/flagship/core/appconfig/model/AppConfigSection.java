/*
 * Lists the app configuration section names, with HardcodedAppConfig and HardcodedApiMetaVersion
 * declared first.
 */
package com.mirodor.flagship.core.appconfig.model;

public enum AppConfigSection {
    HardcodedAppConfig, HardcodedApiMetaVersion,
    Account, AppConfig, Auth, Cart, Faq, Feedbacks,
    Inventory, Payment, Places, Port, Products, Order, Referral,
    Device, NativeApp, ChatApi, Ship, group, CashPayment
}
