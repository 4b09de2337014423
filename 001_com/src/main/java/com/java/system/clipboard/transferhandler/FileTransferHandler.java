/*
 * Swing transfer handler that accepts drops carrying the Java file-list flavor and passes the
 * dropped files, as an array, to the FileDragListener given at construction. canImport decides
 * acceptance from the offered flavors, and importData repeats that check before extracting the
 * list and calling the listener.
 */
package com.java.system.clipboard.transferhandler;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class FileTransferHandler extends TransferHandler 
{
	private static final long serialVersionUID = 1L;
	private DataFlavor dataFlavor = DataFlavor.javaFileListFlavor;
	private FileDragListener dragListener = null;
	
	public FileTransferHandler(FileDragListener dragListener)
	{
		this.dragListener = dragListener;
	}
	
	/**
	 * Returns true when any offered flavor is the file-list flavor; an empty array yields false.
	 */
	private boolean allFileFlavors(DataFlavor[] flavors) {
		boolean result = false;
		for(int i=0; i<flavors.length; i++) {
			if(dataFlavor.equals(flavors[i])) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	@Override
	public boolean canImport(JComponent comp, DataFlavor[] flavors) {
		return allFileFlavors(flavors);
	}
	
	/**
	 * Returns true only when the listener was called without any exception. Extraction failures
	 * and exceptions thrown by the listener itself are printed and yield false.
	 */
	@Override
	public boolean importData(JComponent component, Transferable t) {
		boolean result = false;
		
		if(!canImport(component, t.getTransferDataFlavors())) {
			return result;
		}
		
		try {
			@SuppressWarnings("unchecked")
			List<File> fileList = (List<File>)t.getTransferData(dataFlavor);
			File files[] = fileList.toArray(new File[0]);
			dragListener.onFileDrag(files);
			result = true;
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
}
