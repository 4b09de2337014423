/*
 * Converts between primitive arrays and their wrapper-type arrays in both directions, and from
 * lists of wrappers to primitive arrays, for byte, short, int, long, float, double and boolean.
 * Each method stands alone: it allocates a fresh result sized to the input and copies element by
 * element through Java auto-boxing or unboxing. A null or empty input yields a new zero-length
 * array rather than null, so callers can loop over the result without a check. The unboxing
 * directions throw NullPointerException on any null element, while the boxing directions cannot
 * produce nulls.
 */
package com.lordator.utils.array;

import java.util.List;

/**
 * 
 * 
 * 数组转换工具类
 * 
 */
public final class ArrayUtils
{
    
    /**
     * List variants unbox each element by index, so a list such as [1, null] throws
     * NullPointerException at index 1 instead of skipping that entry.
     */
    public static byte[] convert(List<Byte> list)
    {
        if ((list == null) || (list.isEmpty()))
        {
            return new byte[0];
        }
        
        // The result length equals the list size and nothing is filtered, so index i of the array
        // always matches index i of the list.
        byte[] returnArray = new byte[list.size()];
        for (int i = 0; i < list.size(); i++)
        {
            returnArray[i] = list.get(i);
            
        }
        return returnArray;
    }
    
    /**
     * Byte[] to byte[]; a null slot throws while unboxing, whereas ListUtils.convert(Byte[]) drops
     * nulls instead.
     */
    public static byte[] convert(Byte[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new byte[0];
        }
        
        byte[] returnArray = new byte[data.length];
        for (int i = 0; i < data.length; i++)
        {
            returnArray[i] = data[i];
        }
        return returnArray;
    }
    
    /**
     * The suffixed names convert_2 through convert_7 are needed because List<Double>, List<Float>
     * and the other list parameters erase to the same List type, so overloads all named convert
     * would clash with convert(List<Byte>).
     */
    public static double[] convert_2(List<Double> list)
    {
        if ((list == null) || (list.isEmpty()))
        {
            return new double[0];
        }
        
        double[] returnArray = new double[list.size()];
        for (int i = 0; i < returnArray.length; i++)
        {
            returnArray[i] = list.get(i);
            
        }
        return returnArray;
    }
    
    /**
     * Double[] to double[]; for example {1.5, 2.0} becomes a two-element double array with the
     * same values, but {1.5, null} throws at index 1.
     */
    public static double[] convert(Double[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new double[0];
        }
        
        double[] returnArray = new double[data.length];
        for (int i = 0; i < returnArray.length; i++)
        {
            returnArray[i] = data[i];
        }
        return returnArray;
    }
    
    /**
     * Float list to float[]; values are unboxed as they are, with no widening or rounding.
     */
    public static float[] convert_3(List<Float> list)
    {
        if ((list == null) || (list.isEmpty()))
        {
            return new float[0];
        }
        
        float[] returnArray = new float[list.size()];
        for (int i = 0; i < returnArray.length; i++)
        {
            returnArray[i] = list.get(i);
            
        }
        return returnArray;
    }
    
    /**
     * Float[] to float[]; any null entry throws while unboxing.
     */
    public static float[] convert(Float[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new float[0];
        }
        
        float[] returnArray = new float[data.length];
        for (int i = 0; i < returnArray.length; i++)
        {
            returnArray[i] = data[i];
        }
        return returnArray;
    }
    
    /**
     * Integer list to int[]; the full int range is kept because no narrowing takes place.
     */
    public static int[] convert_4(List<Integer> list)
    {
        if ((list == null) || (list.isEmpty()))
        {
            return new int[0];
        }
        
        int[] returnArray = new int[list.size()];
        for (int i = 0; i < returnArray.length; i++)
        {
            returnArray[i] = list.get(i);
            
        }
        return returnArray;
    }
    
    /**
     * Integer[] to int[]; the same null rule applies as for the other wrapper arrays.
     */
    public static int[] convert(Integer[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new int[0];
        }
        
        int[] returnArray = new int[data.length];
        for (int i = 0; i < returnArray.length; i++)
        {
            returnArray[i] = data[i];
        }
        return returnArray;
    }
    
    /**
     * Long list to long[]; a null element throws while unboxing.
     */
    public static long[] convert_5(List<Long> list)
    {
        if ((list == null) || (list.isEmpty()))
        {
            return new long[0];
        }
        
        long[] returnArray = new long[list.size()];
        for (int i = 0; i < returnArray.length; i++)
        {
            returnArray[i] = list.get(i);
            
        }
        return returnArray;
    }
    
