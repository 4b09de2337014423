package com.lordator.p2pcommon.net.queue;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 线程安全的数据队列
 *
 * @param <E> 元素类型
 */
public final class NetQueue<E>{
    /**
     * The queue is unbounded, so put never waits for free space.
     */
    private LinkedBlockingQueue <E> queue = null;//数据队列
    /**
     * 构造函数
     */
    public NetQueue(){
        this.queue = new LinkedBlockingQueue <E>();
    }
    
	/**
	 * 清空队列中的数据
	 */
	public void clear(){
		if(queue != null){
			queue.clear();
		}
	}
	
	/**
	 * 释放资源
	 */
	public void dispose(){
		clear();
		// After dispose, clear, isEmpty, length, push, remove and toArray act as if the queue were
		// absent. getForQueue, removeForQueue and waitForQueue use the field directly.
		queue = null;
	}
	
	/**
	 * 获取队列头部的元素对象(不删除)
	 * @return 队列头部的元素对象，如果队列为空，则返回null
	 */
    public E getForQueue(){
    	E e;
    	// Another thread may take the head between isEmpty and peek; peek then returns null, so an
    	// empty queue gives null either way.
    	if (queue.isEmpty()){
    		e = null;
    	}else{
    		e = queue.peek();
    	}
    	return e;
    }
    
    /**
     * 判断队列是否为空
     * @return 如果队列为空,则返回true,否则返回false
     */
    public boolean isEmpty(){
    	return (queue == null || queue.size() <= 0);
    }
    
    /**
     * 获得队列中的数据长度
     * @return 数据长度
     */
    public int length(){
        return (queue == null ? 0 : queue.size());
    }
    
    /**
     * 向队列尾部插入一个数据
     * @param e 要插入的数据对象，不能为null, 否则不插入
     * @return true 操作成功,false 操作失败
     */
    public boolean push(E e){
		boolean b = false;
		try{
			if(queue != null){
				// put throws on a null element; the catch turns that into a false return, and
				// nothing is inserted.
				queue.put(e);
				b = true;
			}
        }catch (Exception ex){
        	ex.printStackTrace();
        }
		return b;
    }
    /**
     * 删除指定的数据对象
     * @param e 要删除的数据对象
     * @return true 操作成功,false 操作失败
     */
    public boolean remove(E e){
    	return (queue == null ? false : queue.remove(e));
    }
    
    /**
     * 从队列头部删除一个数据对象
     * @return 成功时，返回从队列中删除的数据对象，否则返回null
     */
	public E removeForQueue(){
    	E e = null;
    	try{
    		e = queue.poll();
    	}catch (Exception ex){
    		ex.printStackTrace();
    	}
    	
    	return e;
    }
    
	/**
	 * 从队列头部获取一个数据对象
	 * 当数据为空时，线程一直等待，直到有一个对象被加入到队列中为止
	 * @return 返回从队列中取走的数据对象
	 */
	public E taskForQueue(){
		// Long.MAX_VALUE milliseconds makes the wait effectively unbounded; an interrupt ends it
		// early and null is returned.
		return waitForQueue(Long.MAX_VALUE);
	}
    
    /**
     * 将队列中的数据对象赋值给指定的数组
     * @param array 用来装载数据对象的数组对象
     * @return 返回装载了队列中的数据对象的数组对象
     */
    public E[] toArray(E[] array){
    	return (queue == null ? null : queue.toArray(array));
    }
    
    /**
     * 获得调试信息
     */
    @Override
    public java.lang.String toString(){
    	StringBuffer retBuff = new StringBuffer();
    	retBuff.append(queue);
    	return retBuff.toString();
    }
    
	/**
	 * 从队列头部获取一个数据对象
	 * 当数据为空时，线程一直等待，直到有一个对象被加入到队列中，或超时结束(时间单位：毫秒)为止
	 * @return 返回从队列中取走的数据对象
	 */
	public E waitForQueue(long timeOut){
		E e = null;
		try{
		    // Returns null when the timeout passes with nothing queued, and also when the wait is
		    // interrupted. A timeout of zero or less does not wait.
		    e = queue.poll(timeOut, TimeUnit.MILLISECONDS);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return e;
	}
    
}
