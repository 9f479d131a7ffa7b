package com.melmerio.trans.api.struct;

/**
 * APDU command for trans IcApi.IccIsoCommand_Api: command bytes, Lc, data, Le and the cancel flag.
 * The reader SDK's com.melmerio.vm20sdk.struct.ApduSend has exactly these fields, so this is that
 * class under the trans API's name.
 */
public class ApduSend extends com.melmerio.vm20sdk.struct.ApduSend {
}
