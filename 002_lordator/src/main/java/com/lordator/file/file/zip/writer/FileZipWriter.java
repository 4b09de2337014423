/*
 * Writes a list of files and directories into a zip stream, encoding entry names as GBK unless
 * changed. zip reports the start, then writeFiles walks the list, adding a name ending in '/' for
 * each directory and handing each file to writeFile, which copies its bytes in chunks and reports
 * progress. The walk stops at the first file that fails, after which the end is still reported. An
 * optional IZipHandle receives each event, and close finishes the archive.
 */
package com.lordator.file.file.zip.writer;

import com.lordator.common.net.io.FlowReader;
import com.lordator.file.file.zip.ZFileS;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FileZipWriter {

	private ZipOutputStream zipStream = null;
	
	private IZipHandle handler = null;
	
	private int bufferSize = 8 * 1024;
	
	private FileZipWriter(OutputStream destFile) {
		zipStream = new ZipOutputStream(destFile);
		zipStream.setEncoding("GBK");
	}
	public static void main(String[] args) throws Throwable {
		final List<ZFileS> v = new ArrayList<ZFileS>();
		v.add(new ZFileS(new File("D:/new/1.0.3/lib"), "lib/"));
		v.add(new ZFileS(new File("D:/new/1.0.3/1.0.3.file"), "1.0.3.file"));
		v.add(new ZFileS(new File("D:/new/1.0.3/lib/lib.file"), "lib/lib.file"));
		FileZipWriter ds = open(new File("D:\\new.zip"));
		ds.zip(v);
		ds.close();
	}
	/**
	 * Returns false for a missing file or a read/write failure, each reported through
	 * onInterruptFile; exceptions thrown by onStartZip and onFinishFile are only printed, so they
	 * cannot abort the file.
	 */
	private synchronized boolean writeFile(ZFileS unzip) {
		boolean b = true;
		try {
			if ((unzip.file == null || !unzip.file.exists())) {
				if(handler!=null){handler.onInterruptFile(unzip, new FileNotFoundException());}
				return false;
			}
			if(handler!=null){try{handler.onStartZip(unzip);}catch(Throwable th){th.printStackTrace();}}
			FlowReader rfd = FlowReader.createFlowReader(unzip.file, 1024 * 1024);
			zipStream.putNextEntry(new ZipEntry(unzip.elementName));
			int copyLen;
			long length = unzip.file.length();
			long finish = 0;
			byte[] buf = new byte[bufferSize];
			try{
				while ((copyLen = rfd.read(buf)) > 0) {
					zipStream.write(buf, 0, copyLen);
					finish += copyLen;
					// Percent of bytes copied, e.g. 4096 of 16384 gives 25.0; Locale.ROOT keeps a
					// '.' decimal point so parseFloat can read the text back.
					float pre = Float.parseFloat(String.format(Locale.ROOT, "%.10f", finish / (float) length * 100));
					if(handler!=null){handler.onFileProcess(pre);}
				}
				zipStream.closeEntry();
				rfd.close();
				if(handler!=null){try{handler.onFinishFile(unzip);}catch(Throwable th){th.printStackTrace();}}
			}catch(Throwable e){
				e.printStackTrace();
				if(handler!=null){handler.onInterruptFile(unzip,e);}
				return false;
			}
		} catch (Exception exe) {
			exe.printStackTrace();
			b = false;
		}
		return b;
	}

	private synchronized boolean writeFiles(List<ZFileS> files) {
		if (files != null && !files.isEmpty()) {
			try {
				for (ZFileS uf : files) {
					// Null items, and items without a file, are skipped.
					if (uf != null && uf.file != null) {
						if (uf.file.isDirectory()) {
							zipStream.putNextEntry(new ZipEntry(uf.elementName + "/"));
						} else if (!writeFile(uf)) {
							return false;
						}
					}
				}
				return true;
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Prints the error and returns null when the file cannot be opened.
	 */
	public static FileZipWriter open(File f) {
		try {
			return new FileZipWriter(new FileOutputStream(f));
		}catch( Throwable e){
			e.printStackTrace();
		}
		return null;
	}
	
	public static FileZipWriter open(OutputStream f) {
		return new FileZipWriter(f);
	}
	
	/**
	 * A second call does nothing, because the stream is cleared; errors while closing are ignored.
	 */
	public synchronized void close(){
		if(zipStream!=null){
			try{zipStream.close();}catch(Exception e){}
			zipStream=null;
			handler=null;
		}
	}
	
	public void setBufferSize(int bufferSize){
		this.bufferSize = bufferSize;
		this.bufferSize = Math.min(this.bufferSize, 1024);
	}
	
	public void setEncoding(String encoding){
		zipStream.setEncoding(encoding);
	}
	
	public void setHandler(IZipHandle fZipHandle){
		this.handler = fZipHandle;
	}
	
	public synchronized boolean zip(final List<ZFileS> v) {
		boolean b = false;
		if (v != null && !v.isEmpty()) {
			if(handler!=null){handler.onStartZip();}
			b = writeFiles(v);
			if(handler!=null){handler.onFinishAll();}
		}
		return b;
	}
}
