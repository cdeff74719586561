/*
 * Opens exactly the same confirm dialog as ExitDialog, showing message and passing both button
 * presses to callBack; the returned dialog is already showing.
 */
package com.obranix.qiyouriding.dialog;

import android.app.Dialog;
import android.content.Context;

import com.obranix.qiyouriding.interfaces.OnAskDialogCallBack;

/**
 * 开启车辆确认框：与退出登录相同的确认框
 */
public class StartCarDialog {

    public static Dialog createStartCarDialog(Context context, String message, OnAskDialogCallBack callBack) {
        return ExitDialog.createExitDialog(context, message, callBack);
    }
}
