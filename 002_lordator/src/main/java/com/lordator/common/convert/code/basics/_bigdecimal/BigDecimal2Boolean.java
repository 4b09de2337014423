/*
 * Maps a BigDecimal to true only when its truncated int value is 1, so 1.9 gives true and 2 gives
 * false.
 */
package com.lordator.common.convert.code.basics._bigdecimal;

import com.lordator.common.convert.interfaces.IConver;

import java.math.BigDecimal;

public class BigDecimal2Boolean implements IConver
{

    @Override
    public Boolean doConver(Object source) throws Throwable
    {
        return ((BigDecimal) source).intValue() == 1;
    }
}
