/*
 * Stand-in for the Tbit lock SDK's BikeState: the state a connected lock reports.
 */
package com.tbit.tbitblesdk.Bike.model;

public class BikeState {
    private final boolean locked;

    public BikeState(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }
}
