/*
 * Parameter keys for file packets, from base+1001 to base+1008. The class key is 2030044137, and
 * the largest key, 2030044144, stays below Integer.MAX_VALUE, so none overflow.
 */
package com.lordator.file.file;

public final class FileParamKeys {

	private final static int baseParamId = 2030043136;
	public final static int classParamId = baseParamId + 1001;
	public final static int superParamId = baseParamId + 1002;
	public final static int findexParamId = baseParamId + 1003;
	public final static int offsetParamId = baseParamId + 1004;
	public final static int fileNameParamId = baseParamId + 1005;
	public final static int fileSizeParamId = baseParamId + 1006;
	public final static int intParamId = baseParamId + 1007;
	public final static int segmentParamId = baseParamId + 1008;
}
