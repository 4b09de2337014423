package com.lordator.common.gui.TransferHandler;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

/**
 * 拖动的起点(MUIManager.createDragHandle): 拖动手势开始时取出要拖动的数据
 */
public abstract class MDragSourceHandle implements DragGestureListener {

	/**
	 * @return 要拖动的数据, null时不拖动
	 */
	protected abstract Transferable createTransferable(DragGestureEvent event);

	@Override
	public void dragGestureRecognized(DragGestureEvent event) {
		Transferable transferable = createTransferable(event);
		if (transferable != null) {
			event.startDrag(DragSource.DefaultCopyDrop, transferable);
		}
	}
}
