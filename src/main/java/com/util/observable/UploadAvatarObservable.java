/*
 * Passes the last avatar type to observers on notifyUploadAvatar. The int is boxed, and
 * AppActivity unboxes it as an Integer.
 */
package com.util.observable;

import java.util.Observable;

/**
 * Hands the avatar type (1 for the camera, any other for the gallery) to its observers.
 */
public class UploadAvatarObservable extends Observable {

    /**
     * Stays 0 until it is set, and 0 selects the gallery.
     */
    private int mAvatarType;

    public void setAvatarType(int avatarType) {
        mAvatarType = avatarType;
    }

    public void notifyUploadAvatar() {
        setChanged();
        notifyObservers(mAvatarType);
    }
}
