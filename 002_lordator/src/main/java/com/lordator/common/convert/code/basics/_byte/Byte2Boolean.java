/*
 * Maps a Byte to true for any nonzero value, negatives included, and to false for zero.
 */
package com.lordator.common.convert.code.basics._byte;

import com.lordator.common.convert.interfaces.IConver;

public class Byte2Boolean implements IConver
{

    @Override
    public Boolean doConver(Object source) throws Throwable
    {
        return ((Byte) source).byteValue() != 0;
    }
}
