/*
 * Final state of a fetch run; a FetchCommand arriving here only gets its listener's onFinished
 * callback, if it has a listener, and the machine is not moved on.
 */
package com.yahoo.android.yconfig.internal.state;

import com.yahoo.android.yconfig.internal.FetchCommand;

import lib.statemachine.core.AccountTransformerFactory;
import lib.statemachine.core.AddressPage;

public class Done implements AddressPage {

    @Override
    public Object onCommand(final Object cmd, AccountTransformerFactory exec) {
        if (cmd instanceof FetchCommand)
        {
            FetchCommand command = FetchCommand.class.cast(cmd);
            if (command.listener != null) {
                command.listener.onFinished();
            }
        }
        return null;
    }
    
    public String toString()
    {
        return "DONE";
    }

}
