/*
 * Truncates a BigDecimal to long, dropping the fraction and keeping only the low 64 bits if the
 * value is larger.
 */
package com.lordator.common.convert.code.basics._bigdecimal;

import com.lordator.common.convert.interfaces.IConver;

import java.math.BigDecimal;

public class BigDecimal2Long implements IConver
{

    @Override
    public Long doConver(Object source) throws Throwable
    {
        return ((BigDecimal) source).longValue();
    }
}
