package com.lordator.file.file.zip.entry;

import org.apache.tools.zip.Zip64ExtendedInformationExtraField;

/**
 * Zip64 扩展信息字段（头标识 0x0001），ZipEntry 单独存放它。
 */
public class Zip64ExtraField extends ExtraFieldCodec.Field {

	public Zip64ExtraField(Zip64ExtendedInformationExtraField field) {
		super(field);
	}
}
