/*
 * Builds and shows a confirm dialog in the RcDialog style from the dialog_exit layout, with
 * message put in its text view. The cancel button calls callBack.onCancel and the ok button calls
 * callBack.onokey, and each is given the dialog. The buttons do not close the dialog themselves,
 * so closing it is left to the callback. The returned dialog is already showing.
 */
package com.obranix.qiyouriding.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.interfaces.OnAskDialogCallBack;

/**
 * 退出登录确认框
 */
public class ExitDialog {

    public static Dialog createExitDialog(Context context, String message, final OnAskDialogCallBack callBack) {
        final Dialog dialog = new Dialog(context, R.style.RcDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null);
        TextView messageText = view.findViewById(R.id.exit_dialog_message);
        messageText.setText(message);
        view.findViewById(R.id.exit_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callBack is only used here, at click time, so it must be non-null by the time a
                // button is pressed.
                callBack.onCancel(dialog);
            }
        });
        view.findViewById(R.id.exit_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onokey(dialog);
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
}
