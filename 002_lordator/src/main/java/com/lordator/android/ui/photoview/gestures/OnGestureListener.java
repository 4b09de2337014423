/*
 * Declares callbacks for drag deltas, for fling start points with velocities, and for scale
 * factors around a focus point.
 */
package com.lordator.android.ui.photoview.gestures;

/**
 * 共通接口
 */
public interface OnGestureListener {
    
    void onDrag(float dx, float dy);
    
    void onFling(float startX, float startY, float velocityX, float velocityY);
    
    void onScale(float scaleFactor, float focusX, float focusY);
    
}
