/*
 * Stand-in for the Tbit lock SDK's state report: called when the connected lock's state changes.
 */
package com.tbit.tbitblesdk.Bike.services.command.callback;

import com.tbit.tbitblesdk.Bike.model.BikeState;

public interface StateCallback {
    void onStateUpdated(BikeState state);
}
