/*
 * Two callbacks, onokey and onCancel, each handed the Dialog it concerns.
 */
package com.obranix.qiyouriding.interfaces;

import android.app.Dialog;

public interface OnAskDialogCallBack {
    void onokey(Dialog dialog);

    void onCancel(Dialog dialog);
}
