/*
 * Builds the manage-accounts list for a RecyclerView: a header row, one row per stored account
 * sorted by name, and, outside edit mode, an add-account row followed by optional sign-in-options
 * and QR-scanner rows. Accounts are read from the repository, cast to AuthManager, at construction
 * and on refresh. The adapter's account list and edit-mode flag drive both the item count and the
 * mapping from position to view type. Row holders pass user actions (remove, info, alert, add, QR
 * scan, enable or disable) to the AccountActionListener. Toggle actions also hand over a Runnable
 * that resyncs the row with the account's state once it runs.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.List;

class ManageAccountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When true, the trailing add-account, sign-in and QR rows are dropped, and account rows show
     * a remove control instead of the toggle and info button.
     */
    private boolean editMode;
    /**
     * Sorted working copy of the stored accounts; the account at index i is shown at adapter
     * position i + 1 because the header takes position 0.
     */
    private List<Account2> accounts;
    private AccountActionListener listener;
    private AuthManager accountStore;
    /**
     * Makes the remove tooltip appear only once per edit session; it is reset by enterEditMode and
     * set by the first account row bound in edit mode.
     */
    private boolean removeTooltipShown = false;
    boolean showSignInOptions;
    /**
     * Created lazily in onCreateViewHolder and shared by all account rows, so it exists only after
     * the first holder has been created.
     */
    public ToolTipPopup tooltip;

    /**
     * The repository must be an AuthManager or the cast throws ClassCastException; accounts load
     * at once, so listener.onListEmpty can already fire during construction.
     */
    ManageAccountsAdapter(@NonNull final AccountActionListener listener,
                          @NonNull final AccountRepository accountStore, final boolean showSignInOptions) {
        this.listener = listener;
        this.showSignInOptions = showSignInOptions;
        this.accountStore = (AuthManager) accountStore;
        loadAccounts();
    }

    /**
     * Replaces the list with a fresh one each time, so holders are rebound from new data. With a
     * null or empty result, the list stays empty, the listener is told, and the adapter is still
     * notified.
     */
    private void loadAccounts() {
        List<Account2> allAccounts = accountStore.getAllAccountObjects();
        accounts = new ArrayList<>();
        if (Util.isEmpty(allAccounts)) {
            listener.onListEmpty();
        } else {
            accounts.addAll(allAccounts);
            CoreUtils.sortAccountsByName(accounts);
        }
        ManageAccountsAdapter.this.notifyDataSetChanged();
    }

    /**
     * Exiting edit mode changes the item count by bringing the trailing rows back, which is why
     * the whole data set is notified instead of single items.
     */
    public void exitEditMode() {
        if (!editMode) {
            return;
        }
        this.editMode = false;
        tooltip.dismiss();
        ManageAccountsAdapter.this.notifyDataSetChanged();
    }

    /**
     * Resetting the flag lets the first account row bound in this session show the remove tooltip
     * again.
     */
    public void enterEditMode() {
        if (editMode) {
            return;
        }
        this.editMode = true;
        removeTooltipShown = false;
        ManageAccountsAdapter.this.notifyDataSetChanged();
    }

    /**
     * Converts an adapter position into a list index by skipping the header; position 1 returns
     * the first account, and position 0 or one past the last account makes ArrayList.get throw.
     */
    Account2 getAccount(int position) {
        return accounts.get(position - 1);
    }

    /**
     * Returns 0 for a null or empty list.
     */
    public int getAccountCount() {
        int size = 0;
        if (!Util.isEmpty(accounts)) {
            size = accounts.size();
        }
        return size;
    }

    public void refresh() {
        loadAccounts();
    }

    /**
     * Example: with 3 accounts outside edit mode and showSignInOptions true, the count is 3 + 3 +
     * 1 = 7. With the option false, it is 3 + 1 + 1 = 5. In edit mode, it is 3 + 1 = 4.
     */
    @Override
    public int getItemCount() {
        int itemCount = getAccountCount();
        if (!editMode) {
            if (showSignInOptions) {
                //add account, sign in options and QR scanner cells
                itemCount += 3;
            } else {
                itemCount++;
            }
        }
        //add one more for header:
        itemCount++;
        return itemCount;
    }

    /**
     * The types returned here match the cases of onCreateViewHolder. With 3 accounts: position 0
     * is the header (0), positions 1 to 3 are accounts (1), position 4 is add account (2),
     * position 5 is sign-in options (3) and position 6 is the QR scanner (4). The last two exist
     * only when showSignInOptions is true.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == this.accounts.size() + 1) {
            return 2;
        }

        if (position == this.accounts.size() + 2 && showSignInOptions) {
            return 3;
        }

        if (position == this.accounts.size() + 3 && showSignInOptions) {
            return 4;
        }
        return 1;
    }

    /**
     * Takes an adapter position and ignores any that does not map to an account. Only the
     * in-memory list changes here. A removal notification is sent only while other accounts
     * remain; removing the last one calls onListEmpty instead.
     */
    public void removeAccount(final int position) {
        final int accountPosition = position - 1;
        if (accounts.size() > 0
                && accountPosition >= 0 && accountPosition < accounts.size()) {
            accounts.remove(accountPosition);
            if (accounts.size() > 0) {
                notifyItemRemoved(position);
            } else {
                listener.onListEmpty();
            }
        }
    }

    /**
     * SignInOptionsViewHolder has no data, so it is left as inflated.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AccountViewHolder) {
            ((AccountViewHolder) holder).bind(getAccount(position), editMode);
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).setEditMode(editMode);
        } else if (holder instanceof AddAccountViewHolder) {
            ((AddAccountViewHolder) holder).bindClickListener();
        } else if (holder instanceof QrScannerViewHolder) {
            ((QrScannerViewHolder) holder).bindClickListener();
        }

    }

    /**
     * The tooltip takes its context from the first parent seen. Each view type inflates its own
     * row layout, and an unknown type throws IllegalArgumentException.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (tooltip == null) {
            tooltip = new ToolTipPopup(parent.getContext());
        }
        switch (viewType) {
            case 0:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(LayoutRes.manage_accounts_list_item_header, parent, false));
            case 1:
                return new AccountViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(LayoutRes.manage_accounts_list_item_account, parent, false), listener);
            case 2:
                return new AddAccountViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(LayoutRes.manage_accounts_list_item_add_account, parent, false), listener);
            case 3:
                return new SignInOptionsViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(LayoutRes.manage_accounts_list_item_sign_in_options, parent, false));
            case 4:
                return new QrScannerViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(LayoutRes.manage_accounts_list_item_qr_scanner, parent, false), listener);
            default:
                throw new IllegalArgumentException("view type not defined");
        }
    }

    /**
     * Row for one account. It keeps the account it was last bound to so that click, toggle and
     * dialog callbacks act on that account.
     */
    class AccountViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        private final TextView displayNameView;
        private final TextView usernameView;
        private final ImageView profileImageView;
        private final ImageView currentTickView;
        private final SwitchCompat stateToggle;
        private final TextView removeView;
        @VisibleForTesting
        final TextView infoView;
        private final ImageView alertView;
        private final CoordinatorLayout coordinatorLayout;
        /**
         * Its RelativeLayout anchor is rewritten on each bind so the names end before whichever
         * control is visible.
         */
        private LinearLayout namesLayout;
        AccountActionListener listener;
        private Account3 account;
        protected Context context;

        /**
         * Info and alert clicks are wired once here; the remove and toggle listeners are attached
         * at the end of every bind.
         */
        AccountViewHolder(final View itemView, final AccountActionListener l) {
            super(itemView);
            this.context = itemView.getContext();
            this.displayNameView = itemView.findViewById(ViewIds.account_display_name);
            this.usernameView = itemView.findViewById(ViewIds.account_username);
            this.profileImageView = itemView.findViewById(ViewIds.account_profile_image);
            this.currentTickView = itemView.findViewById(ViewIds.current_account_tick);
            this.stateToggle = itemView.findViewById(ViewIds.account_state_toggle);
            this.removeView = itemView.findViewById(ViewIds.account_remove);
            this.infoView = itemView.findViewById(ViewIds.account_info);
            this.alertView = itemView.findViewById(ViewIds.account_alert);
            this.coordinatorLayout = itemView.findViewById(ViewIds.account_coordinator);
            this.namesLayout = itemView.findViewById(ViewIds.account_names);
            this.listener = l;
            this.infoView.setOnClickListener(this);
            this.alertView.setOnClickListener(this);
        }

        /**
         * Depends on this.account already being set, because updateCurrentTick and
         * updateAccessibilityDescriptions read the field instead of the argument.
         */
        private void bindDisplayName(Account2 account) {
            String emailId = account.getAccountId();
            updateCurrentTick(emailId);

            String displayName = UiUtils.getDisplayNameOrId(account);

            if (TextUtils.isEmpty(displayName)) {
                displayNameView.setText(emailId);

                // No display name: the account id is shown alone and the username view is hidden.
                usernameView.setVisibility(View.INVISIBLE);
                updateAccessibilityDescriptions();
            } else {
                displayNameView.setText(displayName);
                updateAccessibilityDescriptions();
                usernameView.setText(emailId);
                usernameView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Dims the names, the image and the info button to half opacity and disables info clicks.
         * The toggle and remove controls keep full opacity so the account can still be re-enabled
         * or removed.
         */
        private void setRowEnabled(boolean rowEnabled) {
            float alpha = rowEnabled ? 1.0f : 0.5f;
            displayNameView.setAlpha(alpha);
            profileImageView.setAlpha(alpha);
            usernameView.setAlpha(alpha);
            infoView.setAlpha(alpha);
            infoView.setEnabled(rowEnabled);

        }

        /**
         * The tick shows only for an enabled, active account whose id equals the current account
         * name for this context; every other row hides it with GONE, so it takes no space.
         */
        private void updateCurrentTick(String emailId) {
            if (account.isSessionEnabled() && account.isActive() && emailId.equals(CoreUtils.getCurrentAccountName(this.context))) {
                currentTickView.setVisibility(View.VISIBLE);
            } else {
                currentTickView.setVisibility(View.GONE);
            }
        }

        /**
         * Order matters: the account field is assigned before the display name is bound, and the
         * toggle state is set before its listener is attached and before the row opacity is taken
         * from it.
         */
        public void bind(final Account2 account, boolean isEditMode) {
            // The cast requires an Account3 instance and throws ClassCastException for any other
            // Account2.
            this.account = (Account3) account;

            bindDisplayName(account);

            // The profile image is fetched through the shared AccountHttpClient using the
            // account's image URL.
            ImageLoader.loadInto(AccountHttpClient.getInstance(this.context).getClient(),
                    this.context, this.account.getImageUrl(), this.profileImageView);

            infoView.setContentDescription(itemView.getContext().getString(StringIds.phoenix_accessibility_account_info_button_in_manage_account, account.getAccountId()));
            // Rebinding a recycled holder can fire the previous bind's checked listener here.
            // Because this.account already holds the new account, the state equals
            // isSessionEnabled() && isActive() and onCheckedChanged leaves it alone.
            stateToggle.setChecked(this.account.isSessionEnabled() && this.account.isActive());
            // RelativeLayout's addRule overwrites the START_OF anchor left by an earlier bind of
            // this recycled holder.
            RelativeLayout.LayoutParams namesLayoutParams = (RelativeLayout.LayoutParams) namesLayout.getLayoutParams();
            if (!isEditMode) {
                stateToggle.setVisibility(View.VISIBLE);
                this.removeView.setVisibility(View.INVISIBLE);
                this.infoView.setVisibility(View.VISIBLE);
                // An inactive account shows the alert icon, and the names end before it; an active
                // one hides the alert and anchors to the remove view.
                if (this.account.isActive()) {
                    this.alertView.setVisibility(View.GONE);
                    namesLayoutParams.addRule(RelativeLayout.START_OF, ViewIds.account_remove);
                } else {
                    this.alertView.setVisibility(View.VISIBLE);
                    namesLayoutParams.addRule(RelativeLayout.START_OF, ViewIds.account_alert);
                }
            } else {
                this.alertView.setVisibility(View.GONE);
                stateToggle.setVisibility(View.INVISIBLE);
                this.removeView.setVisibility(View.VISIBLE);
                this.infoView.setVisibility(View.GONE);
                // Shown on the first account row bound in this edit session; later rows skip it
                // until enterEditMode resets the flag.
                if (!removeTooltipShown) {
                    removeTooltipShown = true;
                    tooltip.show(removeView,"Remove",Html.fromHtml(this.context.getResources().getString(StringIds.phoenix_manage_accounts_remove_tooltip)));
                }
                namesLayoutParams.addRule(RelativeLayout.START_OF, ViewIds.account_remove);
            }
            // The opacity follows the toggle, which is on only when the session is enabled and the
            // account is active.
            setRowEnabled(stateToggle.isChecked());
            this.removeView.setOnClickListener(this);
            this.removeView.setContentDescription(itemView.getContext().getString(StringIds.phoenix_accessibility_account_remove_manage_account, account.getAccountId()));
            // Because the listener is attached after setChecked, the first bind of a new holder
            // triggers no toggle callback.
            this.stateToggle.setOnCheckedChangeListener(this);
        }

        /**
         * Anchored to this row's CoordinatorLayout, with a custom background drawable.
         */
        void showDisableSnackbar() {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, StringIds.phoenix_manage_accounts_disable_message, Snackbar.LENGTH_SHORT);
            snackbar.getView().setBackground(itemView.getContext().getResources().getDrawable(DrawableIds.phoenix_disable_account_snackbar_bg_));
            snackbar.show();
        }

        /**
         * The dialog cannot be dismissed by back press or an outside touch, so one of its two
         * buttons must be used. The context must be a ManageAccountsActivity for the casts below,
         * and neither button acts while that activity is finishing.
         */
        void confirmToggleOff(int position, Runnable runOnFinish) {
            final Dialog dialog = new Dialog(this.context);
            String title = this.context.getResources().getString(StringIds.phoenix_toggle_off_account_dialog_title);
            String desc = this.context.getResources().getString(StringIds.phoenix_toggle_off_account_dialog_desc);
            String okBtnText = this.context.getResources().getString(StringIds.phoenix_toggle_off_account_dialog_button);
            String cancelBtnText = this.context.getResources().getString(StringIds.phoenix_cancel);
            DialogFactory.setupTwoButtonDialog(dialog, title, desc, okBtnText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!((ManageAccountsActivity) context).isFinishing()) {
                                dialog.dismiss();
                                // The position is the one captured when the dialog opened, and
                                // runOnFinish is forwarded unchanged.
                                listener.onToggleAccount(position, account, runOnFinish);
                            }
                        }
                    },
                    cancelBtnText,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!((ManageAccountsActivity) context).isFinishing()) {
                                dialog.dismiss();
                                // Re-checking fires onCheckedChanged with true. Since the account
                                // is still enabled and active, that call only sends the toggle-on
                                // start event and matches the account state, so no new toggle
                                // request is made.
                                stateToggle.setChecked(true);
                                setRowEnabled(stateToggle.isChecked());

                                PhoenixAnalytics.getInstance().sendEvent("phnx_manage_accounts_toggle_off_cancel", null);
                            }
                        }
                    });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        /**
         * The row is described as the account id plus an enabled or disabled phrase, using the
         * same session-enabled-and-active test as the toggle.
         */
        void updateAccessibilityDescriptions() {
            final String email = account.getAccountId();
            stateToggle.setContentDescription(
                    itemView.getContext().getString(StringIds.phoenix_accessibility_account_switch_in_manage_account, email));
            if (account.isSessionEnabled() && account.isActive()) {
                itemView.setContentDescription(
                        email + " " + itemView.getContext().getString(StringIds.phoenix_accessibility_account_enabled));
            } else {
                itemView.setContentDescription(
                        email + " " + itemView.getContext().getString(StringIds.phoenix_accessibility_account_disabled));
            }

        }

        /**
         * Start events are sent for every change, including ones made by code, before the check
         * below filters out changes that already match the account state.
         */
        @Override
        public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
            if (isChecked) {
                PhoenixAnalytics.getInstance().sendEvent("phnx_manage_accounts_toggle_on_account_start", null);
            } else {
                PhoenixAnalytics.getInstance().sendEvent("phnx_manage_accounts_toggle_off_account_start", null);
            }
            if (button.getId() == ViewIds.account_state_toggle) {
                // Posted to the main looper so that it can be run from any thread. On a successful
                // disable, it also hides the current tick and shows the snackbar.
                Runnable runOnFinish = () -> {
                    if (!isChecked) {
                        PhoenixAnalytics.getInstance().sendEvent("phnx_manage_accounts_toggle_off_success", null);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            currentTickView.setVisibility(View.GONE);
                            showDisableSnackbar(); // When account is toggled off, it displays a snackbar
                        });
                    }
                    new Handler(Looper.getMainLooper()).post(() -> {
                        stateToggle.setChecked(account.isSessionEnabled()); // Reflect the correct state
                        setRowEnabled(stateToggle.isChecked());
                        updateAccessibilityDescriptions(); // Update a11y info
                    });

                };

                //selection change did not come from user action
                if (isChecked == (this.account.isSessionEnabled() && this.account.isActive())) {
                    //do nothing.
                } else {
                    // The confirmation dialog is shown for the first five toggle-offs only.
                    SharedPreferences prefs = context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE);
                    // The counter defaults to 1 and rises by one each time the dialog is shown.
                    // Values 1 to 5 show it, so after the fifth dialog it reads 6 and later
                    // disables go straight to the listener.
                    int confirmationCount = prefs.getInt("toggle_account_dialog_confirmation_counter", 1);
                    if (confirmationCount <= 5 && !isChecked) {
                        int position = getAdapterPosition();
                        confirmToggleOff(position, runOnFinish);
                        // Update our count
                        prefs.edit().putInt("toggle_account_dialog_confirmation_counter",
                                confirmationCount + 1).apply();
                    } else {
                        // Toggled on, or the confirmation dialog has already been shown enough times
                        listener.onToggleAccount(getAdapterPosition(), this.account, runOnFinish);
                    }
                    // The row is dimmed or restored at once, before the listener reports the
                    // outcome. runOnFinish later sets the toggle and the row back to the account's
                    // real enabled state.
                    setRowEnabled(isChecked);
                }
            }
        }

        /**
         * Removal is ignored once the holder has lost its adapter position, for example while it
         * is being removed or recycled.
         */
        @Override
        public void onClick(final View v) {
            if (v == removeView) {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onRemoveAccount(getAdapterPosition(), this.account);
                    tooltip.dismiss();
                }
            } else if(v == infoView){
                listener.onAccountInfoClick(account);
            } else if(v == alertView){
                listener.onAlertClick(account.getAccountId());
            }
        }
    }

    /**
     * Trailing row that starts the add-account flow.
     */
    class AddAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final AccountActionListener listener;
        private View rootView;

        AddAccountViewHolder(final View itemView, final AccountActionListener l) {
            super(itemView);
            this.listener = l;
            this.rootView = itemView;
        }

        public void bindClickListener() {
            itemView.setOnClickListener(this);
        }

        /**
         * The row stops being clickable after one tap to block repeated requests. Android's
         * setOnClickListener makes a view clickable again, so the next bind restores it.
         */
        @Override
        public void onClick(View v) {
            listener.onAddAccountClick();
            rootView.setClickable(false);
        }

    }

    /**
     * Trailing row that starts QR scanning; it blocks repeated taps the same way as the
     * add-account row.
     */
    class QrScannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final AccountActionListener listener;
        private View rootView;

        QrScannerViewHolder(final View itemView, final AccountActionListener l) {
            super(itemView);
            this.listener = l;
            this.rootView = itemView;
        }

        public void bindClickListener() {
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onQrScanClick();
            rootView.setClickable(false);
        }

    }

    /**
     * The header text depends on the mode: an edit-mode prompt, or otherwise a header formatted
     * with the app's label.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView headerText;

        HeaderViewHolder(final View itemView) {
            super(itemView);
            this.headerText = itemView.findViewById(ViewIds.account_manage_accounts_header);
        }

        public void setEditMode(final boolean isEditMode) {
            if (isEditMode) {
                this.headerText.setText(itemView.getResources()
                        .getString(StringIds.phoenix_manage_accounts_edit_mode_header));
            } else {
                this.headerText.setText(itemView.getResources()
                        .getString(StringIds.phoenix_manage_accounts_header, CoreUtils.getAppLabel(itemView.getContext())));
            }
        }
    }

    /**
     * Fixed sign-in-options row; its layout needs no binding.
     */
    static class SignInOptionsViewHolder extends RecyclerView.ViewHolder {

        SignInOptionsViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * Callbacks through which the adapter and its rows ask the host to act. onListEmpty comes from
     * loading an empty list or removing the last account, and onToggleAccount receives the
     * Runnable that resyncs the row.
     */
    public interface AccountActionListener {

        /**
         * Receives the adapter position, which includes the header offset, as passed to
         * removeAccount.
         */
        void onRemoveAccount(final int position, final Account2 account);

        void onAccountInfoClick(final Account2 account);

        void onAlertClick(final String userName);

        void onAddAccountClick();

        void onQrScanClick();

        void onListEmpty();

        /**
         * The Runnable posts its UI updates to the main thread, so it can be run from any thread.
         */
        void onToggleAccount(final int position, final Account2 account, Runnable runOnFinish);

    }


}
