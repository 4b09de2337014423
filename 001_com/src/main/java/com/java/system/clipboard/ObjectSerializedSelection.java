/*
 * Places an object on a clipboard under a serialized-object flavor whose class parameter is the
 * object's runtime class. getTransferData hands back the object itself only when asked for that
 * exact flavor, and throws UnsupportedFlavorException otherwise.
 */
package com.java.system.clipboard;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class ObjectSerializedSelection<T> implements Transferable {
	
	private T object;
	
	public ObjectSerializedSelection(T object) {
		super();
		this.object = object;
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
	    if (isDataFlavorSupported(flavor)){
	        return object;
	    } else {
	        throw new UnsupportedFlavorException(flavor);
	    }
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
	    return new DataFlavor[]{SystemClipboard.getJVMSerializedObjectDataFlavor(object.getClass())};
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
	    // Equality needs the same MIME type and representation class, so a flavor built for a
	    // superclass of the object's class does not match.
	    return flavor.equals(SystemClipboard.getJVMSerializedObjectDataFlavor(object.getClass()));
	}
	
}
