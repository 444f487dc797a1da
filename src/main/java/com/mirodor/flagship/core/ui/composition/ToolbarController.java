package com.mirodor.flagship.core.ui.composition;

import android.widget.ScrollView;

import androidx.annotation.StringRes;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.mirodor.flagship.core.ui.BackgroundStyle;

import java.util.List;

public interface ToolbarController {
    void bindItem(SaveIconEvent item, Object payload);

    /**
     * Each scroll binding takes a BackgroundStyle listener, the same type that setListener takes.
     */
    void bindNestedScroll(NestedScrollView scrollView, BackgroundStyle listener);

    void bindRecyclerView(RecyclerView recyclerView, BackgroundStyle listener);

    void bindScrollView(ScrollView scrollView, BackgroundStyle listener);

    int getItemCount();

    int getLayoutId();

    /** The screens' names for the two offsets: getLayoutId is the toolbar's height, getItemCount the top inset. */
    default int getToolbarHeight() {
        return getLayoutId();
    }

    default int getStatusBarHeight() {
        return getItemCount();
    }

    default int getTopInset() {
        return getItemCount();
    }

    /** Shows or hides the line (the shadow) under the toolbar. */
    default void setDividerVisible(boolean visible) {
    }

    void reset();

    void retry();

    void setItems(List<? extends SaveIconEvent> items);

    void setListener(BackgroundStyle listener);

    void setTitle(String title);

    void setTitleRes(@StringRes int titleRes);

    void setVisible(boolean visible);

    void showToolbarCloseAction(boolean useDarkIcon);

    void setSubtitleTitle(String title);

    void showToolbarLogo(boolean showLogo);

    /** Applies the toolbar defaults to a screen: the close action with its default (light) icon. */
    static void apply(ToolbarController toolbarController) {
        ToolbarControllerDefaults.applyDefaults(toolbarController);
    }

    // Default-argument bridge: bit 0 of the mask selects the default value (false).
    public static final class ToolbarControllerDefaults {
        /**
         * Bridge that fills in the default for useDarkIcon before delegating to the real method.
         */
        public static void showToolbarCloseActionWithDefaults(ToolbarController toolbarController, boolean useDarkIcon, int mask, Object handler) {
            // A non-null handler is rejected with UnsupportedOperationException before any call is
            // made.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showToolbarCloseAction");
            }
            // With mask 1, useDarkIcon becomes false whatever was passed; with mask 0, useDarkIcon
            // passes through.
            if ((mask & 1) != 0) {
                useDarkIcon = false;
            }
            toolbarController.showToolbarCloseAction(useDarkIcon);
        }

        /** showToolbarCloseAction with its default argument. */
        public static void applyDefaults(ToolbarController toolbarController) {
            showToolbarCloseActionWithDefaults(toolbarController, false, 1, null);
        }
    }
}
