/*
 * Holds one chat message: sender and receiver keys, send time, a standard type, and a body made of
 * typed elements packed into the content string. addMsgElement Base64-encodes each element as
 * "type:encoded;" (version 1), while doEncodeByVer0 writes "type:text:type" runs and records each
 * run's end offset in contentIndex (version 0). toMsgElementList picks the matching parser by
 * nVersion and builds a new list on every call, which the filter, length and conversion methods
 * then read or trim. Static factories create instances reflectively and set nType, and sortMsgList
 * orders messages by sendMsgTime.
 */
package com.lordator.vos.msg;

import com.lordator.p2pcommon.net.base64.Base64;
import com.lordator.utils.array.ListUtils;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.date.DateTimeUtils;
import com.lordator.vos.JBox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 消息收发模块
 */
public class MsgS extends MsgFontS{
	private static final long serialVersionUID = 2802551738497672547L;
	
	/**标准消息类型  普通消息**/
	public static final int MSG_TYPE_NORMAL = 1;
	/**标准消息类型  系统提示信息**/
	public static final int MSG_TYPE_INFO = 2;
	/**标准消息类型  系统警示消息**/
	public static final int MSG_TYPE_WARNING = 3;
	/**标准消息类型  系统错误消息**/
	public static final int MSG_TYPE_ERROR = 4;
	
	/**版本类型**/
	public static final int MSG_VERSION_0 = 0;		//文本数据  由contentIndex记录各元件结束位置的格式
	public static final int MSG_VERSION_1 = 1;		//元件内容经Base64编码的格式
	
	
	
	public Long srcKey                  = null;	//来源用户KEY
	public Long destKey                 = null;	//目标用户KEY
	public Long otherKey                = null;	//其他KEY值
	public String content               = null;	//消息体  版本1格式为  类型:Base64(内容);  的拼接
	/**
	 * Holds end offsets such as "6;11" in version 0, but appendElement replaces it with the raw
	 * text of the last element added, and doFillSQLBody replaces it with the decoded text of all
	 * type-1 elements.
	 */
	public String contentIndex          = null;	//消息体索引  或解码后的文本内容
	public Long sendMsgTime             = null;	//发送时间
	public Long sendDate                = null;	//发送日期
	public Integer nType                = MSG_TYPE_NORMAL;	//标准消息分类用的  普通消息   系统提示消息   系统警告消息   系统错误消息
	public Integer nUseType             = 0;	//其他类型

	/**
	 * Defaults to version 1, so elements added with addMsgElement are read by
	 * parseVersion1Elements; content written by doEncodeByVer0 is only read back when this is
	 * MSG_VERSION_0.
	 */
	public int nVersion                 = MSG_VERSION_1;	//消息版本
	
	/**
	 * 空构造
	 */
	public MsgS(){
		// timeKey is not declared here, so it comes from the superclass; it is set from the JVM's
		// nanosecond clock rather than wall time.
		timeKey = System.nanoTime();
	}
	
	/**
	 * 创建最基础的MsgS数据对象
	 * @return
	 */
	protected static final <T extends MsgS> T createMsgS(){
		return newInstanceOf(MsgS.class);
	}
	
	/**
	 * 创建普通类型消息
	 * @return
	 */
	public static final <T extends MsgS> T createNormalMsg(){
		return (T) createNormalMsg(MsgS.class);
	}
	
	/**
	 * 创建普通类型消息
	 * @param clazz MsgS的子类
	 * @return
	 */
	public static final <T extends MsgS> T createNormalMsg(Class<? extends MsgS> clazz){
		// newInstanceOf turns any construction failure into null, which each factory passes on
		// instead of throwing.
		MsgS msg = newInstanceOf(clazz);
		if(msg == null){
			return null;
		}
		
		msg.nType = MSG_TYPE_NORMAL;
		
		return (T) msg;
	}
	
	/**
	 * 创建系统错误消息
	 * @return
	 */
	public static final <T extends MsgS> T createSystemErrorMsg(){
		return (T) createSystemErrorMsg(MsgS.class);
	}
	
