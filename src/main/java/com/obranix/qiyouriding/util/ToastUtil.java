/*
 * Shows messages through one shared, centered Toast created lazily from Static.CONTEXT, so each
 * new text replaces the one on screen instead of queuing.
 */
package com.obranix.qiyouriding.util;

import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	private static Toast MyToast;
	private static final String SYN = "syn";// 同步备用

	public static void showToast(String message) {
		synchronized (SYN) {
			if (MyToast == null) {
				MyToast = Toast
						.makeText(Static.CONTEXT, "", Toast.LENGTH_SHORT);
				MyToast.setGravity(Gravity.CENTER, 0, 0);
			}
			// An empty message returns after the toast exists but before anything is shown.
			if (cn.finalteam.toolsfinal.StringUtils.isEmpty(message)) {
				return;
			}
			MyToast.setText(message);
			MyToast.show();

		}

	}
}
