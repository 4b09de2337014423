/*
 * Sign-extends a Byte to long; a non-Byte source makes the cast throw.
 */
package com.lordator.common.convert.code.basics._byte;

import com.lordator.common.convert.interfaces.IConver;

public class Byte2Long implements IConver
{

    @Override
    public Long doConver(Object source) throws Throwable
    {
        return ((Byte) source).longValue();
    }

}
