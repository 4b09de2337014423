/*
 * Defines a chat message record whose annotated fields describe its columns, and converts it into
 * an MsgS. toMsgS picks a parser by nType. Text bodies go to parseMessageElements, which splits
 * them into text and face elements around bracketed tokens. Image bodies go to
 * parsePicIconElements, which reads them through ChatElementS into one picture element.
 * getPushMessage maps nType to a notice string, and the constants below give the values that nType
 * and nMsgState take.
 */
package com.lordator.vos.msg;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;
import com.lordator.utils.array.ListUtils;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Table(enginName = "INNODB", explain = "聊天消息", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class ChatMsgS extends VData {

	private static final long	serialVersionUID	= -2174220942762750930L;

	@FieldType(explain = "来源Key", type = Types.BIGINT)
	public Long					srcKey				= null;
	
	@FieldType(explain = "来源用户名", type = Types.VARCHAR)
	public String					srcUserName				= null;

	@FieldType(explain = "目标Key", type = Types.BIGINT)
	public Long					destKey				= null;
	
	@FieldType(explain = "目标用户名", type = Types.VARCHAR)
	public String					destUserName				= null;

	@FieldType(explain = "是否是自己消息", type = Types.BIT)
	public boolean				isOwner				= false;

	@FieldType(explain = "消息内容", type = Types.LONGVARCHAR)
	public String				body				= null;

	@FieldType(explain = "消息类型", type = Types.INTEGER)
	public Integer				nType				= MSG_TYPE_TEXT;

	@FieldType(explain = "消息发送日期时间", type = Types.BIGINT)
	public Long					dateTime			= null;

	@FieldType(explain = "消息状态", type = Types.INTEGER)
	public Integer				nMsgState			= MSG_STATE_SENDING;

	@FieldType(explain = "消息版本", type = Types.INTEGER)
	public Integer				nVersion			= 0;

	@FieldType(explain = "宽度", type = Types.FLOAT)
	public Float				fWidth				= 0F;

	@FieldType(explain = "高度", type = Types.FLOAT)
	public Float				fHeight				= 0F;

	/**
	 * Values for nMsgState; new messages start as MSG_STATE_SENDING.
	 */
	public static final int		MSG_STATE_SENDING	= 0;

	public static final int		MSG_STATE_SENDED	= 1;

	public static final int		MSG_STATE_RESEND	= 2;

	/**
	 * Values for nType. They do not match MsgElement's numbering, where text is 1 rather than 0.
	 */
	public static final int		MSG_TYPE_TEXT		= 0;

	public static final int		MSG_TYPE_IMAGE		= 1;

	public static final int		MSG_TYPE_VIDEO		= 2;

	public static final int		MSG_TYPE_AUDIO		= 3;

	public static final int		MSG_TYPE_FILE		= 4;

	public static final int		MSG_TYPE_LOCATION	= 5;

	public static final int		MSG_TYPE_BUSINESS_CARD	= 6;
	
	public static final int		MSG_TYPE_RED_PACKET	= 7;

	
	public static final int		MSG_TYPE_PROMPT	= 8;

	/**
	 * Concatenates the class name and the inherited timeKey, so messages with different timeKey
	 * values get different keys.
	 */
	public String getBackgroupKey( ) {
		return this.getClass().getName() + this.timeKey ;
	}

	
	/**
	 * nType is unboxed for each comparison, so a null nType throws NullPointerException; any value
	 * outside 0 to 8 gets the generic notice.
	 */
	public String getPushMessage() {
		return nType == MSG_TYPE_TEXT		? "发来一条消息":
			   nType == MSG_TYPE_IMAGE	? "发来一张图片":
			   nType == MSG_TYPE_VIDEO	? "发来一个视频":
			   nType == MSG_TYPE_AUDIO	? "发来一个音频":
			   nType == MSG_TYPE_FILE	? "发来一个文件":
			   nType == MSG_TYPE_LOCATION		? "发来一个定位":
			   nType == MSG_TYPE_BUSINESS_CARD		? "发来一个名片":
			   nType == MSG_TYPE_RED_PACKET		? "发来了一个红包":
			   nType == MSG_TYPE_PROMPT ?"发来了一个提醒":"发来一个消息" ;
	}
	
	

	
	/**
	 * Returns null when the body is empty, when nType is neither text nor image, or when parsing
	 * yields no elements.
	 */
	public MsgS toMsgS(){
		MsgS msgS = null ;
		List<MsgElement> elements = null ;
		if( body !=null && body.length() > 0 ){
			// Switching on the Integer nType unboxes it, so a null type throws here.
			switch (nType) {
				case MSG_TYPE_TEXT:
					elements =parseMessageElements(); break;
				// The image case has no break and falls into default, which only breaks, so
				// elements keeps the parsed value.
				case MSG_TYPE_IMAGE:						
					elements =parsePicIconElements();
				default:	
					break;
			}
			if( elements !=null && !elements.isEmpty() ){
				msgS = MsgS.createNormalMsg();
				// ts is inherited from VData; a null ts makes getTime() throw
				// NullPointerException.
				msgS.initSendTime(ts.getTime()) ;
				msgS.srcKey = this.srcKey ;
				msgS.destKey = this.destKey ;
				msgS.addMsgElement( elements);
		    }
		}
		return msgS;
	}
	
	/**
	 * Both ChatElementS reads parse the same body; strPath2 and sessionID come from the first,
	 * strAddress from the second.
	 */
	private List<MsgElement> parsePicIconElements(){
		List<MsgElement> elements = null ;
		if( body !=null && body.length() > 0 ){
			// Gives null for any nType other than image, because createElement rejects text
			// messages.
			ChatElementS ce = ChatElementS.createElement( this );
			if( ce != null  ){
				ChatElementS ca = ChatElementS.createElement( this );
				// Throws RuntimeException when strPath2 or sessionID from the body, or this
				// message's destKey, is null; the exception propagates out of toMsgS.
				MsgElement picElements =MsgElement.createPicIconElement(ce.strPath2, ce.sessionID, destKey, ca.strAddress) ;
				elements = ListUtils.makeList( picElements );
			}
		}
		return elements ;
	}

	/**
	 * Lazily matches the shortest bracketed run, so "[a][b]" yields two matches, "[a]" and "[b]",
	 * rather than one.
	 */
	public static final String			REGEX				= "\\[(.+?)\\]";
	
	/**
	 * Example: "hi[face_3]yo" matches "[face_3]" at 2..10, giving text "hi", face "3.gif", and
	 * then the trailing text "yo".
	 */
	private List<MsgElement> parseMessageElements(){
		List<MsgElement> elements = null ;
		if( body !=null && body.length() > 0 ){
			String msgSRC = body ;
			Pattern pattern = Pattern.compile(REGEX);// 创建一个Pattern值
	        Matcher m = pattern.matcher(msgSRC) ;// 创建一个Matcher值
	        String stringafter = "" ;
	        String showGif = "" ;
	        String beforeString = "" ;
	        int start = 0 ;
	        int end = 0 ;
	        int begin = 0 ;
	        elements = new ArrayList<MsgElement>() ;
	        if( msgSRC != null && msgSRC.length()  > 0 ){
		        while (m.find()) {
		            stringafter = m.group();// 获取匹配到的具体字符
		            // replace removes every occurrence, not just a prefix, so "[my_face_x]"
		            // becomes "my_x.gif".
		            stringafter = stringafter.replace("[", "");
		            stringafter = stringafter.replace("]", "");
		            stringafter = stringafter.replace("face_", "");
		            stringafter += ".gif" ;
		            start = m.start();// 获取字符开始索引
		            end = m.end();// 获取字符结束索引		            
		            // A match at index 0 has no text before it, so only the face element is added.
		            if( start == 0 ){
		            	elements.add( MsgElement.createFaceIconElement( stringafter ) );
		            }else{
		            	// begin is the end of the previous match, so the substring is the plain
		            	// text between two tokens.
		            	beforeString = msgSRC.substring( begin , start );
		            	MsgElement mE = MsgElement.createTextElement( beforeString );
		            	// Adjacent tokens such as "[a][b]" give an empty substring, for which
		            	// createTextElement returns null, so nothing is added.
		            	if( mE != null )
		            		elements.add( mE );
		            	elements.add( MsgElement.createFaceIconElement( stringafter ) );
		            }
		            begin = end;
		        }
		        
		        // Adds any text after the last token; a body with no token at all becomes a single
		        // text element here.
		        if( begin != msgSRC.length() ){
		        	beforeString = msgSRC.substring( begin , msgSRC.length() );
		        	MsgElement mE = MsgElement.createTextElement( beforeString );
	            	if( mE != null )
	            		elements.add( mE );
		        }
		        // The list is never null at this point; an empty result is turned into null to
		        // match the no-body case.
		        if( elements == null || elements.isEmpty() ){
		        	elements = null ;
		        }
	        }
		}
		return elements ;
	}

	public static void main(String[] args) {
		
	}
}
