/*
 * Command-line utility that collects a fixed list of VData classes: country codes, user and
 * contact-related tables, areas and departments. It hands that list to ObjectCUtils.vdata2MVData
 * with the arguments src and MX and an objec-vo directory. A class is included in a run only if it
 * is added to this list.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.msc.common.msc.vos.mx.EasyInfo;
import com.lordator.msc.common.msc.vos.mx.GroupS;
import com.lordator.msc.common.msc.vos.mx.MxUSetupS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.NewFriendS;
import com.lordator.msc.common.msc.vos.mx.PhoneUserS;
import com.lordator.msc.common.msc.vos.mx.PicS;
import com.lordator.msc.common.msc.vos.mx.RGroupUserS;
import com.lordator.msc.common.msc.vos.mx.RTeamSUserS;
import com.lordator.msc.common.msc.vos.mx.RadarUserS;
import com.lordator.utils.objectc.ObjectCUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 将VData文件封装到Objec的装换
 * 
 */
public final class VO2Objec {

	/**
	 * The arguments array is never read; everything the run uses is fixed in this method.
	 */
	public static void main(String arg[]) {
		List<Class<?>> classList = new ArrayList<Class<?>>();

		// 地区表编码
		classList.add(CountryCodeS.class);

		// 用户表
		classList.add(MxUserS.class);// MxUser表
		classList.add(RTeamSUserS.class);
		classList.add(GroupS.class);
		classList.add(RGroupUserS.class);
		classList.add(PicS.class);
		classList.add(LeavePackS.class);
		classList.add(NewFriendS.class);
		classList.add(MxUSetupS.class);
		classList.add(EasyInfo.class);
		classList.add(TeamS.class);
		classList.add(PhoneUserS.class);
		classList.add(RadarUserS.class);

		// 用户地区
		classList.add(com.lordator.msc.common.msc.vos.mx.AreaS.class);

		// 用户部门
		classList.add(DeptS.class);
		classList.add(RDeptUserS.class);

		// new File resolves objec-vo against the current working directory, so the output location
		// depends on where the program is started.
		ObjectCUtils.vdata2MVData("src", "MX", new File("objec-vo"), classList);
	}

}
