/*
 * Places an arbitrary object on a clipboard by reference, under a JVM-local flavor that
 * SystemClipboard builds from the object's runtime class. Only a request with that exact flavor
 * returns the object; any other request throws UnsupportedFlavorException.
 */
package com.java.system.clipboard;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class ObjectLocalSelection<T> implements Transferable {
	
	private T object;
	
	public ObjectLocalSelection(T object) {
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
	    // The flavor is rebuilt on every call from object's class, so object must not be null;
	    // setObjectLocal only constructs this with a non-null value.
	    return new DataFlavor[]{SystemClipboard.getJVMLocalObjectDataFlavor(object.getClass())};
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
	    try{
	        return flavor.equals(SystemClipboard.getJVMLocalObjectDataFlavor(object.getClass()));
	    } catch (Throwable e) {
	    	e.printStackTrace();
	        return false;
	    }
	}
	
}
