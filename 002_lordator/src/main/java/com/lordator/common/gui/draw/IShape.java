package com.lordator.common.gui.draw;

/**
 * 可由数据还原的图形 (ShapeUtils.createShape)
 */
public interface IShape {

	/**
	 * @return 数据有效并已载入时返回true
	 */
	public boolean setShapeData(byte[] data);
}
