/*
 * Stand-in for the Tbit lock SDK's BikeState: the state a connected lock reports. The app reads
 * nothing from it, so it carries nothing.
 */
package com.tbit.tbitblesdk.Bike.model;

public class BikeState {
}
