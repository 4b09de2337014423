package com.lordator.misu.gui.mainframe.function.pickimage;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个图片分组（一个文件夹，或“所有图片”）：文件夹路径和其中图片的 URI。
 */
public class ImgGroupBeen {

	public String parentPath = null;

	public List<String> imgPaths = new ArrayList<String>();
}
