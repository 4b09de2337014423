package com.lordator.pay.bean;

import java.io.Serializable;

/**
 * 认证的扩展属性, 以JSON存于 Authenti.extAttr
 */
public class AuthExtAttr implements Serializable {
	private static final long serialVersionUID = 1L;
}
