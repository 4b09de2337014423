/*
 * Extends the JDK zip entry with a map of parsed extra fields, held apart from a single Zip64
 * extra field, plus its own method, platform and external-attribute values. Every method that
 * changes the fields ends in updateExtra, which re-serialises all of them, Zip64 last, into the
 * superclass extra bytes, so getExtra reflects the current fields. Unix mode bits live in the
 * upper 16 bits of the external attributes, and the platform records whether they are meaningful.
 */
package com.lordator.file.file.zip.entry;

import org.apache.tools.zip.CentralDirectoryParsingZipExtraField;
import org.apache.tools.zip.ExtraFieldUtils;
import org.apache.tools.zip.Zip64ExtendedInformationExtraField;
import org.apache.tools.zip.ZipExtraField;
import org.apache.tools.zip.ZipShort;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.zip.ZipException;

public class ZipEntry extends java.util.zip.ZipEntry implements Cloneable {

	public static final int PLATFORM_FAT = 0;
	public static final int PLATFORM_UNIX = 3;
	private int method = STORED;
	private int platform = PLATFORM_FAT;
	private long externalAttributes = 0;
	private static final int SHORT_MASK = 0xFFFF;
	/**
	 * Keyed by each field's header id; insertion order decides the order of the serialised bytes.
	 * It stays null until fields are first set, and several methods branch on that.
	 */
	private LinkedHashMap extraFields = null;
	private static final int DOS_DIR_FLAG = 0x10;

	/**
	 * Kept outside extraFields, so getExtraField never finds it by header id and it is always
	 * serialised after the other fields.
	 */
	private Zip64ExtendedInformationExtraField zip64ExtraField = null;
	/**
	 * Once set through setName, it overrides the superclass name for getName, hashCode and
	 * isDirectory.
	 */
	private String name = null;

	protected ZipEntry() {
		super("");
	}

	/**
	 * Copies the superclass state first, then replaces the parsed fields with the source's own
	 * field objects, its Zip64 field included.
	 */
	public ZipEntry(ZipEntry entry) throws ZipException {
		this((java.util.zip.ZipEntry) entry);
		setEntryMethod(entry.getEntryMethod());
		setExternalAttributes(entry.getExternalAttributes());
		setExtraFields(entry.getAllExtraFields(true));
	}

	public ZipEntry(String name) {
		super(name);
	}

	public ZipEntry(java.util.zip.ZipEntry entry) throws ZipException {
		super(entry);
		// Existing extra bytes are parsed as local file data, and unparseable pieces are kept
		// rather than rejected; without bytes, updateExtra still serialises the empty field set.
		final byte[] extra = entry.getExtra();
		if (extra != null) {
			this.setExtraFields(ExtraFieldUtils.parse(extra, true, ExtraFieldUtils.UnparseableExtraField.READ));
		} else {
			this.updateExtra();
		}
	}

	/**
	 * With no map yet, the incoming fields replace everything. Otherwise a field whose header id,
	 * or the Zip64 slot, is already present is not swapped out: the existing object re-parses the
	 * new field's bytes and keeps its identity. Unknown ids are added at the end of the order.
	 */
	private void mergeExtraFields(ZipExtraField[] f, boolean local) throws ZipException {

		if (extraFields == null) {

			this.setExtraFields(f);

		} else {

			for (int j = 0; j < f.length; j++) {

				ZipExtraField existing = null;

				if (f[j] instanceof Zip64ExtendedInformationExtraField) {
					existing = zip64ExtraField;
				} else {
					existing = getExtraField(f[j].getHeaderId());
				}

				if (existing == null) {

					putExtraField(f[j]);

				} else {

					if (local == true || !(existing instanceof CentralDirectoryParsingZipExtraField)) {

						final byte[] b = f[j].getLocalFileDataData();
						existing.parseFromLocalFileData(b, 0, b.length);

					} else {

						final byte[] b = f[j].getLocalFileDataData();
						((CentralDirectoryParsingZipExtraField) existing).parseFromCentralDirectoryData(b, 0, b.length);
					}
				}
			}

			updateExtra();
		}
	}

	public int getPlatform() {
		return platform;
	}
	
	public Object clone() {
		// super.clone leaves the copy pointing at this entry's map, so setExtraFields gives it a
		// map of its own; the field objects themselves are still shared.
		final ZipEntry e = (ZipEntry) super.clone();
		e.setEntryMethod(this.getEntryMethod());
		e.setExternalAttributes(this.getExternalAttributes());
		e.setExtraFields(this.getAllExtraFields(true));
		return e;
	}
	
	/**
	 * Identity equality; hashCode by name stays consistent with it because only the same object is
	 * equal.
	 */
	public boolean equals(Object object) {
		return this == object;
	}
	public String getName() {
		return name == null ? super.getName() : name;
	}

	public int hashCode() {
		return this.getName().hashCode();
	}

	public boolean isDirectory() {
		return getName().endsWith("/");
	}

	public Zip64ExtendedInformationExtraField getZip64ExtraField() {
		return zip64ExtraField;
	}

	/**
	 * Example: mode 0644 (0x1A4) has the owner-write bit 0x80 set, so the low bit is 0 and the
	 * attributes become 0x01A40000; a directory also gets 0x10. The name should be final first,
	 * because isDirectory reads it.
	 */
	public void setUnixMode(int mode) {

		// low bit is the DOS read-only flag, set when the owner may not write
		setExternalAttributes((((mode & 0x80) != 0 ? 0 : 1) << 0) | (mode << 16)

		| (isDirectory() ? DOS_DIR_FLAG : 0));

		platform = PLATFORM_UNIX;
	}

	public void setExternalAttributes(long value) {

		externalAttributes = value;

	}

