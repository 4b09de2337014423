/*
 * Hands out increasing integer codes from one counter per class, kept in a shared static table;
 * each method is synchronized on the class, so callers create and advance counters one at a time.
 */
package com.lordator.utils.code;

import com.lordator.vos.JBox;

public final class CodeUtils {

   private static class CodeCounter {
      public int code = 1001;
   }

   private final static JBox<Class<?>, CodeCounter> codeMap = new JBox<Class<?>, CodeCounter>();

   public static synchronized Integer getNewCode(Class<?> cls) {
      CodeCounter code = codeMap.getItem(cls);
      if (code == null) {
         code = new CodeCounter();
         codeMap.putItem(cls, code);
      }
      // A new counter starts at 1001 and is incremented before it is returned, so a fresh class
      // first gets 1002.
      code.code++;
      return code.code;
   }
   
   public static synchronized boolean hasCode(Class<?> cls){
	   if(cls == null)
		   return false;
	   return codeMap.hasItem(cls);
   }

   /**
    * Only seeds a class with no counter yet: after initCode(cls, 5) the next code is 6.
    */
   public static synchronized void initCode(Class<?> cls, Integer initcode) {
      CodeCounter code = codeMap.getItem(cls);
      if (code == null) {
         code = new CodeCounter();
         code.code = initcode;
         codeMap.putItem(cls, code);
      }
   }
}
