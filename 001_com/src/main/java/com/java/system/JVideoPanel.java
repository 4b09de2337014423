/*
 * Provides an AWT panel that acts as a native render target for the video engine and as a slot
 * holding a user ID, key, display name and in-use flag. paint draws a background and a centred
 * icon, or a black fill with a centred loading image, chosen by the stats value, then sets
 * windowReady. getWindowPtr polls for the native handle until it is positive or until that first
 * paint has happened, and removeNotify clears the flag again. getFrameImage grabs the window's
 * pixels through JRemote, converts them through JSystem.RGB2PNG and returns the result as the
 * requested type.
 */
package com.java.system;

import com.lordator.common.system.LibSystem;
import com.lordator.utils.gui.GraphicsUtils;
import com.lordator.utils.system.L;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

public class JVideoPanel extends Panel implements IVideoPanel {

	static {
		// Runs when the class is first initialised, before getNativeWindowPtr can be called.
		LibSystem.initJVideoPanel();
	}
	
	private static final long serialVersionUID = -718723870435355212L;

	/**
	 * set once the panel has been painted
	 */
	private boolean windowReady = false;
	
	/**
	 * native window handle of the component
	 */
	public static native long getNativeWindowPtr(final Container target);
	
	/**
	 * user ID
	 */
	private String uid = "";
	
	/**
	 * user key
	 */
	private Long ukey = -1L;
	
	/**
	 * Use the state
	 */
	private boolean used = false;
	
	/**
	 * Name to be displayed
	 */
	private String showName = "UNKNOW";
	
	/**
	 * background images
	 */
	private Image backgroundImage = null;
	
	/**
	 * icon drawn in the centre
	 */
	private Image icon = null;
	
	/**
	 * image shown while loading
	 */
	private Image loadImage = null;
	
	/**
	 * Video status
	 * 0:正常状态
	 * 1:Load状态
	 */
	private int stats = 0;
	
	@Override
	public void addNotify() {
		super.addNotify();
	}
	
	/**
	 * Resets the identity fields to their unused values (uid "-1", ukey -1, used false, name
	 * "UNKNOW") and repaints.
	 */
	@Override
	public void clear() {
		
		uid = "-1";
		ukey = -1L;
		used = false;
		showName = "UNKNOW";
		setShowName(showName);
		updateUI();
		
	}
	
	@Override
	public final synchronized <T> T getFrameImage(Class<?> imageType) {
		// Captures the whole panel, from 0,0 to its current width and height.
		return getFrameImage(imageType, 0, 0, getWidth(), getHeight());
	}
	
	/**
	 * Returns null when imageType is null, when either native library is not registered with
	 * JavaJNI, when the grabbed buffer is null or empty, when the type is unsupported, or when
	 * anything throws.
	 */
	@Override
	public final synchronized <T> T getFrameImage(
			Class<?> imageType,int x,int y,int width,int height){
		
		T o = null;
		
		if(imageType == null){
		}else if(!JavaJNI.isDllOK(JRemote.class)){
			L.errStack("JRemove.dll is Not Loaded !");
		}else if(!JavaJNI.isDllOK(JSystem.class)){
			L.errStack("JSystem.dll is Not Loaded !");
		}else{
			try {
				byte[] bytes = JRemote.getImageBufferFromWindow(
						getWindowPtr(), x, y, width, height, 16);
				if(bytes == null || bytes.length <= 0){
					return null;
				}
				// The converted result is a PNG byte array; it is returned unchanged when byte[]
				// was requested and decoded through ImageIcon for the other supported types.
				o = (T) JSystem.RGB2PNG(bytes);
				if(byte[].class == imageType){
					return o;
				}
				if(Image.class == imageType){
					o = (T) new javax.swing.ImageIcon((byte[]) o).getImage();
				}else if(BufferedImage.class == imageType){
					if(!JavaJNI.isDllOK(JSystem.class)){
						L.errStack("JSystem.dll is Not Loaded !");
						return null;
					}
					o = (T) GraphicsUtils.getBufferedImage(
							new javax.swing.ImageIcon((byte[]) o).getImage());
				}else if(Icon.class == imageType
						|| javax.swing.ImageIcon.class == imageType){
					if(!JavaJNI.isDllOK(JSystem.class)){
						L.errStack("JSystem.dll is Not Loaded !");
						return null;
					}
					o = (T) new javax.swing.ImageIcon((byte[]) o);
				}else{
					o = null;
				}
			} catch (Throwable e) {
				e.printStackTrace();
				o = null;
			}
		}
		
		return o;
	}
	
