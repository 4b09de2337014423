package com.lordator.file.file.zip.entry;

import org.apache.tools.zip.CentralDirectoryParsingZipExtraField;
import org.apache.tools.zip.ExtraFieldUtils;
import org.apache.tools.zip.UnrecognizedExtraField;
import org.apache.tools.zip.Zip64ExtendedInformationExtraField;
import org.apache.tools.zip.ZipExtraField;
import org.apache.tools.zip.ZipShort;

import java.util.zip.ZipException;

/**
 * 扩展字段字节与 ExtraField 之间的编解码，由 Ant 的 ExtraFieldUtils 完成。
 */
public final class ExtraFieldCodec {

	/** 解析方式：LOCAL 把无法解析的尾部数据也保留为一个字段 */
	public enum Mode {
		LOCAL(ExtraFieldUtils.UnparseableExtraField.READ);

		private final ExtraFieldUtils.UnparseableExtraField onUnparseable;

		Mode(ExtraFieldUtils.UnparseableExtraField onUnparseable) {
			this.onUnparseable = onUnparseable;
		}
	}

	public static ExtraField[] parse(byte[] data, boolean local, Mode mode) throws ZipException {
		ZipExtraField[] fields = ExtraFieldUtils.parse(data, local, mode.onUnparseable);
		ExtraField[] result = new ExtraField[fields.length];
		for (int i = 0; i < fields.length; i++) {
			result[i] = fields[i] instanceof Zip64ExtendedInformationExtraField
					? new Zip64ExtraField((Zip64ExtendedInformationExtraField) fields[i]) : new Field(fields[i]);
		}
		return result;
	}

	public static byte[] mergeLocal(ExtraField[] fields) {
		return ExtraFieldUtils.mergeLocalFileDataData(toZipExtraFields(fields));
	}

	public static byte[] mergeCentral(ExtraField[] fields) {
		return ExtraFieldUtils.mergeCentralDirectoryData(toZipExtraFields(fields));
	}

	private static ZipExtraField[] toZipExtraFields(ExtraField[] fields) {
		ZipExtraField[] result = new ZipExtraField[fields.length];
		for (int i = 0; i < fields.length; i++) {
			if (fields[i] instanceof Field) {
				result[i] = ((Field) fields[i]).field;
			} else {
				UnrecognizedExtraField f = new UnrecognizedExtraField();
				f.setHeaderId(new ZipShort(fields[i].getHeaderId().getValue()));
				f.setLocalFileDataData(fields[i].getLocalFileDataData());
				f.setCentralDirectoryData(fields[i].getCentralDirectoryData());
				result[i] = f;
			}
		}
		return result;
	}

	/** 一个由 Ant 解析出的扩展字段 */
	public static class Field implements StreamingExtraField {
		private final ZipExtraField field;

		public Field(ZipExtraField field) {
			this.field = field;
		}

		public HeaderId getHeaderId() {
			return new HeaderId(field.getHeaderId().getValue());
		}

		public byte[] getLocalFileDataData() {
			return field.getLocalFileDataData();
		}

		public byte[] getCentralDirectoryData() {
			return field.getCentralDirectoryData();
		}

		public void parseFromLocalFileData(byte[] data, int offset, int length) throws ZipException {
			field.parseFromLocalFileData(data, offset, length);
		}

		public void parseStreamData(byte[] data, int offset, int length) throws ZipException {
			if (field instanceof CentralDirectoryParsingZipExtraField) {
				((CentralDirectoryParsingZipExtraField) field).parseFromCentralDirectoryData(data, offset, length);
			} else {
				field.parseFromLocalFileData(data, offset, length);
			}
		}
	}
}
