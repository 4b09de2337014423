/*
 * Maps two-digit icon numbers to emoticon text and turns chat text into a sequence of tagged
 * segments. formatMsgData seeds the text and a trailing newline as "0:" segments. replaceSmile
 * then runs once per table row in table order, cutting each key out of the remaining "0:" text and
 * inserting "1:/" plus the row number. The other lookups translate between key text, number and
 * the GIF under the smileface resource folder, and main shows every icon in a window.
 */
package com.lordator.msc.common.util;

import com.lordator.utils.gui.GraphicsUtils;

import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * 表情图标标识表
 */
public class SmileMap {

	private static String[][] smileTable = {
			new String[]{"01", ":)"},
			new String[]{"02", ":D"},
			new String[]{"03", ";)"},
			new String[]{"04", ":-O"},
			new String[]{"05", ":P"},
			new String[]{"06", "(H)"},
			new String[]{"07", ":@"},
			new String[]{"08", ":$"},
			new String[]{"09", ":S"},
			new String[]{"10", ":("},
			new String[]{"11", ":'("},
			new String[]{"12", ":|"},
			new String[]{"13", "(6)"},
			new String[]{"14", "(A)"},
			new String[]{"15", "(L)"},
			new String[]{"16", "(U)"},
			new String[]{"17", "(M)"},
			new String[]{"18", "(@)"},
			new String[]{"19", "(&)"},
			new String[]{"20", "(S)"},
			new String[]{"21", "(*)"},
			new String[]{"22", "(~)"},
			new String[]{"23", "(8)"},
			new String[]{"24", "(E)"},
			new String[]{"25", "(F)"},
			new String[]{"26", "(W)"},
			new String[]{"27", "(O)"},
			new String[]{"28", "(K)"},
			new String[]{"29", "(G)"},
			new String[]{"30", "(^)"},
			new String[]{"31", "(P)"},
			new String[]{"32", "(I)"},
			new String[]{"33", "(C)"},
			new String[]{"34", "(T)"},
			new String[]{"35", "({)"},
			new String[]{"36", "(})"},
			new String[]{"37", "(B)"},
			new String[]{"38", "(D)"},
			new String[]{"39", "(Z)"},
			new String[]{"40", "(X)"},
			new String[]{"41", "(Y)"},
			new String[]{"42", "(N)"},
			new String[]{"43", ":["},
			new String[]{"44", "(nah)"},
			new String[]{"45", "(#)"},
			new String[]{"46", "(R)"},
			new String[]{"47", ":-#"},
			new String[]{"48", "8o|"},
			new String[]{"49", "8-|"},
			new String[]{"50", "^o)"},
			new String[]{"51", ":-*"},
			new String[]{"52", "+o("},
			new String[]{"53", "(sn)"},
			new String[]{"54", "(tu)"},
			new String[]{"55", "(pl)"},
			new String[]{"56", "(||)"},
			new String[]{"57", "(pi)"},
			new String[]{"58", "(so)"},
			new String[]{"59", "(au)"},
			new String[]{"60", "(ap)"},
			new String[]{"61", "(um)"},
			new String[]{"62", "(ip)"},
			new String[]{"63", "(co)"},
			new String[]{"64", "(mp)"},
			new String[]{"65", "(brb)"},
			new String[]{"66", "(st)"},
			new String[]{"67", "(h5)"},
			new String[]{"68", "(mo)"},
			new String[]{"69", "(bah)"},
			new String[]{"70", ":^)"},
			new String[]{"71", "*-)"},
			new String[]{"72", "(li)"},
			new String[]{"73", "<:o)"},
			new String[]{"74", "8-)"},
			new String[]{"75", "|-)"},
			new String[]{"76", "('.')"},
	};
	/**
	 * Example: "hi :) x" after row 0 becomes "0:hi ", "1:/01", "0: x", "0:\n". Later rows only see
	 * "0:" segments, so a key already cut out is never matched again, and earlier rows win where
	 * keys overlap.
	 */
	public static String[] formatMsgData(String msg){
		String[] arr = {"0:" + msg,"0:\n"};
		for (int i = 0; i < smileTable.length; i++) {
			arr = replaceSmile(arr,i);
		}
		return arr;
	}
	public static String getFileNameByMsg(String msg){
		for (int i = 0; i < smileTable.length; i++) {
			if(smileTable[i][1].equals(msg))return smileTable[i][0];
		}
		return "";
	}
	/**
	 * Null or empty text gives an empty ImageIcon. Otherwise the path is built from
	 * getFileNameByMsg, which returns "" for unknown text.
	 */
	public static ImageIcon getIconByMsg(String msg){
		if(msg==null || "".equals(msg))return new ImageIcon();
		String fName = getFileNameByMsg(msg);
		return (ImageIcon) GraphicsUtils.getImageFromFile("resource/com/lordator/msc/resource/image/images/smileface/"+fName+".gif");
	}
	/**
	 * Reverse of getFileNameByMsg: "01" gives ":)", and a null, empty or unknown number gives "".
	 */
	public static String getMessageByFileName(String fileName){
		if(fileName==null || "".equals(fileName))return "";
		for (int i = 0; i < smileTable.length; i++) {
			if(smileTable[i][0].equals(fileName))return smileTable[i][1];
		}
		return "";
	}
	/**
	 * Opens a 500 by 500 window listing each row number with its icon, and exits the program on
	 * close.
	 */
	public static void main(String[] args) {
		JFrame jf = new JFrame();
		jf.setLayout(new FlowLayout());
		ArrayList<JLabel> list = new ArrayList<JLabel>();
		for (int i = 0; i < smileTable.length; i++) {
			JLabel jl = new JLabel(smileTable[i][0] +" ");
			jl.setIcon((ImageIcon)GraphicsUtils.getImageFromFile("resource/com/lordator/msc/resource/image/images/smileface/"+smileTable[i][0]+".gif")) ;
			list.add(jl);
		}
		for (JLabel l : list) {
			jf.add(l);
		}
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jf.setSize(500,500);
		jf.setLocationRelativeTo(null);
		jf.setVisible(true);
		
	}
	/**
	 * Segments that do not start with "0:" pass through unchanged. Each text segment is searched
	 * with indexOf: for "a:)b:)" and key ":)", the loop adds "0:a", "1:/01", "0:b", "1:/01", then
	 * "0:" for the empty rest. Empty text segments are kept, such as "0:" before a key at the
	 * start.
	 */
	private static String[] replaceSmile(String[] arr, int index) {
		String key = smileTable[index][1];
		ArrayList<String> list = new ArrayList<String>();
		for (String s : arr) {
			if(s.startsWith("0:")){
				String content = s.substring(2);
				while(true){
					int i = content.indexOf(key);
					if(i == -1){
						list.add("0:" + content);
						break;
					}else{
						list.add("0:" + content.substring(0,i));
						list.add("1:/" + smileTable[index][0]);
						content = content.substring(i + key.length());
					}
				}
			}else{
				list.add(s);
			}
		}
		return list.toArray(new String[]{});
	}
}
