package com.lordator.vos.msg;

import com.lordator.common.gui.text.message.icon.PicIcon;
import com.lordator.utils.array.ListUtils;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.file.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MsgElement implements Serializable {

	private static final long	serialVersionUID		= -8165996039945688976L;

	/**
	 * Values for nType. content holds text, a face file name, a path or a packed string, depending
	 * on the type.
	 */
	public static final int		MSG_TYPE_TEXT			= 1;
	public static final int		MSG_TYPE_FACE			= 2;
	public static final int		MSG_TYPE_IMAGE			= 3;
	public static final int		MSG_TYPE_FILE_URL		= 4;
	public static final int		MSG_TYPE_CUSTOM			= 5;
	public static final int		MSG_TYPE_TEXT_FACE		= 6;

	/**
	 * Round-trips through a "type;id;value" string: toContentString writes it and setContent
	 * parses it.
	 */
	public static final class MsgECustomInfo {
		public static final int		MSG_CUSTOM_TYPE_GIF			= 8;
		public static final int		MSG_CUSTOM_TYPE_IMAGE		= 9;
		public static final int		MSG_CUSTOM_TYPE_LEAVFILE	= 10;

		public static final int		MSG_CUSTOM_TYPE_LOCATION	= 7;
		
		public static final int		MSG_CUSTOM_TYPE_VIDEO		= 6;
		public static final int		MSG_CUSTOM_TYPE_VOICE		= 5;
		

		public int					nType						= 0;
		public Long					customID					= -1L;
		public String				value						= "";

		private String toContentString() {
			return nType + ";" + customID + ";" + value;
		}

		/**
		 * Example: "8;42;a;b" sets nType 8, customID 42 and value "a;b", since value takes
		 * everything after the second semicolon. A missing semicolon or a non-numeric part returns
		 * false.
		 */
		public final boolean setContent( String content ) {
			if( content == null || content.isEmpty() ) return false;
			int startIndex = 0;
			int endIndex = content.indexOf( ";" );
			if( endIndex < 0 ) {
				return false;
			}

			// The search starts after the first semicolon, so "8;" with nothing after it fails
			// here.
			int secondEndIndex = content.indexOf( ";", endIndex + 1 );
			if( secondEndIndex < 0 ) {
				return false;
			}

			String typeStr = content.substring( startIndex, endIndex );
			if( !StringUtils.isNumeric( typeStr ) ) {
				return false;
			}
			startIndex = endIndex + 1;
			String idStr = content.substring( startIndex, secondEndIndex );
			if( !StringUtils.isNumeric( idStr ) ) {
				return false;
			}
			// fields are only changed once both numeric parts are valid
			this.nType = Integer.parseInt( typeStr );
			this.customID = Long.parseLong( idStr );
			startIndex = secondEndIndex + 1;
			// If isNumeric accepts a type part beyond int range, parseInt above throws
			// NumberFormatException before anything is assigned.
			this.value = content.substring( startIndex );
			return true;
		}
	}

	/**
	 * Type code and payload of this element; the factories below set both through the private
	 * constructor.
	 */
	public int					nType	= MSG_TYPE_TEXT;
	public String				content	= "";

	/**
	 * Parsed form of image content: getMsgEImageInfo fills these four fields from the first four
	 * semicolon-separated parts.
	 */
	public static class MsgEImageInfo {
		public File		imgFile		= null;
		public Long		checksun	= null;
		public Long		srcKey		= null;
		public String	address		= null;
	};

	public MsgElement( ) {
	}

	private MsgElement( int type , String content ) {
		this.nType = type;
		this.content = content;
	}

	public static List<MsgElement> createTextFaceElement( String msgSRC ) {
		return createTextFaceElement( msgSRC , "`" , "gif" , 3 );
	}

	/**
	 * Example with the defaults: "hi`12~ok" splits into "hi" (shorter than 3, so text) and "12~ok"
	 * ("~" at 2, within maxSize), giving text "hi", face "12.gif" and text "ok". The split always
	 * uses a backtick.
	 */
	public static List<MsgElement> createTextFaceElement( String msgSRC , String markString , String fileType , int maxSize ) {
		// For null or empty msgSRC, createTextElement yields null, and that null is what reaches
		// makeList; blank text becomes a single text element.
		if( msgSRC == null || msgSRC.trim().length() <= 0 || markString == null || markString.trim().length() <= 0 || maxSize < 0 ) {
			return ListUtils.makeList( MsgElement.createTextElement( msgSRC ) );
		}

		// A null fileType throws NullPointerException; "gif" becomes ".gif".
		if( !fileType.startsWith( "." ) ) {
			fileType = "." + fileType;
		}

		String[] array = msgSRC.split( "`" );
		// split never returns null; the length is 0 when msgSRC is only backticks, for example
		// "``", and createTextElement("") then yields null.
		if( array == null || array.length <= 0 ) {
			return ListUtils.makeList( MsgElement.createTextElement( "" ) );
		}
		List<MsgElement> list = new ArrayList<>();
		int length = 0;
		for( String str : array ) {
			length = str.length();
			// Adjacent backticks produce empty segments, which are skipped.
			if( length <= 0 ) continue;
			if( length < maxSize ) {
				list.add( createTextElement( str ) );
				continue;
			}
			int index = str.indexOf( "~" );
			if( index < 0 ) {
				list.add( createTextElement( str ) );
				continue;
			}
			// A "~" at index 0 gives an empty face name, so the face becomes just the file type,
			// such as ".gif".
			if( index > maxSize ) {
				list.add( createTextElement( str ) );
				continue;
			}
			StringBuffer buffer = new StringBuffer( str );
			String strFace = str.substring( 0 , index );
			strFace += fileType;
			buffer.delete( 0 , index + 1 );
			list.add( MsgElement.createFaceIconElement( strFace ) );
			if( buffer.length() > 0 )
				list.add( MsgElement.createTextElement( buffer.toString() ) );
		}
		return list;
	}

	/**
	 * Mutates the caller's info, replacing a null customID with -1 and a null value with ""; a
	 * null info throws NullPointerException.
	 */
	public static MsgElement createCustomElement( MsgECustomInfo info ) {
		if( info.customID == null ) {
			info.customID = -1L;
		}
		if( info.value == null ) {
			info.value = "";
		}
		return new MsgElement( MSG_TYPE_CUSTOM , info.toContentString() );
	}

	/**
	 * Like the text and file-URL factories, returns null on null or empty input, so callers must
	 * skip null results.
	 */
	public static MsgElement createFaceIconElement( String content ) {
		return content == null || content.length() <= 0 ? null : new MsgElement( MSG_TYPE_FACE , content );
	}

	public static MsgElement createFileUrlElement( File file ) {
		return file == null ? null : createFileUrlElement( file.getAbsolutePath() );
	}

	public static MsgElement createFileUrlElement( String path ) {
		return path == null || path.length() <= 0 ? null : new MsgElement( MSG_TYPE_FILE_URL , path );
	}

	/**
	 * Delegates with a null localFileName, which ends up in the content as the text "null".
	 */
	public static MsgElement createPicIconElement( File file, Long srcKey ) {
		return createPicIconElement( file, srcKey, null );
	}

	/**
	 * Throws RuntimeException unless the file exists; the content holds the name, a CRC32
	 * checksum, srcKey and localFileName.
	 */
	public static MsgElement createPicIconElement( File file, Long srcKey, String localFileName ) {
		if( file == null || !file.exists() ) {
			throw new RuntimeException( "file is Not Found" );
		}

		String path = createPicIconElementContent( file, srcKey, localFileName );
		return new MsgElement( MSG_TYPE_IMAGE, path );
	}

	
	/**
	 * Throws when the path, session or destKey is null. address may be null and is then written
	 * as "null".
	 */
	public static MsgElement createPicIconElement( String nPath, Long sessionId, Long destKey, String address ) {
		if( nPath == null|| sessionId == null|| destKey == null ) {
			throw new RuntimeException( "file is Not Found" );
		}

		String path = createPicIconElementContent( nPath ,sessionId ,destKey ,address );
		return new MsgElement( MSG_TYPE_IMAGE , path );
	}
	
	/**
	 * StringBuffer.append writes null arguments as "null", so a null srcKey or localFileName stays
	 * in the string as that text.
	 */
	public static String createPicIconElementContent( File file , Long srcKey, String localFileName ) {
		StringBuffer buffer = new StringBuffer();
		Long checksun = Long.valueOf( FileUtils.getCRC32FromFile( file , 8 * 1024 ) );
		buffer.append( file.getName() ).append( ";" ).append( checksun ).append(";").append(srcKey).append(";").append(localFileName);
		return buffer.toString();
	}
	
	/**
	 * Packs "path;sessionId;destKey;address" without validating any part.
	 */
	public static String createPicIconElementContent( String nPath , Long sessionId ,Long destKey ,String address ) {

		StringBuffer buffer = new StringBuffer();
		buffer.append( nPath ).append( ";" ).append( sessionId ).append(";").append(destKey).append(";").append(address);
		return buffer.toString();
	}

	public static MsgElement createTextElement( String text ) {
		return text == null || text.length() <= 0 ? null : new MsgElement( MSG_TYPE_TEXT , text );
	}

	public static MsgEImageInfo getMsgEImageInfo( PicIcon picIcon ) {
		return picIcon == null ? null : getMsgEImageInfo( picIcon.getContent() );
	}

	public static MsgEImageInfo getMsgEImageInfo( MsgElement mElement ) {
		return mElement != null && mElement.nType == MSG_TYPE_IMAGE ? getMsgEImageInfo( mElement.content ) : null;
	}

	/**
	 * Parts 1 and 2 are stored as checksun and srcKey whichever factory built the content. Any
	 * failure, including null content or a non-numeric part, is printed and returns null.
	 */
	public static MsgEImageInfo getMsgEImageInfo( String content ) {
		try {
			MsgEImageInfo info = new MsgEImageInfo();

			// split drops trailing empty strings, so "a;1;2;" with an empty address has 3 parts
			// and gives null.
			String s[] = content.split( ";" );
			// Example: content made with a null srcKey, "a.png;123;null;null", has 4 parts, but
			// parseLong("null") throws and the result is null.
			if( s.length >= 4 ) {
				info.imgFile = new File( s[0] );
				info.checksun = Long.parseLong( s[1] );
				info.srcKey = Long.parseLong( s[2] );
				info.address = s[3] ;
			} else {
				info = null;
			}
			return info;
		} catch( Throwable e ) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean isCustomElement() {
		return nType == MSG_TYPE_CUSTOM;
	}

	public boolean isFaceElement() {
		return nType == MSG_TYPE_FACE;
	}

	public boolean isFileUrlElement() {
		return nType == MSG_TYPE_FILE_URL;
	}

	public boolean isImageElement() {
		return nType == MSG_TYPE_IMAGE;
	}

	/**
	 * A null content on this element throws NullPointerException; matching needs both equal types
	 * and equal content.
	 */
	public boolean isSameElement( MsgElement element ) {
		return element != null && nType == element.nType && content.equals( element.content );
	}

	public boolean isTextElement() {
		return nType == MSG_TYPE_TEXT;
	}

	/**
	 * True for the text, face and text-face types.
	 */
	public boolean isTextFaceElement() {
		return nType == MSG_TYPE_TEXT || nType == MSG_TYPE_FACE || nType == MSG_TYPE_TEXT_FACE;
	}

	/**
	 * Writes content before type, for example "[hi,1]" for a text element.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append( "[" ).append( content ).append( "," ).append( nType ).append( "]" );
		return buffer.toString();
	}
}
