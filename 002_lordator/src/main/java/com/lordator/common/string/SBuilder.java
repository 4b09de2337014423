/*
 * Keeps per-thread string buffers, each stored under a key picked with SELECT_KEY, or under
 * DEFAULT_KEY when no key is picked. BEGIN creates an empty buffer, APPED adds to it, and
 * TO_STRING returns its text and removes it. A picked key applies to one call only: BEGIN and
 * CLEAR always drop it, while APPED and TO_STRING drop it only when the buffer exists.
 */
package com.lordator.common.string;

import com.lordator.common.thread.LocalThread;
import com.lordator.vos.JBox;

public class SBuilder
{

	private static final String DEFAULT_KEY = "DEFAULT";

	private static LocalThread bufferMap = new LocalThread();

	private static LocalThread keyStore = new LocalThread();

	public static <K> void APPED(Object value)
	{
		APPED(value, "");
	}

	public static <K> void APPED(Object value, Object defaultV)
	{
		StringBuffer buffer = getBuffer(currentKey());
		// Without an earlier BEGIN for this key there is no buffer, so the value is dropped and
		// the picked key stays selected.
		if (buffer != null)
		{
			buffer.append(value != null ? value : defaultV);

			clearKey();
		}
	}

	public static <K> void BEGIN()
	{
		// Calling BEGIN again for the same key replaces that key's buffer with a new empty one.
		newBuffer(currentKey());

		clearKey();
	}

	public static <K> void CLEAR()
	{
		Object buffer = currentKey();
		getBufferMap().removeItem(buffer);

		clearKey();
	}

	public static void CLEAR_ALL()
	{
		bufferMap.clear();
		keyStore.clear();
	}

	private static void clearKey()
	{
		keyStore.clear();
	}

	public static <K> void SELECT_KEY(K key)
	{
		if (key != null)
		{
			keyStore.setData(key);
		}
	}

	public static <K> String TO_STRING()
	{
		String out = null;

		StringBuffer buffer = getBuffer(currentKey());
		if (buffer != null)
		{
			// The buffer is removed from the map first; the local reference still holds it, so its
			// text can be read afterwards.
			CLEAR();

			out = buffer.toString();
		}

		return out;
	}

	private static <K> JBox<K, StringBuffer> getBufferMap()
	{
		JBox<K, StringBuffer> buffer = bufferMap.getData();
		if (buffer == null)
		{
			buffer = new JBox<K, StringBuffer>();

			bufferMap.setData(buffer);
		}

		return buffer;
	}

	private static <K> StringBuffer getBuffer(K key)
	{
		StringBuffer buffer = null;
		if (key != null)
		{
			buffer = getBufferMap().getItem(key);
		}

		return buffer;
	}

	private static <K> K currentKey()
	{
		K item = keyStore.getData();
		if (item == null)
		{
			item = (K) DEFAULT_KEY;
		}

		return item;
	}

	private static <K> StringBuffer newBuffer(K key)
	{
		StringBuffer buffer = null;

		if (key != null)
		{
			JBox<K, StringBuffer> bufferMap = getBufferMap();
			bufferMap.putItem(key, buffer = new StringBuffer());
		}

		return buffer;
	}
}
