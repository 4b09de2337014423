/*
 * Wraps the platform system clipboard, held once in a static field, with static helpers that write
 * strings, images, file lists and arbitrary objects and read them back by flavor. Writers wrap the
 * value in a matching Transferable and ignore null input. Readers check the flavor first and
 * return null when it is missing or reading fails, so callers must test the result.
 * doSystemClipboardProcess instead sends the content to one IDropTarget callback, trying flavors
 * in a fixed order. The flavor factories build JVM object flavors from a class name or construct
 * the custom flavors, and return null on failure.
 */
package com.java.system.clipboard;

import com.lordator.common.gui.TransferHandler.IDropTarget;
import com.lordator.common.gui.TransferHandler.MTransferData;
import com.lordator.common.gui.TransferHandler.data.MsgElementList;
import com.lordator.common.gui.TransferHandler.data.TreeDataList;
import com.lordator.common.gui.TransferHandler.data.TreeNodeList;
import com.lordator.common.gui.TransferHandler.format.AppStoreFlavor;
import com.lordator.common.gui.TransferHandler.format.MPackFlavor;
import com.lordator.common.gui.TransferHandler.format.MsgEFlavor;
import com.lordator.common.gui.TransferHandler.format.TreeDataFlavor;
import com.lordator.common.gui.TransferHandler.format.TreeNodeFlavor;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

/**
 * 剪贴板管理类.<p>
 * 使用FileSelection复制文件<br>
 */
public class SystemClipboard {
	
	/**
	 * Fetched once at class load, and every method uses this same clipboard; another program can
	 * change its contents between an availability check and the following getData.
	 */
	private static final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

