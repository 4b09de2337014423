/*
 * FaxData subclass that adds no fields and reuses its pack conversion unchanged.
 */
package com.lordator.msc.common.msc.vos;

public class FaxDataS extends FaxData {

	private static final long serialVersionUID7 = 1L;
	
}
