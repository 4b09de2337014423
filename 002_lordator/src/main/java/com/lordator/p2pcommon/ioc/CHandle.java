/*
 * Bundles a class, an optional instance of it, and the field and method maps built from it, giving
 * name-based reflective access. Ioc creates it and calls init, which fills both maps from the
 * class before storing the class and instance. Reads, writes and invokes then go against the
 * stored instance, which newInstance or setObject can replace. With no instance held, setValue
 * refuses, getValue yields null, and doInvoke passes null as the target, which Method.invoke
 * accepts only for static methods.
 */
package com.lordator.p2pcommon.ioc;

import com.lordator.utils.common.ObjectUtil;

import java.lang.annotation.Annotation;
import java.util.Iterator;
import java.util.List;

public final class CHandle {

	private Class<?> targetClass = null;
	private Object instance = null;

	private CFieldMap fieldMap = null;
	private CMethodMap methodMap = null;

	protected CHandle() {
		fieldMap = new CFieldMap();
		methodMap = new CMethodMap();
	}

	/**
	 * Overload choice goes through CMethodMap.getMethod, which returns the first CMethod whose
	 * isEquest accepts classParams. With no match, or when the call fails inside CMethod, the
	 * result is null.
	 */
	@SuppressWarnings("unchecked")
	public <T> T doInvoke(String methodName, Class<?>[] classParams, Object... params) {
		if( methodName == null || methodName.length() <= 0 ) {
			return null;
		}

		if( !methodMap.hasMethod( methodName ) ) {
			return null;
		}

		CMethod method = methodMap.getMethod( methodName , classParams );
		if( method != null ) {
			Object ojb = method.doInvoke( instance, params );
			return ojb != null ? ( T )ojb : null;
		}

		return null;
	}

	/**
	 * Derives the parameter classes from the runtime class of each argument, so a call with (5,
	 * "a") searches for (Integer, String), which CMethod.isEquest also accepts for an (int,
	 * String) signature.
	 */
	public <T> T doInvoke(String methodName, Object... params) {

		if( methodName == null || methodName.length() <= 0 ) {
			return null;
		}

		Class<?>[] classParams = new Class<?>[params.length];
		for( int i = 0; i < classParams.length; i++ ) {
			classParams[i] = params[i].getClass();
		}

		return doInvoke( methodName, classParams, params );

	}

	public <T extends Annotation> T getAnnotation(String key, Class<T> classType) {
		return fieldMap.getAnnotation( key , classType );
	}

	public Class<?> getFieldClass(String fieldName) {

		if (fieldMap.hasField( fieldName )) {
			return fieldMap.getField( fieldName ).getClassType();
		}

		return null;
	}

	public synchronized List<String> getFieldString() {
		return fieldMap.getFieldString();
	}

	public Class<?> getFieldType( String fieldString ) {
		return fieldMap.getFieldType( fieldString );
	}

	public synchronized CMethod getMethod( String key ) {
		return methodMap.getMethod( key );
	}

	public synchronized CMethod getMethod( String key, Class<?>[] classParams ) {
		return methodMap.getMethod( key , classParams );
	}

	public synchronized String[] getMethodString() {
		return methodMap.getMethodString();
	}

	@SuppressWarnings("unchecked")
	public <T> T getObject(){

		if( instance == null ){
			return null;
		}
		try {
			return ( T )instance;
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Filters the field names down to those whose CField reports hasSuper, removing the rest
	 * through the iterator of the list the field map returned.
	 */
	public synchronized List<String> getSuperFieldString() {

		List<String> list = fieldMap.getFieldString();
		Iterator<String> iterator = list.iterator();
		while(iterator.hasNext()) {
			if( !hasSuperField( iterator.next() ) ) {
				iterator.remove();
			}
		}
		return list;
	}

	public <T> T getValue( String fieldName ) {

		if( fieldName == null || fieldName.length() <= 0 ) {
			return null;
		}

		if( fieldMap.hasField( fieldName ) ) {
			CField field = fieldMap.getField( fieldName );
			if( field != null ) {
				@SuppressWarnings("unchecked")
				T value = ( T )field.getValue( instance );
				return value;
			}
		}

		return null;
	}

	public boolean hasField(String key) {
		return fieldMap.hasField(key);
	}

	public boolean hasMethod(String key) {
		return methodMap.hasMethod( key );
	}

	public boolean hasSuperField( String key ) {

		CField field = fieldMap.getField( key );
		return field != null ? field.hasSuper() : false;

	}

	protected void init(Class<?> classSource, Object instance) {
		fieldMap.initMap( classSource );
		methodMap.initMap( classSource );
		targetClass = classSource;
		this.instance = instance;
	}

	/**
	 * Builds a fresh object of the class given to init through ObjectUtil.newInstance and replaces
	 * the held instance even when that yields null, so a failed call leaves the handle without an
	 * instance.
	 */
	public synchronized boolean newInstance(Object... params) {
		instance = ObjectUtil.newInstance( targetClass , params );
		if( instance != null ) {
			return true;
		}else{
			return false;
		}
	}

	public <T> void setObject( T obj ){
		this.instance = obj;
	}

	/**
	 * Returns false without writing for an empty key, a missing instance or an unknown field.
	 * Otherwise the result is CField.setValue's, which is also false for a null object.
	 */
	public <T> boolean setValue( String key, T object ) {

		if( key == null || key.length() <= 0 ) {
			return false;
		}

		if( instance == null ) {
			return false;
		}

		if( fieldMap.hasField( key ) ) {
			CField field = fieldMap.getField( key );
			if( instance != null && field != null ) {
				return field.setValue( instance, object );
			}
		}

		return false;

	}

	public <T> boolean setValueJSON( String key , T object ) {

		if( key == null || key.length() <= 0 ) {
			return false;
		}

		if( instance == null ) {
			return false;
		}

		if( fieldMap.hasField( key ) ) {
			CField field = fieldMap.getField( key );
			if( instance != null && field != null ) {
				return field.setValueJSON( instance, object );
			}
		}

		return false;

	}

}
