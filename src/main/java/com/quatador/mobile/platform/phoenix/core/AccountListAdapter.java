/*
 * Feeds a RecyclerView with the rows of an account list, shown either as a switcher or as a
 * sidebar. Which rows appear depends on the account list, the current account id read through
 * CurrentAccount, and whether the list is expanded. With no accounts, or in sidebar mode when the
 * current account is absent, a single sign-in row is shown. Collapsed, it shows the active row
 * plus an optional account-key row; expanded, it shows every account, then a manage-accounts row
 * and an optional account-key row. onAttachedToRecyclerView must run before any layout, because it
 * sets the context, sorts the list and builds the view-type arrays. The inner view holders read
 * adapter fields and report clicks through the weakly held listener, and a tap on an inactive row
 * may first unregister the device before switching the current account.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import core.platform.shared.resources.IdRes;
import core.platform.shared.resources.LayoutRes;
import core.platform.shared.resources.StringRes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Application context, set in onAttachedToRecyclerView. getCurrentAccountId,
     * containsCurrentAccount, getAssociatedAccount and the key, manage and sign-in holders all
     * read it, so none of them should run before attach.
     */
    private Context context;
    // Reference to the listener
    WeakReference<AccountActionListener> listener;
    // List of accounts
    private List<Account2> accounts;
    // Is the account switcher expanded
    private boolean isSwitcherMode;
    // Display mode for the switcher
    private DisplayMode displayMode;
    // View types
    static final int T_ACCOUNT_SIGN_IN = 5;
    /**
     * These values are what getItemViewType returns and what onCreateViewHolder and
     * onBindViewHolder switch on, so each row kind needs a distinct number.
     */
    private static final int T_ACCOUNT_ACTIVE = 1;
    private static final int T_ACCOUNT_HOLDER = 2;
    private static final int T_ACCOUNT_INACTIVE = 3;
    private static final int T_ACCOUNT_KEY = 4;
    // View types when switcher UI is collapsed
    private int [] activeViewTypes;
    // View types when switcher UI is expanded
    private int [] expandedViewTypes;
    // Default view type when there's no account
    private static final int [] defaultViewTypes = {T_ACCOUNT_SIGN_IN};

    // Icon visibility for the current account
    // Check mark (√)
    private int checkMarkVisibility;
    // Arrow (^)
    private int arrowVisibility;

    /**
     * ACCOUNT_SWITCHER starts expanded with a check mark on the active row.
     * ACCOUNT_SIDEBAR_FRAGMENT starts collapsed with an arrow, inflates the sidebar layouts, and
     * falls back to the sign-in row when the current account is not in the list.
     */
    public enum DisplayMode {
        ACCOUNT_SWITCHER,
        ACCOUNT_SIDEBAR_FRAGMENT
    }

    /**
     * Only stores the arguments. Sorting and the view-type arrays come later in
     * onAttachedToRecyclerView, so item counts and types depend on that call having happened.
     */
    AccountListAdapter(List<Account2> accounts, DisplayMode displayMode) {
        this.accounts = accounts;
        this.displayMode = displayMode;
    }

    /**
     * Orders accounts by id, ignoring case, with null ids placed before non-null ones; for
     * example, ids null, "b@x" and "A@x" sort as null, "A@x", "b@x".
     */
    private int compareAccounts(Account2 account1, Account2 account2) {
        // if both account IDs are null, do not change the order
        if (account1.getAccountId() == null && account2.getAccountId() == null) {
            return 0;
        } else {
            if (account1.getAccountId() == null && account2.getAccountId() != null) {
                return -1;
            } else if (account1.getAccountId() != null && account2.getAccountId() == null){
                return 1;
            } else {
                return account1.getAccountId().compareToIgnoreCase(account2.getAccountId());
            }
        }
    }

    /**
     * Row type in expanded mode. A position inside the account list is active when its id matches
     * the current id ignoring case, and inactive otherwise; an empty id is always inactive.
     * Positions past the list index into expandedViewTypes: with 3 accounts and {HOLDER, KEY},
     * position 3 gives offset 0, which is HOLDER, and position 4 gives KEY.
     */
    private int resolveViewType(int position) {
        int viewType;
        if (position < accounts.size()) {
            Account2 account = accounts.get(position);
            if (!TextUtils.isEmpty(account.getAccountId()) && account.getAccountId().equalsIgnoreCase(getCurrentAccountId())) {
                viewType = T_ACCOUNT_ACTIVE;
            } else {
                viewType = T_ACCOUNT_INACTIVE;
            }
        } else {
            int offset = position - accounts.size();
            viewType = expandedViewTypes[offset];
        }
        return viewType;
    }

    /**
     * Follows the same branches as getItemCount, so every position indexes into the same array, or
     * account-plus-array range, that sized the list; for example, an empty list gives a count of 1
     * and position 0 maps to the sign-in row.
     */
    @Override
    public int getItemViewType(int position) {
        if (accounts.isEmpty() || (displayMode == DisplayMode.ACCOUNT_SIDEBAR_FRAGMENT && isCurrentAccountMissing())) {
            return defaultViewTypes[position];
        } else {
            if (isSwitcherMode) {
                return resolveViewType(position);
            } else {
                return activeViewTypes[position];
            }
        }
    }

    /**
     * Example: expanded with 3 accounts and expandedViewTypes {HOLDER, KEY} gives 5 rows;
     * collapsed with the switcher enabled gives 2.
     */
    @Override
    public int getItemCount() {
        if (accounts.isEmpty() || (displayMode == DisplayMode.ACCOUNT_SIDEBAR_FRAGMENT && isCurrentAccountMissing())) {
            // 1 (support sign in/up)
            return defaultViewTypes.length;
        } else {
            if (isSwitcherMode) {
                // list of accounts plus the expanded view types
                return accounts.size() + expandedViewTypes.length;
            } else {
                // 1 (active account) or 2 (active account and key)
                return activeViewTypes.length;
            }
        }
    }

    /**
     * Reads the stored id on every call rather than caching it, so an id changed through
     * CurrentAccount.set is seen on the next count or bind.
     */
    String getCurrentAccountId() {
        return CurrentAccount.get(context);
    }

    /**
     * False when no current id is stored; otherwise a case-insensitive match, so "User@x" counts
     * as current for an account whose id is "user@x".
     */
    private boolean isCurrentAccount(@NonNull Account2 filterAccount) {
        String currentAccountId = getCurrentAccountId();

        if (currentAccountId == null) {
            return false;
        }

        return currentAccountId.equalsIgnoreCase(filterAccount.getAccountId());
    }

    // Returns the sorted accounts list. Puts the current account on top
    @VisibleForTesting
    List<Account2> sortAccounts(List<Account2> accounts) {
        // Sorts a copy, so the list passed in keeps its order. The comparator sends the current
        // account to the front and orders the rest with compareAccounts, which is why
        // accounts.get(0) is the current account whenever it is present.
        List<Account2> sortedAccounts = new ArrayList<>(accounts);
        if (accounts.size() > 0) {
            Collections.sort(sortedAccounts, (account1, account2) -> {
                // put the current account on top
                if (isCurrentAccount(account1)) {
                    return -1;
                } else if (isCurrentAccount(account2)) {
                    return 1;
                } else {
                    return compareAccounts(account1, account2);
                }
            });
        }
        return sortedAccounts;
    }

    /**
     * Held weakly so the adapter does not keep the listener alive; once it has been collected, the
     * clicks that check the reference are ignored.
     */
    void setListener(AccountActionListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    /**
     * Order matters here: the context must be set first, because sortAccounts and
     * buildExpandedViewTypes look up the current account through it. The display mode then decides
     * the starting state: the switcher opens expanded with the check mark, and the sidebar opens
     * collapsed with the arrow.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext().getApplicationContext();
        accounts = sortAccounts(accounts);
        buildActiveViewTypes();
        buildExpandedViewTypes();
        if (displayMode == DisplayMode.ACCOUNT_SWITCHER) {
            isSwitcherMode = true;
            arrowVisibility = View.GONE;
            checkMarkVisibility = View.VISIBLE;
        } else {
            isSwitcherMode  = false;
            arrowVisibility = View.VISIBLE;
            checkMarkVisibility = View.GONE;
        }
    }

    /**
     * Only the active, key and inactive rows carry account data; the sign-in and manage-accounts
     * rows fall to default and bind nothing. The key row always takes accounts.get(0), which after
     * sorting is the current account when it is in the list.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemType = holder.getItemViewType();

        switch (itemType) {
            case T_ACCOUNT_ACTIVE:
                ActiveAccountViewHolder viewHolder = (ActiveAccountViewHolder) holder;
                viewHolder.bind(accounts.get(position));
                break;
            case T_ACCOUNT_KEY:
                AccountKeyViewHolder keyViewHolder = (AccountKeyViewHolder) holder;
                keyViewHolder.setAccount(accounts.get(0)); // peek account in the key view holder
                break;
            case T_ACCOUNT_INACTIVE:
                InactiveAccountViewHolder inactiveAccountViewHolder = (InactiveAccountViewHolder) holder;
                inactiveAccountViewHolder.bind(accounts.get(position));
                break;
            default:
                break;
        }
    }

    /**
     * Each type inflates either the sidebar layout or the switcher layout, chosen by displayMode.
     * Manage-accounts and account-key share the action-item layout and differ only in their
     * holder. Any other type throws IllegalArgumentException.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View rowView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case T_ACCOUNT_INACTIVE:
                if (displayMode == DisplayMode.ACCOUNT_SIDEBAR_FRAGMENT) {
                    rowView = inflater.inflate(LayoutRes.phoenix_sidebar_viewholder_inactive, parent, false);
                } else {
                    rowView = inflater.inflate(LayoutRes.phoenix_viewholder_inactive, parent, false);
                }
                viewHolder = new InactiveAccountViewHolder(rowView);
                break;
            case T_ACCOUNT_ACTIVE:
                if (displayMode == DisplayMode.ACCOUNT_SIDEBAR_FRAGMENT) {
                    rowView = inflater.inflate(LayoutRes.phoenix_sidebar_viewholder_active, parent, false);
                } else {
                    rowView = inflater.inflate(LayoutRes.phoenix_viewholder_active, parent, false);
                }
                viewHolder = new ActiveAccountViewHolder(rowView);
                break;
            case T_ACCOUNT_HOLDER:
            case T_ACCOUNT_KEY:
                if (displayMode == DisplayMode.ACCOUNT_SIDEBAR_FRAGMENT) {
                    rowView = inflater.inflate(LayoutRes.phoenix_sidebar_viewholder_action_item, parent, false);
                } else {
                    rowView = inflater.inflate(LayoutRes.phoenix_viewholder_action_item, parent, false);
                }

                viewHolder = (viewType == T_ACCOUNT_HOLDER)
                        ? new ManageAccountsViewHolder(rowView)
                        : new AccountKeyViewHolder(rowView);
                break;
            case T_ACCOUNT_SIGN_IN:
                if (displayMode == DisplayMode.ACCOUNT_SIDEBAR_FRAGMENT) {
                    rowView = inflater.inflate(LayoutRes.phoenix_sidebar_viewholder_signin, parent, false);
                } else {
                    rowView = inflater.inflate(LayoutRes.phoenix_viewholder_signin, parent, false);
                }
                viewHolder = new SignInViewHolder(rowView);
                break;
            default:
                throw new IllegalArgumentException("Invalid View Type");
        }

        return viewHolder;
    }

    /**
     * Collapsed row set. The key row is added only when isSwitcherDisabled is false, that is, when
     * Encoders.ClassPresence reports the account-key activity as present.
     */
    @VisibleForTesting
    void buildActiveViewTypes() {
        if (isSwitcherDisabled()) {
            activeViewTypes = new int[] {T_ACCOUNT_ACTIVE};
        } else {
            activeViewTypes = new int[] {T_ACCOUNT_ACTIVE, T_ACCOUNT_KEY};
        }
    }

    /**
     * Rows that follow the account list in expanded mode. The key row needs both a current account
     * that is in the list and an enabled switcher. updateAccounts calls this again because a new
     * list can change whether the current account is present.
     */
    @VisibleForTesting
    void buildExpandedViewTypes() {
        if (isCurrentAccountMissing() || isSwitcherDisabled()) {
            expandedViewTypes = new int[]{T_ACCOUNT_HOLDER};
        } else {
            // + AccountKey
            expandedViewTypes = new int[]{T_ACCOUNT_HOLDER, T_ACCOUNT_KEY};
        }
    }

    /**
     * True when no current id is stored, or when the account found for that id is not in the list.
     */
    private boolean isCurrentAccountMissing() {
        return getCurrentAccountId() == null || !containsCurrentAccount(accounts);
    }

    /**
     * Looks up the current id through AuthManager, then checks membership with List.contains,
     * which compares that found object with each list entry using equals.
     */
    boolean containsCurrentAccount(List<Account2> accounts) {
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        Account2 currentAccount = authManager.findAccountById(getCurrentAccountId());
        return accounts.contains(currentAccount);
    }

    boolean isSwitcherDisabled() {
        return !Encoders.ClassPresence.isAccountKeyActivityPresent();
    }

    /**
     * Row for an account other than the current one in the expanded list. Tapping it switches to
     * that account, first unregistering the device from the stored account when one is found.
     */
    class InactiveAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView nameView;
        final TextView emailView;
        private final ImageView profileImage;
        private View itemRoot;
        // alert icon shown for inactive accounts
        final ImageView alertIcon;
        @VisibleForTesting
        Account2 account;
        WeakReference<Context> contextRef;
        final View bottomDivider;
        private LinearLayout namesLayout;

        InactiveAccountViewHolder(View itemView) {
            super(itemView);

            contextRef = new WeakReference<Context>(itemView.getContext());
            nameView = itemView.findViewById(IdRes.account_name);
            emailView = itemView.findViewById(IdRes.account_email);
            profileImage = itemView.findViewById(IdRes.account_profile_image);
            alertIcon = itemView.findViewById(IdRes.account_alert);
            namesLayout = itemView.findViewById(IdRes.account_names);
            itemRoot = itemView;
            bottomDivider = itemView.findViewById(IdRes.viewholder_bottom_divider);
        }

        /**
         * Both notifiers call the listener only while the reference is set and has not been
         * cleared.
         */
        private void notifyListenerDisassociateStarted() {
            if (listener != null && listener.get() != null) {
                listener.get().onDisassociateStarted();
            }
        }

        private void notifyListenerDisassociateDone() {
            if (listener != null && listener.get() != null) {
                listener.get().onAccountRemoved();
            }
        }

        /**
         * Posts to the main looper so that storing the new current id, refreshing the list and
         * calling the listener all run on the main thread, whichever thread the unregister
         * callback arrives on. The id comes from accounts.get(position) when the post runs, and
         * updateAccounts then re-sorts so the new current account moves to the top.
         */
        private void switchAccountAndNotify(View view, int position, Account2 account) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                Context context = view.getContext();
                CurrentAccount.set(context, accounts.get(position).getAccountId());
                updateAccounts(accounts);
                if (listener != null && listener.get() != null) {
                    listener.get().onAccountSwitched(account);
                }
            }
            );
        }

        /**
         * Finds the account for the name stored by CoreUtils and casts it to Account3; it returns
         * null without a lookup when that name is null or empty.
         */
        @VisibleForTesting
        Account3 getAssociatedAccount() {
            String accountId = getStoredAccountId();
            Account3 account3 = null;
            if (!TextUtils.isEmpty(accountId)) {
                account3 = (Account3) AuthManager.getInstance(context).findAccountById(accountId);
            }

            return account3;
        }

        @VisibleForTesting
        String getStoredAccountId() {
            return CoreUtils.getCurrentAccountName(context);
        }

        /**
         * A null account, an empty id or a cleared context returns early, leaving the row's
         * previous content in place. Otherwise it fills the names and image, then shows the alert
         * icon for an inactive account and places the names layout before it; an active account
         * has the alert hidden and the names placed after the row holder.
         */
        void bind(Account2 account) {
            if (account == null || TextUtils.isEmpty(account.getAccountId()) || contextRef.get() == null) {
                return;
            }
            this.account = account;
            bindNames(account);
            ImageLoader.loadInto(AccountHttpClient.getInstance(contextRef.get()).getClient(),
                    contextRef.get(), this.account.getImageUrl(), profileImage);
            itemRoot.setOnClickListener(this);
            // The spoken label is the account id, a comma, then the localized select-account
            // string.
            String contentDescription = account.getAccountId() + "," + itemView.getContext().getString(StringResources.phoenix_accessibility_select_account);
            itemRoot.setContentDescription(contentDescription);
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) namesLayout.getLayoutParams();
            if (!account.isActive()) {
                alertIcon.setVisibility(View.VISIBLE);
                params.addRule(RelativeLayout.START_OF, IdRes.account_alert); // Make the namesLayout start of the alert for inactive accounts
            } else {
                // Hide the alertIcon and make the namesLayout end of the inactive_account_holder
                alertIcon.setVisibility(View.GONE);
                params.addRule(RelativeLayout.END_OF, IdRes.inactive_account_holder);
            }
            alertIcon.setOnClickListener(this);
        }

        /**
         * The first line prefers the display name, then the nickname, with the id on the second
         * line. When both are empty, the id becomes the first line and the second line is made
         * INVISIBLE, so it keeps its space in the layout.
         */
        private void bindNames(Account2 account) {
            final String email = account.getAccountId();
            final String displayName = account.getDisplayName();
            emailView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(displayName)) {
                nameView.setText(displayName);
                emailView.setText(email);
            } else if (!TextUtils.isEmpty(account.getNickname())) {
                nameView.setText(account.getNickname());
                emailView.setText(email);
            } else {
                nameView.setText(email);
                emailView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * The checks run in order. An inactive account goes straight to onInactiveAccountClick,
         * whatever its position. A row no longer in the adapter (NO_POSITION) is ignored. With no
         * network, a dialog is shown and nothing changes. Otherwise the stored account, if any, is
         * unregistered before the switch.
         */
        @Override
        public void onClick(final View view) {
            final int position = getAdapterPosition();
            if (!this.account.isActive()) {
                listener.get().onInactiveAccountClick(account.getAccountId());
                return;
            }
            if (position != RecyclerView.NO_POSITION) {
                if (!AccountHttpClient.isNetworkAvailable(view.getContext())) {
                    DialogHelper.showSimpleDialogForContext(view.getContext(),
                            view.getContext().getString(StringResources.phoenix_unable_to_use_this_account),
                            view.getContext().getString(StringResources.phoenix_no_internet_connection_and_try_again));
                    return;
                }

                final Account3 authAccount = getAssociatedAccount();
                if (authAccount != null) {
                    Encoders.Logger.logInfo("DISASSOCIATE", "In Switcher: " + authAccount.getAccountId());

                    notifyListenerDisassociateStarted();
                    authAccount.unregisterDevice(view.getContext(), new ResultCallback2() {
                        @Override
                        public void onSuccess() {
                            notifyListenerDisassociateDone();
                            switchAccountAndNotify(view, position, account);
                        }

                        @Override
                        public void onError(int errorCode) {
                            notifyListenerDisassociateDone();
                            // 401 and 403 are the HTTP unauthorized and forbidden codes. On these
                            // the switch still goes ahead; any other error shows a try-again
                            // dialog and keeps the current account.
                            if (errorCode == 401 || errorCode == 403) {
                                switchAccountAndNotify(view, position, account);
                            } else {
                                // The dialog is posted to the main looper because this callback is
                                // not assumed to run on the main thread.
                                final Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(
                                        () -> {
                                            DialogHelper.showSimpleDialogForContext(view.getContext(),
                                                    view.getContext().getString(StringResources.phoenix_unable_to_use_this_account),
                                                    view.getContext().getString(StringResources.phoenix_try_again_error));
                                        }
                                );

                            }
                        }
                    });
                } else {
                    switchAccountAndNotify(view, position, account);
                }
            }
        }
    }

    /**
     * Row for the current account. It shows the check mark or the arrow according to the adapter's
     * visibility fields, and the arrow expands or collapses the list.
     */
    class ActiveAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView nameView;
        final TextView emailView;
        private final ImageView profileImage;

        final ImageView checkMark;
        final ImageView arrowView;
        private View itemRoot;        // the entire row view
        private ObjectAnimator arrowAnimator;

        @VisibleForTesting
        Account2 account;
        WeakReference<Context> contextRef;
        final TextView infoView;
        // the alert icon is only shown for inactive accounts
        final ImageView alertIcon;
        final View bottomDivider;
        private LinearLayout namesLayout;

        ActiveAccountViewHolder(View itemView) {
            super(itemView);

            contextRef = new WeakReference<Context>(itemView.getContext());
            nameView = itemView.findViewById(IdRes.account_name);
            emailView = itemView.findViewById(IdRes.account_email);
            profileImage = itemView.findViewById(IdRes.account_profile_image);
            checkMark = itemView.findViewById(IdRes.account_check_mark);
            arrowView = itemView.findViewById(IdRes.account_arrow);
            itemRoot = itemView;
            infoView = itemView.findViewById(IdRes.account_info);
            alertIcon = itemView.findViewById(IdRes.account_alert);
            namesLayout = itemView.findViewById(IdRes.account_names);

            infoView.setOnClickListener(this);
            bottomDivider = itemView.findViewById(IdRes.viewholder_bottom_divider);
        }

        /**
         * The check mark and arrow visibility come from the adapter fields set on attach, so they
         * follow the display mode rather than the account. The names layout sits before the alert
         * icon for an inactive account, before the arrow in the sidebar, and before the check mark
         * in the switcher.
         */
        void bind(Account2 account) {
            if (account == null || TextUtils.isEmpty(account.getAccountId()) || contextRef.get() == null) {
                return;
            }

            checkMark.setVisibility(checkMarkVisibility);
            arrowView.setVisibility(arrowVisibility);
            arrowView.setOnClickListener(this);

            this.account = account;
            bindNames(account);
            ImageLoader.loadInto(AccountHttpClient.getInstance(contextRef.get()).getClient(),
                    contextRef.get(), this.account.getImageUrl(), profileImage);
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) namesLayout.getLayoutParams();
            itemRoot.setOnClickListener(this);
            String contentDescription = account.getAccountId() + "," + itemView.getContext().getString(StringResources.phoenix_accessibility_select_account);
            itemRoot.setContentDescription(contentDescription);
            // Run on every bind so that a rebound row shows the arrow turned to match the current
            // expanded state.
            animateArrow();
            if (!account.isActive()) {
                alertIcon.setVisibility(View.VISIBLE);
                params.addRule(RelativeLayout.START_OF, IdRes.account_alert); // Make the namesLayout start of the alert for inactive accounts
            } else if (displayMode == DisplayMode.ACCOUNT_SIDEBAR_FRAGMENT) {
                // On sidebar views we show the arrow and hide the alertIcon
                alertIcon.setVisibility(View.GONE);
                params.addRule(RelativeLayout.START_OF, IdRes.account_arrow); // Make the namesLayout start of the arrow
            } else {
                // Hide the alertIcon and make the namesLayout start of the checkmark
                alertIcon.setVisibility(View.GONE);
                params.addRule(RelativeLayout.START_OF, IdRes.account_check_mark); // Make the namesLayout start of the checkmark
            }
            alertIcon.setOnClickListener(this);
        }

        /**
         * Turns the arrow by 180 degrees over 200 ms: from 0 to 180 when expanded, and from 180 to
         * 360 when collapsed, which ends looking the same as 0. The animator is created once and
         * then reused with new start and end values.
         */
        private void animateArrow() {
            float fromDegrees = 0;
            if (!isSwitcherMode) {
                fromDegrees = 180f;
            }
            float toDegrees = fromDegrees + 180f;
            if (arrowAnimator == null) {
                // cache the arrow animator
                arrowAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", fromDegrees, toDegrees);
                arrowAnimator.setDuration(200);
            } else {
                arrowAnimator.setFloatValues(fromDegrees, toDegrees);
            }
            arrowAnimator.start();
        }

        private void bindNames(Account2 account) {
            final String email = account.getAccountId();
            final String displayName = account.getDisplayName();
            emailView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(displayName)) {
                nameView.setText(displayName);
                emailView.setText(email);
            } else if (!TextUtils.isEmpty(account.getNickname())) {
                nameView.setText(account.getNickname());
                emailView.setText(email);
            } else {
                nameView.setText(email);
                emailView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * The flag flips first so that notifyDataSetChanged recounts rows in the new mode; the
         * animation then reads the new state.
         */
        private void onArrowClicked() {
            toggleExpanded();
            notifyDataSetChanged();
            animateArrow();
        }

        /**
         * A tap on the arrow always toggles. On an inactive account, any other tap goes to
         * onInactiveAccountClick. The info view reports onInfoClick. In the sidebar, a tap on the
         * whole row toggles like the arrow; in switcher mode, a row tap does nothing.
         */
        @Override
        public void onClick(View view) {
            if (view == arrowView) {
                onArrowClicked();
            } else {
                if (!this.account.isActive()) {
                    listener.get().onInactiveAccountClick(account.getAccountId());
                } else if (view == infoView) {
                    listener.get().onInfoClick(account);
                } else if (displayMode == DisplayMode.ACCOUNT_SIDEBAR_FRAGMENT && view == itemRoot) {
                    onArrowClicked();
                }
            }
        }
    }

    /**
     * Action row that reports the account it was bound with. Its constructor reads the adapter's
     * context, so it can only be created after attach. The bottom divider is hidden in the
     * switcher and tinted with the theme divider color in the sidebar.
     */
    class AccountKeyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Account2 account;

        AccountKeyViewHolder(View itemView) {
            super(itemView);
            TextView textView = itemView.findViewById(IdRes.yahoo_account_txt_menu_item);
            textView.setText(context.getString(StringRes.phoenix_account_key)); // Account Key
            ImageView imageView = itemView.findViewById(IdRes.yahoo_account_img_icon);
            imageView.setImageResource(DrawableResources.phoenix_account_key_icon);
            itemView.setOnClickListener(this);

            int color = UiUtils.ThemeUtils.resolveThemeAttribute(imageView.getContext(), AttributeResources.phoenixSwitcherDividerColor).data;
            View bottomDividerView = itemView.findViewById(IdRes.yahoo_account_divider_bottom);
            if (displayMode == DisplayMode.ACCOUNT_SWITCHER) {
                bottomDividerView.setVisibility(View.GONE);
            } else {
                bottomDividerView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }

        }

        void setAccount(Account2 account) {
            this.account = account;
        }

        /**
         * The account comes from onBindViewHolder's setAccount call. An inactive account reports
         * onInactiveAccountClick with its id; otherwise onActiveAccountClick is reported with the
         * account.
         */
        @Override
        public void onClick(View view) {
            if (listener != null && listener.get() != null) {
                if (!this.account.isActive()) {
                    listener.get().onInactiveAccountClick(account.getAccountId());
                } else {
                    listener.get().onActiveAccountClick(account);
                }
            }
        }
    }

    /**
     * Action row whose only job is to report onManageAccounts; its divider is tinted with the
     * theme divider color in both modes.
     */
    class ManageAccountsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ManageAccountsViewHolder(View itemView) {
            super(itemView);
            TextView textView = itemView.findViewById(IdRes.yahoo_account_txt_menu_item);
            textView.setText(context.getString(StringRes.phoenix_manage_accounts));
            ImageView imageView = itemView.findViewById(IdRes.yahoo_account_img_icon);
            imageView.setImageResource(DrawableResources.phoenix_manage_account_icon);
            itemView.setOnClickListener(this);

            int color = UiUtils.ThemeUtils.resolveThemeAttribute(imageView.getContext(), AttributeResources.phoenixSwitcherDividerColor).data;
            View bottomDividerView = itemView.findViewById(IdRes.yahoo_account_divider_bottom);
            bottomDividerView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        @Override
        public void onClick(View view) {
            if (listener != null && listener.get() != null) {
                listener.get().onManageAccounts();
            }
        }
    }

    class SignInViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View signInContainer;
        private final TextView signInText;

        SignInViewHolder(final View itemView) {
            super(itemView);
            this.signInContainer = itemView.findViewById(IdRes.account_sign_in_sign_up);
            this.signInText = itemView.findViewById(IdRes.account_sign_in);
            final String signInString = context.getString(StringRes.phoenix_sign_in);
            // The sign-up text is trimmed, and each whitespace character is replaced with a
            // no-break space (U+00A0), so a multi-word sign-up label cannot wrap in the middle.
            final String signUpString = context.getString(StringRes.phoenix_sign_up).trim().replaceAll("\\s", "\u00A0");
            this.signInText.setText(String.format("%1$s / %2$s", signInString, signUpString)); // Sign In / Sign Up
            this.signInText.setContentDescription(signInString + " " + signUpString);
            signInContainer.setOnClickListener(this);
            // From Lollipop on, the row uses the ripple drawable; older releases use the theme's
            // borderless selectable background.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                signInContainer.setBackgroundResource(DrawableResources.phoenix_sidebar_ripple);
            } else {
                signInContainer.setBackgroundResource(UiUtils.ThemeUtils.resolveThemeAttribute(itemView.getContext(), android.R.attr.selectableItemBackgroundBorderless).resourceId);
            }
        }

        @Override
        public void onClick(View view) {
            if (listener != null && listener.get() != null) {
                listener.get().onSignIn(); // Sign In or Sign Up
            }
        }
    }

    // Toggles between the expanded and the collapsed list
    void toggleExpanded() {
        // Only flips the flag; the caller must call notifyDataSetChanged for the row count and
        // types to follow, as onArrowClicked does.
        isSwitcherMode = !isSwitcherMode;
    }

    /**
     * Re-sorts the new list and rebuilds only the expanded rows, because the current account may
     * have changed. The collapsed rows depend only on the switcher check, so they stay as they
     * are.
     */
    void updateAccounts(List<Account2> accounts) {
        this.accounts = sortAccounts(accounts);
        buildExpandedViewTypes();
        notifyDataSetChanged();
    }
}
