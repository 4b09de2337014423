/*
 * Groups the declared methods of a class and all its superclasses by name, with one list of
 * CMethod per name, so overloads and inherited methods share one entry. A lookup by name alone
 * gives the first entry; a lookup by name plus argument classes gives the first entry whose
 * isEquest accepts them.
 */
package com.lordator.p2pcommon.ioc;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class CMethodMap {

	private Map<String , LinkedList<CMethod>> methods = null;

	protected CMethodMap() {
		methods = new LinkedHashMap<String, LinkedList<CMethod>>();
	}

	/**
	 * The first entry comes from the class nearest the one initMap started at. Among overloads
	 * declared in the same class, its position follows getDeclaredMethods, whose order the JDK
	 * leaves unspecified.
	 */
	public synchronized CMethod getMethod( String key ) {
		List<CMethod> list = methods.get( key );
		return ( list == null ) ? null : list.get( 0 );
	}

	public synchronized CMethod getMethod( String key , Class<?>[] classParams ) {

		List<CMethod> list = methods.get( key );
		if( list != null ) {
			for( CMethod cm : list ) {
				if( cm != null ) {
					if( cm.isEquest( classParams ) ) {
						return cm;
					}
				}
			}
		}

		return null;

	}

	public synchronized String[] getMethodString() {
		return methods.keySet().toArray( new String[0] );
	}

	public boolean hasMethod(String key) {

		if (key == null || key.length() <= 0 || methods.isEmpty()) {
			return false;
		}

		return methods.containsKey(key);
	}

	protected void initMap(Class<?> classSource) {

		// walk the class and all its superclasses; overloads share one list per name
		do {
			Method[] array = classSource.getDeclaredMethods();
			for (Method method : array) {
				if (method != null) {
					try {
						method.setAccessible( true );

						LinkedList<CMethod> list = methods.get( method.getName() );
						if( list == null ) {
							list = new LinkedList<CMethod>();
							methods.put( method.getName() , list );
						}

						list.add( new CMethod( method ) );

					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}

			classSource = classSource.getSuperclass();
			if (classSource == null) {
				break;
			}

		} while (true);

	}

}
