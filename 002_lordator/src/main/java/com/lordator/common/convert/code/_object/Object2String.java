/*
 * Returns the source's toString text; a null source throws NullPointerException to the caller.
 */
package com.lordator.common.convert.code._object;

import com.lordator.common.convert.interfaces.IConver;

public class Object2String implements IConver
{
    @Override
    public String doConver(Object source) throws Throwable
    {
        return source.toString();
    }

}
