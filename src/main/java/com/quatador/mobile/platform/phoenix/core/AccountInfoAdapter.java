/*
 * Shows a list of AuthGroup rows in a RecyclerView using two layouts. getItemViewType picks a type
 * per row, onCreateViewHolder inflates the matching holder, and onBindViewHolder hands the row to
 * that holder's bind. bind fills in text and accessibility descriptions and, for headers, the row
 * height. Clicks on link rows go to the AccountClickListener with the link's title and href.
 * setItems and clearItems change the list without notifying the adapter, so the caller has to
 * trigger the redraw.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over AuthGroup rows. A row without a link is a group header (view type 1). A row with
 * a link is a clickable item (view type 2).
 */
class AccountInfoAdapter extends RecyclerView.Adapter<AccountInfoAdapter.AccountViewHolder> {

    private final AccountClickListener listener;
    @VisibleForTesting
    List<AuthGroup> items;

    /**
     * Starts with an empty list, so getItemCount is 0 until setItems is called.
     */
    AccountInfoAdapter(final AccountClickListener listener) {
        this.listener = listener;
        items = new ArrayList<>();
    }

    public void clearItems() {
        items.clear();
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1 is a group header, 2 is a link item
        switch (viewType) {
            case 2:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutRes.phoenix_account_info_item, parent, false);
                return new AccountItemViewHolder(itemView, listener);
            case 1:
                View groupView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutRes.phoenix_account_info_group, parent, false);
                return new AccountGroupViewHolder(groupView);
            default:
                // getItemViewType only returns 1 or 2, so this branch is reached only if some
                // other type is requested directly.
                throw new IllegalArgumentException("Invalid View Type");
        }
    }

    public void setItems(List<AuthGroup> items) {
        // The caller's list is kept by reference, so later changes to it show up in the adapter
        // and clearItems empties the caller's list too.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        AuthGroup accountGroup = items.get(position);
        return accountGroup.link == null ? 1 : 2;
    }

    static class AccountItemViewHolder extends AccountViewHolder {
        final TextView titleView;
        private final TextView subtitleView;
        View bottomDivider;

        private final AccountClickListener listener;

        /**
         * Holds the row most recently bound, so the single click handler created in the
         * constructor reports the current row as the holder is recycled.
         */
        private AuthGroup item;

        AccountItemViewHolder(View v, final AccountClickListener listener) {
            super(v);
            titleView = v.findViewById(ViewIds.account_info_item_title);
            subtitleView = v.findViewById(ViewIds.account_info_item_subtitle);
            this.listener = listener;
            // The lambda reads the item field at click time rather than at construction, which
            // keeps it in step with rebinding.
            v.setOnClickListener(view -> listener.onItemClicked(item.link.getTitle(), item.link.getHref()));
            bottomDivider = v.findViewById(ViewIds.item_bottom_divider);
        }

        @Override
        void bind(Object data) {
            // Data that is not an AuthGroup is ignored, and the previous text stays on screen.
            if (data instanceof AuthGroup) {
                AuthGroup item = (AuthGroup) data;
                titleView.setText(item.link.getTitle());
                // The content description is the title followed by the
                // phoenix_accessibility_button string, separated by a space.
                titleView.setContentDescription(item.link.getTitle() + " " + titleView.getContext().getString(StringResources.phoenix_accessibility_button));
                subtitleView.setText(item.link.getDescription());
                this.item = item;
            }
        }
    }

    static class AccountGroupViewHolder extends AccountViewHolder {
        TextView headerView;
        View groupView;
        View bottomDivider;
        /**
         * The layout's own height is captured once, so a recycled holder that was shrunk for an
         * empty title can be restored.
         */
        private final int layoutHeight;

        AccountGroupViewHolder(View v) {
            super(v);
            headerView = v.findViewById(ViewIds.phoenix_account_info_header);
            groupView = v.findViewById(ViewIds.account_info_group);
            bottomDivider = v.findViewById(ViewIds.group_bottom_divider);
            layoutHeight = groupView.getLayoutParams().height;
        }

        @Override
        void bind(Object data) {
            AuthGroup item;
            if (data instanceof AuthGroup) {
                item = (AuthGroup) data;

                headerView.setText(item.header.getTitle());
                // The description puts the phoenix_accessibility_heading string before the title,
                // the reverse order of the item rows.
                headerView.setContentDescription(headerView.getContext().getString(StringResources.phoenix_accessibility_heading) + " " + item.header.getTitle());

                // Empty titles get the fixed phoenix_account_info_header_height; other titles get
                // the original height back, which matters because a reused holder may still carry
                // the other height.
                if (Util.isEmpty(item.header.getTitle())) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) groupView.getLayoutParams();
                    layoutParams.height = groupView.getResources().getDimensionPixelSize(DimensionsRes.phoenix_account_info_header_height);
                    groupView.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = groupView.getLayoutParams();
                    layoutParams.height = layoutHeight;
                    groupView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * bind takes Object, so each subclass checks the type itself and ignores anything that is not
     * an AuthGroup.
     */
    abstract static class AccountViewHolder extends RecyclerView.ViewHolder {
        AccountViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object data);
    }

    /**
     * Receives the link title and href of the clicked item row; header rows never call it.
     */
    public interface AccountClickListener {
        void onItemClicked(String title, String link);
    }
}
