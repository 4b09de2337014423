package com.lordator.misu.widget.fragment;

import android.view.KeyEvent;

/**
 * Fragment回退事件接口，用于处理Fragment中的子View对回退事件的分发
 */
public interface IFragment {
    /**
     * 分发回退事件
     * <p/>
     * 如果自己的子Fragment处理了OnkeyDown事件,可以return true,
     * 这样自己的Activity的Fragment适配器，就不会调用MainActivity的事件分发.
     * 反之，如果想自己的父Activity继续自己的事件分发，一定要return false.
     * eg:在点击页签后显示一个Fragment,这个Fragment占满全屏,要求点击back后,这个Fragment消失,
     * 让用户继续看原来页签的时候,应该在主activity中设置一个监听类,如果用户点击了back键,就让满屏的Fragment消失,
     * 然后return false.如果此时返回true,即消费掉了,就不会调用到主activity中,因为user设置的监听器根本就得不到触发.
     *
     * @return 如果处理了事件把事件消费掉, true, 否则继续分发, false;
     */
    public boolean onKeyDown(KeyEvent event);
}
