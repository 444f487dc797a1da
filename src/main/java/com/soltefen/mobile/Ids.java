package com.soltefen.mobile;

/**
 * View ids of {@link R.id}, under the names the classes of this package read.
 */
public final class Ids {
    public static final int soltefen_tag = R.id.soltefen_tag;
}
