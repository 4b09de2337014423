package com.lordator.common.validation;

/**
 * 通讯加密用的共享密钥. 本类不带密钥, 由配置工具在运行时从 Javacw.getEncryptKey() 取得后赋值.
 */
public class MSCKey {

	public static String mscKey = null;

}
