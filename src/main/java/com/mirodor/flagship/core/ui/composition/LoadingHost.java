/*
 * Contract for a screen that can attach and detach its content and show or hide a loader in a
 * given LoaderStyle.
 */
package com.mirodor.flagship.core.ui.composition;

import com.mirodor.flagship.core.ui.dialog.LoaderStyle;

public interface LoadingHost {
    void attachContent(NavigationAction navigationAction);

    void detachContent();

    void setLoading(boolean loading, LoaderStyle style);
}
