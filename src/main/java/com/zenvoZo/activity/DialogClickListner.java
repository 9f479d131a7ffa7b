package com.zenvoZo.activity;

/**
 * The app's name for the dialog callback that the AePS module declares; one type serves both.
 */
public interface DialogClickListner extends com.zenvoZo.emantoraeps.utils.DialogClickListner {
}
