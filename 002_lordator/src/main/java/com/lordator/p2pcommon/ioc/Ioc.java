/*
 * Static entry point that builds CHandle objects from a class name, a class or an existing object.
 * It also has helpers for class parameter lists, typed argument arrays and checking that a class
 * loads. Every handle goes through createHandle, which fills the handle's maps before returning
 * it.
 */
package com.lordator.p2pcommon.ioc;

import com.lordator.utils.system.L;

import java.lang.reflect.Array;

public final class Ioc {

	private Ioc(){
	}

	public static Class<?>[] getClsPams(Class<?>... params) {
		return ( params == null || params.length <= 0 ) ? new Class<?>[0] : params;
	}

	/**
	 * Class.forName failures are swallowed and return null. The handle comes without an instance,
	 * so newInstance or setObject must follow before field access.
	 */
	public static CHandle getInstanceFromClassName(String className){

		if( className == null || className.length() <= 0 ){
			return null;
		}

		try {
			Class<?> classSource = Class.forName( className );
			if(classSource != null){
				return getIntanceFromClass( classSource );
			}
		} catch (Throwable e) {
		}

		return null;
	}

	public static CHandle getInstanceFromObject(Object obj) {
		return obj == null ? null : createHandle( obj.getClass() , obj );
	}

	public static synchronized CHandle getIntanceFromClass( Class<?> classSource ) {
		return createHandle( classSource , null );
	}

	/**
	 * The result is an Object[] whose single element is a zero-length array of the given type.
	 */
	public static Object getNullObjArray( Class<?> classSource ){
		Object arrays = Array.newInstance( classSource , 0 );
		return new Object[]{ arrays };
	}

	/**
	 * Every element of params must fit the component type, or System.arraycopy throws
	 * ArrayStoreException, for example when classSource is a primitive type.
	 */
	public static Object getObjArray( Class<?> classSource , Object... params ){

		Object objs = null;
		if(params == null){
			objs = Array.newInstance( classSource , 0 );
		} else {
			objs = Array.newInstance( classSource , params.length );
			System.arraycopy( params , 0 , objs , 0 , params.length );
		}

		return objs;

	}

	public static boolean hasClass( String className ) {

		if (className == null || className.trim().length() <= 0) {
			return false;
		}

		Class<?> classSource = null;
		try {
			classSource = Class.forName( className );
		} catch (Throwable e) {
			if(!(e instanceof ClassNotFoundException)){
				L.info( ":======= class Not Found = "  + className );
			}
		}

		return classSource == null ? false : true;

	}

	private static synchronized CHandle createHandle(Class<?> classSource , Object instance) {

		if (classSource == null) {
			return null;
		}

		try {
			CHandle handle = new CHandle();
			handle.init( classSource , instance );
			return handle;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

}
