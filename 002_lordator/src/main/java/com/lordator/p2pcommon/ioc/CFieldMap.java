/*
 * Indexes every declared field of a class and of each superclass by field name, wrapping each in a
 * CField. initMap must run before lookups; until then the box is empty, so hasField gives false
 * and getFieldType gives null.
 */
package com.lordator.p2pcommon.ioc;

import com.lordator.vos.JBox;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.List;

public final class CFieldMap {

	private JBox<String, CField> fields = null;

	protected CFieldMap() {
		fields = new JBox<String, CField>();
	}

	public <T extends Annotation> T getAnnotation(String key,
			Class<T> classType) {
		if (classType == null) {
			return null;
		}
		CField field = fields.getItem( key );
		return field == null ? null : field.getAnnotation(classType);
	}

	public synchronized CField getField(String key) {
		return fields.getItem(key);
	}

	public synchronized List<String> getFieldString() {
		return fields.getKeyAll();
	}

	public Class<?> getFieldType(String key) {

		if (key == null || key.length() <= 0 || fields.isEmpty()) {
			return null;
		}

		CField field = fields.getItem(key);
		return field == null ? null : field.getClassType();

	}

	public boolean hasField(String key) {

		if (key == null || key.length() <= 0 || fields.isEmpty()) {
			return false;
		}

		return fields.hasItem(key);
	}

	/**
	 * The walk starts at the given class and moves up until getSuperclass returns null, so a
	 * subclass's fields are entered before ancestor fields with the same name. A field whose
	 * setAccessible throws is skipped, and the rest are still entered.
	 */
	protected void initMap(Class<?> classSource) {

		// walk the class and all its superclasses
		do {

			Field[] array = classSource.getDeclaredFields();
			for (Field field : array) {
				if (field != null) {
					try {
						field.setAccessible(true);
						fields.putItem(field.getName(), new CField(field));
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
