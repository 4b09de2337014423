/*
 * Lists two queue processing orders, FIFO and LIFO, with no behaviour attached.
 */
package com.lordator.android.ui.imageloader.core.assist;

public enum QueueProcessingType
{
	FIFO, LIFO;
}
