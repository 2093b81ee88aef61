/*
 * Signals a join-QQ-group request, and observers get null as the argument.
 */
package com.util.observable;

import java.util.Observable;

public class JoinQQgroupObservable extends Observable {

    public void notifyJoinQQGroup() {
        setChanged();
        notifyObservers();
    }
}
