/*
 * Binds the superclass's key/value store to fields of a subclass by reflection. load runs the
 * superclass load, then for each key from getKeyItemAll finds a field of the same name declared on
 * the runtime class and converts the string to the field's type. Scalars go through the wrapper
 * parse methods; arrays are split on ';' and each part is parsed. save works the other way: it
 * writes each readable, non-null declared field as a string, joining arrays with ';', then calls
 * the superclass save.
 */
package com.lordator.p2pcommon.net.config;

import com.lordator.p2pcommon.config.UriConfigFile;
import com.lordator.utils.system.L;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 配置文件的序列化
 * 
 */
public class ConfigFile
        extends UriConfigFile
{
	/**
	 * Any failure, such as a part that is not a number, returns an empty array instead of a
	 * partial one. For example, "1.5;x" gives length 0. The other parse methods below follow the
	 * same rule.
	 */
	private synchronized double[] parseDoubles( String value )
	{
		try
		{
			double result[];
			String[] avalue = splitList( value );
			result = new double[ avalue.length ];
			for( int i = 0; i < result.length; i++ ) result[ i ] = Double.parseDouble( avalue[ i ] );
			return result;
		} catch( Throwable t )
		{
		}

		return new double[ 0 ];
	}

	private synchronized int[] parseInts( String value )
	{
		try
		{
			int result[];
			String[] avalue = splitList( value );
			result = new int[ avalue.length ];
			for( int i = 0; i < result.length; i++ ) result[ i ] = Integer.parseInt( avalue[ i ] );
			return result;
		} catch( Throwable t )
		{
		}

		return new int[ 0 ];
	}

	public ConfigFile()
	{
		super();
	}

	private boolean setField( String key, String fieldSet )
	{
		Field field = null;
		boolean ok = false;

		try
		{
			// getDeclaredField looks only at the runtime class, so a key naming an inherited or
			// absent field prints a stack trace and makes the method return false.
			field = this.getClass().getDeclaredField( key );
		} catch( Throwable t )
		{
			t.printStackTrace();
		}
		L.trace( ":======== key = " + key + ",  value = " + fieldSet );
		if( field != null )
		{
			try
			{
				// Types are matched exactly. A field of a type outside these branches is left
				// unchanged, yet the method still returns true.
				if( field.getType() == String.class )
				{
					field.set( this, fieldSet );

				}else if( field.getType() == Byte.class || field.getType() == Byte.TYPE )
				{

					field.set( this, Byte.parseByte( fieldSet ) );

				}else if( field.getType() == Boolean.class || field.getType() == Boolean.TYPE )
				{

					// parseBoolean never throws; anything other than true in any letter case gives
					// false.
					field.set( this, Boolean.parseBoolean( fieldSet ) );
					L.trace( ":========== fieldSet = " + fieldSet + ", =" + field );

				}else if( field.getType() == Short.class || field.getType() == Short.TYPE )
				{

					field.set( this, Short.parseShort( fieldSet ) );

				}else if( field.getType() == Integer.class || field.getType() == Integer.TYPE )
				{

					// A bad number throws NumberFormatException, caught below, so the field keeps
					// its old value and false is returned.
					field.set( this, Integer.parseInt( fieldSet ) );

				}else if( field.getType() == Long.class || field.getType() == Long.TYPE )
				{

					field.set( this, Long.parseLong( fieldSet ) );

				}else if( field.getType() == Float.class || field.getType() == Float.TYPE )
				{

					field.set( this, Float.parseFloat( fieldSet ) );

				}else if( field.getType() == Double.class || field.getType() == Double.TYPE )
				{

					field.set( this, Double.parseDouble( fieldSet ) );

				}else if( field.getType() == String[].class )
				{

					// "a;b;c" becomes three elements; String.split drops trailing empty parts, so
					// "a;b;" gives two.
					field.set( this, splitList( fieldSet ) );

				}else if( field.getType() == Byte[].class || field.getType() == byte[].class )
				{

					field.set( this, parseBytes( fieldSet ) );

				}else if( field.getType() == Boolean[].class || field.getType() == boolean[].class )
				{

					field.set( this, parseBooleans( fieldSet ) );

				}else if( field.getType() == Short[].class || field.getType() == short[].class )
				{

					field.set( this, parseShorts( fieldSet ) );

				}else if( field.getType() == Integer[].class || field.getType() == int[].class )
				{

					field.set( this, parseInts( fieldSet ) );

				}else if( field.getType() == Long[].class || field.getType() == long[].class )
				{

					field.set( this, parseLongs( fieldSet ) );

				}else if( field.getType() == Float[].class || field.getType() == float[].class )
				{

					field.set( this, parseFloats( fieldSet ) );

				}else if( field.getType() == Double[].class || field.getType() == double[].class )
				{

					field.set( this, parseDoubles( fieldSet ) );

				}
				 
				ok = true;
			}catch( Throwable t )
			{
				ok = false;
			}
		}

		return ok;
	}

	private synchronized long[] parseLongs( String value )
	{
		try
		{
			long result[];
			String[] avalue = splitList( value );
			result = new long[ avalue.length ];
			for( int i = 0; i < result.length; i++ ) result[ i ] = Long.parseLong( avalue[ i ] );
			return result;
		} catch( Throwable t )
		{
		}
		return new long[ 0 ];
	}

	private synchronized short[] parseShorts( String value )
	{
		try
		{
			short result[];
			String[] avalue = splitList( value );
			result = new short[ avalue.length ];
			for( int i = 0; i < result.length; i++ ) result[ i ] = Short.parseShort( avalue[ i ] );
			return result;
		} catch( Throwable t )
		{
		}

		return new short[ 0 ];
	}

	private synchronized boolean[] parseBooleans( String value )
	{
		try
		{
			String[] astring = splitList( value );
			boolean abool[] = new boolean[ astring.length ];
			for( int i = 0; i < abool.length; i++ ) abool[ i ] = Boolean.parseBoolean( astring[ i ] );

			return abool;
		} catch( Throwable t )
		{
		}
		return new boolean[ 0 ];
	}

	private synchronized String[] splitList( String value )
	{
		try
		{
			// A null value throws inside the try and yields an empty array.
			return value.split( ";" );
		} catch( Throwable t )
		{
		}
		return new String[ 0 ];
	}

	private synchronized float[] parseFloats( String value )
	{
		try
		{
			float result[];
			String[] avalue = splitList( value );
			result = new float[ avalue.length ];
			for( int i = 0; i < result.length; i++ ) result[ i ] = Float.parseFloat( avalue[ i ] );
			return result;
		} catch( Throwable t )
		{
		}
		return new float[ 0 ];
	}

	private synchronized byte[] parseBytes( String value )
	{
		try
		{
			byte result[];
			String[] avalue = splitList( value );
			result = new byte[ avalue.length ];
			for( int i = 0; i < result.length; i++ ) result[ i ] = Byte.parseByte( avalue[ i ] );
			return result;
		} catch( Throwable t )
		{
		}
		return new byte[ 0 ];
	}

	/**
	 * 获取当前类名称
	 * 
	 * @return
	 */
	public String getConfigFileName()
	{
		// The runtime class's simple name, so each subclass reports its own, for example
		// NetworkConfig.
		return this.getClass().getSimpleName();
	}

	@Override
	public boolean load()
	{
		// Fields are set only after the superclass load succeeds. Otherwise they keep their
		// initial values and false is returned.
		if( super.load() )
		{
			List<String> objAll = getKeyItemAll();
			for( String fieldSet : objAll )
			{
				if( fieldSet != null )
				{
					String value = getValueString( fieldSet );

					// Each key is applied on its own; a bad value for one key does not stop the
					// rest, because setField returns false instead of throwing.
					setField( fieldSet, value );
				}
			}// init all over

			return true;
		}
		return false;
	}

	/**
	 * 编码
	 */
	@Override
	public boolean save()
	{
		// getDeclaredFields covers only the runtime class, including static and private fields. A
		// field that reflection cannot read throws, and the catch leaves its value null so it is
		// not written.
		for( Field field : this.getClass().getDeclaredFields() )
		{
			String key = null;
			String value = null;
			if( field != null )
			{
				key = field.getName();

				try
				{
					Object objValue = field.get( this );

					// Null fields are not passed to putValueString.
					if( objValue != null )
					{
						// Arrays are written as ';' lists so that load can split them back.
						if( objValue.getClass().isArray() )
						{
							// For example, an int[] of 1, 2, 3 becomes "1;2;3", which parseInts
							// splits back into the same array.
							StringBuilder sb = new StringBuilder();
							for( int i = 0; i < Array.getLength( objValue ); i++ )
							{
								if( i > 0 ) sb.append( ';' );
								sb.append( Array.get( objValue, i ) );
							}
							value = sb.toString();
						}
						else
						{
							// Scalars use toString, which the parse methods accept back, for
							// example true or 8000.
							value = objValue.toString();
						}
					}
				} catch( Exception e )
				{
				}

				if( value != null )
				{
					putValueString( key, value );
				}
			}
		}
		return super.save();
	}

}
