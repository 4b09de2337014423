/*
 * Describes one app-store entry, with its icon bytes, name, build and platform type, download
 * location, launch class and version, plus flags for image type, run type and install state.
 * getAppStoreImage turns the icon bytes into a scaled Swing icon, and getCmdParam and setCmdParam
 * convert between CmdParam objects and the stored argument string.
 */
package com.lordator.vos.appStore;

import com.lordator.common.db.VData;
import com.lordator.common.net.pack.CmdParam;
import com.lordator.resource.image.CIcon;
import com.lordator.utils.gui.GraphicsUtils;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 安装应用程序列表服务对象
 */
public final class MscAppStoreS extends VData {

	private static final long serialVersionUID = 3402200111039300004L;
	
	/**软件类型 - 企业版*/
	public static final int TYPE_ENTERPRISE = 0 ;
	/**软件类型 - 个人版*/
	public static final int TYPE_PERSONAL = 1 ;
	
	/**操作系统类型 TYPE_OS_WIN*/
	public static final int TYPE_OS_WIN = 0 ;
	/**操作系统类型 TYPE_OS_LINUX*/
	public static final int TYPE_OS_LINUX = 1 ;
	/**操作系统类型 TYPE_OS_OTHER*/
	public static final int TYPE_OS_OTHER = 2 ;
	
	/**安装与未安装*/
	public static final int UNINSTALL = 0 ;
	public static final int INSTALLED = 1 ;
	
	/**图片类型 - 普通多媒体图片*/
	public static final int IMG_TYPE_PIC = 0 ;
	/**图片类型 - 动画*/
	public static final int IMG_TYPE_GIF = 1;
	
	/**应用类型 - 界面应用程序*/
	public static final int APP_TYPE_GUI = 0 ;
	/**应用类型 - 服务应用程序*/
	public static final int APP_TYPE_SERVICE = 1;
	
	/**运行类型 - exe 文件*/
	public static final int RUN_TYPE_EXE = 0 ;
	/**运行类型 - 内置应用*/
	public static final int RUN_TYPE_APP = 1 ;

	public byte[] image = null;
	public String appName = "";// 应用程序名称
	public String appInfo = "";// 应用程序信息
	public Integer nImageType = IMG_TYPE_PIC;//图片类型动画或普通图片
	public Integer nType = TYPE_ENTERPRISE ;//0:企业版 1:个人版
	public Integer osType = TYPE_OS_WIN ;//0:windows 1:linux 2:other
	public Integer appType = APP_TYPE_GUI;//0:窗口程序 1:服务程序
	public String fileAddress = "127.0.0.1/-1";// 存储应用程序地址
	public String fileName = "";// 应用程序名称(服务器专用)
	public String mainClassName = "";// 程序运行主类名
	public String mainClassAgrs = "";// 程序运行参数 序列化字符串
	public Integer runType = RUN_TYPE_APP ;//0:exe文件类型 1:内部应用
	/**
	 * Defaults to the creation time, in milliseconds since the epoch.
	 */
	public Long lastCommitTime = System.currentTimeMillis() ;//最后更新时间
	public Integer sortID = -1 ;//显示排序ID
	public Integer nInstalled = 0 ;//是否已安装(本地专用)0:未下载或者未安装  1:已下载并安装
	//应用程序图标缓存放置,客户端用
	public static Icon defaultIcon = null ;
	
	public Long fileSid = -1L;// 存储地址
	public Long pID = -1L;// 产品密钥(服务器专用)
	public Long ver = -1L;// 版本

	/**
	 * A GIF-type image goes through the GIF scaler and any other type through ImageIcon; with no
	 * bytes, or when the GIF scaler returns no icon, the shared default is returned. The default
	 * is loaded and scaled once, at the width and height of the first call, and later calls reuse
	 * it at that size.
	 */
	public synchronized Icon getAppStoreImage(final int width,final int height){
		if (defaultIcon == null) {
			defaultIcon = CIcon.getImageIcon("chat/gx1.png");
			defaultIcon = GraphicsUtils.getScalImage((ImageIcon)defaultIcon, width, height);
		}
		Icon tpIcon = defaultIcon;
		if (this.image != null) {
			if (this.nImageType.equals(IMG_TYPE_GIF)) {
				GraphicsUtils.ImageIconInfo tpImageIcon = GraphicsUtils.getScalGifImage(this.image, new Dimension(width, height));
				if (tpImageIcon != null && tpImageIcon.gifIcon != null) {
					tpIcon = tpImageIcon.gifIcon;
				}
			} else {
				tpIcon = GraphicsUtils.getScalImage(new ImageIcon(this.image),width, height);
			}
		}
		return tpIcon;
	}
	
	/**
	 * @return 程序启动运行命令行参数
	 */
	public CmdParam getCmdParam(){
		CmdParam tpCmdParam = null;
		// Null or blank argument text yields an empty CmdParam, so the result is never null.
		if(this.mainClassAgrs != null && this.mainClassAgrs.trim().length() > 0){
			tpCmdParam = new CmdParam(this.mainClassAgrs);
		}else{
			tpCmdParam = new CmdParam();
		}
		return tpCmdParam;
	}
	
	/**
	 * A null argument leaves mainClassAgrs unchanged.
	 */
	public void setCmdParam(final CmdParam tpCmdParam){
		if(tpCmdParam != null){
			this.mainClassAgrs = tpCmdParam.toCmdParamString();
		}
	}
}
