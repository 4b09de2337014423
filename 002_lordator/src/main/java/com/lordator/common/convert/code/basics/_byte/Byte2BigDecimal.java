/*
 * Widens the Byte through short to the int BigDecimal constructor, giving an exact scale-zero
 * value, so -5 stays -5.
 */
package com.lordator.common.convert.code.basics._byte;

import com.lordator.common.convert.interfaces.IConver;

import java.math.BigDecimal;

public class Byte2BigDecimal implements IConver
{

    @Override
    public BigDecimal doConver(Object source) throws Throwable
    {
        final Short value = ((Byte) source).shortValue();
        return new BigDecimal(value.shortValue());
    }
}
