/*
 * Provides helpers for Lucene indexing with the IK segmenter. It builds typed Lucene fields from
 * an object's declared field type and derives index directory names. It also masks text:
 * doShieldKeyWorkd walks the IK lexemes and calls appendSymbol with the previous and current
 * lexeme. appendSymbol emits each lexeme unchanged, preceded by the gap since the previous lexeme,
 * with every non-punctuation character in that gap replaced by the fill string. A final call after
 * the loop emits the tail after the last lexeme.
 */
package com.lordator.utils.seach;

import com.lordator.p2pcommon.ioc.Ioc;
import com.lordator.utils.common.IObjectType;
import com.lordator.utils.common.ObjectType;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.matcher.MatcherUtils;
import com.lordator.utils.system.L;

import java.io.StringReader;
import java.util.Date;

import org.apache.lucene.document.DoubleField;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.FloatField;
import org.apache.lucene.document.IntField;
import org.apache.lucene.document.LongField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.wltea.analyzer.core.IKSegmenter;
import org.wltea.analyzer.core.Lexeme;

/**
 * SEACH 工具类
 * 
 */
public class SeachUtils {

	/**
	 * Keeps a character when MatcherUtils reports it as punctuation or a special character, and
	 * replaces every other character with whiteSpaceChar.
	 */
	public static String appendWhiteSpace(String text, String whiteSpaceChar) {
		char[] chars = text.toCharArray();
		String appendText = "";
		for (char c : chars) {
			String tText = String.valueOf(c);
			if (MatcherUtils.hasPunctuation(tText) // 过滤标点符号
					|| MatcherUtils.hasSpecialCharacter(tText) // 过滤特殊符号
					|| StringUtils.isEmpty(tText)) {
				appendText += c;
			} else {
				appendText += whiteSpaceChar;
			}
		}
		return appendText;
	}

	/**
	 * 追加符号信息
	 * 
	 * @param myLexeme
	 *            上一个分词
	 * @param preLexeme
	 *            当前分词
	 * @param appendText
	 *            追加文本
	 */
	public static String appendSymbol(String text, Lexeme myLexeme, Lexeme preLexeme, String appendText) {
		// If both lexemes are null, which happens when the segmenter yields nothing, the whole
		// text is returned unmasked.
		if (myLexeme != null || preLexeme != null) {
			String myString = "";
			// First lexeme: the masked prefix from 0 to its start is prepended. For lexeme type 3,
			// the original slice of text is used instead of getLexemeText.
			if (myLexeme == null) {
				myString = preLexeme.getLexemeText();
				if (preLexeme.getLexemeType() == 3) {
					myString = text.substring(preLexeme.getBeginPosition(), preLexeme.getEndPosition());
				}

				if (preLexeme.getBeginPosition() > 0) {
					String tt = text.substring(0, preLexeme.getBeginPosition());
					tt = appendWhiteSpace(tt, appendText);
					myString = tt + myString;
				}
			} else if (preLexeme == null) {
				myString = "";
				if (myLexeme.getEndPosition() < text.length()) {
					myString = text.substring(myLexeme.getEndPosition());
					myString = appendWhiteSpace(myString, appendText);
				}
			} else {
				myString = preLexeme.getLexemeText();
				if (preLexeme.getLexemeType() == 3) {
					myString = text.substring(preLexeme.getBeginPosition(), preLexeme.getEndPosition());
				}

				int lastPoint = myLexeme.getEndPosition();
				if (preLexeme.getBeginPosition() > lastPoint) {
					String tt = text.substring(lastPoint, preLexeme.getBeginPosition());
					tt = appendWhiteSpace(tt, appendText);
					myString = tt + myString;
				}
			}
			return myString;
		}
		return text;
	}

	/**
	 * 生成指定的域文本
	 * 
	 * @param clazz
	 *            对象
	 * @param fieldName
	 *            域文本
	 * @param objValue
	 *            值
	 * @return Field
	 */
	public static Field doCreateField(Class<?> clazz, String fieldName, Object objValue) {
		// Returns null if an argument is missing or the field type matches no case. objValue must
		// be of the declared field type, or the cast throws.
		Field field = null;
		if (clazz != null && fieldName != null && !fieldName.trim().isEmpty() && objValue != null) {
			Class<?> fieldClass = Ioc.getIntanceFromClass(clazz).getFieldType(fieldName);
			switch (ObjectType.getObjectType(fieldClass)) {
			case IObjectType.OBJ_TYPE_SHORT:
				int intValue = (Short) objValue;
				field = new IntField(fieldName, intValue, Field.Store.YES);
				break;
			case IObjectType.OBJ_TYPE_INT:
				int ivalue = (Integer) objValue;
				// "delFlag" is stored as a tokenized TextField instead of an IntField.
				if (fieldName.equals("delFlag")) {
					String text = String.valueOf(ivalue);
					field = new TextField(fieldName, text, Field.Store.YES);
				} else {
					field = new IntField(fieldName, ivalue, Field.Store.YES);
				}
				break;
			case IObjectType.OBJ_TYPE_LONG:
				Long lvalue = (Long) objValue;
				// "timeKey" is stored as an untokenized StringField holding its decimal text.
				if (fieldName.equals("timeKey")) {
					String text = lvalue.toString();
					field = new StringField(fieldName, text, Field.Store.YES);
				} else {
					field = new LongField(fieldName, lvalue, Field.Store.YES);
				}
				break;
			case IObjectType.OBJ_TYPE_FLOAT:
				field = new FloatField(fieldName, (Float) objValue, Field.Store.YES);
				break;
			case IObjectType.OBJ_TYPE_DOUBLE:
				field = new DoubleField(fieldName, (Double) objValue, Field.Store.YES);
				break;
			case IObjectType.OBJ_TYPE_BOOLEAN:
				boolean bValue = (Boolean) objValue;
				String text = bValue ? "true" : "false";
				field = new StringField(fieldName, text, Field.Store.YES);
				break;
			case IObjectType.OBJ_TYPE_STRING:
				String value = (String) objValue;
				value = value.toString();
				field = new TextField(fieldName, value, Field.Store.YES);
				break;
			case IObjectType.OBJ_TYPE_DATE:
				// Dates are indexed as epoch milliseconds.
				long millis = ((Date) objValue).getTime();
				field = new LongField(fieldName, Long.valueOf(millis), Field.Store.YES);
				break;
			}
		}
		return field;
	}
	
