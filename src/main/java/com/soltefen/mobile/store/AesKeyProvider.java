/*
 * Supplies a fresh key on each roll by calling the inherited generateKey.
 */
package com.soltefen.mobile.store;

import javax.crypto.SecretKey;

public final class AesKeyProvider extends RollingCipherFactory {

    AesKeyProvider() {}

    @Override
    protected final SecretKey rollKey() {
        return generateKey();
    }
}
