/*
 * Maps Java field classes to SQL text and back: convertToDB builds literals for statements,
 * convertToStr builds plain text, getCreateTable builds column definitions, and parseFromDB and
 * parseFromStr rebuild Java values. Each method picks its branch by comparing the class with a
 * fixed set of wrapper, String, Date, byte array and list types. Other IDBType classes, such as
 * BlobType, handle their own conversion. Lists are stored as one string joined with
 * SPLIT_SEPARATOR by convertToStr and split again by parseFromStr.
 */
package com.lordator.common.db.type;

import com.lordator.utils.array.ArrayUtils;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.date.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class DBTypeUtil {

	/**
	 * Joins list elements in convertToStr and splits them in parseFromStr, so both directions
	 * depend on this one marker.
	 */
	private static final String SPLIT_SEPARATOR = "<@#_@>";

	/**
	 * Returns null for a class outside the handled set, or when a numeric value does not parse,
	 * because the exception is swallowed. For example, Integer with "42" yields 42, and with "abc"
	 * yields null.
	 */
	public static String convertToDB(Class<?> clazz, Object value) {
		String result = null;
		if (clazz.equals(Integer.class)) {
			try {
				// Null numbers are written as zero, so Double with null gives 0.0.
				if (value == null) {
					value = new Integer(0);
				}
				result = new Integer(value.toString()).toString();
			} catch (Exception e) {
			}
		} else if (clazz.equals(Double.class)) {
			try {
				if (value == null) {
					value = new Double(0);
				}
				result = new Double(value.toString()).toString();
			} catch (Exception e) {
			}
		} else if (clazz.equals(Long.class)) {
			try {
				if (value == null) {
					value = new Long(0);
				}
				result = new Long(value.toString()).toString();
			} catch (Exception e) {
			}
		} else if (clazz.equals(String.class)) {
			if (value == null) {
				value = "";
			}
			// Only strings are wrapped in single quotes; numbers and booleans are written bare.
			result = "'" + StringType.transfer(value.toString()) + "'";
		} else if (clazz.equals(Boolean.class)) {
			if (value == null) {
				value = Boolean.FALSE;
			}
			// Only Boolean.TRUE, the string "1" and Integer 1 count as true, so the string "true"
			// gives 0.
			result = "0";
			if (Boolean.TRUE.equals(value) || "1".equals(value)
					|| new Integer(1).equals(value)) {
				result = "1";
			}
		} else if (clazz.equals(Date.class)) {
			// A null date is replaced by the current time before formatting through Time19.
			if (value == null) {
				value = new Date();
			}
			Date d = null;
			if (value instanceof String) {
				d = DateTimeUtils.get19Time((String) value);
			} else if (value instanceof Date) {
				d = (Date) value;
			} else if (value instanceof java.sql.Date) {
				d = new Date(((java.sql.Date) value).getTime());
			}
			if (d != null) {
				result = new Time19(d).convertToDB();
			}
		} else if (clazz.equals(Byte[].class) || clazz.equals(byte[].class)) {
			if (value == null) {
				// A null array becomes empty, which BlobType writes as "0x".
				value = new byte[] {};
			}
			// Boxed Byte arrays are turned into primitive arrays before the cast.
			if (value instanceof Byte[]) {
				value = ArrayUtils.convert((Byte[]) value);
			}
			result = new BlobType((byte[]) value).convertToDB();
		} else if (DBTypeUtil.isIDBTypeClass(clazz)) {
			IDBType i;
			try {
				// A value of another class makes the cast fail and yields null; a null value also
				// yields null.
				i = (IDBType) value;
			} catch (Exception e) {
				e.printStackTrace();
				i = null;
			}
			if (i != null) {
				result = i.convertToDB();
			}
		}
		return result;
	}

	public static String convertToStr(Class<?> clazz, Object value) {
		// Null values, and values whose class matches no branch, come back as two single quotes.
		String result = "''";
		if (value == null) {
			return result;
		}

		if (clazz.equals(Integer.class)) {
			try {
				result = new Integer(value.toString()).toString();
			} catch (Exception e) {
			}
		} else if (clazz.equals(Double.class)) {
			try {
				result = new Double(value.toString()).toString();
			} catch (Exception e) {
			}
		} else if (clazz.equals(Long.class)) {
			try {
				result = new Long(value.toString()).toString();
			} catch (Exception e) {
			}
		} else if (clazz.equals(String.class)) {
			// Unlike convertToDB, strings are not quoted here.
			result = new StringBuffer().append(StringType.transfer(value.toString())).toString();
		} else if (clazz.equals(Boolean.class)) {
			result = "0";
			if (Boolean.TRUE.equals(value) || "1".equals(value)
					|| new Integer(1).equals(value)) {
				result = "1";
			}
		} else if (clazz.equals(Vector.class)) {
			Vector v = (Vector) value;
			// For example, a list of "a" and "b" becomes one string with the marker between the
			// two elements.
			result = StringUtils.addSplit(SPLIT_SEPARATOR, v.toArray());
		}
	
		 else if(clazz.equals(ArrayList.class)){
			 ArrayList v=(ArrayList)value;
			 result=StringUtils.addSplit(SPLIT_SEPARATOR, v.toArray());
		}
		 else if (clazz.equals(Date.class)) {
				Date d = null;
				if (value instanceof String) {
					d = DateTimeUtils.get19Time((String) value);
				} else if (value instanceof Date) {
					d = (Date) value;
				} else if (value instanceof java.sql.Date) {
					d = new Date(((java.sql.Date) value).getTime());
				}
				if (d != null) {
					// Unquoted, like strings here, so parseFromStr reads it back.
					result = DateTimeUtils.get19Time(d);
				}
			} else if (DBTypeUtil.isIDBTypeClass(clazz)) {
			IDBType i;
			try {
				i = (IDBType) value;
			} catch (Exception e) {
				e.printStackTrace();
				i = null;
			}
			if (i != null) {
				// IDBType values still use their database form here.
				result = i.convertToDB();
			}
		}

		return result;
	}

	public static String getCreateTable(Class<?> clazz, String fieldName) {
		String result = null;
		if (clazz.equals(Integer.class)) {
			result = new StringBuffer().append(fieldName).append(" int")
					.toString();
		} else if (clazz.equals(Double.class)) {
			result = new StringBuffer().append(fieldName).append(" double")
					.toString();
		} else if (clazz.equals(Long.class)) {
			result = new StringBuffer().append(fieldName).append(" bigint")
					.toString();
		} else if (clazz.equals(String.class)) {
			result = new StringBuffer().append(fieldName)
					.append(" varchar(255)").toString();
		} else if (clazz.equals(Boolean.class)) {
			// Booleans share the int column type with integers and hold the 0 or 1 written by
			// convertToDB.
			result = new StringBuffer().append(fieldName).append(" int")
					.toString();
		} else if (clazz.equals(Date.class)) {
			result = new StringBuffer().append(fieldName).append(" datetime ")
					.toString();
		} else if (clazz.equals(Byte[].class) || clazz.equals(byte[].class)) {
			result = new StringBuffer().append(fieldName).append(" longblob ")
					.toString();
		} else if (DBTypeUtil.isIDBTypeClass(clazz)) {
			IDBType i;
			try {
				// The type needs a public no-argument constructor. If it cannot be created, the
				// definition is an empty string rather than null.
				i = (IDBType) clazz.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				i = null;
			}
			result = "";
			if (i != null) {
				result = i.getCreateTable(fieldName);
			}
		}
		return result;
	}

	private static boolean isIDBTypeClass(Class<?> clazz) {
		return IDBType.class.isAssignableFrom(clazz);
	}

	/**
	 * Null or empty input gives an empty array without calling the splitter, so a stored empty
	 * list reads back with no elements.
	 */
	private static String[] splitStoredList(String orig) {
		String[] result;
		if ((orig == null) || ("".equals(orig))) {
			result = new String[]{};
		} else {
			result = StringUtils.split(orig, SPLIT_SEPARATOR).toArray(new String[0]);
		}
		return result;
	}

	/**
	 * Converts a value read from the database. A null class or value gives null, and numbers are
	 * parsed from the value's text, with parse failures giving null.
	 */
	public static Object parseFromDB(Class<?> clazz, Object value) {
		Object result = null;
		if ((clazz == null) || (value == null)) {
			return null;
		}
		if (clazz.equals(Integer.class)) {
			try {
				result = new Integer(value.toString());
			} catch (Exception e) {
				result = null;
			}
		} else if (clazz.equals(Double.class)) {
			try {
				result = new Double(value.toString());
			} catch (Exception e) {
				result = null;
			}
		} else if (clazz.equals(Long.class)) {
			try {
				result = new Long(value.toString());
			} catch (Exception e) {
				result = null;
			}
		} else if (clazz.equals(String.class)) {
			result = StringType.parseFromDBString(value);
		} else if (clazz.equals(Boolean.class)) {
			// Any number other than 1 gives false; a non-numeric value throws
			// NumberFormatException out of this method.
			result = (new Integer(value.toString()).intValue() == 1);
		} else if (clazz.equals(Date.class)) {
			// The value must already be a Date or a subclass of it, otherwise the cast throws.
			result = (Date) value;
		} else if (clazz.equals(Byte[].class) || clazz.equals(byte[].class)) {
			if (value.getClass() == Byte[].class) {
				result = ArrayUtils.convert((Byte[]) value);
			} else {
				result = (byte[]) value;
			}
		} else if (DBTypeUtil.isIDBTypeClass(clazz)) {
			IDBType i = null;
			try {
				// A fresh instance fills itself from the value and is returned only when its
				// parseFromDB reports success.
				i = (IDBType) clazz.newInstance();
			} catch (Exception e) {
			}
			if (i == null) {
				result = null;
			} else {
				boolean b = i.parseFromDB(value);
				if (b == true) {
					result = i;
				} else {
					result = null;
				}

			}
		}
		return result;
	}

	
	
	/**
	 * Reverses convertToStr. Null inputs become defaults (zero, empty string, empty list, false or
	 * the current time) before conversion, and an unhandled class gives null.
	 */
	public static Object parseFromStr(Class<?>clazz,Object value){
		if(clazz.equals(Integer.class)){
			try {
				if(value==null){
					value=new Integer(0);
				}
				value=new Integer(value.toString());
			} catch (Exception e) {
				value=null;
			}
		}else if(clazz.equals(Double.class)){
			if(value==null){
				value=new Double(0);
			}
			try {
				value=new Double(value.toString());
			} catch (Exception e) {
				value=null;
			}
		}else if(clazz.equals(Long.class)){
			if(value==null){
				value=new Long(0);
			}
			try {
				value=new Long(value.toString());
			} catch (Exception e) {
				value=null;
			}
		}else if(clazz.equals(String.class)){
			// Non-null values are returned unchanged, whatever their class.
			if(value==null){
				value="";
			}
			
		}else if(clazz.equals(Vector.class)){
			if(value==null){
				value="";
			}
			String[]array=splitStoredList(value.toString());
			Vector<String>vc=new Vector<String>();
			value=vc;
			for(int i=0;i<array.length;i++){
				vc.add(array[i]);
			}
		}else if(clazz.equals(ArrayList.class)){
            if (value == null) {
                value = "";
            }
            String[] array = splitStoredList(value.toString());
            ArrayList lst = new ArrayList();
            value = lst;
            for (int i = 0; i < array.length; i++) {
                lst.add(array[i]);
            }
			
		}else if(clazz.equals(Boolean.class)){
			if(value==null){
				value=Boolean.FALSE;
			}
			try {				
				// Parsing goes through an integer, so "1" gives true, while "true" or "yes" fail
				// and give false.
				value=new Integer(value.toString()).intValue()==1;
			} catch (Exception e) {
				value=false;			
			}			
		
		}else if (clazz.equals(Date.class)) {
			if (value == null) {
				// Time19 parses the value and exposes the result in its value field; a failed
				// parse gives null.
				value = new Date();
			}
			Time19 time19 = new Time19();
			boolean b = time19.parseFromDB(value);
			if (b == true) {
				value = time19.value;
			} else {
				value = null;
			}
		}else if(DBTypeUtil.isIDBTypeClass(clazz)){
			IDBType idbType = null;
			try {				
				idbType = (IDBType) clazz.newInstance();
			} catch (Exception e) {
			}
			if(idbType==null){
				value=null;
			} else {
				boolean b = idbType.parseFromDB(value);
				if(b==true){
					value=idbType;
				}else{
					value = null;
				}
		}}else{
			value=null;
			
		}		
   return value;	
	}
}
