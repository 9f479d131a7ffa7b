package com.melmerio.trans.api.constants;

import com.melmerio.trans.api.struct.CommParaStruc;

/**
 * Shared parameter blocks of the trans API. G_CommPara holds the communication parameters that
 * CommApi dials and connects with.
 */
public class StructConstants {

	public static CommParaStruc G_CommPara = new CommParaStruc();
}
