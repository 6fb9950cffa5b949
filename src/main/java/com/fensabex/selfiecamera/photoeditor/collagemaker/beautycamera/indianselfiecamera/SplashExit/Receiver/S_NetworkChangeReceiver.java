/*
 * Broadcast receiver that turns connectivity broadcasts into refresh calls on whichever screen
 * created it. The screen passes itself to the one-argument constructor and registers the receiver.
 * Each onReceive then checks that context's concrete type and calls the matching method:
 * onNetworkChanged on either splash screen, or reloadApps on the exit screen.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.Receiver;

import android.content.Context;
import android.content.Intent;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities.S_ExitActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities.S_FirstSplashActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities.S_SecondSplashActivity;

import receiver.BaseReceiver;

public class S_NetworkChangeReceiver extends BaseReceiver {
    /**
     * Context given by the registering screen; onReceive dispatches on its runtime type.
     */
    Context activity;

    public S_NetworkChangeReceiver(Context c) {
        activity = c;
    }


    /**
     * With this constructor activity stays null, and instanceof is false for null, so onReceive
     * does nothing.
     */
    public S_NetworkChangeReceiver() {
    }

    // Forwards connectivity changes to the activity that registered this receiver
    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.activity instanceof S_FirstSplashActivity) {
            ((S_FirstSplashActivity) this.activity).onNetworkChanged();
        } else if (this.activity instanceof S_SecondSplashActivity) {
            ((S_SecondSplashActivity) this.activity).onNetworkChanged();
        } else if (this.activity instanceof S_ExitActivity) {
            ((S_ExitActivity) this.activity).reloadApps();
        }
    }
}
