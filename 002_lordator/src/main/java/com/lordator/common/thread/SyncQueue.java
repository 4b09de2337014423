/*
 * Uses a linked list, guarded by its own monitor, as a first-in first-out queue. push appends an
 * item and wakes one waiting thread, pop and peek return null at once when the list is empty, and
 * popTimed waits when it is empty.
 */
package com.lordator.common.thread;

import com.lordator.utils.system.L;

import java.io.Serializable;
import java.util.LinkedList;

/*
 * 一个队列数据对象，用于一个或多个线程通过队列来进行同步
 * 通过push 和 pop 来进行数据交换
 */
public class SyncQueue<E> implements Serializable {

    public static final long serialVersionUID = 234234L;

    protected LinkedList<E> queue = new LinkedList<E>();

    /*
     * 队列为空时最多等待waitmill毫秒
     */
    public E popTimed(long waitmill) {
        synchronized (queue) {
            if (queue.size() <= 0) {
                try {
                    // Waits once rather than in a loop, so an early wakeup, a timeout or an
                    // interruption all reach the check below and yield null if the list is still
                    // empty. A waitmill of 0 waits until notified, as Object.wait(0) does.
                    queue.wait(waitmill);
                } catch (InterruptedException e) {
                    L.trace("RunPipeSingle method is pop err "
                            + e.getMessage());
                }
            }
            if (queue.size() > 0) {
                return queue.removeFirst();
            }
            return null;
        }
    }

    public void clear() {
        queue.clear();
    }

    public boolean push(E item) {
        synchronized (queue) {
            queue.addLast(item);
            // Uses notify rather than notifyAll, so each push wakes at most one waiter, matching
            // the single item it adds.
            queue.notify();
            return true;
        }
    }

    /*
     * 返回队列的当前数量
     */
    public int size() {
        return queue.size();
    }

    public E pop() {
        E item = null;
        synchronized (queue) {
            if (queue.size() > 0) {
                item = queue.removeFirst();
            }
            return item;
        }
    }

    public E peek() {
        E item = null;
        synchronized (queue) {
            if (queue.size() > 0) {
                item = queue.getFirst();
            }
            return item;
        }
    }
}
