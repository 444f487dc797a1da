/*
 * Converts a NAFResponse into a BasePageFragment block for display.
 */
package app.cart;

import app.factory.BasePageFragment;

import com.mirodor.flagship.core.model.NAFResponse;

public interface ResponseToBlockMapper {
  BasePageFragment<?> toBlock(NAFResponse response);
}
