/*
 * Holds the process-wide language as a static int and, whenever it is set, updates the JVM default
 * locale and the Swing component default locale to match.
 */
package com.lordator.resource.string;

import java.util.Locale;

import javax.swing.JComponent;

public class LanguageType {
	public static final int Chinese = 0x0804;
	public static final int English = 0x0409;
	private static int languageType = Chinese;
	
	public static int getLanguageType(){
		return languageType;
	}
	
	public static boolean isChinese(){
		return (languageType == Chinese);
	}
	
	public static boolean isEnglish(){
		return (languageType == English);
	}
	
	/**
	 * Any value other than English is stored as given but selects the Chinese locales; English
	 * uses Locale.US for the JVM and Locale.ENGLISH for Swing.
	 */
	public static void setLanguageType(int languageType){
		LanguageType.languageType = languageType;
		if(isEnglish()){
			Locale.setDefault(Locale.US);
			JComponent.setDefaultLocale(Locale.ENGLISH);
		}else{
			Locale.setDefault(Locale.CHINA);
			JComponent.setDefaultLocale(Locale.CHINA);
		}
	}
}
