/*
 * Models a program version as three numbers plus update metadata (OS type, update address, commit
 * date, file MD5 and check code, zip flag, status), with fields annotated with SQL column types.
 * getVersion builds instances from "a.b.c" strings through the Ioc handle of a given class, and
 * the Date and Long overloads also set commitDate. Ordering, sorting and isGreaterThan all rely on
 * getVerLong, which folds the three numbers into one long.
 */
package com.lordator.vos;

import com.java.system.OS;
import com.lordator.annotations.db.fields.FieldType;
import com.lordator.common.db.VData;
import com.lordator.p2pcommon.ioc.CHandle;
import com.lordator.p2pcommon.ioc.Ioc;
import com.lordator.utils.math.MathUtils;
import com.lordator.utils.system.L;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class VersionS extends VData {

	private static final long serialVersionUID10 = -8805511650773960175L;

	/**
	 * Sorts in place in ascending version order by comparing getVerLong values; a null or empty
	 * list is left untouched.
	 */
	public static <T extends VersionS> void doSortList(List<T> list) {
		if (list != null && !list.isEmpty()) {
			Collections.sort(list, new Comparator<T>() {
				@Override
				public int compare(T o1_vs, T o2_vs) {
					Long ll1 = o1_vs.getVerLong();
					Long ll2 = o2_vs.getVerLong();
					return (ll1 > ll2) ? 1 : ((ll1.longValue() == ll2.longValue()) ? 0 : -1);
				}

			});
		}
	}
	
	/**
	 * Sorts version strings ascending, re-parsing both strings through getVersion on every
	 * comparison, so each string must parse.
	 */
	public static void doSortListByString(List<String> tmpVers) {
		if (tmpVers != null && !tmpVers.isEmpty()) {
			Collections.sort(tmpVers, new Comparator<String>() {
				@Override
				public int compare(String o1_vs, String o2_vs) {
					VersionS ll1v = getVersion(VersionS.class, o1_vs);
					VersionS ll2v = getVersion(VersionS.class, o2_vs);
					Long ll3 = ll1v.getVerLong();
					Long ll4 = ll2v.getVerLong();
					return (ll3 > ll4) ? 1 : ((ll3.longValue() == ll4.longValue()) ? 0 : -1);
				}

			});
		}
	}

	/**
	 * Dots are turned into underscores before splitting, so "2.10.1" and "2_10_1" parse alike;
	 * parts past the third are ignored. Fewer than three parts or a non-numeric part throws inside
	 * the try, and the result is then null. The result is also null for a null or empty string,
	 * when Ioc has no handle for cls, or when its newInstance fails. osName is taken from the
	 * running system, not from the string.
	 */
	public static <T extends VersionS> T getVersion(Class<?> cls, String ver) {
		VersionS vs = null;
		if (ver != null && ver.length() > 0) {
			try {
				String[] vss = ver.replace(".", "_").split("_");
				
				CHandle h = Ioc.getIntanceFromClass(cls);
				if (h == null)
					return null;
				if (!h.newInstance())
					return null;
				vs = (VersionS) h.getObject();
				vs.mainVer = Integer.parseInt(vss[0]);
				vs.subVer = Integer.parseInt(vss[1]);
				vs.debugVer = Integer.parseInt(vss[2]);
				vs.osName = OS.getOSType();
			} catch (Throwable e) {
				e.printStackTrace();
				vs = null;
			}
		}
		return (T) vs;
	}

	/**
	 * Treats createDate as milliseconds since the epoch and delegates to the Date overload.
	 */
	public static <T extends VersionS> T getVersion(Class<?> cls, String ver, Long createDate) {
		return getVersion(cls, ver, new Date(createDate));
	}

	/**
	 * A null date gives null before any parsing; otherwise commitDate is set only when parsing
	 * succeeded.
	 */
	public static <T extends VersionS> T getVersion(Class<?> cls, String ver, Date createDate) {
		if (createDate == null)
			return null;
		T vs = getVersion(cls, ver);
		if (vs != null)
			vs.commitDate = createDate;
		return vs;
	}


	// <editor-fold defaultstate="collapsed" desc="测试方法">
	public static void main(String[] args) {
		VersionS ver1 = getVersion(VersionS.class, "2.10.1");
		L.info(ver1.getVerLong());
		VersionS ver2 = getVersion(VersionS.class, "2.11.9");
		L.info(ver2.getVerLong());
		boolean b1 = ver1.isGreaterThan(ver2);
		boolean b2 = ver2.isGreaterThan(ver1);
		L.info(b1);
		L.info(b2);
	}
	// </editor-fold>
	/**
	 * 版本状态不需要更新
	 */
	public static final int STATUS_NEED_NO_UPDATE_VER = 0;
	/**
	 * 版本状态是需要更新的版本
	 */
	public static final int STATUS_NEED_UPDATE_VER = 1;
	/**
	 * 版本状态是需要下载的版本
	 */
	public static final int STATUS_NEED_DOWNLOAD_VER = 2;
	@FieldType(type = java.sql.Types.INTEGER, explain = "主版本号")
	public Integer mainVer = 0;
	@FieldType(type = java.sql.Types.INTEGER, explain = "子版本号")
	public Integer subVer = 0;
	@FieldType(type = java.sql.Types.INTEGER, explain = "调试版本号")
	public Integer debugVer = 0;
	@FieldType(type = java.sql.Types.INTEGER, explain = "系统名称")
	public Integer osName = 1;
	@FieldType(type = java.sql.Types.LONGVARCHAR, explain = "更新地址")
	public String updateAddr = "";
	/**
	 * 创建时间
	 */
	@FieldType(type = java.sql.Types.TIMESTAMP, explain = "时间对象")
	public Date commitDate = null;
	/**
	 * 文件MD5码
	 */
	@FieldType(type = java.sql.Types.VARCHAR, explain = "文件md5")
	public String md5file = null;
	/**
	 * 文件校验码
	 */
	@FieldType(type = java.sql.Types.BIGINT, explain = "文件效验码")
	public Long fcheckcode = 0L;
	
	/**
	 * 是否是zip文件
	 */
	@FieldType(type = java.sql.Types.INTEGER, explain = "是否是Zip文件")
	public Integer isZipFile = 1;

	/**
	 * 状态
	 */
	@FieldType(type = java.sql.Types.INTEGER, explain = "版本状态")
	public Integer nStatus = STATUS_NEED_NO_UPDATE_VER;

	public VersionS() {
	}
	/**
	 * 拷贝版本
	 * 
	 * @param vs
	 */
	public void copy(VersionS vs) {
		// Copies the version numbers, OS, commit date (same Date object), MD5 and update address;
		// fcheckcode, isZipFile and nStatus keep their current values.
		if (vs != null) {
			mainVer = vs.mainVer;
			subVer = vs.subVer;
			debugVer = vs.debugVer;
			osName = vs.osName;
			commitDate = vs.commitDate;
			md5file = vs.md5file;
			updateAddr = vs.updateAddr;
		}
	}

	/**
	 * 版本号是否相等
	 * 
	 * @param ver
	 * @return
	 */
	public boolean equals(VersionS ver) {
		if (ver == null)
			return false;
		// Only the three version numbers are compared; OS, dates and file data are ignored. This
		// overloads rather than overrides Object.equals.
		return ver.mainVer.intValue() == this.mainVer.intValue() && ver.subVer.intValue() == this.subVer.intValue()
				&& ver.debugVer.intValue() == this.debugVer.intValue();
	}

	/**
	 * 版本号是否相等
	 * 
	 * @param ver
	 * @return
	 */
	public boolean equals(String ver) {
		if (ver != null && ver.trim().length() > 0) {
			// An unparsable string yields null from getVersion, which the overload above turns
			// into false.
			return equals(getVersion(VersionS.class, ver));
		}
		return false;
	}

	/**
	 * 得到版本文件名
	 * 
	 * @return
	 */
	public final String getVerFileName() {
		return getVerFileName(null);
	}

	/**
	 * 得到版本文件名
	 * 
	 * @param suffix
	 * @return
	 */
	public final String getVerFileName(String suffix) {
		String ret = "";
		if (suffix == null || suffix.trim().length() <= 0) {
			ret = getVerString();
		} else {
			// With a suffix, e.g. "zip", version 2.10.1 gives "2.10.1.zip".
			ret = new StringBuffer().append(mainVer).append(".").append(subVer).append(".").append(debugVer)
					.append(".").append(suffix).toString();
		}
		return ret;
	}

	/**
	 * 得到长整形的版本号
	 * 
	 * @return
	 */
	public final Long getVerLong() {
		// Concatenates mainVer with subVer and debugVer, each formatted by the "0000" pattern; if
		// that pattern zero-pads to four digits, 2.10.1 gives "2"+"0010"+"0001" = 200100001 and
		// 2.11.9 gives 200110009, so numeric order matches version order while sub and debug
		// numbers stay below 10000.
		String verl = new StringBuffer().append(mainVer).append(MathUtils.getFormat("0000", subVer))
				.append(MathUtils.getFormat("0000", debugVer)).toString();
		return Long.parseLong(verl);
	}

	public final String getVerString() {
		return new StringBuffer().append(mainVer).append(".").append(subVer).append(".").append(debugVer).toString();
	}

	/**
	 * 判断版本号是否大于另一个版本号
	 * 
	 * @param ver
	 * @return
	 */
	public boolean isGreaterThan(VersionS ver) {
		boolean b = false;
		if (ver == null)
			return b;
		// Strictly greater: an equal version or a null argument gives false.
		Long verl1 = this.getVerLong();
		Long verl2 = ver.getVerLong();
		if (verl1 > verl2) {
			b = true;
		}
		return b;
	}

	/**
	 * 是否与上一次的间隔大于或等于多少年
	 * 
	 * @param prevs
	 * @param years
	 * @return
	 */
	public boolean isLastOfYear(VersionS prevs, int years) {
		// Only the calendar YEAR fields are compared in the default time zone, so a December 2020
		// and a January 2021 commit differ by 1 even though they are weeks apart. Both commitDates
		// must be set.
		Calendar ca1 = Calendar.getInstance();
		ca1.setTime(this.commitDate);
		Calendar ca2 = Calendar.getInstance();
		ca2.setTime(prevs.commitDate);
		int year1 = ca1.get(Calendar.YEAR);
		int year2 = ca2.get(Calendar.YEAR);
		int cha = Math.abs(year2 - year1);
		return cha >= years;
	}

	public boolean isZipFile() {
		// Compares the boxed Integer against the int literal by value, so only exactly 1 counts as
		// a zip file.
		return isZipFile == 1;
	}

	@Override
	public String toString() {
		// Lists the main fields one per line with CRLF endings; commitDate and isZipFile are not
		// included.
		StringBuffer sb = new StringBuffer();
		sb.append("MainVer     =  " + mainVer).append("\r\n");
		sb.append("SubVer      =  " + subVer).append("\r\n");
		sb.append("DebugVer    =  " + debugVer).append("\r\n");
		sb.append("OsName      =  " + osName).append("\r\n");
		sb.append("UpdateAddr  =  " + updateAddr).append("\r\n");
		sb.append("md5file     =  " + md5file).append("\r\n");
		sb.append("fcheckcode  =  " + fcheckcode).append("\r\n");
		sb.append("nStatus     =  " + nStatus).append("\r\n");
		return sb.toString();
	}
}
