/*
 * Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (the RxPermissions library, which no
 * Maven registry serves). request(permissions...) answers from Android's own record of this app's
 * permissions (ContextCompat.checkSelfPermission): it emits one value, true only when every
 * permission asked for is granted, and completes.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

public class RxPermissions {

    private final Context mContext;

    public RxPermissions(Activity activity) {
        mContext = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mContext, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        });
    }
}