	public void addExtraField(ZipExtraField f) {

		if (f instanceof Zip64ExtendedInformationExtraField) {
			zip64ExtraField = (Zip64ExtendedInformationExtraField) f;
		} else {
			final LinkedHashMap list = extraFields;
			// Rebuilds the map so the new field comes first, followed by the earlier fields minus
			// any with the same header id.
			extraFields = new LinkedHashMap();
			extraFields.put(f.getHeaderId(), f);
			if (list != null) {
				list.remove(f.getHeaderId());
				extraFields.putAll(list);
			}
		}

		updateExtra();
	}

	/**
	 * Throws NoSuchElementException when there is no map or the id is absent; the Zip64 field is
	 * not in the map and cannot be removed here.
	 */
	public void removeExtraField(ZipShort headerId) {

		if (extraFields == null) {
			throw new NoSuchElementException();
		}

		if (extraFields.remove(headerId) == null) {
			throw new NoSuchElementException();
		}

		updateExtra();
	}


	protected void setName(String name) {
		this.name = name;

	}

	public void parseExtraFields(final byte[] data) {
		try {
			// Parsed as central directory data, then merged without the local flag.
			final ZipExtraField[] local = ExtraFieldUtils.parse(data, false, ExtraFieldUtils.UnparseableExtraField.READ);
			mergeExtraFields(local, false);
		} catch (Exception ex2) {
			throw new RuntimeException(ex2.getMessage(), ex2);
		}
	}

	/**
	 * Discards the old map. A Zip64 field in the array replaces the stored one, but an array
	 * without one leaves the previous Zip64 field in place.
	 */
	public void setExtraFields(ZipExtraField[] fields) {
		extraFields = new LinkedHashMap();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i] instanceof Zip64ExtendedInformationExtraField) {
				zip64ExtraField = (Zip64ExtendedInformationExtraField) fields[i];
			} else {
				extraFields.put(fields[i].getHeaderId(), fields[i]);
			}
		}
		updateExtra();
	}

	public ZipExtraField[] getExtraFields() {
		return getAllExtraFields(false);
	}

	/**
	 * With no map, the result is empty or holds just the Zip64 field; otherwise the Zip64 field,
	 * if requested and present, follows the map's values.
	 */
	public ZipExtraField[] getAllExtraFields(boolean includingZip64) {

		final ZipExtraField[] p;

		if (extraFields == null) {
			if (includingZip64 && zip64ExtraField != null) {
				p = new ZipExtraField[] { zip64ExtraField };
			} else {
				p = new ZipExtraField[0];
			}
		} else {
			final List allExtraFields = new ArrayList(extraFields.values());
			if (includingZip64 && zip64ExtraField != null) {
				allExtraFields.add(zip64ExtraField);
			}
			p = (ZipExtraField[]) allExtraFields.toArray(new ZipExtraField[0]);
		}

		return p;
	}

	/**
	 * Overrides the JDK setter: bytes are parsed as local data and merged into the existing fields
	 * instead of replacing them, and any failure comes back as a RuntimeException naming the
	 * entry.
	 */
	public void setExtra(final byte[] extra) throws RuntimeException {
		try {
			final ZipExtraField[] local = ExtraFieldUtils.parse(extra, true, ExtraFieldUtils.UnparseableExtraField.READ);
			mergeExtraFields(local, true);
		} catch (Exception e) {
			RuntimeException ex2 = new RuntimeException("Error parsing extra fields for entry: " + getName() + " - " + e.getMessage(), e);
			throw ex2;
		}
	}

	public ZipExtraField getExtraField(ZipShort type) {
		return extraFields != null ? (ZipExtraField) extraFields.get(type) : null;
	}

	public void setEntryMethod(int method) {

		this.method = method;

	}

	public void setCompressedBytes(long bytes) {
		setCompressedSize(bytes);
	}

	/**
	 * Unlike addExtraField, replacing an existing header id keeps its position, since
	 * LinkedHashMap keeps the first insertion order; new ids go last.
	 */
	public void putExtraField(ZipExtraField f) {
		if (f instanceof Zip64ExtendedInformationExtraField) {
			zip64ExtraField = (Zip64ExtendedInformationExtraField) f;
		} else {
			if (extraFields == null) {
				extraFields = new LinkedHashMap();
			}
			extraFields.put(f.getHeaderId(), f);
		}
		updateExtra();
	}

	public byte[] getExtraBytes() {

		final byte[] extra = getExtra();

		// A missing extra array becomes an empty one, so callers never get null.
		return extra == null ? new byte[0] : extra;
	}

	public int getUnixMode() {

		// Returns 0 unless setUnixMode or setPlatform marked the entry as Unix; otherwise the
		// upper 16 bits, so 0x01A40000 gives 0x1A4.
		if (getPlatform() != PLATFORM_UNIX) {
			return 0;
		} else {
			return (int) ((this.getExternalAttributes() >> 16) & 0xFFFF);
		}
	}

	protected void setPlatform(int level) {

		platform = level;
	}

	public int getEntryMethod() {

		return method;
	}

	protected void updateExtra() {
		// Called after every field change so the superclass bytes match the fields.
		super.setExtra(ExtraFieldUtils.mergeLocalFileDataData(getAllExtraFields(true)));
	}

	public long getExternalAttributes() {
		return externalAttributes;
	}

	public byte[] getLocalExtraBytes() {

		// Produces the same bytes updateExtra stores, without changing the entry.
		return ExtraFieldUtils.mergeLocalFileDataData(getAllExtraFields(true));
	}
	
	public void removeUnicodeExtra() {

		// Throws NoSuchElementException when no Zip64 field is held; otherwise clears it and
		// re-serialises.
		if (zip64ExtraField == null) {
			throw new NoSuchElementException();
		}

		zip64ExtraField = null;

		updateExtra();
	}
}
