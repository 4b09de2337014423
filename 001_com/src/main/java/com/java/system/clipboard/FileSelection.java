/*
 * Offers a list of files to Swing transfers and to the system clipboard under the single Java
 * file-list flavor, acting both as the TransferHandler and as the Transferable it hands out.
 * SystemClipboard.setFileList wraps a list in it and places it on the clipboard. Readers then ask
 * for that flavor and get the same list back, or null for any other flavor.
 */
package com.java.system.clipboard;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class FileSelection extends TransferHandler implements Transferable {

	private static final long serialVersionUID = 1L;
	
	private static final DataFlavor flavors[] = {
		DataFlavor.javaFileListFlavor,
	};
	
	private List<File> files = null;
	
	public FileSelection() {
		super();
	}
	
    public FileSelection(List<File> files) {
    	super();
        this.files = files;
    }
    
    @Override
	public boolean canImport(JComponent c, DataFlavor[] t) {  
        // Accepts as soon as any offered flavor equals an entry of flavors; an empty array yields
        // false.
        for (DataFlavor flavor : t) {  
            for (DataFlavor flavor2 : flavors) {  
                if (flavor.equals(flavor2)) {  
                    return true;  
                }  
            }
        }  
        
        return false;  
    }
	
    @Override
	public Transferable createTransferable(JComponent c) {
        // Returns itself, so a drag or copy hands over the list given to the constructor, which is
        // null after the no-argument constructor.
        return this;
    }

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}
	
	@Override
	public Object getTransferData(DataFlavor flavor) {
		return isDataFlavorSupported(flavor) ? files : null;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(flavors[0]);
    }

}