	/**
	 * 处理敏感词汇换为*
	 * 
	 * @param text
	 *            ---原始String
	 * @return 处理后的文本
	 * 
	 */
	public static String doShieldKeyWorkd(String text) {
		// For null or blank text, the result is "".
		StringBuffer outBuffer = new StringBuffer();
		doShieldKeyWorkd(text, outBuffer);
		return outBuffer.toString();
	}
	
	
	/**
	 * 能否过滤关键字(如：puuta)
	 * 
	 * @param keyword
	 *            判断关键字
	 * @return //关键字是否非法
	 */
	public static boolean isShieldKeyWorkd(String keyword) {
		// A null buffer means only detection runs and no output is built.
		return doShieldKeyWorkd(keyword, null);
	}

	/**
	 * 处理敏感词汇换为*
	 * 
	 * @param text
	 *            ---原始String
	 * @param outBuffer
	 *            ---输出函缓冲区
	 * @return 是否包含屏蔽内容
	 * 
	 */
	public static boolean doShieldKeyWorkd(String text, StringBuffer outBuffer) {
		return doShieldKeyWorkd(text, outBuffer, "*");
	}

	/**
	 * 处理敏感词汇换为填充字符
	 * 
	 * @param text
	 *            ---原始String
	 * @param outBuffer
	 *            ---输出函缓冲区
	 * @param whiteSpaceChar
	 *            ---填充字符
	 * @return 是否包含屏蔽内容
	 * 
	 */
	public static boolean doShieldKeyWorkd(String text, StringBuffer outBuffer, String whiteSpaceChar) {
		boolean result = false;
		StringReader reader = null;
		try {
			// For null or whitespace-only text, the method returns false and leaves the buffer
			// untouched.
			if (text == null || text.trim().length() <= 0) {
				return false;
			}
			reader = new StringReader(text);
			final IKSegmenter ikSegmenter = new IKSegmenter(reader, true);// 当为true时，分词器进行最大词长切分
			Lexeme preLexeme = null, myLexeme = null;
			String nowString = "";
			while ((myLexeme = ikSegmenter.next()) != null) {
				// 当前分词信息
				nowString = appendSymbol(text, preLexeme, myLexeme, whiteSpaceChar);
				if (outBuffer != null)
					outBuffer.append(nowString);
				// This becomes true whenever an emitted piece holds the fill string, including a
				// fill character already present in the input.
				if (nowString.indexOf(whiteSpaceChar) >= 0)
					result = true;
				preLexeme = myLexeme;
			}
			// myLexeme is null here because the loop has ended, so this call takes the tail
			// branch.
			nowString = appendSymbol(text, preLexeme, myLexeme, whiteSpaceChar);
			if (outBuffer != null)
				outBuffer.append(nowString);
			if (nowString.indexOf(whiteSpaceChar) >= 0)
				result = true;
		} catch (Throwable e) {
			e.printStackTrace();
			// On failure, the method returns false, but the buffer may already hold partial
			// output.
			result = false;
		} finally {
			if (reader != null)
				reader.close();
		}
		return result;
	}

	public static String getIndexPathName(Class<?> clazz) {
		// For example, class com.a.B gives "Index_com_a_B".
		return new StringBuffer().append("Index_").append(clazz.getName().replace(".", "_")).toString();
	}

	
	
	/**
	 * Masks and checks a sample HTML string 1000 times, pausing 10 seconds between runs.
	 */
	public static void main(String[] args) {
		L.setTagEnable("DEFAULT", true);
		for (int i = 0; i< 1000; i++) {
			String bm = "<p><img src=\"http://media.example/attachment/F6B2ECE303BE5A17E6698DB699F1728E.jpg\" alt=\"输入图片描述文字\"></p>";
			L.info(doShieldKeyWorkd(bm));
			boolean xx = isShieldKeyWorkd(bm);
			L.info(xx);
			
			L.pauseTime(10 * 1000);
		}
	}

}
