/*
 * Stand-in for the Tbit lock SDK's command answer: result 0 is success, anything else a failure.
 */
package com.tbit.tbitblesdk.protocol.callback;

public interface ResultCallback {
    void onResult(int result);
}
