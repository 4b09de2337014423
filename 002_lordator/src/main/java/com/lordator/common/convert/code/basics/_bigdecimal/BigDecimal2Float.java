/*
 * Converts a BigDecimal to float; values beyond float range become infinity, and precision may be
 * lost.
 */
package com.lordator.common.convert.code.basics._bigdecimal;

import com.lordator.common.convert.interfaces.IConver;

import java.math.BigDecimal;

public class BigDecimal2Float implements IConver
{

    @Override
    public Float doConver(Object source) throws Throwable
    {
        return ((BigDecimal) source).floatValue();
    }
}
