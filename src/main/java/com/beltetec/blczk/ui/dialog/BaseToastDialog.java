/*
 * Base for the dialogs here; it shows showToast messages as short Android toasts using the
 * fragment's context.
 */
package com.beltetec.blczk.ui.dialog;

import android.widget.Toast;

import com.beltetec.library.ui.dialog.BaseDialogFragment;

public abstract class BaseToastDialog extends BaseDialogFragment {

    @Override
    protected void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
