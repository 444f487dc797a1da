/*
 * Checked exception with a fixed message; toString prints only that message.
 */
package com.quatador.mobile.shadowfax;

public class UserInformationAlreadySetException extends Exception
{
    UserInformationAlreadySetException()
    {
        super("User information already set!!");
    }

    /**
     * Unlike Throwable.toString, the class name is left out, so the result is just the message
     * text.
     */
    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        String errMsg = getMessage();
        if (errMsg != null)
        {
            sb.append(errMsg);
        }
        return sb.toString();
    }
}
