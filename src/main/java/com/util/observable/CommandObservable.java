/*
 * Holds the last command string and pushes it to observers synchronously on the caller's thread;
 * call setCommand before notifyChanged.
 */
package com.util.observable;

import java.util.Observable;

/**
 * Hands a "gamecity://" command to its observers.
 */
public class CommandObservable extends Observable {

    private String mCommand;

    public void setCommand(String command) {
        mCommand = command;
    }

    public void notifyChanged() {
        // Without setChanged, notifyObservers would do nothing.
        setChanged();
        notifyObservers(mCommand);
    }
}
