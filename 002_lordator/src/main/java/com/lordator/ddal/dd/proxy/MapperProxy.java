/*
 * Turns calls on a mapper interface into database operations: invoke chooses a handler from the
 * method's SQL annotation, createPreparedCache pairs the SQL with argument values in the order its
 * named keys appear, a DAO runs it, and the result is shaped to the method's declared return type.
 * Inserts find their DAO from the class of the first entity; every other operation needs
 * DAutowired and uses D.getDAO with its daoType and tableName. Exceptions from running a statement
 * are printed and swallowed, so callers see null, false or 0, and inserts, updates and deletes
 * report success through TransactionalMgr.setTransactionStatus.
 */
package com.lordator.ddal.dd.proxy;

import com.lordator.annotations.db.DAutowired;
import com.lordator.annotations.db.Param;
import com.lordator.annotations.db.sql.Delete;
import com.lordator.annotations.db.sql.DeleteProvider;
import com.lordator.annotations.db.sql.Insert;
import com.lordator.annotations.db.sql.Select;
import com.lordator.annotations.db.sql.SelectProvider;
import com.lordator.annotations.db.sql.Update;
import com.lordator.annotations.db.sql.UpdateProvider;
import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.code.SelectResult;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.common.db.mgr.TransactionalMgr;
import com.lordator.common.proxy.AbstractProxy;
import com.lordator.ddal.dd.manager.D;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.common.SQLUtils;
import com.lordator.utils.common.StringUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapperProxy extends AbstractProxy {

	public MapperProxy(Class<?> cls) {
		super(cls);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object o = null;
		// The mapper's toString is answered by the handler itself instead of being treated as a
		// SQL method.
		if(method.toString().equals("public java.lang.String java.lang.Object.toString()")){
			o = super.toString();
		}else{
			// Insert is checked first and needs no DAutowired; every other SQL annotation counts
			// only when DAutowired names a daoType, and the first match in the order
			// DeleteProvider, Delete, Select, SelectProvider, Update, UpdateProvider wins.
			Insert insert = method.getAnnotation(Insert.class);
			if(insert != null){
				o = invokeInsert(insert,method,args);
			}else{
				DAutowired da = method.getAnnotation(DAutowired.class);
				if(da != null && da.daoType() != null){
					IAppDAO dao = D.getDAO(da.daoType(),da.tableName());
					// A null D.getDAO result, or a method with none of the checked annotations,
					// makes the call return null.
					if(dao == null){
						return o;
					}
					DeleteProvider dp = method.getAnnotation(DeleteProvider.class);
					if(dp != null){
						o = invokeDeleteProvider(dao,dp,method,args);
					}else{
						Delete d = method.getAnnotation(Delete.class);
						if(d != null){
							o = invokeDelete(dao,d,method,args);
						}else{
							Select select = method.getAnnotation(Select.class);
							if(select != null){
								o = invokeSelect(dao,select,method,args);
							}else{
								SelectProvider sp = method.getAnnotation(SelectProvider.class);
								if(sp != null){
									o = invokeSelectProvider(dao,sp,method,args);
								}else{
									Update update = method.getAnnotation(Update.class);
									if(update != null){
										o = invokeUpdate(dao,update,method,args);
									}else{
										UpdateProvider up = method.getAnnotation(UpdateProvider.class);
										if(up != null){
											o = invokeUpdateProvider(dao,up,method,args);
										}
									}
								}
							}	
						}
					}
				}
			}
		}
		return o;
	}
	
	/**
	 * sList holds the named keys found in the raw SQL, in order, and one value is appended to the
	 * cache per key in that same order.
	 */
	private PreparedCache createPreparedCache(String sql, Method method,Object[] args){
		List<String> sList = SQLUtils.getKeyStringList(sql);
		sql = SQLUtils.doFormatSQL(sql);
		PreparedCache pcache = new PreparedCache(new StringBuffer(sql));
		
		// SQL without named keys gets no bound values at all, whatever the arguments.
		if(sList != null && !sList.isEmpty()){
			Iterator<String> its = null;
			String key = null;
			Object obj = null;
			if(args.length == 1){
				Map<String,Object> map = new HashMap<String, Object>();
				Object value = args[0];
				if(value instanceof Map){
					//NOTICE:Do Nothing
				}else if(value instanceof Short){
					// A single scalar argument is bound to the first key only; with keys [id,
					// name] and argument 5, id gets 5 and name gets null.
					map.put(sList.get(0), value);
				}else if(value instanceof Integer){
					map.put(sList.get(0), value);
				}else if(value instanceof Float){
					map.put(sList.get(0), value);
				}else if(value instanceof Double){
					map.put(sList.get(0), value);
				}else if(value instanceof Long){
					map.put(sList.get(0), value);
				}else if(value instanceof String){
					map.put(sList.get(0), value);
				}else{
					// Any other single argument goes through ObjectUtil.createJsonObject and each
					// key is read from the resulting map, so keys must match its entry names.
					map = ObjectUtil.createJsonObject(value);
				}
				
				its = sList.iterator();
				while(its.hasNext()){
					key = its.next();
					obj = map.get(key);
					pcache.addPreparedData(obj);
				}
			}else{			
				// With several arguments, annotated parameters are named by their first
				// annotation, which must be Param or the cast throws; e.g. @Param("a") x=1 and
				// @Param("b") y=2 against keys [b, a] bind 2 then 1.
				Annotation[][] arrList = method.getParameterAnnotations();
				if(arrList != null && hasParamAnnotations(arrList)){
					Map<String,Object> map = new HashMap<String, Object>();
					Annotation[] arr = null;
					Param param = null;
					Object value = null;
					for (int i = 0; i < arrList.length; i++) {
						arr = arrList[i];
						// Parameters without annotations get no map entry, so a key only they
						// could fill binds null.
						if(arr != null && arr.length > 0){
							param = (Param) arr[0];
							key = param.value();
							value = args[i];
							map.put(key, value);
						}
					}
					
					its = sList.iterator();
					while(its.hasNext()){
						key = its.next();
						obj = map.get(key);
						pcache.addPreparedData(obj);
					}
				}else{
					// No parameter annotated: arguments are bound positionally in declaration
					// order and the key names are ignored.
					for (Object arg : args) {
						pcache.addPreparedData(arg);
					}
				}
			}
		}
		return pcache;
	}

	/**
	 * True as soon as any parameter carries any annotation, whether or not it is Param.
	 */
	private static boolean hasParamAnnotations(Annotation[][] arrList){
		for (Annotation[] arr : arrList) {
			if(arr != null && arr.length > 0){
				return true;
			}
		}
		return false;
	}

	//By DeleteProvider
	private Object invokeDeleteProvider(IAppDAO dao, DeleteProvider delete, Method method, Object[] args) {
		Object o = null;
		if(delete != null){
			// The provider builds the SQL from the call's arguments; an empty result returns null
			// without touching the transaction status.
			String sql = SQLUtils.getMethodSQL(delete.type(),delete.method(),args);
			if(StringUtils.isEmpty(sql)){
				return o;
			}
			
			boolean succ = false;
			try {
				PreparedCache pcache = createPreparedCache(sql, method, args);
				if(pcache == null){
					return o;
				}
				succ = dao.doDelete(pcache);
			} catch (Throwable t) {
				t.printStackTrace();
			} finally{
				// Runs even when building the cache or the DAO call throws, so the transaction
				// manager sees false for a failed or aborted write.
				TransactionalMgr.setTransactionStatus(succ);
			}
			
			// Only boolean and int return types get a value (true/1 or false/0); any other
			// declared return type yields null.
			Type returnType = method.getGenericReturnType();
			if(returnType == Boolean.class || returnType == boolean.class){
				o = Boolean.valueOf(succ);
			}else if(returnType == Integer.class || returnType == int.class){
				o = Integer.valueOf(succ ? 1 : 0);
			}
			
		}
		return o;
	}
	
	//By Delete
	private Object invokeDelete(IAppDAO dao, Delete delete, Method method, Object[] args) {
		Object o = null;
		if(delete != null){
			// Same flow as invokeDeleteProvider, but with the literal SQL from the annotation.
			String sql = delete.sql();
			if(StringUtils.isEmpty(sql)){
				return o;
			}
			
			boolean succ = false;
			try {
				PreparedCache pcache = createPreparedCache(sql, method, args);
				if(pcache == null){
					return o;
				}
				succ = dao.doDelete(pcache);
			} catch (Throwable t) {
				t.printStackTrace();
			} finally{
				TransactionalMgr.setTransactionStatus(succ);
			}
			
			Type returnType = method.getGenericReturnType();
			if(returnType == Boolean.class || returnType == boolean.class){
				o = Boolean.valueOf(succ);
			}else if(returnType == Integer.class || returnType == int.class){
				o = Integer.valueOf(succ ? 1 : 0);
			}
			
		}
		return o;
	}

	//By Insert
	private Object invokeInsert(Insert insert, Method method, Object[] args) {
		Object o = null;
		if(insert == null){
			return o;
		}
		
		List<Object> objList = new ArrayList<Object>();
		// The first argument is a single entity or a List of them, and the DAO is chosen from the
		// class of the first element. An empty list inserts nothing and gets the failed result,
		// false or 0; no arguments at all throws outside the try block.
		Object value = args[0];
		if(value instanceof List){
			objList = (List<Object>) value;
		}else{
			objList.add(value);
		}
		
		Class<?> daoClass = objList.isEmpty() ? null : objList.get(0).getClass();
		IAppDAO dao = daoClass == null ? null : D.getDAO(daoClass);
		// When no DAO is found for the entity class the call returns null before any transaction
		// status is set.
		if(dao == null && daoClass != null){
			return o;
		}
		boolean succ = false;
		try {
			succ = dao != null && dao.doInsert(objList);
		} catch (Throwable t) {
			t.printStackTrace();
		} finally{
			TransactionalMgr.setTransactionStatus(succ);
		}
		
		Type returnType = method.getGenericReturnType();
		if(returnType == Boolean.class || returnType == boolean.class){
			o = Boolean.valueOf(succ);
		}else if(returnType == Integer.class || returnType == int.class){
			o = Integer.valueOf(succ ? 1 : 0);
		}
		return o;
	}

	//BY Select
	private Object invokeSelect(IAppDAO dao, Select select, Method method, Object[] args) {
		Object o = null;
		if(select == null){
			return o;
		}
		String sql = select.sql();
		if(StringUtils.isEmpty(sql)){
			return o;
		}
		
		try {
			PreparedCache pcache = createPreparedCache(sql, method, args);
			if(pcache == null){
				return null;
			}
			// The generic return type picks the DAO call: List<Map> gets raw rows, List<Long> gets
			// keys, any other List gets mapped objects; non-List parameterized types leave the
			// result null.
			Type returnType = method.getGenericReturnType();
			if(returnType instanceof ParameterizedType){
				ParameterizedType pType = (ParameterizedType) returnType;
				Type rawType = pType.getRawType();
				if(rawType == List.class){
					Type acType = pType.getActualTypeArguments()[0];
					if(acType == Map.class){
						SelectResult rs = dao.doSelectResult(pcache);
						if(rs == null){
							o = new ArrayList<>();
						}else{
							o = rs.getResult();
						}
					}else{
						if(acType == Long.class){
							o = dao.doSelectKeyList(pcache);
						}else{
							o = dao.doSelect(pcache);	
						}
					}
				}
			}else{
				// Non-generic returns: int gives the count, long gives the first key, anything
				// else the first mapped object, with null when no rows come back.
				if(returnType == int.class || returnType == Integer.class){
					o = dao.doSelectCount(pcache);
				}else if(returnType == Long.class || returnType == long.class){
					List<Long> keyList = dao.doSelectKeyList(pcache);
					if(keyList != null && !keyList.isEmpty()){
						o = keyList.get(0);
					}
				}else{
					List<Object> objList = dao.doSelect(pcache);
					if(objList != null && !objList.isEmpty()){
						o = objList.get(0);
					}
				}
			}
		} catch (Throwable t) {
			// Select errors are printed and swallowed, returning null, and unlike writes they
			// never set the transaction status.
			t.printStackTrace();
		}
		return o;
	}

	//By SelectProvider
	private Object invokeSelectProvider(IAppDAO dao, SelectProvider select, Method method, Object[] args) {
		Object o = null;
		if(select == null){
			return o;
		}
		
		String sql = SQLUtils.getMethodSQL(select.type(),select.method(),args);
		if(StringUtils.isEmpty(sql)){
			return o;
		}
		List<Object> objList;
		try {
			PreparedCache pcache = createPreparedCache(sql, method, args);
			if(pcache == null){
				return null;
			}
			Type returnType = method.getGenericReturnType();
			if(returnType instanceof ParameterizedType){
				ParameterizedType pType = (ParameterizedType) returnType;
				Type rawType = pType.getRawType();
				if(rawType == List.class){
					Type acType = pType.getActualTypeArguments()[0];
					if(acType == Map.class){
						SelectResult rs = dao.doSelectResult(pcache);
						if(rs == null){
							o = new ArrayList<>();
						}else{
							o = rs.getResult();
						}
					}else{
						if(acType == Long.class){
							o = dao.doSelectKeyList(pcache);
						}else{
							o = dao.doSelect(pcache);	
						}
					}
				}
			}else{
				// Scalar return types read the first value of doSelectValue and default to that
				// type's zero when there is no row or the value is null; a value of another class
				// fails its cast and the call returns null.
				if(returnType == Short.class || returnType == short.class){
					List<Object> vList = dao.doSelectValue(pcache);
					if(vList != null && !vList.isEmpty()){
						Object value = vList.get(0);
						if(value == null){
							value = (short) 0;
						}else{
							value = (Short) value;
						}
						o = value;
					}else{
						o = (short) 0;
					}
				}else if(returnType == int.class || returnType == Integer.class){
					List<Object> vList = dao.doSelectValue(pcache);
					if(vList != null && !vList.isEmpty()){
						Object value = vList.get(0);
						if(value == null){
							value = 0;
						}else{
							// Long values are narrowed for int returns, so 3000000000L becomes
							// -1294967296.
							if(value instanceof Long){
								value = ((Long)value).intValue();
							}
						}
						o = value;
					}else{
						o = 0;
					}
				}else if(returnType == Long.class || returnType == long.class){
					List<Object> vList = dao.doSelectValue(pcache);
					if(vList != null && !vList.isEmpty()){
						Object value = vList.get(0);
						if(value == null){
							value = 0L;
						}else{
							value = (Long) value;
						}
						o = value;
					}else{
						o = 0L;
					}
				}else if(returnType == Float.class || returnType == float.class){
					List<Object> vList = dao.doSelectValue(pcache);
					if(vList != null && !vList.isEmpty()){
						Object value = vList.get(0);
						if(value == null){
							value = 0.0f;
						}else{
							value = (Float) value;
						}
						o = value;
					}else{
						o = 0.0f;
					}
				}else if(returnType == Double.class || returnType == double.class){
					List<Object> vList = dao.doSelectValue(pcache);
					if(vList != null && !vList.isEmpty()){
						Object value = vList.get(0);
						if(value == null){
							value = 0.0;
						}else{
							value = (Double) value;
						}
						o = value;
					}else{
						o = 0.0;
					}
				}else if(returnType == String.class || returnType == String.class){
					List<Object> vList = dao.doSelectValue(pcache);
					if(vList != null && !vList.isEmpty()){
						Object value = vList.get(0);
						// String returns use toString of the first value and stay null when there
						// are no rows.
						o =  value == null ? null : value.toString();
					}
				}else{
					// A SelectResult return hands back the DAO result as is; anything else gets
					// the first mapped object.
					if(returnType == SelectResult.class){
						SelectResult rs = dao.doSelectResult(pcache);
						o = rs;
					}else{
						objList = dao.doSelect(pcache);
						if(objList != null && !objList.isEmpty()){
							o = objList.get(0);
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return o;
	}
	
	//By Update
	private Object invokeUpdate(IAppDAO dao, Update update, Method method, Object[] args) {
		Object o = null;
		if(update != null){
			String sql = update.sql();
			if(StringUtils.isEmpty(sql)){
				return o;
			}
			
			boolean succ = false;
			try {
				PreparedCache pcache = createPreparedCache(sql, method, args);
				if(pcache == null){
					return o;
				}
				// Records success with TransactionalMgr in the finally block, as the delete
				// handlers do.
				succ = dao.doUpdate(pcache);
			} catch (Throwable t) {
				t.printStackTrace();
			} finally{
				TransactionalMgr.setTransactionStatus(succ);
			}
			
			Type returnType = method.getGenericReturnType();
			if(returnType == Boolean.class || returnType == boolean.class){
				o = Boolean.valueOf(succ);
			}else if(returnType == Integer.class || returnType == int.class){
				o = Integer.valueOf(succ ? 1 : 0);
			}
		}
		return o;
	}

	//By UpdateProvider
	private Object invokeUpdateProvider(IAppDAO dao, UpdateProvider update, Method method, Object[] args) {
		Object o = null;
		if(update != null){
			// Provider SQL is built from the arguments; empty SQL returns null with no transaction
			// status recorded.
			String sql = SQLUtils.getMethodSQL(update.type(),update.method(),args);
			if(StringUtils.isEmpty(sql)){
				return o;
			}
			
			boolean succ = false;
			try {
				PreparedCache pcache = createPreparedCache(sql, method, args);
				if(pcache == null){
					return o;
				}
				succ = dao.doUpdate(pcache);
			} catch (Throwable t) {
				t.printStackTrace();
			} finally{
				TransactionalMgr.setTransactionStatus(succ);
			}
			
			Type returnType = method.getGenericReturnType();
			if(returnType == Boolean.class || returnType == boolean.class){
				o = Boolean.valueOf(succ);
			}else if(returnType == Integer.class || returnType == int.class){
				o = Integer.valueOf(succ ? 1 : 0);
			}
		}
		return o;
	}

}
