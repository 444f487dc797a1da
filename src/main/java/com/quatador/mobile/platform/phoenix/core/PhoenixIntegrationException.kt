/*
 * Runtime exception for integration setup errors. Its message is the ExceptionType name, then a
 * fixed documentation base address, then the ReadMeSection anchor. The caller chooses both values,
 * and nothing ties a type to a particular section.
 */
package com.quatador.mobile.platform.phoenix.core

/**
 * Example: PHOENIX_INIT_SHOULD_BE_CALLED_FIRST with PHOENIX_INIT_SECTION gives the constant name,
 * a space, then the base address ending in #7-initialize-phoenixversion-700-and-above.
 */
open class PhoenixIntegrationException(exceptionType: ExceptionType, readMeDocSection: ReadMeSection) :
        RuntimeException(
                "$exceptionType https://git.corp.example/mobile-platforms/phoenix-android$readMeDocSection") {

    enum class ReadMeSection {
        ACCOUNT_TYPE_FOR_YOUR_NAMESPACE_SECTION,
        AUTH_CONFIG_XML_SECTION,
        ANDROID_MANIFEST_SECTION,
        PHOENIX_INIT_SECTION,
        ATTESTATION_KEY_SECTION,
        YAK_MODULE_SECTION,
        QR_MODULE_SECTION,
        ACCOUNT_KEY_NOTIFICATION_ICON_SECTION,
        DCR_SECTION;

        /**
         * The when is an expression over the enum, so it must cover all nine constants; a new
         * constant without an anchor will not compile.
         */
        override fun toString(): String {
            return when (this) {
                ACCOUNT_TYPE_FOR_YOUR_NAMESPACE_SECTION -> "#3-account-type-for-your-namespace"
                AUTH_CONFIG_XML_SECTION -> "#4-auth_configxml"
                ANDROID_MANIFEST_SECTION -> "#5-androidmanifestxml"
                PHOENIX_INIT_SECTION -> "#7-initialize-phoenixversion-700-and-above"
                ATTESTATION_KEY_SECTION -> "#device-attestation-service"
                YAK_MODULE_SECTION -> "#account-key-integration"
                QR_MODULE_SECTION -> "#qr-account-recovery"
                ACCOUNT_KEY_NOTIFICATION_ICON_SECTION -> "#account-key-notification-icon"
                DCR_SECTION -> "#dynamic-client-registration"
            }
        }
    }

    /**
     * Uses the default toString, so the constant's own name leads the message.
     */
    enum class ExceptionType {
        ACCOUNT_TYPE_SHOULD_NOT_BE_EMPTY,
        ACCOUNT_TYPE_MISMATCH,
        ACCOUNT_AUTHENTICATOR_LABEL_SHOULD_NOT_BE_EMPTY,
        CLIENT_ID_SHOULD_NOT_BE_EMPTY,
        OATH_IDP_TOP_LEVEL_DOMAIN_SHOULD_NOT_BE_EMPTY,
        REDIRECT_URI_SHOULD_NOT_BE_EMPTY,
        NON_YAHOO_APP_SHOULD_REMOVE_YAHOO_INTER_APP_PERMISSION,
        PHOENIX_INIT_SHOULD_BE_CALLED_FIRST,
        ATTESTATION_KEY_SHOULD_NOT_BE_EMPTY,
        YAK_MODULE_MISSING,
        QR_CORE_MODULE_MISSING,
        DCR_MODULE_MISSING,
        YAK_MISUSING,
        ACCOUNT_KEY_NOTIFICATION_ICON_MISSING
    }
}
