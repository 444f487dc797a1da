/*
 * Lookup contract for accounts: one account by id, which may be absent and give null, or the
 * non-null set of all accounts.
 */
package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

public interface AccountRepository {
    @Nullable
    Account2 findAccountById(@NonNull String id);
    @NonNull
    Set<Account2> getAccounts();
}
