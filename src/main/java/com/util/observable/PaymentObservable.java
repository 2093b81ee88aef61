/*
 * Delivers the last product set to observers on notifyToPay. AppActivity reads its fields with no
 * null check, so call setPayProduct first.
 */
package com.util.observable;

import java.util.Observable;

/**
 * Hands the product to pay for to its observers.
 */
public class PaymentObservable extends Observable {

    private PayProduct mProduct;

    public void setPayProduct(PayProduct product) {
        mProduct = product;
    }

    public void notifyToPay() {
        setChanged();
        notifyObservers(mProduct);
    }
}
