/*
 * Builds JDK dynamic proxies for a mapper interface and routes each call by the SQL annotation on
 * the invoked method. getProxy registers this handler, so every call on the proxy reaches invoke.
 * invoke checks SelectProvider, Select, UpdateProvider, Update, InsertProvider, Insert,
 * DeleteProvider and Delete in that order and hands the first match to its doInvoke method. Calls
 * with none of these annotations are invoked reflectively on the handler itself.
 */
package com.lordator.distributed.proxy;

import com.lordator.distributed.annotations.Delete;
import com.lordator.distributed.annotations.DeleteProvider;
import com.lordator.distributed.annotations.Insert;
import com.lordator.distributed.annotations.InsertProvider;
import com.lordator.distributed.annotations.Select;
import com.lordator.distributed.annotations.SelectProvider;
import com.lordator.distributed.annotations.Update;
import com.lordator.distributed.annotations.UpdateProvider;
import com.lordator.utils.system.L;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.List;

public class MaperProxy implements InvocationHandler {
    /**
     * The proxied type; getProxy passes it as the only interface and uses its class loader.
     */
    private Class<?> cls = null;

    public MaperProxy(Class<?> cls) {
        this.cls = cls;
    }

    public <T> T getProxy() {
        // Proxy.newProxyInstance throws IllegalArgumentException unless cls is an interface
        // visible from its loader; the cast to T is unchecked, so a wrong target type fails only
        // at the caller's assignment.
        return (T) Proxy.newProxyInstance(this.cls.getClassLoader()
                , new Class[]{this.cls}
                , this);
    }

    @Override

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Provider forms are checked before their plain forms, so a method carrying both
        // SelectProvider and Select is handled as SelectProvider.
        Object o = null;
        SelectProvider selectp = method.getAnnotation(SelectProvider.class);
        if (selectp != null) {
            //从数据库查询,返回列表
            o = doInvokeSelectProvider(selectp, proxy, method, args);
        } else {
            Select select = method.getAnnotation(Select.class);
            if (select != null) {
                //从数据库查询,返回列表
                o = doInvokeSelect(select, proxy, method, args);
            } else {
                UpdateProvider updatep = method.getAnnotation(UpdateProvider.class);
                if (updatep != null) {
                    //更新数据库
                    o = doInvokeUpdateProvider(updatep, proxy, method, args);
                } else {
                    Update update = method.getAnnotation(Update.class);
                    if (update != null) {
                        //更新数据库
                        o = doInvokeUpdate(update, proxy, method, args);
                    } else {
                        InsertProvider insertp = method.getAnnotation(InsertProvider.class);
                        if (insertp != null) {
                            //插入数据库
                            o = doInvokeInsertProvider(insertp, proxy, method, args);
                        } else {
                            Insert insert = method.getAnnotation(Insert.class);
                            if (insert != null) {
                                //插入数据库
                                o = doInvokeInsert(insert, proxy, method, args);
                            } else {
                                DeleteProvider deletep = method.getAnnotation(DeleteProvider.class);
                                if (deletep != null) {
                                    //从数据库删除
                                    o = doInvokeDeleteProvider(deletep, proxy, method, args);
                                } else {
                                    Delete delete = method.getAnnotation(Delete.class);
                                    if (delete != null) {
                                        //从数据库删除
                                        o = doInvokeDelete(delete, proxy, method, args);
                                    } else {
                                        // Object methods such as toString and hashCode reach this
                                        // branch and run against the handler. Because MaperProxy
                                        // implements only InvocationHandler, an unannotated method
                                        // declared by cls makes Method.invoke reject this as the
                                        // target.
                                        o = method.invoke(this, args);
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

    private Object doInvokeSelectProvider(SelectProvider selectp, Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }

    private Object doInvokeSelect(Select select, Object proxy, Method method, Object[] args) throws Throwable {
        // Reads the declared generic return type: for List<X> it logs X under the DISTRIBUTED_DB
        // tag, for a plain class it prints the type, and in every case it returns null.
        Type rType = method.getGenericReturnType();
        if (rType instanceof ParameterizedType) {
            ParameterizedType impl = (ParameterizedType) rType;
            Class<?> paramType = (Class<?>) impl.getRawType();
            if (paramType == List.class) {
                // Takes the first type argument; a wildcard or type variable such as List<?> or
                // List<T> is not a Class and makes this cast throw ClassCastException.
                Class<?> gtype = (Class<?>) impl.getActualTypeArguments()[0];
                L.infoTag("DISTRIBUTED_DB", gtype);
            }
        } else if (rType instanceof Class) {
            System.out.println(rType);
        }
        return null;
    }

    private Object doInvokeUpdateProvider(UpdateProvider updatep, Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }

    private Object doInvokeUpdate(Update update, Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }

    private Object doInvokeInsertProvider(InsertProvider insertp, Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }

    private Object doInvokeInsert(Insert insert, Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }

    private Object doInvokeDeleteProvider(DeleteProvider deletep, Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }

    private Object doInvokeDelete(Delete delete, Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }
}