	/**
	 * Delivers only the first available kind, in the order string, message element list, tree node
	 * list, tree data list, image, file list, and returns even when the data read was null. Every
	 * callback gets 1 as its first argument. A clipboard holding both text and an image therefore
	 * reaches only onString. Any exception, such as a failed read or cast, is printed and nothing
	 * is delivered; a null listener does nothing.
	 */
	public static void doSystemClipboardProcess(IDropTarget listener) {
		if(listener != null) {
			try {
				// 首先判断string, 其次判断特殊格式
				if(clipboard.isDataFlavorAvailable(MTransferData.STRING)) {
					Object objString = clipboard.getData(MTransferData.STRING);
					if(objString != null) {
						listener.onString(1, (String) objString);
					}
					return;
				}
				
				if(clipboard.isDataFlavorAvailable(MTransferData.MSG_ELEMENT_LIST)) {
					Object objMsgE = clipboard.getData(MTransferData.MSG_ELEMENT_LIST);
					if(objMsgE != null) {
						MsgElementList temp = (MsgElementList) objMsgE;
						if(temp != null) {
							listener.onMsgElement(1, temp);
						}
					}
					return;
				}
				
				if(clipboard.isDataFlavorAvailable(MTransferData.TREE_NODE_LIST)) {
					Object objTreeNodeList = clipboard.getData(MTransferData.TREE_NODE_LIST);
					if(objTreeNodeList != null) {
						TreeNodeList temp = (TreeNodeList) objTreeNodeList;
						if(temp != null) {
							listener.onTreeNode(1, temp);
						}
					}
					return;
				}
				
				if(clipboard.isDataFlavorAvailable(MTransferData.TREE_DATA_LIST)) {
					Object objTreeDataList = clipboard.getData(MTransferData.TREE_DATA_LIST);
					if(objTreeDataList != null) {
						TreeDataList temp = (TreeDataList) objTreeDataList;
						if(temp != null) {
							listener.onTreeData(1, temp);
						}
					}
					return;
				}
				
				if(clipboard.isDataFlavorAvailable(MTransferData.IMAGE)) {
					Object objImage = clipboard.getData(MTransferData.IMAGE);
					if(objImage != null) {
						Image temp = (Image) objImage;
						if(temp != null) {
							listener.onImage(1, temp);
						}
					}
					return;
				}
				
				if(clipboard.isDataFlavorAvailable(MTransferData.FILE_LIST)) {
					Object objFileList = clipboard.getData(MTransferData.FILE_LIST);
					if(objFileList != null) {
						// The cast is unchecked, so the element type is not verified before onFile
						// receives the list.
						List<File> temp = (List<File>) objFileList;
						if(temp != null) {
							listener.onFile(1, temp);
						}
					}
					return;
				}
				
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
	
	/**
	 * A failure constructing the custom flavor is printed and turned into null, as in the other
	 * flavor factories below.
	 */
	public static AppStoreFlavor getAppStoreFlavor() {
		try {
			return new AppStoreFlavor();
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Read errors, such as an IllegalStateException while the clipboard is busy, are swallowed and
	 * yield null.
	 */
	public static Image getImage() {
		try {
			if(clipboard.isDataFlavorAvailable(DataFlavor.imageFlavor)) {
				return (Image) clipboard.getData(DataFlavor.imageFlavor);
			}
		} catch (Exception E) {
			
		}
		
		return null;
	}
	
	/**
	 * Builds, for example, application/x-java-jvm-local-objectref;class=java.util.ArrayList. An
	 * invalid MIME string or a class that cannot be loaded is printed and gives null.
	 */
	public static DataFlavor getJVMLocalObjectDataFlavor(Class<?> dc) {
		StringBuffer sb = new StringBuffer(DataFlavor.javaJVMLocalObjectMimeType);
		sb.append(";class=").append(dc.getName());
		try {
			return new DataFlavor(sb.toString());
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Same form with the serialized-object MIME type, for example
	 * application/x-java-serialized-object;class=java.lang.String.
	 */
	public static DataFlavor getJVMSerializedObjectDataFlavor(Class<?> dc) {
		StringBuffer sb = new StringBuffer(DataFlavor.javaSerializedObjectMimeType);
		sb.append(";class=").append(dc.getName());
		try {
			return new DataFlavor(sb.toString());
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}
	
	public static MPackFlavor getMPackFlavor() {
		try {
			return new MPackFlavor();
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}
	
	public static MsgEFlavor getMsgElementListDataFlavor() {
		try {
			return new MsgEFlavor();
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}
	
	/**
	 * T is inferred at the call site and the cast is unchecked, so a mismatch appears as a
	 * ClassCastException in the caller. The flavor is built twice, once for the check and once for
	 * the read.
	 */
	public static <T> T getObjectLocal(Class<?> dc) {
		try {
			if(clipboard.isDataFlavorAvailable(getJVMLocalObjectDataFlavor(dc))) {
				return (T) clipboard.getData(getJVMLocalObjectDataFlavor(dc));
			}
		} catch (Exception E) {
			
		}
		
		return null;
	}
	
	/**
	 * Mirrors getObjectLocal with the serialized flavor; any exception, including a null flavor,
	 * ends in a null result.
	 */
	public static <T> T getObjectSerialized(Class<?> dc) {
		try {
			if(clipboard.isDataFlavorAvailable(getJVMSerializedObjectDataFlavor(dc))) {
				return (T) clipboard.getData(getJVMSerializedObjectDataFlavor(dc));
			}
		} catch (Exception E) {
			
		}
		
		return null;
	}
	
	/**
	 * 从剪贴板中获取String类型的数据
	 * 当类型不存在的时候, 将返回null,
	 * !!!调用的时候需要进行判断, 否则空指针的异常
	 * 
	 * @return String
	 */
	public static String getString() {
		try {
			if(clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
				return (String) clipboard.getData(DataFlavor.stringFlavor);
			}
		} catch (Exception E) {
			
		}
		
		return null;
	}
	
	public static TreeDataFlavor getTreeDataFlavor() {
		try {
			return new TreeDataFlavor();
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}
	
	public static TreeNodeFlavor getTreeNodeFlavor() {
		try {
			return new TreeNodeFlavor();
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Unlike the readers, these checks catch nothing, so an unavailable clipboard throws
	 * IllegalStateException to the caller.
	 */
	public static boolean isFileList() {
		return clipboard.isDataFlavorAvailable(DataFlavor.javaFileListFlavor);
	}
	
	public static boolean isImage() {
		return clipboard.isDataFlavorAvailable(DataFlavor.imageFlavor);
	}
	
	/**
	 * Because of the short-circuit, the image flavor is queried only when no string flavor is
	 * present.
	 */
	public static boolean isImageOrString() {
		return isString() || isImage();
	}
	
	/**
	 * If the flavor builder returns null, isDataFlavorAvailable throws NullPointerException, which
	 * is caught here and reported as false.
	 */
	public static boolean isObjectLocal(Class<?> dc) {
		try {
			return clipboard.isDataFlavorAvailable(getJVMLocalObjectDataFlavor(dc));
		} catch (Throwable t) {
			t.printStackTrace();
			return false;
		}
	}
	
	public static boolean isObjectSerialized(Class<?> dc) {
		try {
			return clipboard.isDataFlavorAvailable(getJVMSerializedObjectDataFlavor(dc));
		} catch (Throwable t) {
			t.printStackTrace();
			return false;
		}
	}
	
	public static boolean isString() {
		return clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor);
	}
	
	/**
	 * 使用java自带的进行文件的复制: 将源文件List<File>传递到剪切板中
	 * 像windows操作系统或其他程序进行拖放的时候, 就可以复制成功.
	 */
	public static void setFileList(List<File> files) {
		// A null or empty list leaves the previous clipboard contents untouched.
		if(files != null && !files.isEmpty()) {
			// No ClipboardOwner is passed, so nothing is notified when another program replaces
			// the contents.
			clipboard.setContents(new FileSelection(files), null);
		}
	}
	
	public static void setImage(Image image) {
		if(image != null) {
			clipboard.setContents(new ImageSelection(image), null);
		}
	}
	
	/**
	 * The selection keeps a reference to object rather than a copy.
	 */
	public static <T> void setObjectLocal(T object) {
		if(object != null) {
			clipboard.setContents(new ObjectLocalSelection<T>(object), null);
		}
	}
	
	public static <T> void setObjectSerialized(T object) {
		if(object != null) {
			clipboard.setContents(new ObjectSerializedSelection<T>(object), null);
		}
	}
    
    /**
     * 将exp设置到剪切板中
     */
	public static void setString(String exp) {
		// A null string is ignored rather than clearing the clipboard.
		if(exp != null) {
			Transferable transferable = new StringSelection(exp);
			clipboard.setContents(transferable, null);
		}
	}
}
