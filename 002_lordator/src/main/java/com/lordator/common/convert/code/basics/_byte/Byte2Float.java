/*
 * Widens a Byte to float; every byte value from -128 to 127 converts exactly.
 */
package com.lordator.common.convert.code.basics._byte;

import com.lordator.common.convert.interfaces.IConver;

public class Byte2Float implements IConver
{

    @Override
    public Float doConver(Object source) throws Throwable
    {
        return ((Byte) source).floatValue();
    }
}
