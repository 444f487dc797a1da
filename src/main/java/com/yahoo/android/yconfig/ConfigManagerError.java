package com.yahoo.android.yconfig;

/**
 * An error with a category and a message.
 */
public class ConfigManagerError {

    public enum Category {
        /**
         * Issue occurred during the disk IO operations.
         */
        IO(-1),

        /**
         * The data is not valid JSON.
         */
        NOT_VALID_JSON(-2),

        /**
         * Unclassified failures.
         */
        OTHER(-3),;

        /**
         * All codes are negative and distinct so getCode can be compared without the enum.
         */
        int mCode;

        Category(int code) {
            this.mCode = code;
        }
    }

    Category category;

    String message;

    /**
     * category must be non-null because getCode and toString dereference it.
     */
    public ConfigManagerError(Category category, String message) {
        this.category = category;
        this.message = message;
    }

    public int getCode() {
        return category.mCode;
    }

    @Override
    public String toString() {
        // For example, IO with "disk full" gives "[Error:IO] disk full".
        return "[Error:" + category.name() + "] " + message;
    }
}
