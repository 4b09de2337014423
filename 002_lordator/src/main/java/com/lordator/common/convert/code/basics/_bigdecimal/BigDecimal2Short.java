/*
 * Narrows a BigDecimal to short through its truncated int value, keeping the low 16 bits, so 70000
 * gives 4464.
 */
package com.lordator.common.convert.code.basics._bigdecimal;

import com.lordator.common.convert.interfaces.IConver;

import java.math.BigDecimal;

public class BigDecimal2Short implements IConver
{

    @Override
    public Short doConver(Object source) throws Throwable
    {
        return ((BigDecimal) source).shortValue();
    }
}
