/*
 * Sign-extends a Byte to int, so the byte value -1 stays -1, not 255.
 */
package com.lordator.common.convert.code.basics._byte;

import com.lordator.common.convert.interfaces.IConver;

public class Byte2Int implements IConver
{

    @Override
    public Integer doConver(Object source) throws Throwable
    {
        return ((Byte) source).intValue();
    }
}
