package com.mirodor.flagship.account.model

/** The features of the customer's service, as the account service lists them. */
data class AccountFeatures(val featureList: List<AccountFeature>) : List<AccountFeature> by featureList
