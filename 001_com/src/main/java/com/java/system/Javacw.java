/*
 * Declares native byte-array encode and decode functions, with whole-array and offset-plus-length
 * overloads, plus two string getters. main loads the library explicitly from the application
 * directory, prints the app string, then loops forever encoding two sample strings, decoding each
 * result and printing every step.
 */
package com.java.system;

import com.lordator.common.system.LibSystem;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.system.L;

public final class Javacw {
	
	static{
		// Class initialisation runs this before main, so when main then calls initFromFile,
		// JavaJNI skips the reload if this already registered the class.
		LibSystem.initJavacw();
	}
	
	public static native byte[] Decode(byte[] src)						;
	
	public static native byte[] Decode(byte[] src,int srcOffset,int length);
	
	public static native byte[] Encode(byte[] src)						;
	
	public static native byte[] Encode(byte[] src,int srcOffset,int length);
	
	public static native String getAppString()							;
	
	public static native String getEncryptKey()							;
	
	public static void main(String[] args) {
		
		// Set at the start of main, after the static initialiser has already run.
		System.setProperty("LL.LOGAUTO", "false");
		
		// The boolean result is ignored; a failed load only surfaces when the first native call
		// throws.
		JavaJNI.initFromFile(
				Javacw.class, FileUtils.appedFile(FileUtils.getApplicationPath(), "Javacw.dll"));
		
		// the key itself is not printed
		System.out.println("________________ " + (Javacw.getEncryptKey() != null ? "<hidden>" : null));
		System.out.println("________________ " + Javacw.getAppString());
		
		// Each pass decodes the bytes just encoded; if Encode returns null, Decode receives null.
		while (true) {
			
			byte[] bytes = null;
			bytes = Javacw.Encode("张三".getBytes());
			if(bytes != null)
				System.out.println("_______" + "step1 " + new String(bytes));
			bytes = Javacw.Decode(bytes);
			if(bytes != null)
				System.out.println("_______" + "step2 " + new String(bytes));
			bytes = Javacw.Encode("李四".getBytes());
			if(bytes != null)
				System.out.println("_______" + "step3 " + new String(bytes));
			bytes = Javacw.Decode(bytes);
			if(bytes != null)
				System.out.println("_______" + "step4 " + new String(bytes));
			
			// Pauses between round trips so the endless loop does not spin without a break.
			L.pauseTime(10);
		}
	}
}
