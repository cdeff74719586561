package com.obranix.qiyouriding.adapter;

import com.tbit.tbitblesdk.protocol.ProtocolAdapter;

/**
 * The protocol adapter handed to TbitBle.initialize. It holds no key material.
 */
public class SecretProtocolAdapter implements ProtocolAdapter {
}
