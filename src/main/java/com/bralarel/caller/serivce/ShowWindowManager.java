/*
 * Adds, updates and removes overlay views through the system WindowManager, using one LayoutParams
 * object kept for the manager's whole life. The constructor fills that object with wrap-content,
 * non-focusable defaults. showCallShow and showDialog overwrite it with full-screen, lock-screen
 * settings and then call show, so any later show or update reuses whatever they last set. A null
 * context leaves the manager disabled, and every public method then does nothing.
 */
package com.bralarel.caller.serivce;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.WindowManager;

/**
 * Window manager for draw overlay
 */
public class ShowWindowManager {
    private Context context;
    private WindowManager manager;
    /**
     * Shared by every show, update and hide call; the show variants change this object in place
     * rather than making a new one.
     */
    private WindowManager.LayoutParams params;

    private ShowWindowManager() {
        // this is disabled
    }

    public ShowWindowManager(Context context) {
        if (context == null) {
            return;
        }
        setup(context);
    }

    private void setup(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.type = getDefaultType();
        params.format = PixelFormat.RGBA_8888;
        params.flags = getDefaultFlags();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * False only when setup never ran, that is when the constructor was given a null context.
     */
    private boolean isEnable() {
        return manager != null && params != null;
    }

    private int getDefaultFlags() {
        return WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                ;
    }

    private int getDefaultType() {
        // Apps on Android O and later must use the application overlay type for such windows, so
        // the older system alert type is used only below O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }

    private int getOverlayFlags() {
        return getDefaultFlags() | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    /**
     * Lets the window turn the screen on and appear over the lock screen with a translucent
     * navigation bar; the KitKat requirement is why callers check the version before adding these
     * bits.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private int getImmersiveFlags() {
        return WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                ;
    }

    private int getCallShowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
    }

    /**
     * A view that has a parent is taken to be attached already, which lets update and hide skip
     * views that were never added.
     */
    public boolean hasView(View v) {
        return v != null && isEnable() && v.getParent() != null;
    }

    public void update(View v) {
        if (hasView(v)) {
            manager.updateViewLayout(v, params);
        }
    }

    public void hide(View v) {
        if (hasView(v)) {
            manager.removeView(v);
        }
    }

    public void show(View v) {
        if (!isEnable()) {
            return;
        }
        // A view that already has a parent is refused, so showing the same view twice is a no-op
        // rather than an addView exception.
        if (v == null || v.getParent() != null) {
            return;
        }
        // From Android M the overlay permission is checked first; without it the view is silently
        // not added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context == null) {
                return;
            }
            if (!Settings.canDrawOverlays(context)) {
                return;
            }
        }
        manager.addView(v, params);
    }

    public void showCallShow(View v) {
        if (!isEnable()) {
            return;
        }
        // This replaces the constructor's flags instead of adding to them; the lock-screen and
        // translucent-navigation bits are then added on KitKat and later.
        params.flags = getOverlayFlags();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.flags = params.flags | getImmersiveFlags();
        }
        params.type = getCallShowType();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        show(v);
    }

    /**
     * Differs from showCallShow only in the window type it sets below Android O.
     */
    public void showDialog(View v) {
        if (!isEnable()) {
            return;
        }
        params.flags = getOverlayFlags();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.flags = params.flags | getImmersiveFlags();
        }
        params.type = getDefaultType();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        show(v);
    }
}