	/**
	 * 创建系统错误消息
	 * @param clazz MsgS的子类
	 * @return
	 */
	public static final <T extends MsgS> T createSystemErrorMsg(Class<? extends MsgS> clazz){
		MsgS msg = newInstanceOf(clazz);
		if(msg == null){
			return null;
		}
		
		msg.nType = MSG_TYPE_ERROR;
		
		return (T) msg;
	}
	
	/**
	 * 创建系统提示信息
	 * @return
	 */
	public static final <T extends MsgS> T createSystemInfoMsg(){
		return (T) createSystemInfoMsg(MsgS.class);
	}
	
	/**
	 * 创建系统提示信息
	 * @param clazz MsgS的子类
	 * @return
	 */
	public static final <T extends MsgS> T createSystemInfoMsg(Class<? extends MsgS> clazz){
		MsgS msg = newInstanceOf(clazz);
		if(msg == null){
			return null;
		}
		
		msg.nType = MSG_TYPE_INFO;
		
		return (T) msg;
	}

	/**
	 * 创建系统警告消息
	 * @return
	 */
	public static final <T extends MsgS> T createSystemWarningMsg(){
		return (T) createSystemWarningMsg(MsgS.class);
	}

	/**
	 * 创建系统警告消息
	 * @param clazz MsgS的子类
	 * @return
	 */
	public static final <T extends MsgS> T createSystemWarningMsg(Class<? extends MsgS> clazz){
		MsgS msg = newInstanceOf(clazz);
		if(msg == null){
			return null;
		}

		msg.nType = MSG_TYPE_WARNING;

		return (T) msg;
	}	
	
	/**
	 * 字段长度限制
	 * @return
	 */
	public static JBox<String, Integer> getFieldLength(){
		// Limits are keyed by field name, and both body fields get 3000; nothing in this class
		// checks them.
		JBox<String, Integer> box = new JBox<String, Integer>();
		box.putItem("content", 3000);
		box.putItem("contentIndex", 3000);
		return box;
	}
	
	/**
	 * 检测消息元件列表中,是否元件的消息类型都是同一样
	 * @param msgType   消息元件类型
	 * @param eList   消息元件列表
	 * @return
	 */
	public final static boolean hasFullType(int msgType, List<MsgElement> eList){
		// A null or empty list gives false, while null entries are skipped, so a list holding only
		// nulls gives true.
		if(eList == null || eList.isEmpty()){
			return false;
		}
		
		for(MsgElement o : eList){
			if(o != null && o.nType != msgType){
				return false;
			}
		}
		
		return true;
	}
	
 	/**
 	 * Prints a digit string encoded with the project's Base64 class, then the result of decoding
 	 * it back.
 	 */
 	public static void main(String[] args) {
		Base64 d = new Base64();
		String s = d.encode("10000000000");
		System.out.println(s);
		System.out.println(d.decode(s));
   }

	/**
	 * Class.newInstance needs an accessible no-arg constructor; any Throwable is printed and null
	 * is returned.
	 */
	private static final <T extends MsgS> T newInstanceOf(Class<? extends MsgS> clazz){
		MsgS msg = null;
		try{
			msg = clazz.newInstance();
		}catch(Throwable e){
			e.printStackTrace();
		}
		
		return (T) msg;
	}
	
