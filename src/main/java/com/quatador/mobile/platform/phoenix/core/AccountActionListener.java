package com.quatador.mobile.platform.phoenix.core;

/**
 * Receives the click and account events of the account list.
 */
interface AccountActionListener {
    void onSignIn();

    void onManageAccounts();

    void onInfoClick(Account2 account);

    void onAccountSwitched(Account2 account);

    /**
     * The adapter calls this before onAccountRemoved, which follows on both success and error.
     */
    void onDisassociateStarted();

    void onAccountRemoved();

    void onActiveAccountClick(Account2 account);

    void onInactiveAccountClick(String accountId);
}
