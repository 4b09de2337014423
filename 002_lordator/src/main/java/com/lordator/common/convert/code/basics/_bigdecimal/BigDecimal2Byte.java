/*
 * Narrows a BigDecimal to byte, dropping the fraction and keeping the low eight bits, so 300
 * becomes 44.
 */
package com.lordator.common.convert.code.basics._bigdecimal;

import com.lordator.common.convert.interfaces.IConver;

import java.math.BigDecimal;

public class BigDecimal2Byte implements IConver
{

    @Override
    public Byte doConver(Object source) throws Throwable
    {
        return ((BigDecimal) source).byteValue();
    }
}
