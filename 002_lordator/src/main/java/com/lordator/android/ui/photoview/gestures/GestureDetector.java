/*
 * Declares a touch gesture detector that consumes MotionEvents, reports whether it is scaling or
 * dragging, and forwards results to an OnGestureListener.
 */
package com.lordator.android.ui.photoview.gestures;

import android.view.MotionEvent;

/**
 * 共通接口
 */
public interface GestureDetector {
    
    boolean onTouchEvent(MotionEvent ev);
    
    boolean isScaling();
    
    boolean isDragging();
    
    void setOnGestureListener(OnGestureListener listener);
    
}
