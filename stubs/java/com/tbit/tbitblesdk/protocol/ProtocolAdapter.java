/*
 * Stand-in for the Tbit lock SDK's protocol adapter type (com.tbit.tbitblesdk), which no registry
 * serves: the app hands one to TbitBle.initialize. The stand-in speaks to no real lock, so it asks
 * the adapter for nothing (no keys).
 */
package com.tbit.tbitblesdk.protocol;

public interface ProtocolAdapter {
}
