package com.melmerio.trans.api.struct;

/**
 * Bluetooth module settings read and written by BthApi.BthGetConfig_Api / BthSetConfig_Api. BthApi
 * has no Bluetooth I/O and reads or writes none of its contents.
 */
public class BthConfig {
}
