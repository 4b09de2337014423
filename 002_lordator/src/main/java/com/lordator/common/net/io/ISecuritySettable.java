/*
 * Lets an object be given the IOSecurity it should use.
 */
package com.lordator.common.net.io;

import com.lordator.common.net.io.security.IOSecurity;

public interface ISecuritySettable
{

	public abstract void setSecurity( IOSecurity security );
}
