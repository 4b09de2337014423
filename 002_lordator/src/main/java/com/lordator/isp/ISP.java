/*
 * Looks up the carrier and region of an IP address by sending an HTTP request to a remote web page
 * and scraping its GBK text. getInstance(IDataIO) takes the connection's remote IP and hands it to
 * getInstance(String). That method sends the request, fills a new ISP with province, address and
 * carrier type, and adds one ISPData per reference section. Both return null when the lookup
 * cannot be done.
 */
package com.lordator.isp;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.HttpPack;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

import java.util.ArrayList;
import java.util.List;

public final class ISP  {
	
	/**
	 * Host and port come from the system property ip138.addr when it is set.
	 */
	public static final String WEB_SERVICE_ADDR = System.getProperty("ip138.addr", "www.ip138.com:80");
	public static final String WEB_PAGE_URL = "/ips138.asp";
	
	public static final String MAIN_STR = "本站主数据：";
	public static final String OTHER_STR = "参考数据";
	
	public static final int ISP_TYPE_UNKNOW = 0;
	public static final int ISP_TYPE_CUCC = 1;
	public static final int ISP_TYPE_CMCC = 2;
	public static final int ISP_TYPE_CT = 3;
	
	/**
	 * These defaults last only on an ISP built with the public constructor; a parsed result always
	 * overwrites type, province, address and ip.
	 */
	protected int type = ISP_TYPE_CMCC;
	protected String province="上海";
	protected String address = "";
	protected String ip = "127.0.0.1";
	protected List<ISPData> dataList = null;
	
	public ISP(){
		dataList = new ArrayList<ISPData>();
	}
	
	public static ISP getInstance(IDataIO dataIO){
		// A null or closed connection, an empty IP, or any thrown error gives null.
		if(null != dataIO && !dataIO.isClosed()){
			try {
				String ip = AddressUtils.getInetAddressForIP(dataIO.getAddress().remoteAddress);
				if(!StringUtils.isEmpty(ip)){
					return getInstance(ip);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return null;
		
	}
	
	public static ISP getInstance(String ip){
		if(StringUtils.isEmpty(ip)) return null;
		ISP ret = null;
		IDataIO dataIO = null;
		try{
			dataIO = IOUtils.getHttpInstance(WEB_SERVICE_ADDR);
			if(null != dataIO && !dataIO.isClosed()){
				// A failed write or read returns null at once; the finally block still closes the
				// connection.
				if(!dataIO.writeData(new HttpPack(WEB_SERVICE_ADDR, WEB_PAGE_URL+"?ip="+ip+"&action=2"))) return null;
				HttpPack pack = new HttpPack();
				
				// The timeout argument is 2*60*1000 = 120000.
				if(!dataIO.readData(pack , 2*60*1000)) return null;
				
				String content = pack.getContent("GBK");
				// The result block runs from the first query banner to the last trailer text; if
				// either is missing, the page is logged and null is returned.
				int start = content.indexOf("您查询的IP:");
				int end = content.lastIndexOf("如果您发现查询结果不详细或不正确");
				if(start < 0 || end < 0){
					L.info(content);
					return null ;
				}
				String ispString = StringUtils.Html2Text(content.substring(start, end));
				// Line breaks and tabs are removed so the main entry splits on spaces alone.
				ispString = ispString.replace("\r\n", "").replace("\t", "");
				
				// The main section runs from MAIN_STR up to the next OTHER_STR, or to the end of
				// the text when there is none.
				start = ispString.indexOf(MAIN_STR);
				if(start >= 0){
					end = ispString.indexOf(OTHER_STR , start + MAIN_STR.length());
				}
				String tempString = end >= 0 ? ispString.substring(start, end):ispString.substring(start);
				
				ret = new ISP();
				ret.ip = ip;
				// Token 0 minus the MAIN_STR prefix becomes the province; tokens 1 and 2 are
				// joined with no separator to form the address; later tokens are dropped.
				String[] dataArray = tempString.split(" ");
				if(null != dataArray && dataArray.length > 0){
					if(dataArray.length >= 1) ret.province = dataArray[0].replace(MAIN_STR, "");
					StringBuffer addressTemp = new StringBuffer();
					if(dataArray.length >= 2) addressTemp.append(dataArray[1]);
					if(dataArray.length >= 3) addressTemp.append(dataArray[2]);
					ret.address = addressTemp.toString();
					// Any text other than the three carrier names gives ISP_TYPE_UNKNOW.
					if(ret.address.contains("联通")){
						ret.type = ISP_TYPE_CUCC;
					}else if(ret.address.contains("电信")){
						ret.type = ISP_TYPE_CT;
					}else if(ret.address.contains("移动")){
						ret.type = ISP_TYPE_CMCC;
					}else{
						ret.type = ISP_TYPE_UNKNOW;
					}
				}
				
				if(end >= 0){
					// 保留参考数据
					int start2 = end;
					int end2 = 0;
					while(start2 >= 0){
						// The search starts past the current marker, so each section spans one
						// OTHER_STR to the next, and the last one runs to the end of the text.
						end2 = ispString.indexOf(OTHER_STR, OTHER_STR.length() + start2);
						String ref = end2>=0?ispString.substring(start2, end2):ispString.substring(start2);
						ISPData data = new ISPData();
						// Keeps the text after the first full-width colon; with no colon, indexOf
						// gives -1 and the whole section is kept.
						data.data = ref.substring(ref.indexOf("：")+1);
						ret.dataList.add(data);
						start2 = end2;
					}
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
			ret = null;
		}finally{
			// Runs on every path, including early returns and exceptions.
			if(null != dataIO) dataIO.close();
		}
		return ret;
	}
	
	
	public static void main(String[] args)throws Throwable {
		ISP isp = ISP.getInstance("192.168.1.2");
		L.info(isp);
	}
	
	public String getAddress(){
		return this.address;
	}
	
	public String getIP(){
		return this.ip;
	}
	
	public String getProvince(){
		return this.province;
	}
	
	public int getType(){
		return this.type;
	}
	
	/**
	 * Builds CRLF-separated lines: type label, province, address, then one line per non-null
	 * reference entry.
	 */
	public String toString(){
		StringBuffer buffer = new StringBuffer("\r\n");
		buffer.append("类型: ");
		if(type == ISP_TYPE_CMCC){
			buffer.append("移动");
		}else if(type == ISP_TYPE_CT){
			buffer.append("电信");
		}else if(type == ISP_TYPE_CUCC){
			buffer.append("联通");
		}else{
			buffer.append("未知");
		}
		buffer.append("\r\n");
		
		buffer.append("省份: ");
		buffer.append(this.province);
		buffer.append("\r\n");
		
		buffer.append("地址: ");
		buffer.append(this.address);
		buffer.append("\r\n");
		
		for(ISPData data : dataList){
			if(null != data){
				buffer.append("参考：");
				buffer.append(data.data);
				buffer.append("\r\n");
			}
		}
		
		return buffer.toString();
	}

}
