package com.melmerio.trans.api.struct;

/**
 * A touch point on the terminal screen, the result type of SystemApi.GetTouchPoint (which has no
 * touch source and returns null).
 */
public class TCpoint {
}
