package com.lordator.msd.interfaces;

import com.lordator.msd.vo.Posts;
import com.lordator.msd.vo.ReplyPosts;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.List;

/**
 * 帖子接口
 */
public interface IPostsFunc
{
	/**
	 * 发帖
	 * 
	 * @param lock 同步锁 
	 * @param userKey mx账号
	 * @param boardKey 版面key
	 * @param styleKey 帖子样式key， 不需要时传0
	 * @param plate 版块类型   0:精华    1 :自由 
	 * @param title 帖子标题
	 * @param content 帖子内容
	 * @param attachment 帖子附件
	 * @return 发帖成功
	 */
	public int pubishFloorPost(SynLock lock,Long userKey,Long boardKey, Long styleKey,int plate, String title,String content, List<String> attachment);
	
	/**
	 * 发送帖子
	 * 
	 * @param lock 同步锁
	 * @param userKey mx账号
	 * @param title 帖子标题
	 * @param label 帖子标签
	 * @param content 帖子内容
	 * @param attachment 帖子附件
	 * @param type 帖子类型
	 * @return
	 */
	public int sendPost(SynLock lock, Long userKey, String title, String label, String content, List<String> attachment, int type);
	
	/**
	 * 获取帖子
	 * 
	 * @param lock 同步锁
	 * @param TimeKey 帖子key
	 * @param post 帖子对象
	 * @return 0=数据为空,1=success,2=fail,3=参数错误,4=网络断开
	 */
	public int getPostFromRemote(SynLock lock, Long TimeKey, Posts post);
	
	
	/**
	 * 回帖
	 * 
	 * @param lock 同步锁
	 * @param fromID mx账号
	 * @param postKey 帖子的key
	 * @param replyImageKeys 器材key
	 * @param floorCount 楼层数
	 * @return 0 失败;1 成功
	 */
	public int replyFloorPost(SynLock lock, Long fromID, Long postKey,String replyImageKeys,StringBuffer floorCount);
	
	/**
	 * 获取指定楼层的评级列表
	 * @param lock 同步锁
	 * @param floorKey 楼层key (传空为主题楼主)
	 * @param replys 所有评论列表信息
	 * @return
	 */
	public int getAllReplyOfFloorPost(SynLock lock,Long floorKey,List<ReplyPosts> replys);
	
}
