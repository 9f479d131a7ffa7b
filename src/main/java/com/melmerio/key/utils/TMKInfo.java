package com.melmerio.key.utils;

/**
 * A key record that converts to and from its fixed byte layout.
 */
public abstract class TMKInfo {

	/** The record as bytes. */
	public abstract byte[] getByteArray();

	/** Fills the record from bytes; false when data does not have the record's length. */
	public abstract boolean setByteArray(byte[] data);
}
