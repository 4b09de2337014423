/*
 * Truncates a BigDecimal's fraction and keeps the low 32 bits of the integer part, so 2.7 gives 2.
 */
package com.lordator.common.convert.code.basics._bigdecimal;

import com.lordator.common.convert.interfaces.IConver;

import java.math.BigDecimal;

public class BigDecimal2Int implements IConver
{

    @Override
    public Integer doConver(Object source) throws Throwable
    {
        return ((BigDecimal) source).intValue();
    }

}
