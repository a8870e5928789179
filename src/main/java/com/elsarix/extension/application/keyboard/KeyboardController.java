/*
 * Reads the soft keyboard's position and size from the window's visible display frame, shows the
 * keyboard, and sets how the window adjusts when it opens. Every getter takes a fresh frame from
 * the activity's root view, so values reflect the layout at the moment of the call and nothing is
 * cached.
 */
package com.elsarix.extension.application.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.elsarix.core.utils.IExtensionContext;

/**
 * Follows the soft keyboard's frame: the part of the root view below the window's visible frame.
 */
public class KeyboardController
{
    /**
     * Activity taken once from the extension context; every window lookup goes through it.
     */
    private final Activity _activity;

    public KeyboardController( IExtensionContext context )
    {
        _activity = context.getActivity();
    }

    private View rootView()
    {
        return _activity.getWindow().getDecorView().getRootView();
    }

    private Rect visibleFrame()
    {
        Rect visible = new Rect();
        // The frame is the part of the window not covered by system decorations such as the
        // keyboard, in screen coordinates.
        rootView().getWindowVisibleDisplayFrame( visible );
        return visible;
    }

    public int getKeyboardX()
    {
        return visibleFrame().left;
    }

    public int getKeyboardY()
    {
        // The keyboard's top edge sits at the visible frame's bottom.
        return visibleFrame().bottom;
    }

    public int getKeyboardWidth()
    {
        return visibleFrame().width();
    }

    /**
     * 0 while the keyboard is hidden.
     */
    public int getKeyboardHeight()
    {
        // Example: a root view 1920 tall with the visible frame ending at 1200 gives 720; the
        // clamp turns a negative gap into 0.
        return Math.max( 0, rootView().getHeight() - visibleFrame().bottom );
    }

    public void show()
    {
        // Falls back to the root view when nothing holds focus, so the input manager always gets a
        // view.
        View view = _activity.getCurrentFocus() != null ? _activity.getCurrentFocus() : rootView();
        InputMethodManager imm = (InputMethodManager) _activity.getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.showSoftInput( view, InputMethodManager.SHOW_FORCED );
    }

    /**
     * "resize", "pan" or "nothing"; any other word changes nothing and answers false.
     */
    public boolean setAdjustMode( String mode )
    {
        int adjust;
        // A null mode throws NullPointerException here, since Java's switch on a String
        // dereferences it.
        switch (mode)
        {
            case "resize":  adjust = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;  break;
            case "pan":     adjust = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;     break;
            case "nothing": adjust = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING; break;
            default:        return false;
        }
        // Clears only the adjust bits and keeps the state bits, so the window's existing keyboard
        // visibility setting survives the change.
        int state = _activity.getWindow().getAttributes().softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        _activity.getWindow().setSoftInputMode( state | adjust );
        return true;
    }
}
