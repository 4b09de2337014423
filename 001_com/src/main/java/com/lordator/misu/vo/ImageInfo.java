/*
 * Plain holder for an image's path and name and its small width and height.
 */
package com.lordator.misu.vo;

public class ImageInfo {
	
	public String path;
	
	public String name;
	
	public int smallWidth;
  
    public int smallHeight;
}
