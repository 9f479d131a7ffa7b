package com.melmerio.appsdk.client;

/**
 * Listener handed to SdkApi.init (through SystemApi.SystemInit_Api) for the state of the SDK
 * service binding. The code declares no calls on it.
 */
public interface ISdkStatue {
}
