/*
 * Wraps one reflected method with its parameter types, read once at construction, so CMethodMap
 * can pick among overloads by argument classes and then call the method reflectively.
 */
package com.lordator.p2pcommon.ioc;

import java.lang.reflect.Method;

public final class CMethod {

	private Method method = null ;
	private Class<?>[] paramTypes = null;

	protected CMethod( Method method ) {
		this.method = method;
		paramTypes = method.getParameterTypes();
	}

	/**
	 * Only pairs a wrapper class with its own primitive: Integer matches int, but Integer does not
	 * match long, so no widening is applied.
	 */
	private boolean isBoxedMatch( Class<?> packageClass , Class<?> paramTypeClass) {

		return
				( packageClass == Byte.class && paramTypeClass == byte.class )   	|| 
				( packageClass == Boolean.class && paramTypeClass == boolean.class )|| 
				( packageClass == Character.class && paramTypeClass == char.class ) || 
				( packageClass == Short.class && paramTypeClass == short.class )  	|| 
				( packageClass == Integer.class && paramTypeClass == int.class )  	|| 
				( packageClass == Float.class && paramTypeClass == float.class )  	|| 
				( packageClass == Double.class && paramTypeClass == double.class )	|| 
				( packageClass == Long.class && paramTypeClass == long.class );

	}

	@SuppressWarnings("unchecked")
	protected synchronized <T> T doInvoke( Object instance, Object... parames ) {
		try {
			return ( T )method.invoke( instance , parames );
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Checks each position in turn: an Object[] parameter accepts any class, a primitive needs its
	 * exact wrapper, and any other type matches when either class is assignable to the other.
	 * Example: for (int, Number), the classes {Integer, Double} pass, while {Long, Double} fail at
	 * the first position.
	 */
	protected boolean isEquest( Class<?>[] classParams ) {

		if( classParams == null ) {
			return false;
		}

		if( paramTypes == classParams ) {
			return true;
		}

		if( paramTypes.length != classParams.length ){
			return false;
		}

		for( int i = 0; i < paramTypes.length; i++ ) {

			if( paramTypes[i] == Object[].class ) {
				continue;
			}

			if( paramTypes[i].isPrimitive() ) {
				if( !isBoxedMatch(classParams[i], paramTypes[i]) ) {
					return false;
				}
				continue;
			}

			if( paramTypes[i].isAssignableFrom( classParams[i] ) || classParams[i].isAssignableFrom( paramTypes[i] ) ) {
				continue;
			}

			return false;
		}

		return true;
	}

	public boolean isparamTypeNull() {
		return !( ( paramTypes != null && paramTypes.length > 0 ) );
	}

}
