/*
 * Describes one post in the IT-circle feed as a VData record. The @Table annotation declares an
 * InnoDB table, and each public field carries a @FieldType giving its JDBC type from
 * java.sql.Types and a Chinese explain label. The class has no behaviour of its own, so callers
 * fill and read the fields directly. It uses two separate code sets: the WITH_* constants are
 * layout codes for layoutTypes, and the MEDIA_TYPE_* constants are media codes for mediaType.
 * Nothing in the class ties praiseNum to the praisePerson text or reportNum to reportPerson, so
 * each pair is set independently.
 */
package com.lordator.msc.common.msc.vos.mx;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * 
 * @ClassName: Theme
 * @Description: (IT圈_主题)
 */
@Table(enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL", explain = "IT圈_主题")
public class Theme extends VData {

	/**
	 * @Fields TYPE_UNKNOWN : (类型, 0:未知)
	 */
	public static final int TYPE_UNKNOWN = 0;

	/**
	 * @Fields MEDIA_TYPE_UNKNOWN : (媒体类型,0:未知)
	 */
	public static final int MEDIA_TYPE_UNKNOWN = 0;
	/**
	 * @Fields MEDIA_TYPE_PICS : (媒体类型,1:图片)
	 */
	public static final int MEDIA_TYPE_PICS = 1;
	/**
	 * @Fields MEDIA_TYPE_VIDEO : (媒体类型,2:视频)
	 */
	public static final int MEDIA_TYPE_VIDEO = 2;

	/**
	 * These are layout codes stored in layoutTypes, and they match its explain text. Code 1 is
	 * text only. WITH_TEXT_PICn equals n + 1 for n pictures, so three pictures give 4 and nine
	 * pictures give 10. Code 11 is text with a video. The explain text also lists 0 as unknown,
	 * but no WITH_* constant has that value.
	 */
	public static final int WITH_ONLY_TEXT = 1;
	public static final int WITH_TEXT_PIC1 = 2;
	public static final int WITH_TEXT_PIC2 = 3;
	public static final int WITH_TEXT_PIC3 = 4;
	public static final int WITH_TEXT_PIC4 = 5;
	public static final int WITH_TEXT_PIC5 = 6;
	public static final int WITH_TEXT_PIC6 = 7;
	public static final int WITH_TEXT_PIC7 = 8;
	public static final int WITH_TEXT_PIC8 = 9;
	public static final int WITH_TEXT_PIC9 = 10;
	public static final int WITH_TEXT_VIDEO = 11;
	/**
	 * Java serialization compares this id when an instance is read back, so changing it makes
	 * previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = -2858971395531508433L;

	/**
	 * 用户Key
	 */
	@FieldType(explain = "发表者key", type = Types.BIGINT, indexType = 1)
	public Long userKey;

	/**
	 * userName
	 */
	@FieldType(explain = "发表者用户名", type = Types.VARCHAR, length = 100)
	public String userName;

	/**
	 * talkName
	 */
	@FieldType(explain = "话题名称", type = Types.VARCHAR, indexType = 1)
	public String talkName;

	/**
	 * layoutTypes
	 */
	@FieldType(explain = "媒体类型,0:未知,1:纯文字,2:文字和一张图,3:文字和二张图,4:文字和三图,5:文字和四图,6:文字和五图,7:文字和六图,8:文字和七图,9:文字和八图,10:文字和9图,11:文字和视频", type = Types.INTEGER)
	public Integer layoutTypes;

	/**
	 * content
	 */
	@FieldType(explain = "发表内容", type = Types.LONGVARCHAR)
	public String content;

	/**
	 * commitDate
	 */
	@FieldType(explain = "发表时间", type = Types.TIMESTAMP, indexType = 1)
	public Date commitDate;

	/**
	 * updDate
	 */
	@FieldType(explain = "更新时间", type = Types.TIMESTAMP, indexType = 1)
	public Date updDate;

	/**
	 * praisePerson
	 */
	@FieldType(explain = "赞过的人", type = Types.LONGVARCHAR)
	public String praisePerson;
	/**
	 * praiseNum
	 */
	@FieldType(explain = "赞数量", type = Types.INTEGER)
	public Integer praiseNum;

	/**
	 * reportNum
	 */
	@FieldType(explain = "举报数", type = Types.INTEGER)
	public Integer reportNum;

	/**
	 * reportPerson
	 */
	@FieldType(explain = "举报人", type = Types.LONGVARCHAR)
	public String reportPerson;

	/**
	 * 对主题的回复和评论
	 */
	@FieldType(explain = "对主题的回复和评论", type = Types.LONGVARCHAR)
	public String discussContent;

	/**
	 * mediaType
	 */
	@FieldType(explain = "媒体类型,0:未知,1:图片,2:视频", type = Types.INTEGER)
	public Integer mediaType;

	/**
	 * 发表经度
	 */
	@FieldType(explain = "发表经度", type = Types.DOUBLE, retain = 4)
	public Double longitude;

	/**
	 * latitude
	 */
	@FieldType(explain = "发表纬度", type = Types.DOUBLE, retain = 4)
	public Double latitude;

	/**
	 * location
	 */
	@FieldType(explain = "发表位置", type = Types.LONGVARCHAR)
	public String location;

	/**
	 * mediaContent
	 */
	@FieldType(explain = "媒体内容", type = Types.LONGVARCHAR)
	public String mediaContent;

	/**
	 * 提醒谁
	 */
	@FieldType(explain = "提醒谁", type = Types.LONGVARCHAR)
	public String remindPerson;

}
