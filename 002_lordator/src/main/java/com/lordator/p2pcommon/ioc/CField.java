/*
 * Wraps one reflected field so the handles can read its annotations, type and value, and write it
 * directly or through ObjectUtil's JSON path. The super flag comes from ObjectUtil.hasSuperFieldS
 * once, at construction.
 */
package com.lordator.p2pcommon.ioc;

import com.lordator.utils.common.ObjectUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public final class CField {

	private Field field = null ;
	private boolean superField = false ;

	protected CField( Field field ) {
		this.field = field;
		this.superField = ObjectUtil.hasSuperFieldS(field);
	}

	public <T extends Annotation> T getAnnotation( Class<T> classType ) {
		return field.getAnnotation( classType ) ;
	}

	protected Class<?> getClassType() {
		return field.getType();
	}

	/**
	 * Errors from Field.get are printed and give null, the same result as an empty field.
	 */
	@SuppressWarnings("unchecked")
	protected <T> T getValue(T instance) {
		try {
			if(field != null) {
				Object obj = field.get(instance);
				return obj != null ? (T)obj : null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean hasSuper() {
		return superField;
	}

	/**
	 * A null value returns false without touching the field, so a field cannot be cleared to null
	 * here.
	 */
	protected <T> boolean setValue( Object instance, T obj ) {
		return ( obj == null ) ? false : ObjectUtil.setFieldValue( field, instance, obj );
	}

	protected <T> boolean setValueJSON( Object instance, T obj ) {
		return ( obj == null ) ? false : ObjectUtil.setFieldValueJSON( field, instance, obj );
	}

}
