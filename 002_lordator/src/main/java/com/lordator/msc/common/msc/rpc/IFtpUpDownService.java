/*
 * Chunked remote file transfer over RPC: opening or creating a file returns a Long handle, which
 * upload, download and close then take, with each chunk at an explicit offset.
 */
package com.lordator.msc.common.msc.rpc;

import com.lordator.annotations.nio.RPCMethod;
import com.lordator.annotations.nio.RPCService;

@RPCService
public interface IFtpUpDownService {
	@RPCMethod
	public Long doOpenFile(String pathFile);

	@RPCMethod
	public Long doCreateFile(String pathFile);

	@RPCMethod
	public boolean doCloseFile(Long localID);

	@RPCMethod
	public boolean doUpLoadData(Long localID, byte[] data, long offset);

	@RPCMethod
	public byte[] doDownLoadData(Long localID, int size, long offset);
}
