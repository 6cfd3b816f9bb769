package com.zalletia.musiceditor.base;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog fragment shown as a sheet along the bottom of the screen.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Stretches the shown dialog over the screen's width and puts it at the bottom; call it once the
     * dialog is showing.
     */
    protected void resizeDialogSize() {
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }
}
