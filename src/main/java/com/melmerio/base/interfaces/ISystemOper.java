package com.melmerio.base.interfaces;

/**
 * Result of a system update started with SystemApi.updateSystem_Api.
 */
public interface ISystemOper {

	void updateAndroidResult(String filePath, int result);
}
