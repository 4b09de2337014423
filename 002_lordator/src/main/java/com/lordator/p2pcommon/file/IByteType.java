/*
 * Defines the one-byte type tags that ByteWriteAFile writes before each value. Scalars and strings
 * use 1 to 9, custom objects 10, arrays and lists 11 to 20, and dates 21, while 0 marks a null or
 * unsupported value. In ByteWriteAFile each array or list tag is followed by a four-byte element
 * count, and the object tag is followed by the class name.
 */
package com.lordator.p2pcommon.file;

/**
 * Interface constants are implicitly public, static and final, and a class that implements the
 * interface, as ByteWriteAFile does, uses them without a prefix.
 */
public
interface IByteType
{
	/* -- 无定义 -- */ static final byte TYPE_NULL        = 0;
	/* --    byte -- */ static final byte TYPE_BYTE        = 1;
	/* --    char -- */ static final byte TYPE_CHAR        = 2;
	/* --    bool -- */ static final byte TYPE_BOOL        = 3;
	/* --   short -- */ static final byte TYPE_SHORT       = 4;
	/* --     int -- */ static final byte TYPE_INT         = 5;
	/* --    long -- */ static final byte TYPE_LONG        = 6;
	/* --   float -- */ static final byte TYPE_FLOAT       = 7;
	/* --  double -- */ static final byte TYPE_DOUBLE      = 8;
	/* --  String -- */ static final byte TYPE_STRING      = 9;
	/* -- object -- */ static final byte TYPE_OBJECT      = 10;
	/* --   byte[] -- */ static final byte TYPE_ARR_BYTE    = 11;
	/* --   bool[] -- */ static final byte TYPE_LIST_BOOL   = 12;
	/* --  short[] -- */ static final byte TYPE_LIST_SHORT  = 13;
	/* --    int[] -- */ static final byte TYPE_LIST_INT    = 14;
	/* --   long[] -- */ static final byte TYPE_LIST_LONG   = 15;
	/* --  float[] -- */ static final byte TYPE_LIST_FLOAT  = 16;
	/* -- double[] -- */ static final byte TYPE_LIST_DOUBLE = 17;
	/* -- String[] -- */ static final byte TYPE_LIST_STRING = 18;
	/* --  obj[] -- */ static final byte TYPE_LIST_OBJECT = 19;
	/* --  list -- */ static final byte TYPE_LIST  = 20;
	/* --  date -- */ static final byte TYPE_DATE = 21;
}
