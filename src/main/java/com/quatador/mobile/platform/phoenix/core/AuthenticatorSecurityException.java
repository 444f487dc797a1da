/*
 * Wraps a SecurityException thrown by AccountManager and adds a hint to its message, built from
 * the registered authenticator types. describeAuthenticators walks those types in order. The first
 * type that starts with either of two account-type prefixes produces advice about mismatched
 * signing certificates, naming that package. If no type matches, it returns a not-found line
 * followed by every type it saw.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;

/** Convenience class for handling
 * {@link SecurityException Security exceptions} thrown by AccountManager
 * to provide more helpful error messages
 */
public class AuthenticatorSecurityException extends SecurityException {

    /**
     * Queried only when the message is built.
     */
    private final AccountManager accountManager;

    AuthenticatorSecurityException(SecurityException e, AccountManager accountManager) {
        super(e);
        this.accountManager = accountManager;
    }

    String describeAuthenticators() {
        AuthenticatorDescription[] descriptions = accountManager.getAuthenticatorTypes();
        StringBuilder list = new StringBuilder();
        list.append("Other authenticators registered with AccountManager are: \n");
        for (AuthenticatorDescription description : descriptions) {
            // Returns at the first match, so the list built so far is dropped.
            if (description.type.startsWith("com.yahoo.mobile.client.share.account") ||
                    description.type.startsWith("com.quatador.mobile.phoenix")) {
                return "If seeing error message \\\'caller uid is different than the authenticator\\\'s uid\\\',\\n\n" +
                        "        compare current application\\\'s signing certificate against "
                        + description.packageName
                        + "\\\'s signing certificate\\n\n"
                        + "        If they are different, try uninstalling "
                        + description.packageName
                        + " and running your application again.\\n\n"
                        + "        You cannot have two apps on the device signed with different certificates.\\n See \n"
                        + "https://git.example/mobile-platforms/phoenix-android#securityexception-on-debug-builds \n"
                        + "for more information";
            } else {
                list.append("\t").append(description.type).append("\n");
            }
        }

        // Reached only when no type matched, so the list holds every registered type, one per
        // tab-indented line.
        return "Authenticator for account type '" + "com.yahoo.mobile.client.share.account" + "' or '"
                + "com.quatador.mobile.phoenix" + "' not found.\n" + list.toString();
    }

    @Override
    public String getMessage() {
        // The wrapped exception's message comes first, followed by the hint on a new line.
        return super.getMessage() + "\n" + describeAuthenticators();
    }
}
