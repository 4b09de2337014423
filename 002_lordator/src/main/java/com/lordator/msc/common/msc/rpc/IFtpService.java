/*
 * Remote file-system operations exposed through the RPC annotations: reading the root path,
 * listing a directory, and creating, deleting or renaming by path string, with each change
 * reporting success as a boolean.
 */
package com.lordator.msc.common.msc.rpc;

import com.lordator.annotations.nio.RPCMethod;
import com.lordator.annotations.nio.RPCService;
import com.lordator.msc.common.msc.vos.ftp.FtpFileS;

import java.util.List;

@RPCService
public interface IFtpService {
	@RPCMethod
	public String getRootPath();

	@RPCMethod
	public List<FtpFileS> getFileList(String parentPathFile);

	@RPCMethod
	public boolean doDeleteDir(String pathDirFile);

	@RPCMethod
	public boolean doDeleteFile(String pathFile);

	@RPCMethod
	public boolean doCreateDir(String pathDirName);

	@RPCMethod
	public boolean doRename(String old_PathFileName, String new_PathFileName);

}
