/*
 * Sign-extends a Byte to short, keeping its value, so -128 stays -128.
 */
package com.lordator.common.convert.code.basics._byte;

import com.lordator.common.convert.interfaces.IConver;

public class Byte2Short implements IConver
{

    @Override
    public Short doConver(Object source) throws Throwable
    {
        return ((Byte) source).shortValue();
    }
}
