/*
 * Offers an image under the single image flavor, serving both as the TransferHandler and as the
 * Transferable. SystemClipboard.setImage passes in an existing image. When Swing calls
 * createTransferable instead, the component's current appearance is painted into a new RGB image,
 * which replaces the stored one before this object is returned.
 */
package com.java.system.clipboard;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class ImageSelection extends TransferHandler implements Transferable {

	private static final long serialVersionUID = 1L;
	
	private static final DataFlavor flavors[] = {
		DataFlavor.imageFlavor
	};
	
	private Image image;
	
	public ImageSelection() {
		super();
	}

	public ImageSelection(Image image) {
		super();
		this.image = image;
	}

	@Override
	public boolean canImport(JComponent c, DataFlavor[] t) {  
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
		// The stored image is replaced on every call, so an image from an earlier call or from the
		// constructor is never handed out here.
		image = null;
		
		Rectangle rect = c.getBounds();  
		// The buffer matches the component's bounds; a 200x30 field gives a 200x30 image.
		// BufferedImage throws when the width or height is zero.
		BufferedImage im = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_RGB);
		c.paint(im.getGraphics());
		
		if(im != null) {
			image = im; 
		}
		
		return this;
	}

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	@Override
	public Object getTransferData(DataFlavor flavor) {
		// Any flavor other than imageFlavor yields null rather than an UnsupportedFlavorException.
		return isDataFlavorSupported(flavor) ? image : null;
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
