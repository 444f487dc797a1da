/*
 * Empty marker interface: it declares no methods and adds no behavior.
 */
package com.mirodor.flagship.core.di;

public interface BaseView {

}
