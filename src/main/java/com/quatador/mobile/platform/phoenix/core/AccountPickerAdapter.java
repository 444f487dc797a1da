/*
 * Feeds a RecyclerView with a fixed header row, one row per stored account, and a trailing
 * add-account row. reload() reads the accounts from the AuthManager-backed repository, copies them
 * and sorts them by name. Every position is shifted by one to make room for the header.
 * getItemViewType picks each row's type, onCreateViewHolder inflates it and onBindViewHolder fills
 * it. Clicks go from the view holders straight to the AccountPickerListener passed to the
 * constructor, which is also told when there are no accounts.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AccountPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int TYPE_HEADER = 0;
    static final int TYPE_ACCOUNT = 1;
    static final int TYPE_ADD_ACCOUNT = 2;

    private List<Account2> accounts;

    private AccountPickerListener listener;
    
    private AuthManager accountStore;

    /**
     * Listener interface for the AccountPickerAdapter.
     */
    public interface AccountPickerListener {
        /**
         * To be called when an account is selected from the picker.
         * @param position The position of the account in the list.
         * @param account Account to be selected in the picker.
         */
        void onAccountSelected(int position, Account2 account);

        /**
         * To be called when accounts list is empty.
         */
        void onAccountsEmpty();

        /**
         * To be called when adding an account has been requested from the picker.
         */
        void onAddAccountRequested();
    }

    /**
     * ViewHolder for the header, displays text to the user.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView header;

        HeaderViewHolder(View view) {
            super(view);
            header = (TextView) view.findViewById(R.id.account_manage_accounts_header);
            // The header text is a formatted string whose argument is the host app's label, as
            // returned by CoreUtils.
            header.setText(view.getResources().getString(R.string.phoenix_manage_accounts_header,
                    CoreUtils.getAppLabel(view.getContext())));
        }
    }

    /**
     * ViewHolder for each account entry.
     */
    class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView displayNameView;
        private final TextView usernameView;
        private final ImageView profileImageView;
        private Account3 account;
        protected Context context;
        protected AccountPickerListener listener;
        private View view;

        AccountViewHolder(View view, AccountPickerListener listener) {
            super(view);

            this.context = view.getContext();
            displayNameView = (TextView) view.findViewById(R.id.account_display_name);
            usernameView = (TextView) view.findViewById(R.id.account_username);
            profileImageView = (ImageView) view.findViewById(R.id.account_profile_image);
            this.listener = listener;
            this.view = view;
        }

        private void showAccountNames(Account2 account) {
            String username = account.getAccountId();
            String displayName = UiUtils.getDisplayNameOrId(account);

            // With no display name, the account id goes on the main line and the username line is
            // hidden with INVISIBLE, which keeps its space in the row's layout.
            if(Util.isEmpty(displayName)) {
                displayNameView.setText(username);
                usernameView.setVisibility(View.INVISIBLE);
            }
            else {
                displayNameView.setText(displayName);
                usernameView.setText(username);
                usernameView.setVisibility(View.VISIBLE);
            }
        }

        public void bind(Account2 account) {
            // The cast requires every account to be an Account3, which getImageUrl() below needs;
            // any other Account2 subtype throws ClassCastException.
            this.account = ((Account3) account);
            showAccountNames(account);

            // The profile image loads through the shared account HTTP client into the image view.
            // This runs on every bind, so a recycled holder shows the new account's picture.
            ImageLoader.loadInto(
                    AccountHttpClient.getInstance(context).getClient(),
                    context, this.account.getImageUrl(),
                    profileImageView);

            view.setOnClickListener(this);
            // Screen readers hear the account id, a comma, then the localized select-account hint.
            view.setContentDescription(
                    account.getAccountId() + "," + itemView.getContext().getString(R.string.phoenix_accessibility_select_account));
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                // ignore click on stale data ViewHolder
                return;
            }

            // The position passed on counts the header, so the first account arrives as 1, not 0;
            // a listener indexing its own list must subtract one.
            listener.onAccountSelected(getAdapterPosition(), account);
        }
    }

    /**
     * ViewHolder for the "Add account" button.
     */
    class AddAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final AccountPickerListener listener;
        private View view;

        AddAccountViewHolder(View view, AccountPickerListener listener) {
            super(view);
            this.listener = listener;
            this.view = view;
            // The add-account label is replaced with another string resource only when the host
            // package name equals this one package; every other app keeps the layout's default
            // text.
            if ("com.yahoo.mobile.client.android.nativemail".equals(view.getContext().getPackageName())) {
                TextView tv = (TextView) this.view.findViewById(R.id.phoenix_tv_manage_accounts_add);
                tv.setText(R.string.phoenix_manage_accounts_add_yahoo);
            }
        }

        void bind() {
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onAddAccountRequested();
            // One tap makes the row unclickable, so repeated taps do not send more requests.
            // View.setOnClickListener marks a view clickable again, so the next bind() re-enables
            // it.
            view.setClickable(false);
        }
    }

    /**
     * Constructor to populate the accounts and set the listener.
     *
     * @param accountListener Listener.
     * @param registryReader Account reader.
     */
    AccountPickerAdapter(@NonNull AccountPickerListener accountListener, @NonNull AccountRepository registryReader) {
        listener = accountListener;
        // The repository must actually be an AuthManager; the cast throws ClassCastException
        // otherwise.
        accountStore = (AuthManager) registryReader;
        // Loading runs inside the constructor, so onAccountsEmpty() can fire before the adapter is
        // attached to any RecyclerView.
        reload();
    }

    private Account2 getAccountAt(int position) {
        // The header holds position 0, so the account index is position minus one: with three
        // accounts, positions 1 to 3 map to indices 0 to 2.
        return accounts.get(position-1);
    }

    /**
     * Replaces the underlying list of accounts with the latest data.
     */
    private void reload() {
        List<Account2> latestData = accountStore.getAllAccountObjects();
        accounts = new ArrayList<>();
        if(Util.isEmpty(latestData)) {
            // On null or empty data the list stays empty and non-null, so the adapter still shows
            // the header and add-account rows.
            listener.onAccountsEmpty();
        }
        else {
            accounts.addAll(latestData);
            CoreUtils.sortAccountsByName(accounts);
        }
        notifyDataSetChanged();
    }

    public int getAccountCount() {
        return !Util.isEmpty(accounts) ? accounts.size() : 0;
    }

    /**
     * Refreshes the adapter with new data.
     */
    public void refresh() {
        reload();
    }

    @Override
    public int getItemCount() {
        // Enough room for the accounts and the accounts header/add button
        return getAccountCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == accounts.size() + 1) {
            return TYPE_ADD_ACCOUNT;
        } else {
            return TYPE_ACCOUNT;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AccountViewHolder) {
            AccountViewHolder accountHolder = (AccountViewHolder) holder;
            accountHolder.bind(getAccountAt(position));
        } else if (holder instanceof AddAccountViewHolder) {
            ((AddAccountViewHolder) holder).bind();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
        case TYPE_HEADER:
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.manage_accounts_list_item_header, parent, false));
        case TYPE_ACCOUNT:
            return new AccountViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.account_picker_list_item_account, parent, false), listener);
        case TYPE_ADD_ACCOUNT:
            return new AddAccountViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.manage_accounts_list_item_add_account, parent, false), listener);
        default:
            // Only the three type constants are accepted, so a new row type needs a case here and
            // a matching branch in getItemViewType.
            throw new IllegalArgumentException("view type not defined");
        }
    }
}
