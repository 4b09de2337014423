package com.lordator.vos.projMgr;

import java.util.Date;

/**
 *<p>File Name:SysUserS.java</p>
 *<p>Description: 用户表</p>
 */
public class SysUserS
{
	//columns START
	/**
	 * id  db_column: id 
	 **/
	public Integer Id;
	/**
	 * 姓名  db_column: uname 
	 **/
	public String uname;
	/**
	 * 性别  db_column: usex 
	 **/
	public String usex;
	/**
	 * 密级  db_column: secret 
	 **/
	public String secret;
	/**
	 * 用户登录名  db_column: cuguid 
	 **/
	public String cuguid;
	/**
	 * vss账号  db_column: vssaccount 
	 **/
	public String vssaccount;
	/**
	 * 密码  db_column: pwd 
	 **/
	public String pwd;
	/**
	 * NTAccount  db_column: ntaccount 
	 **/
	public String ntaccount;
	/**
	 * 联系电话  db_column: utelephone 
	 **/
	public String utelephone;
	/**
	 * 手机号  db_column: umobile 
	 **/
	public String umobile;
	/**
	 * 部门  db_column: department 
	 **/
	public String department;
	/**
	 * 公司电话  db_column: officenumber 
	 **/
	public String officenumber;
	/**
	 * E-mail  db_column: email 
	 **/
	public String email;
	/**
	 * QQ  db_column: oicq 
	 **/
	public String oicq;
	/**
	 * icq  db_column: icq 
	 **/
	public String icq;
	/**
	 * 职务级别  db_column: headshiplevel 
	 **/
	public String headshiplevel;
	/**
	 * 在线状态  db_column: online 
	 **/
	public String online;
	/**
	 * 状态  db_column: status 
	 **/
	public String status;
	/**
	 * 上次登录会话号  db_column: sessionid 
	 **/
	public String sessionid;
	/**
	 * 工作编号  db_column: worknumber 
	 **/
	public String worknumber;
	/**
	 * 职位级别  db_column: positionlevel 
	 **/
	public String positionlevel;
	/**
	 * 技术级别  db_column: teclevel 
	 **/
	public String teclevel;
	/**
	 * 签名档  db_column: signname 
	 **/
	public String signname;
	/**
	 * 地址  db_column: uaddress 
	 **/
	public String uaddress;
	/**
	 * 邮编  db_column: uzipcode 
	 **/
	public String uzipcode;
	/**
	 * 国籍  db_column: ucountry 
	 **/
	public String ucountry;
	/**
	 * 省市  db_column: ucity 
	 **/
	public String ucity;
	/**
	 * 省别  db_column: ustate 
	 **/
	public String ustate;
	/**
	 * 传真  db_column: ufax 
	 **/
	public String ufax;
	/**
	 * 其他联系方式  db_column: uothercontact 
	 **/
	public String uothercontact;
	/**
	 * 其他电话  db_column: uotherphone 
	 **/
	public String uotherphone;
	/**
	 * 个人主页  db_column: homepage 
	 **/
	public String homepage;
	/**
	 * 登录计数  db_column: landcounts 
	 **/
	public Integer landcounts;
	/**
	 * 视图登录计数  db_column: hitcount 
	 **/
	public Integer hitcount;
	/**
	 * 模板  db_column: template 
	 **/
	public Integer template;
	/**
	 * 主页文件  db_column: home_files 
	 **/
	public String home_files;
	/**
	 * 每页记录数  db_column: pagereccount 
	 **/
	public Integer pagereccount;
	/**
	 * 毕业院校  db_column: uschool 
	 **/
	public String uschool;
	/**
	 * 照片链接  db_column: uphotolink 
	 **/
	public String uphotolink;
	/**
	 * 日历  db_column: ucalendar 
	 **/
	public String ucalendar;
	/**
	 * 生日  db_column: ubirthday 
	 **/
	public Date ubirthday;
	/**
	 * 加入日期  db_column: ujoindate 
	 **/
	public Date ujoindate;
	/**
	 * 社保号  db_column: usocialsecurity 
	 **/
	public String usocialsecurity;
	/**
	 * 用户背景  db_column: usermemo 
	 **/
	public String usermemo;
	/**
	 * 籍贯  db_column: unativeplace 
	 **/
	public String unativeplace;
	/**
	 * 公司所属  db_column: ucd 
	 **/
	public String ucd;
	/**
	 * 最后登录用户端IP  db_column: lastip 
	 **/
	public String lastip;
	/**
	 * 最后登入计算机名称  db_column: lastpcd 
	 **/
	public String lastpcd;
	/**
	 * 登录IP  db_column: logip 
	 **/
	public String logip;
	/**
	 * 最后一次修改时间  db_column: mtime 
	 **/
	public Date mtime;
	/**
	 * 最后一次登录时间  db_column: lasttime 
	 **/
	public Date lasttime;
	/**
	 * 登录时间  db_column: logtime 
	 **/
	public Date logtime;
	/**
	 * db_column: lastbrowsetime 
	 **/
	public Date lastbrowsetime;
	/**
	 * 是否为管理员  db_column: isadmin 
	 **/
	public String isadmin;
	/**
	 * 是否是项目检查人  db_column: isprjcheck 
	 **/
	public String isprjcheck;
	/**
	 * 是否为甲方  db_column: iscustomer 
	 **/
	public String iscustomer;
	/**
	 * db_column: btime 
	 **/
	public Date btime;
	/**
	 * 查看他人事务  db_column: viewotherright 
	 **/
	public String viewotherright;
	/**
	 * email邮件地址公布  db_column: mailsiteurl 
	 **/
	public String mailsiteurl;
	/**
	 * 自动收取邮件  db_column: msgautomail 
	 **/
	public String msgautomail;
	/**
	 * 消息提示  db_column: msgshowform 
	 **/
	public String msgshowform;
	/**
	 * 属性弹出设定  db_column: proppopup 
	 **/
	public String proppopup;
	/**
	 * 默认语言设定  db_column: deflang 
	 **/
	public String deflang;
	/**
	 * 是否有效  db_column: isvalid 
	 **/
	public String isvalid;
	/**
	 * db_column: drptdate 
	 **/
	public String drptdate;
	/**
	 * db_column: gguid 
	 **/
	public String gguid;
	/**
	 * db_column: seniormember 
	 **/
	public String seniormember;
	/**
	 * 集团合同价  db_column: contractprice 
	 **/
	public Double contractprice;
	/**
	 * 集团级工时价  db_column: worktimeprice 
	 **/
	public Double worktimeprice;
	//columns END
}
