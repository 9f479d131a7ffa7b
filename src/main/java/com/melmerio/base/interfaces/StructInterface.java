package com.melmerio.base.interfaces;

/**
 * A fixed-layout structure that is exchanged with the device as a byte image: toBytes writes the
 * image, size gives its length (rounded up to a multiple of 4 by the implementations), and toBean
 * reads the fields back from an image.
 */
public interface StructInterface {

	byte[] toBytes();

	int size();

	void toBean(byte[] buf);
}
