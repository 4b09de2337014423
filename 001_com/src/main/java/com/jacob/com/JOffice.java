package com.jacob.com;

import com.lordator.common.system.LibSystem;

/**
 * Office 本地库封装; 库由 LibSystem.initJOffice 装入
 */
public final class JOffice {
	static {
		LibSystem.initJOffice();
	}
}
