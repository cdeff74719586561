/*
 * Opens exactly the same confirm dialog as ExitDialog, showing message and passing both button
 * presses to callBack; the returned dialog is already showing.
 */
package com.obranix.qiyouriding.dialog;

import android.app.Dialog;
import android.content.Context;

import com.obranix.qiyouriding.interfaces.OnAskDialogCallBack;

/**
 * 退押金确认框：与退出登录相同的确认框
 */
public class WalletDialog {

    public static Dialog createWalletDialog(Context context, String message, OnAskDialogCallBack callBack) {
        return ExitDialog.createExitDialog(context, message, callBack);
    }
}
