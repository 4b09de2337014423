/*
 * Security settings whose encryption and compression are on by default and off when IOUtils.isTest
 * is set.
 */
package com.lordator.common.net.io.security;

import com.lordator.common.validation.MSCKey;
import com.lordator.utils.net.IOUtils;

public class IOSecurity {
	public String	strEncryptKey	= MSCKey.mscKey;
	public Boolean	bEncrypt		= !IOUtils.isTest;
	public Boolean	bZip			= !IOUtils.isTest;
}