	/**
	 * Version 1 writer: appends "type:Base64(content);", e.g. a type-1 element adds "1:", its
	 * encoded text and ";". content is only reassigned after the whole string is built, so a
	 * failed encode leaves it as it was.
	 */
	private synchronized void appendElement(MsgElement me){
		if(me == null){
			return;
		}
		
		try{
			StringBuffer cache = new StringBuffer();
			if(content != null){
				cache.append(content);
			}
			
			String v = new Base64().encode(me.content);
			content = cache.append(me.nType).append(":").append(v).append(";").toString();
			contentIndex = me.content;
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取内容的各部分内容
	 * @return 元件的内容部分
	 */
	private final String[] getContentParts(){
		// Version 0 splitter: contentIndex lists cumulative end offsets, and each part runs from
		// the previous offset to the next. Example: content "1:ab:12:x:2" with contentIndex "6;11"
		// gives "1:ab:1" and "2:x:2". A non-numeric or out-of-range offset throws, which
		// parseVersion0Elements catches.
		if(content == null || content.isEmpty() || contentIndex == null || contentIndex.isEmpty()){
			return null;
		}
		
		List<String> list = new ArrayList<String>();
		String[] indexes = contentIndex.split(";");
		StringBuffer cache = new StringBuffer(content);
		
		int lIndex = 0;
		for(int i = 0; i < indexes.length; i++){
			int rIndex = Integer.parseInt(indexes[i]);
			
			String temp = cache.substring(lIndex, rIndex);
			list.add(temp);
			
			lIndex = rIndex;
		}
		
		return list.toArray(new String[]{});
	}
	
	/**
	 * Sorts in place by ascending sendMsgTime; the comparator unboxes both values, so every entry
	 * and its sendMsgTime must be non-null.
	 */
	public static void sortMsgList(List<MsgS> msgs){
		if(msgs != null){
			Collections.sort(msgs, new SendTimeComparator());
		}
	}
	
	/**
	 * 消息按发送时间排序
	 */
	private static class SendTimeComparator implements Comparator<MsgS>{
		@Override
		public int compare(MsgS o1, MsgS o2) {
			Long a = o1.sendMsgTime, b = o2.sendMsgTime;
			return (a < b) ? -1 : ((a > b) ? 1 : 0);
		}
	}
	
	/**
	 * 解析版本0格式的消息元件
	 */
	private synchronized List<MsgElement> parseVersion0Elements(){
		if(content == null || content.trim().length() <= 0){
			return new ArrayList<MsgElement>();
		}
		
		List<MsgElement> eleList = new ArrayList<MsgElement>();
		
		try{
			if(content == null || content.trim().length() <= 0){
				return eleList;
			}
			
			String[] indexs = getContentParts();
			if(indexs == null || indexs.length <= 0){
				return eleList;
			}
			
			MsgElement me = null;			
			for(String index : indexs){
				if(index == null || index.length() < 0){
					continue;
				}

				/**根据第一个冒号的位置  来判定消息的类型**/
				int typeIndex = index.indexOf(":");
				// The type is the text before the first colon, and the body is everything after it
				// minus the trailing ":" and repeated type. For example, "1:a:b:1" gives type "1"
				// and body "a:b", so colons inside the body survive.
				String typeText = index.substring(0, typeIndex);
				String content = index.substring(typeIndex + 1);
				content = content.substring(0, content.length() - typeText.length() - 1);
				
				// Parts with a non-numeric type are skipped; a part with no colon makes substring
				// throw, which ends the parse with the elements found so far.
				if(!StringUtils.isNumeric(typeText)){
					continue;
				}
				
				me = new MsgElement();
				me.nType = Integer.parseInt(typeText);
				me.content = content;
				
				eleList.add(me);
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		
		return eleList;
	}

	/**
	 * 解析版本1格式(Base64编码)的消息元件
	 */
	private synchronized List<MsgElement> parseVersion1Elements(){
		if(content == null || content.trim().length() <= 0){
			return new ArrayList<MsgElement>();
		}
		
		List<MsgElement> eleList = new ArrayList<MsgElement>();
		
		try{
			// Each part is "type:encoded", so splitting on ';' and ':' relies on the encoded text
			// holding neither character. String.split drops the trailing empty part left by the
			// final ';'. A part that fails to parse or decode ends the loop, and the elements
			// gathered so far are returned.
			String[] indexs = content.split(";");
			for(String index : indexs){
				String[] temp = index.split(":");
				int type = Integer.parseInt(temp[0]);
				String content = temp[1];
				
				/**Base64解码过程**/
				Base64 base = new Base64();
				content = base.decode(content);
				
				MsgElement me = new MsgElement();
				me.nType = type;
				me.content = content;
				
				eleList.add(me);
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		
		return eleList;
	}
	
	/**
	 * 为消息添加MsgElement
	 * @param collection  MsgElement集合
	 * @return  是否执行添加MsgElement的操作  true = 执行了添加MsgElement;false = 未发生执行添加MsgElement的操作
	 */
	public final synchronized boolean addMsgElement(Collection<MsgElement> collection){
		// Each non-null element goes through the varargs overload, so the message ends up in
		// version 1 format. true is returned for any non-empty collection, even one holding only
		// nulls.
		boolean bool = false;
		if(collection == null || collection.isEmpty()){
			return bool;
		}
	
		for(MsgElement me : collection){
			if(me != null){
				addMsgElement(me);
			}
		}
		
		bool = true;
		
		return bool;
	}
	
	/**
	 * 为消息添加MsgElement
	 * @param elements MsgElement元件数组  可为空或null
	 * @return  是否执行添加MsgElement的操作  true = 执行了添加MsgElement;false = 未发生执行添加MsgElement的操作
	 */
	public final synchronized boolean addMsgElement(MsgElement... elements){
		boolean bool = false;
		if(elements == null || elements.length <= 0){
			return bool;
		}
		
		// Switching to version 1 before appending makes toMsgElementList read the new
		// "type:Base64;" parts with parseVersion1Elements.
		nVersion = MSG_VERSION_1;
		
		for(MsgElement me : elements){
			if(me != null){
				appendElement(me);
			}
		}
		
		bool = true;
		
		return bool;
	}
	
	/**
	 * 原始数据copy
	 * @return
	 */
	public <T extends MsgS> T copyMsgS(){
		return (T) copyMsgS(MsgS.class);
	}
	
	/**
	 * Creates a new clazz instance and passes it to ObjectUtil.copyObjectEx with this as the
	 * source. Null is returned if clazz is null or any step throws.
	 */
	public <T extends MsgS> T copyMsgS(Class<? extends MsgS> clazz){
		T t = null;
		try{
			if(clazz == null){
				return t;
			}
			
			t = (T) clazz.newInstance();
			
			return (T) ObjectUtil.copyObjectEx(this, t);
		}catch(Throwable e){
			e.printStackTrace();
			t = null;
		}
		
		return t;
	}
	
	/**
	 * Version 0 writer: appends "type:text:type" and adds the new total length to contentIndex.
	 * For example, "ab" of type 1 gives "1:ab:1" with index "6", and then "x" of type 2 gives
	 * "1:ab:12:x:2" with "6;11". nVersion is not changed here.
	 */
	protected synchronized void doEncodeByVer0(MsgElement me){
		if(me == null){
			return;
		}
		
		try{
			StringBuffer content = new StringBuffer();
			if(this.content != null){
				content.append(this.content);
			}
			StringBuffer contentIndex = new StringBuffer();
			if(this.contentIndex != null){
				contentIndex.append(this.contentIndex);
				contentIndex.append(";");
			}
			
			content.append(me.nType);
			content.append(":");
			content.append(me.content);
			content.append(":");                      /**这里又添加了一个消息类型插入在消息体的最后  方便一个消息元件对象够反序列化  不足的是   消息体变长的事实**/
			content.append(me.nType);
			
			// The length after appending is this element's end, which getContentParts uses as the
			// right bound of the part.
			contentIndex.append(content.length());
			contentIndex.append(";");
			
			this.content = content.toString();
			// Drops the ';' added just above, so contentIndex never ends with a separator.
			if(!StringUtils.isEmpty(contentIndex.toString())){
				contentIndex.deleteCharAt(contentIndex.length() - 1);
				this.contentIndex = contentIndex.toString();
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 将文本元件解码后拼接  填充到contentIndex
	 */
	public void doFillSQLBody(){
		/**如果没有消息元件内容  直接返回**/
		if(this.content == null || this.content.trim().length() <= 0){
			return;
		}
		
		// Reads content in the version 1 layout. Only type-1 parts are decoded and joined, and
		// other types are dropped. There is no catch here, so a malformed part throws to the
		// caller and leaves contentIndex unchanged.
		StringBuffer sb = new StringBuffer();
		String[] indexs = content.split(";");
		for(int i=0;i<indexs.length;i++){
			String index = indexs[i];
			String[] temp = index.split(":");
			int type = Integer.parseInt(temp[0]);
			String content = temp[1];
			
			if(type == 1){
				/**Base64解码过程**/
				Base64 base = new Base64();
				sb.append(base.decode(content));
			}
		}
		
		this.contentIndex = sb.toString();
	}
	
	/**
	 * 获取消息中属于某些类型的元件
	 * @param msgType 需要判定的消息类型
	 * @return 只保留指定类型元件的列表
	 */
	public final List<MsgElement> getContainsElementMsgS(int... msgType){
		// The parsed list is new on each call, so removing from it leaves the message untouched. A
		// null or empty filter returns every element, and null entries are always kept.
		List<MsgElement> eList = toMsgElementList();
		
		if(msgType == null || msgType.length <= 0){
			return eList;
		}
		
		List<Integer> list = ListUtils.convert(msgType);
		for(Iterator<MsgElement> ite = eList.iterator(); ite.hasNext();){
			MsgElement o = ite.next();
			if(o == null){
				continue;
			}

			if(!list.contains(o.nType)){
				ite.remove();
			}
		}
		
		return eList;
	}
	
	/**
	 * 获取消息中的长度  每个元件定义一个长度
	 * @return
	 */
	public int getLength(){
		// Text elements count their characters and every other element counts 1, e.g. text "abc",
		// a face and an image give 5. A text element with null content throws.
		List<MsgElement> mes = toMsgElementList();
		if(mes == null || mes.isEmpty()){
			return 0;
		}
		
		int length = 0;
		for(MsgElement me : mes){
			if(me == null){
				continue;
			}
			
			if(me.nType == MsgElement.MSG_TYPE_TEXT){
				length += me.content.length();
			}else if(me.nType == MsgElement.MSG_TYPE_FACE){
				length += 1;
			}else if(me.nType == MsgElement.MSG_TYPE_IMAGE){
				length += 1;
			}else if(me.nType == MsgElement.MSG_TYPE_FILE_URL){
				length += 1;
			}else{
				length += 1;
			}
		}
		
		return length;
	}
	
	/**
	 * 获取消息图片元件
	 * @return
	 */
	public final List<MsgElement> getMsgPicElementList(){
		// When parsing yields nothing, that empty parsed list itself is returned; otherwise a new
		// list holds only the image elements.
		List<MsgElement> eList = toMsgElementList();
		if(eList == null || eList.isEmpty()){
			return eList;
		}
		
		List<MsgElement> imgList = new ArrayList<MsgElement>();
		
		for(MsgElement o : eList){
			if(o == null){
				continue;
			}
			
			if(o.nType == MsgElement.MSG_TYPE_IMAGE){
				imgList.add(o);
			}
		}
		
		return imgList;
	}
	
	/**
	 * 获取消息中不属于某些类型的元件
	 * @param msgType 需要判定的消息类型
	 * @return 去掉指定类型元件后的列表
	 */
	public final List<MsgElement> getNotContainsElementMsgS(int... msgType){
		// The inverse of getContainsElementMsgS: listed types are removed, null entries stay, and
		// a null or empty filter keeps everything.
		List<MsgElement> eList = toMsgElementList();
		
		if(msgType == null || msgType.length <= 0){
			return eList;
		}
		
		List<Integer> list = ListUtils.convert(msgType);
		for(Iterator<MsgElement> ite = eList.iterator(); ite.hasNext();){
			MsgElement o = ite.next();
			if(o == null){
				continue;
			}
			
			if(list.contains(o.nType)){
				ite.remove();
			}
		}
		
		return eList;
	}
	
	/**
	 * 获取消息中,非自定义类型的元件
	 * @return
	 */
	public final List<MsgElement> getNotCustomElementMsgS(){
		// Removes MSG_TYPE_CUSTOM elements from a freshly parsed list and keeps null entries.
		List<MsgElement> eList = toMsgElementList();
		for(Iterator<MsgElement> ite = eList.iterator(); ite.hasNext();){
			MsgElement o = ite.next();
			if(o == null){
				continue;
			}
			
			if(o.nType == MsgElement.MSG_TYPE_CUSTOM){
				ite.remove();
			}
		}
		
		return eList;
	}
	
	/**
	 * 该消息内容中,是否有文本内容data
	 * @return 有,则返回true
	 */
	public final boolean hasMsgTextContent(){
		List<MsgElement> eleList = toMsgElementList();
		if(eleList == null){
			return false;
		}
		
		for(MsgElement o : eleList){
			if(o == null){
				continue;
			}
			if(o.nType == MsgElement.MSG_TYPE_TEXT){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 初始化消息发送时间
	 * @param serverTime 发送时间戳
	 */
	public final void initSendTime(Long serverTime){
		// serverTime must be non-null because new Date unboxes it; sendDate is then derived from
		// the same instant through DateTimeUtils.getNowDate.
		sendMsgTime = serverTime;
		
		Date date = new Date(sendMsgTime);
		sendDate = DateTimeUtils.getNowDate(date).getTime();
	}
	
	/**
	 * 是否是相同消息源的同一条消息
	 * @param ms 另一条MsgS数据
	 * @return true/false
	 */
	public final boolean isSameSrcMsgS(MsgS ms){
		if(ms == null){
			return false;
		}
		
		// Both srcKey values, and later both sendMsgTime values, are unboxed, so they must be
		// non-null.
		if(srcKey.longValue() != ms.srcKey.longValue()){
			return false;
		}
		
		/**也就1分钟前后的发送时间的不同  应该是同一条消息**/
		if(Math.abs(sendMsgTime - ms.sendMsgTime) > 60 * 1000){
			return false;
		}
		
		/**这两条消息  应该是来自一个消息源的同一条消息**/
		return true;
	}

	/**
	 * Consecutive text and face elements merge into one text ChatMsgS, and a face "12.gif" becomes
	 * "[face_12]". Each image flushes the pending text and yields its own entry. Other types are
	 * ignored without ending the run, so text, custom, text merge into one entry. sendDate must be
	 * set because dateTime divides it by 1000.
	 */
	public List<ChatMsgS> toChatMsgS() {
		List<MsgElement> list = toMsgElementList();
		List<ChatMsgS> clist = new ArrayList<ChatMsgS>();
		ChatMsgS cs = null;
		for(MsgElement me : list){
			if(me == null){
				continue;
			}
			switch (me.nType) {
			case MsgElement.MSG_TYPE_TEXT:
			case MsgElement.MSG_TYPE_FACE:
				if(cs != null && cs.nType == ChatMsgS.MSG_TYPE_TEXT){
					if(me.nType == MsgElement.MSG_TYPE_TEXT){
						cs.body = cs.body + me.content;
					}else if(me.nType == MsgElement.MSG_TYPE_FACE){
						String faceText = "[face_" + me.content.replace(".gif", "") + "]";
						cs.body = cs.body + faceText;
					}
				}else{
					if(cs != null){
						clist.add(cs);
					}
					
					cs = new ChatMsgS();
					cs.nType = ChatMsgS.MSG_TYPE_TEXT;
					cs.timeKey = System.nanoTime();
					cs.srcKey = this.srcKey;
					cs.destKey = this.destKey;
					cs.dateTime = this.sendDate/1000;
					
					if(me.nType == MsgElement.MSG_TYPE_TEXT){
						cs.body = me.content;
					}else if(me.nType == MsgElement.MSG_TYPE_FACE){
						cs.body = "[face_" + me.content.replace(".gif", "") + "]";
					}
				}
				break;
			case MsgElement.MSG_TYPE_IMAGE:
				if(cs != null){
					clist.add(cs);
					cs = null;
				}
				
				// The image's address and checksun go into a ChatElementS, whose getBody() becomes
				// the chat body.
				MsgElement.MsgEImageInfo imgInfo = MsgElement.getMsgEImageInfo(me);
				
				ChatElementS chatEleS = new ChatElementS();
				chatEleS.strAddress = imgInfo.address;
				chatEleS.sessionID = imgInfo.checksun;

				cs = new ChatMsgS();
				cs.nType = ChatMsgS.MSG_TYPE_IMAGE;
				cs.timeKey = System.nanoTime();
				cs.srcKey = this.srcKey;
				cs.destKey = this.destKey;
				cs.dateTime = this.sendDate/1000;
				cs.body = chatEleS.getBody();
				clist.add(cs);
				
				cs = null;
				
				break;
			default:
				break;
			}
		}
		
		// Flushes a trailing text run that no image closed.
		if(cs != null){
			clist.add(cs);
		}
		
		return clist;
	}
	
	/**
	 * Picks the parser by nVersion and parses content anew into a new list on each call; any other
	 * version yields an empty list.
	 */
	public final List<MsgElement> toMsgElementList(){
		if(nVersion == MSG_VERSION_0){
			return parseVersion0Elements();
		}else if(nVersion == MSG_VERSION_1){
			return parseVersion1Elements();
		}
		
		return new ArrayList<MsgElement>();
	}
	
	/**
	 * 将连续的文本与表情元件拼接成为一个文本单元元件
	 * 
	 * 表情以"`"和"~"包围
	 * @return 拼接后的元件列表
	 */
	public final List<MsgElement> toTextUnitFaceMsgElementList(){
		// Runs of elements passing isTextFaceElement() collapse into one MSG_TYPE_TEXT_FACE
		// element. Text is copied as is, and other members become "`" plus the part before the
		// first '.' plus "~". Other elements pass through in order. For example, text "hi", a
		// qualifying "3.gif" and an image give "hi`3~" and the image. A non-text member with no
		// '.' makes substring throw.
		List<MsgElement> temp = toMsgElementList();
		if(temp == null || temp.isEmpty()){
			return temp;
		}
		
		// A lone element is rewritten the same way into a one-item list if it qualifies, and
		// returned unchanged otherwise.
		if(temp.size() == 1){
			String newContent = temp.get(0).content;
			if(temp.get(0).isTextFaceElement()){
				if(temp.get(0).isTextElement()){
					newContent =  temp.get(0).content;
				}else{
					newContent = ("`" + newContent.substring(0, newContent.indexOf(".")) + "~");
				}
				
				MsgElement msgE = new MsgElement();
				msgE.nType = MsgElement.MSG_TYPE_TEXT_FACE;
				msgE.content = newContent;
				
				temp = ListUtils.makeList(msgE);
			}			
			
			return temp;
		}
		
		List<MsgElement> newList = new ArrayList<MsgElement>();
		int size = temp.size();
		boolean hasUnit = false;
		StringBuffer unit = null;
		// The first element seeds the run separately, so the loop starts at index 1 with hasUnit
		// already set.
		if(temp.get(0).isTextFaceElement()){
			unit = new StringBuffer();
			String content = temp.get(0).content;		
			
			if(temp.get(0).isTextElement()){
				content = temp.get(0).content;
				unit.append(content);
			}else{
				unit.append("`");
				unit.append(content.substring(0, content.indexOf(".")));
				unit.append("~");				
			}
			
			hasUnit = true;
		}else{
			newList.add(temp.get(0));
		}
		
		for(int i = 1; i < size; i++){
			MsgElement me = temp.get(i);
			if(hasUnit){
				if(me.isTextFaceElement()){
					String content = me.content;
					if(me.isTextElement()){
						content = me.content;
						unit.append(content);
					}else{
						unit.append("`");
						unit.append(content.substring(0, content.indexOf(".")));
						unit.append("~");				
					}
				}else{
					// A non-qualifying element closes the open run, and the merged element is
					// added before it to keep the order.
					MsgElement msgE = new MsgElement();
					msgE.nType = MsgElement.MSG_TYPE_TEXT_FACE;
					msgE.content = unit.toString();
					newList.add(msgE);
					newList.add(me);
					
					unit = null;
					hasUnit = false;
				}
			}else{
				if(me.isTextFaceElement()){
					unit = new StringBuffer();
					String content = me.content;
					
					if(me.isTextElement()){
						content = me.content;
						unit.append(content);
					}else{
						unit.append("`");
						unit.append(content.substring(0, content.indexOf(".")));
						unit.append("~");				
					}
					
					hasUnit = true;
				}else{
					newList.add(me);
				}
			}
		}
		
		// Emits a run that is still open when the list ends.
		if(hasUnit){
			MsgElement msgE = new MsgElement();
			msgE.nType = MsgElement.MSG_TYPE_TEXT_FACE;
			msgE.content = unit.toString();
			newList.add(msgE);
		}
		
		return newList;
	}
}