    public static long[] convert(Long[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new long[0];
        }
        
        long[] returnArray = new long[data.length];
        for (int i = 0; i < returnArray.length; i++)
        {
            returnArray[i] = data[i];
        }
        return returnArray;
    }
    
    /**
     * Boxing direction: autoboxing maps each boolean to Boolean.TRUE or Boolean.FALSE, so the
     * result never holds null.
     */
    public static Boolean[] convert(boolean[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new Boolean[0];
        }
        
        Boolean[] returnArray = new Boolean[data.length];
        for (int i = 0; i < data.length; i++)
        {
            returnArray[i] = data[i];
            
        }
        return returnArray;
    }
    
    /**
     * byte[] to Byte[]; even a zero-length input gets a new empty Byte[], never the input array
     * back.
     */
    public static Byte[] convert(byte[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new Byte[0];
        }
        
        Byte[] returnArray = new Byte[data.length];
        for (int i = 0; i < returnArray.length; i++)
        {
            returnArray[i] = data[i];
            
        }
        return returnArray;
    }
    
    /**
     * double[] to Double[]; every slot is filled, NaN included, so the lengths always match.
     */
    public static Double[] convert(double[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new Double[0];
        }
        
        Double[] returnArray = new Double[data.length];
        for (int i = 0; i < returnArray.length; i++)
        {
            returnArray[i] = data[i];
            
        }
        return returnArray;
    }
    
    /**
     * float[] to Float[]; each element is boxed one by one into the new array.
     */
    public static Float[] convert(float[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new Float[0];
        }
        
        Float[] returnArray = new Float[data.length];
        for (int i = 0; i < returnArray.length; i++)
        {
            returnArray[i] = data[i];
            
        }
        return returnArray;
    }
    
    /**
     * int[] to Integer[]; boxing cannot fail, so every index of the input is filled.
     */
    public static Integer[] convert(int[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new Integer[0];
        }
        
        Integer[] returnArray = new Integer[data.length];
        for (int i = 0; i < returnArray.length; i++)
        {
            returnArray[i] = data[i];
            
        }
        return returnArray;
    }
    
    /**
     * long[] to Long[]; same shape as the other boxing conversions.
     */
    public static Long[] convert(long[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new Long[0];
        }
        
        Long[] returnArray = new Long[data.length];
        for (int i = 0; i < returnArray.length; i++)
        {
            returnArray[i] = data[i];
            
        }
        return returnArray;
    }
    
    /**
     * short[] to Short[]; each value keeps its short type, with no widening to int.
     */
    public static Short[] convert(short[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new Short[0];
        }
        
        Short[] returnArray = new Short[data.length];
        for (int i = 0; i < returnArray.length; i++)
        {
            returnArray[i] = data[i];
            
        }
        return returnArray;
    }
    
    /**
     * Short list to short[]; no cast is needed because each element is already a Short.
     */
    public static short[] convert_6(List<Short> list)
    {
        if ((list == null) || (list.isEmpty()))
        {
            return new short[0];
        }
        
        short[] returnArray = new short[list.size()];
        for (int i = 0; i < returnArray.length; i++)
        {
            returnArray[i] = list.get(i);
            
        }
        return returnArray;
    }
    
    public static short[] convert(Short[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new short[0];
        }
        
        short[] returnArray = new short[data.length];
        for (int i = 0; i < returnArray.length; i++)
        {
            returnArray[i] = data[i];
        }
        return returnArray;
    }
    
    /**
     * Boolean list to boolean[]; a List<Boolean> may hold null, and such an entry throws while
     * unboxing.
     */
    public static boolean[] convert_7(List<Boolean> list)
    {
        if ((list == null) || (list.isEmpty()))
        {
            return new boolean[0];
        }
        
        boolean[] returnArray = new boolean[list.size()];
        for (int i = 0; i < list.size(); i++)
        {
            returnArray[i] = list.get(i);
            
        }
        return returnArray;
    }
    
    /**
     * Boolean[] to boolean[]; unlike ListUtils.convert(Boolean[]), which skips nulls, a null entry
     * here throws.
     */
    public static boolean[] convert(Boolean[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new boolean[0];
        }
        
        boolean[] returnArray = new boolean[data.length];
        for (int i = 0; i < data.length; i++)
        {
            returnArray[i] = data[i];
        }
        return returnArray;
    }
    
}
