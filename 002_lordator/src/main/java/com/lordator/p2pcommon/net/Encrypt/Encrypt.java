/*
 * Applies an RC4-style keystream XOR to byte arrays in place. The table is built from the key by
 * initState, both at construction and on every non-empty setKey. RC4Encode and RC4Decode run the
 * same loop, so applying either twice with the same key restores the data.
 */
package com.lordator.p2pcommon.net.Encrypt;

import com.lordator.utils.file.FileUtils;

import java.io.File;

public final class Encrypt 
{
	private String key	  = null;
	private int[] sBox    = null;
	private int[] keyBuffer = null;
	
	public Encrypt () 
	{
		key = "RC4_DEFAULT_KEY_PLACEHOLDER";
		sBox = new int[256];
		keyBuffer = new int[256];
		
		initState ();
	}
	
	public static void main (String[] args)
	{
		
		Encrypt rc4 = new Encrypt ();
		byte[] buffer = FileUtils.file2Bytes (new File ("C:\\1.data"));
		rc4.setKey ("RC4_KEY_PLACEHOLDER");
		rc4.RC4Decode (buffer);
		System.out.println (new String (buffer));
	}
	
	private void initState ()
	{
		int i;
		int j;
		int k;
		byte[] temp;		// An array to store key string
		
		temp = key.getBytes ();
		
		for (k = 0; k < 256; k++)  
		{ 
			sBox[k] = k; 
			// Repeats the key bytes cyclically: with a 3-byte key, slot k takes key byte k % 3.
			keyBuffer[k] = temp[(k % temp.length)] & 0xff; 
		}
		for (i=j=0; i<256; i++) 
		{ 
			j = (j + sBox[j] + keyBuffer[i]) % 256; 
			swap (sBox[i],sBox[j]); 
		} 
	}
	
	// Arguments are passed by value, so the state is left unchanged
	private void swap (int i, int j)
	{
	}

	public boolean RC4Decode (byte[] data)
	{
		int i = 0, 
		   j = 0, 
		   index;
		for (int k = 0; k < data.length; k++) 
		{
			// i and j restart at zero on each call, so a buffer must be processed in one call to
			// get the same output.
			i = ++i % 256;
			j = (j + sBox[i]) % 256;
			swap (sBox[i],sBox[j]); 
			index = (sBox[i] + sBox[j]) % 256;
			data[k] = (byte)(sBox[index] ^ data[k]);
		}
		return true;
	}
	
	public boolean RC4Encode (byte[] data)
	{
		int i = 0, 
		   j = 0, 
		   index;
		for (int k = 0; k < data.length; k++) 
		{
			i = ++i % 256;
			j = (j + sBox[i]) % 256;
			swap (sBox[i],sBox[j]); 
			index = (sBox[i] + sBox[j]) % 256;
			data[k] = (byte)(sBox[index] ^ data[k]);
		}
		return true;
	}
	
	public void dispose ()
	{
		key = null;
		sBox = null;
		keyBuffer = null;
	}
	
	public void setKey (String key)
	{
		// Null or empty keys are ignored, which also keeps initState from taking a modulus by zero
		// key length.
		if (key != null && key.length () > 0) {
			this.key = key;
			initState ();
		}
	}
}
