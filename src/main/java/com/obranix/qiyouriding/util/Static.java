/*
 * Process-wide Context and LayoutInflater; SharedUtil and ToastUtil read CONTEXT, so it must be
 * assigned first.
 */
package com.obranix.qiyouriding.util;

import android.content.Context;
import android.view.LayoutInflater;

public class Static {
    public static Context CONTEXT;
    public static LayoutInflater INFLATER;
}
