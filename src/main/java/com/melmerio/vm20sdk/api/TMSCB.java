package com.melmerio.vm20sdk.api;

/**
 * Progress callback of a TMS download, set with TmsApi.SetCallback. ShowProcess is called for each
 * block written: the index of the current file, the number of files, the bytes done and the file
 * length.
 */
public interface TMSCB {

	void ShowProcess(int curFileIndex, int fileNum, int done, int fileLen);
}
