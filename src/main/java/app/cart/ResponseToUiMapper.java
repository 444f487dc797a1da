/*
 * Converts a NAFResponse into a PageFragment for the UI.
 */
package app.cart;

import com.mirodor.flagship.core.model.NAFResponse;
import com.mirodor.flagship.core.ui.dialog.PageFragment;

public interface ResponseToUiMapper {
    PageFragment<?> toUi(NAFResponse response);
}
