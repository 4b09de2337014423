/*
 * Holds the service addresses a server assigns to a connection, as public string fields, and keeps
 * one instance per IDataIO connection in a static cache. A config is stored with createAddrConfigS
 * while the connection is open, read with getAddrConfigS while it stays open, and dropped with
 * removeAddrConfigS. toString lists the field values it reads through the Ioc handle.
 */
package com.lordator.vos.address;

import com.java.system.OS;
import com.lordator.common.db.VData;
import com.lordator.common.net.io.IDataIO;
import com.lordator.p2pcommon.ioc.CHandle;
import com.lordator.p2pcommon.ioc.Ioc;
import com.lordator.vos.JBox;

import java.util.List;

/**
 * 服务器分配的地址信息
 */
public class AddrConfigS extends VData {

	private static final long serialVersionUID = 7719987450673733559L;

	/**按IO连接缓存的地址配置*/
	 private static JBox<IDataIO, AddrConfigS> ioCache = new JBox<IDataIO, AddrConfigS>();
	 
	 /**
	  * Stores the config only when the connection is non-null and not closed and the config is
	  * non-null; otherwise nothing is stored and null is returned, so a null result means nothing
	  * was cached.
	  */
	 public static AddrConfigS createAddrConfigS(final IDataIO idataio, AddrConfigS tpAddrConfigS){
		 if(idataio != null && !idataio.isClosed() && tpAddrConfigS != null){
			 ioCache.putItem(idataio, tpAddrConfigS);
		 }else{
			 tpAddrConfigS = null;
		 }
		 return tpAddrConfigS;
	 }
	 
	 /**
	  * A null or closed connection yields null without reading the cache, even if an entry was
	  * stored for it earlier.
	  */
	 public static AddrConfigS getAddrConfigS(final IDataIO idataio){
		 if(idataio != null && !idataio.isClosed()){
			 return ioCache.getItem(idataio);
		 }else{
			 return null;
		 }
	 }
	 
	 /**
	  * Unlike the lookup, this does not check isClosed, so the entry of a closed connection can
	  * still be removed here.
	  */
	 public static AddrConfigS removeAddrConfigS(final IDataIO idataio){
		 return idataio == null? null : ioCache.removeItem(idataio);
	 }

	public String gwServAddr = null ;
	public String routeServAddr = null ;
	public String mainServAddr = null ;
	public String remoteShareAddr = null ;
	public String remoteShareFileAddr = null ;
	public String shortMsgAddr = null ;
	public String faxAddr = null ;
	public String faxFileAddr = null ;
	public String updateServAddr = null ;
	public String updateFileAddr = null ;
	/**
	 * The only address with a non-null default; every other address field starts as null.
	 */
	public String emscMainServAddr = "emscMainServ.server.example/20001" ;
	public String appStoreServAddr = null ;
	public String appStoreFileAddr = null ;
	public String dbServAddr = null ;
	public String dbFileAddr = null ;
	public String pubServAddr = null ;
	public String p2pAVTranAddr = null ;
	public String p2pFileTranAddr = null ;
	public String p2pLeaveFileAddr = null ;
	public String p2pMediaServAddr = null ;
	public String p2pMediaTcpTranAddr = null ;
	public String p2pMediaUdpTranAddr = null ;
	public String p2pWriteBoardServAddr = null ;
	public String p2pWriteBoardTcpTranAddr = null ;
	public String p2pWriteBoardUdpTranAddr = null ;
	public String p2pMainNatCheckAddr = null ;
	public String p2pHelpNatCheckAddr = null ;
	public String p2pRemoteImgTranAddr = null ;
	public String p2pRemoteCtlTranAddr = null ;
	
	public String p2pUdpHoleAddress = null;
	
	//Web 地址信息： 
	public String webUserHeadURL = null;
	public String webImageURL = null;
	
	//推送 
	public String pushServer = null;
	
	//p2p服务地址
	public String p2pServAddress1 = null;
	public String p2pServAddress2 = null;
	public String p2pServAddress3 = null;
	public String p2pServAddress4 = null;
	public String p2pServAddress5 = null;
	public String p2pServAddress6 = null;
	public String p2pServAddress7 = null;
	public String p2pServAddress8 = null;
	public String p2pServAddress9 = null;
	public String p2pServAddress10 = null;
	
	//网站地址
	public String webUrlAddress1 = null;
	public String webUrlAddress2 = null;
	public String webUrlAddress3 = null;
	public String webUrlAddress4 = null;
	public String webUrlAddress5 = null;
	public String webUrlAddress6 = null;
	public String webUrlAddress7 = null;
	public String webUrlAddress8 = null;
	public String webUrlAddress9 = null;
	public String webUrlAddress10 = null;

	@Override
	public String toString() {
		String strValue = "";
		// If Ioc returns no handle for this object, the method returns an empty string instead of
		// the field dump.
		CHandle chandle = Ioc.getInstanceFromObject(this);
		if(chandle != null){
			List<String> flist = chandle.getFieldString();
			
			StringBuffer sb = new StringBuffer();
			sb.append(OS.getLineSeparator());
			sb.append("================== " + AddrConfigS.class.getSimpleName() + " ================== ");
			sb.append(OS.getLineSeparator());
			sb.append("value count = ");
			sb.append(flist.size());
			sb.append(OS.getLineSeparator());
			// index advances for every list entry, including null names and names rejected by
			// hasSuperField, so the printed indices can skip numbers.
			int index = 0;
			for(String tpFieName : flist){
				if(tpFieName != null && chandle.hasSuperField(tpFieName)){
					sb.append("[");
					sb.append(index);
					sb.append("] ");
					sb.append(tpFieName);
					sb.append(" = ");
					// The cast selects append(Object), which writes null for a null value.
					sb.append((Object) chandle.getValue(tpFieName));
					sb.append(OS.getLineSeparator());
				}
				index ++ ;
			}
			sb.append("================== " + AddrConfigS.class.getSimpleName() + " ================== ");
			sb.append(OS.getLineSeparator());
			sb.append(OS.getLineSeparator());
			strValue = sb.toString();
		}
		return strValue;
	}
	
}
