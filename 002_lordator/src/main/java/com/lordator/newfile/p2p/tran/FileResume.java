/*
 * Keeps what an interrupted file receive needs to pick up again: the destination file, the
 * temporary file the data goes into, how many bytes are already written (seek) and the total
 * length. AbstractFile's load and save persist these fields in a per-ID ".RESUME" record under
 * java.io.tmpdir, set through setFile in the constructor. createResumeID derives the ID from the
 * source file, loadFileResume keeps a record only when its stored ID matches, and tranFileToFile
 * moves the finished temp file into place. save writes fields in exactly the order load reads
 * them, so the two must change together.
 */
package com.lordator.newfile.p2p.tran;

import com.lordator.p2pcommon.file.AbstractFile;
import com.lordator.p2pcommon.file.ByteRead;
import com.lordator.p2pcommon.file.ByteWrite;
import com.lordator.utils.common.ByteUtils;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.system.L;

import java.io.File;
import java.nio.ByteBuffer;

public final class FileResume extends AbstractFile{

	/**
	 * Version handed to AbstractFile with the record.
	 */
	public final static int VER_1 = 0x80000001;

	public static int FILE_BUFF_SIZE = 8192;

	public static String RESUME_FILE_SUFFIX = ".RESUME";
	public static String TEMP_FILE_SUFFIX = ".TEMP";

	public String filename = null;
	public File file = null;
	public File tmpFile = null;

	/**
	 * Bytes already written into tmpFile; the receiver sets it from its TranAccount before each
	 * save.
	 */
	public long seek = 0;
	public long filelen = 0;
	/**
	 * The initializer is always replaced, since the only constructor assigns the argument.
	 */
	public Long resumeID = System.nanoTime();

	private FileResume(Long resumeID) {
		super(VER_1);
		this.resumeID = resumeID;
		setFile(buildResumeFile(resumeID));
	}

	/**
	 * The resume record is addressed by resumeId, and the temp file sits beside the destination.
	 */
	public static FileResume createFileResume(File file, Long resumeId) {
		FileResume resume = new FileResume(resumeId);
		resume.file = file;
		resume.createTempFile();
		return resume;
	}

	/**
	 * Builds a 20-byte buffer from the path hash (4 bytes), length (8) and last-modified time (8)
	 * and takes its CRC32, so the same unchanged file at the same path yields the same ID on every
	 * run. A null or missing file gives -1, which buildResumeFile and the load methods treat as no
	 * record.
	 */
	public static Long createResumeID(File file) {
		Long fileHash = -1L;
		if (file != null && file.exists()) {
			ByteBuffer buff = ByteBuffer.allocate(4 + 8 + 8);
			buff.putInt(file.hashCode());
			buff.putLong(file.length());
			buff.putLong(file.lastModified());
			buff.flip();
			byte[] buffData = buff.array();
			buff.clear();
			
			fileHash = ByteUtils.getCRC32(buffData);
		}
		return fileHash;
	}

	public synchronized boolean deleteResumeFile() {
		File deleteFile = this.getFile();
		if (deleteFile != null) {
			boolean succ = getFile().delete();
			L.trace(":============= deleteResumeFile file = " + deleteFile
					+ ", succ  =  " + succ);
		}
		return false;
	}

	public synchronized void dispose() {
		try {
			this.filename = null;
			this.file = null;
			this.filelen = 0;
			this.seek = 0;
			this.tmpFile = null;
		} finally {
		}
	}

	public static void main(String[] args) {
	}

	/**
	 * A load result of 0 is taken as success by loadFileResume and removeFileResume.
	 */
	@Override
	protected int load(ByteRead read) throws Throwable {
		this.resumeID = read.readLong();
		this.seek = read.readLong();
		this.filelen = read.readLong();
		this.filename = read.readString();

		String absPath = read.readString();
		file = new File(absPath);

		String tempPath = read.readString();
		tmpFile = new File(tempPath);

		return 0;
	}

	@Override
	protected void updataVer(int verhead, int version) throws Throwable {
	}

	@Override
	protected int save(ByteWrite write) throws Throwable {
		write.writeLong(resumeID);
		write.writeLong(seek);
		write.writeLong(filelen);
		write.writeString(filename);
		write.writeString(file.getAbsolutePath());
		write.writeString(tmpFile.getAbsolutePath());
		return 0;
	}

