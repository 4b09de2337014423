/*
 * Converts a BigDecimal to the nearest double, which can lose precision for values with many
 * digits.
 */
package com.lordator.common.convert.code.basics._bigdecimal;

import com.lordator.common.convert.interfaces.IConver;

import java.math.BigDecimal;

public class BigDecimal2Double implements IConver
{

    @Override
    public Double doConver(Object source) throws Throwable
    {
        return ((BigDecimal) source).doubleValue();
    }
}
