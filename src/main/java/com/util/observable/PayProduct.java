/*
 * Plain carrier for one payment request from the game to AppActivity; payAmount is an integer.
 */
package com.util.observable;

public class PayProduct {
    public String uid;
    public String token;
    public int payID;
    public int payAmount;
}
