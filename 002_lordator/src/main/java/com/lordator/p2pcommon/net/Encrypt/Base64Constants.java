/*
 * Shared Base64 alphabet (lowercase, digits, uppercase, then + and /) and its padding character.
 */
package com.lordator.p2pcommon.net.Encrypt;

class Base64Constants {
	static String ALPHABET = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ+/";
	static char PAD = '=';
}