	@Override
	public String getShowName() {
		return showName;
	}
	
	@Override
	public synchronized String getUID() {
		return uid;
	}
	
	@Override
	public Long getUKey() {
		return ukey;
	}
	
	@Override
	public Image getVideoBackgroundImage() {
		return backgroundImage;
	}
	
	@Override
	public Image getVideoIcon() {
		return icon;
	}
	
	@Override
	public Image getVideoLoadImage() {
		return loadImage;
	}
	
	@Override
	public int getVideoStats() {
		return stats;
	}
	
	/**
	 * Each pass waits 10, then tries the handle and requests a repaint on a miss, so paint can set
	 * windowReady and end the loop; once the panel is ready, the handle is returned without a
	 * positivity check.
	 */
	@Override
	public final long getWindowPtr() {
		
		long nWindowPtr=-1;
		
		while(!windowReady){
			L.pauseTime(10);
			nWindowPtr = getNativeWindowPtr(JVideoPanel.this);
			if(nWindowPtr > 0)
				return nWindowPtr;
			updateUI();
		}
		
		return getNativeWindowPtr(JVideoPanel.this);
	}
	
	@Override
	public synchronized boolean isUsed() {
		return used;
	}
	
	/**
	 * Hook for subclasses; called on every paint after the built-in drawing and after super.paint.
	 */
	protected void onPaint(Graphics g){
		
	}
	
	/**
	 * For stats 0 the background is stretched over the panel and the icon centred: a 64 by 48 icon
	 * on a 320 by 240 panel lands at x 128, y 96. For stats 1, the black fill happens only when
	 * loadImage is set; any other stats value draws nothing of its own.
	 */
	@Override
	public final void paint(Graphics g) {
		
		if(stats == 0){
			if(backgroundImage != null){
				g.drawImage(backgroundImage, 0, 0, getWidth(), getHeight(), this);
			}
			if(icon != null){
				int w=icon.getWidth(this);
				int h=icon.getHeight(this);
				int x=getWidth()/2 - w/2;
				int y=getHeight()/2 - h/2;
				g.drawImage(icon, x, y, this);
			}
		}else if(stats == 1){
			if(loadImage != null){
				int w=loadImage.getWidth(this);
				int h=loadImage.getHeight(this);
				int x=getWidth()/2 - w/2;
				int y=getHeight()/2 - h/2;
				g.setColor(Color.black);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.drawImage(loadImage, x, y, this);
			}
		}
		
		super.paint(g);
		
		onPaint(g);
		// Marks the panel as having a native window, which ends the wait loop in getWindowPtr.
		windowReady = true;
	}
	
	@Override
	public void removeNotify() {
		super.removeNotify();
		// The native peer is gone after removeNotify, so a later getWindowPtr must wait for a
		// fresh paint.
		windowReady = false;
	}
	
	@Override
	public void setShowName(String showName) {
		// Null, empty or whitespace-only names, such as "  ", become "UNKNOW".
		if(showName != null && showName.trim().length() > 0){
			this.showName = showName;
		}else{
			this.showName = "UNKNOW";
		}
	}
	
	@Override
	public synchronized void setUID(String uid) {
		this.uid = uid;
	}
	
	@Override
	public void setUKey(Long ukey) {
		this.ukey = ukey;
	}
	
	@Override
	public synchronized void setUsed(boolean used) {
		this.used = used;
	}
	
	@Override
	public void setVideoBackgroundImage(Image backgroundImage) {
		this.backgroundImage = backgroundImage;
	}
	
	@Override
	public void setVideoIcon(Image icon) {
		this.icon = icon;
	}
	
	@Override
	public void setVideoLoadImage(Image loadImage) {
		this.loadImage = loadImage;
	}
	
	@Override
	public void setVideoStats(int stats) {
		// Repaints right away so paint switches between the normal and loading drawing.
		this.stats = stats;
		updateUI();
	}
	
	@Override
	public void updateUI() {
		validate();
		repaint();
	}
}