	/**
	 * Replaces everything after the last dot of the absolute path with ".TEMP", for example
	 * "/data/a.zip" becomes "/data/a.TEMP". A path without a dot just gets the suffix appended.
	 */
	public void createTempFile() {
		String filePath = this.file.getAbsolutePath();
		int pointIndex = filePath.lastIndexOf(".");
		if (pointIndex >= 0)
			filePath = filePath.substring(0, pointIndex);
		filePath += TEMP_FILE_SUFFIX;

		this.tmpFile = new File(filePath);
	}

	@Override
	public synchronized String toString() {
		StringBuffer infoBuff = new StringBuffer();
		infoBuff.append("\n");
		infoBuff.append("filename   =  " + filename).append("\n");
		infoBuff.append("asSaveFile =  " + file).append("\n");
		infoBuff.append("tranFile   =  " + tmpFile).append("\n");
		infoBuff.append("resumeFile =  " + getFile()).append("\n");
		infoBuff.append("seek       =  " + seek).append("\n");
		infoBuff.append("filelen    =  " + filelen).append("\n");
		infoBuff.append("version    =  " + VER_1);
		return infoBuff.toString();
	}

	/**
	 * Deletes any existing destination, then renames the temp file onto it. It returns false if
	 * either field is null, the delete fails or the rename fails, and the rename is skipped when
	 * the delete fails.
	 */
	public synchronized boolean tranFileToFile() {
		boolean succ = false;
		if (this.file != null && this.tmpFile != null) {
			L.info(tmpFile + " to " + file);
			if (this.file.exists()) {
				succ = this.file.delete();
				L.info(":========= delete " + file + ", succ =  " + succ);
			} else {
				succ = true;
			}
			if (succ) {
				succ = tmpFile.renameTo(file);
				L.info(":========= renameTo " + file + ", succ =  " + succ);
			}
		}
		return succ;
	}

	public synchronized void updateFileSeek(long writeSeek) {
		this.seek = writeSeek;
	}

	/**
	 * Null or non-positive IDs get no record file (null), so the -1 from createResumeID never
	 * names a file.
	 */
	private static File buildResumeFile(Long resumeID) {
		File resumeFile = null;
		if (resumeID != null && resumeID > 0) {
			String filename = resumeID + RESUME_FILE_SUFFIX;
			String tmpDirPath = System.getProperty("java.io.tmpdir");
			resumeFile = FileUtils.appedFile(new File(tmpDirPath), filename);
		}
		return resumeFile;
	}

	/**
	 * True only when a record with this ID loads, its stored ID matches and its temp file still
	 * exists on disk.
	 */
	public static boolean hasFileResume(Long resumeID) {
		boolean has = false;
		if (resumeID != null && resumeID > 0) {
			FileResume loadLoadResume = loadFileResume(resumeID);
			if (loadLoadResume != null && loadLoadResume.tmpFile.exists()) {
				has = true;
			}
		}
		return has;
	}

	/**
	 * The constructor points the record file at this ID, and load fills the fields from it. A
	 * record whose stored ID differs is removed, both through AbstractFile.delete and
	 * deleteResumeFile, and null is returned.
	 */
	public static FileResume loadFileResume(Long resumeID) {
		FileResume resume = null;
		if (resumeID != null && resumeID > 0) {

			FileResume thiz = new FileResume(resumeID);
			if (thiz.load() == 0) {
				if (thiz.resumeID.equals(resumeID)) {
					resume = thiz;
				} else {
					thiz.delete();
					thiz.deleteResumeFile();
				}
			}
		}
		return resume;
	}

	/**
	 * Removes the record only when it loads and its stored ID matches. The return value reports
	 * that, not whether the file deletions succeeded.
	 */
	public static boolean removeFileResume(Long resumeID) {
		boolean deleteSucc = false;
		if (resumeID != null && resumeID > 0) {

			FileResume thiz = new FileResume(resumeID);
			if (thiz.load() == 0 && thiz.resumeID.equals(resumeID)) {
				thiz.delete();
				thiz.deleteResumeFile();
				deleteSucc = true;
			}
		}
		return deleteSucc;
	}
}
