package com.melmerio.trans.api.struct;

/**
 * Information on the current Bluetooth connection, for BthApi.BthCheck_Api. BthApi has no
 * Bluetooth I/O and fills none of its contents.
 */
public class BthConnectInf {
}
