package com.lordator.msd.mgr;

import android.content.Context;
import android.text.TextUtils;

import com.lordator.common.db.VData;
import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.common.db.jdbc.SQliteJDBC;
import com.lordator.ddal.embedded.client.EmbeddedClient;
import com.lordator.msd.vo.Answer;
import com.lordator.msd.vo.FloorPost;
import com.lordator.msd.vo.LuckyRecord;
import com.lordator.msd.vo.MyTask;
import com.lordator.msd.vo.Posts;
import com.lordator.msd.vo.Question;
import com.lordator.vos.PageSort;

import java.util.List;

/**
 * @类 名： DBMgr
 * @描 述： 数据库统一管理 
 */
public class DBMgr {
	

	/**
	 * 数据库缓存客户端
	 */
	private static EmbeddedClient client;
	
	/**
	 * 初始化数据连接
	 * @param context 应用上下文
	 */
	public static void init(Context context){
		 SQliteJDBC jdbc;
		 try
		 {
			jdbc = new SQliteJDBC();
			jdbc.file = MXPathMgr.getInstance_2().getDBFile("msd.db");
			client =  EmbeddedClient.doCreate(jdbc);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 储存VData对象到数据库(保证mTimeKey存在)
	 * @param vData 需要储存的数据
	 * @param clazz 返回类型
	 */
	public static <T extends VData> void doSaveVdata(T vData, Class<?> clazz){
		IAppDAO mIAppDAO = client.getDAO(clazz);
		if(mIAppDAO == null) return ;
		
		try
		{
			mIAppDAO.doSave(vData);
		}catch (Throwable e)
		{
			e.printStackTrace();
		}				
	}
	
	/**
	 * 储存VData list到数据库
	 * @param vDatas 需要储存的数据
	 * @param clazz 为当前对象的Class
	 */
	public static <T extends VData> void doSaveVDataList(List<T> vDatas,  Class<?> clazz){
		// Empty or null input and a null class return early without touching the database.
		if(vDatas == null || vDatas.size() <= 0 || clazz == null) return ;
		
		IAppDAO mIAppDAO = client.getDAO(clazz);
		if(mIAppDAO == null) return ;

		try
		{
			mIAppDAO.doSave(vDatas);
		}catch (Throwable e)
		{
			e.printStackTrace();
		}	
		
	}
	
	/**
	 * 
	 * @param vDatasKeys 关键字
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T extends VData> List<T> doSelectVDataList(List<Long> vDatasKeys,  Class<?> clazz){
		if(vDatasKeys == null || vDatasKeys.size() <= 0 || clazz == null) return null;
		
		IAppDAO mIAppDAO = client.getDAO(clazz);
		if(mIAppDAO == null) return null;
		
		List<T> vDatas = null;
		try
		{
			vDatas = mIAppDAO.doSelect(vDatasKeys);
		} 
		catch (Throwable e)
		{
			e.printStackTrace();
		}		
		return vDatas;
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends VData> T doSelectVDataByTimeKey(Long timeKey, Class<?> clazz){
		if(timeKey == null || timeKey <= 0 || clazz == null) return null;

		IAppDAO mIAppDAO = client.getDAO(clazz);
		if(mIAppDAO == null) return null;
		
		T vData = null;
		try
		{
			vData = (T) mIAppDAO.doSelectVData(timeKey);
		}catch (Throwable e)
		{
			e.printStackTrace();
		}
		return vData;
	}


	/**
	 * 获取热门帖子
	 * @param clazz 需要查询的表VData的Class
	 * @param index 表示显示第N页的帖子
	 * @param pageSize 表示每页显示的数据
	 * @return
	 */
	public static List<PageSort> doSelectHotPostsPageSort(Class<?> clazz, int index, int pageSize){
		return doSelectPageSortLsit(Posts.class, index, pageSize," isTop desc ,browseNum desc", null);
	}
	
	/**
	 * 获取指定type的帖子列表
	 * @param type 表示的是帖子的分块
	 * @param index 显示第N页的帖子
	 * @param pageSize 每页显示的的帖子数量
	 * @return
	 */
	public static List<PageSort> doSelectPostsSortList(Class<?> clazz, int type,int index, int pageSize){
		return doSelectPageSortLsit(Posts.class, index, pageSize," isTop desc , repliesDate desc ", " type = ? ",type);
	}
	
	
	/**
	 * 获取所有最新问题的列表
	 * @param index
	 * @param pageSize
	 * @return
	 */
	public static List<PageSort> doSelectLatestQuestionSortList(int index,int pageSize){
		return doSelectPageSortLsit(Question.class, index, pageSize," subDate DESC", null);
	}
	
	/**
	 * 获取热门问题列表
	 * @param index
	 * @param pageSize
	 * @return
	 */
	
	public static List<PageSort> doSelectHotQuestionSortList(int index,int pageSize){
		return doSelectPageSortLsit(Question.class, index, pageSize," browseNum DESC", null);
	}
	/**
	 * 未解决问题列表
	 * @param index
	 * @param pageSize
	 * @return
	 */
	public static List<PageSort> doSelectNoQuestionSortList(int index,int pageSize){
		return doSelectPageSortLsit(Question.class, index, pageSize," browseNum DESC"," isOver = 0 ");
	}
	
	/**
	 * 解决问题列表
	 * @param index
	 * @param pageSize
	 * @return
	 */
	public static List<PageSort> doSelectYesQuestionSortList(int index,int pageSize){
		return doSelectPageSortLsit(Question.class, index, pageSize, " browseNum DESC"," isOver = 1 ");
	}
	
	/**
	 * 获取用户自己提交的问题
	 * @param userkey 为用户key
	 * @param index
	 * @param pageSize
	 * @return
	 */
	public static List<PageSort> doSelectUserQuestionSortList(long userkey, int index,int pageSize){
		return doSelectPageSortLsit(Question.class, index, pageSize," subDate DESC"," userKey = ? ",userkey);
	}
	
	/**
	 * 获取用户发布的帖子列表
	 * @param userKey
	 * @param index
	 * @param pageSize
	 * @return
	 */
	public static List<PageSort> doSelectPostsPageSort(long userKey, int index, int pageSize){
		return doSelectPageSortLsit(Posts.class,index,pageSize," subDate DESC"," userKey = ? ",userKey);
	}
	
	/**
	 * 获取问题的回答列表
	 * @param postkey 为问题的key
	 * @param index
	 * @param pageSize
	 * @return
	 */
	public static List<PageSort> doSelectAnswerPageSort(long postkey,int index,int pageSize){
		return doSelectPageSortLsit(Answer.class, index, pageSize," subDate ASC"," postKey = ? ",postkey);
	}
	
	/**
	 * 获取大转盘记录
	 * @param userkey
	 * @param index 第N页
	 * @param pageSize 为每页显示的记录条数
	 * @return
	 */
	public static List<PageSort> doSelectLuckyRecordPageSort(long userkey, int index, int pageSize){
		return doSelectPageSortLsit(LuckyRecord.class, index, pageSize," subDate DESC", " userKey = ? ",userkey);
	}
	
	
	/**
	 * 获取用户的所有回答问题记录
	 * @param userKey
	 * @param index
	 * @param pageSize
	 * @return
	 */
	public static List<PageSort> doSelectMyAnswerPageSort(long userKey, int index, int pageSize){
		return doSelectPageSortLsit(Answer.class, index, pageSize," subDate DESC", " userKey = ? ",userKey);
	}
	
	/**
	 * 获取用户的全部任务
	 * @param userKey
	 * @param index
	 * @param pageSize
	 * @return
	 */
	public static List<PageSort> doSelectMyTaskPageSort(long userKey, int index, int pageSize){
		return doSelectPageSortLsit(MyTask.class, index, pageSize," subDate DESC", " userKey = ? ",userKey);
	}
	
	/**
	 * 获取用户的楼层帖子列表
	 * @param userKey 登陆用户key
	 * @param index 第n页
	 * @param pageSize 页面显示的条数
	 * @return
	 */
	public static List<PageSort> doSelectFloorPostPageSort(long userKey, int index, int pageSize){
		return doSelectPageSortLsit(FloorPost.class, index, pageSize," subDate DESC", " userKey = ? ",userKey);
	}
	
	/**
	 * 获取数据库该表格最后更新时间
	 * @param clazz
	 * @return
	 */
	public static Long getLastTime(Class<?> clazz){
		if(clazz == null) return 0l;
		IAppDAO mIAppDAO = client.getDAO(clazz);
		if(mIAppDAO == null) return 0l;
		Long lastTime = 0l;
		try
		{
			lastTime = mIAppDAO.doSelectLastDateTime();
		}catch (Throwable e){
			e.printStackTrace();
		}
		
		return lastTime;
	}

	/**
	 * 根据帖子postKey 加载楼层的帖子(不包括楼主)
	 * @param postKey
	 * @param index
	 * @param pageSize
	 * @return
	 */
	public static List<PageSort> doSelectFloorPostsPageSort(Long postKey,int index, int pageSize){
		if(postKey == null || postKey <= 0) return null;
		// floor > 1 excludes the first floor, the opening post.
		return doSelectPageSortLsit(FloorPost.class,index,pageSize," subDate ASC"," postKey = ? and floor > 1 ",postKey);
	}

	/**
	 * 获取查询对象的PageSort
	 * @param clazz 需要查询的表VData的Class
	 * @param index 表示显示第N页的数据
	 * @param pageSize 表示每页显示的数据
	 * @return
	 */
	
	public static <T extends VData> List<PageSort> doSelectPageSort(Class<T> clazz, int index, int pageSize){
		return  doSelectPageSortLsit(clazz,index,pageSize,null,null);
	}

	/**
	 * 获取PageSort数据
	 * @param orderBy 根据什么排序
	 * @param whereClause sql 创建语句
	 * @param args
	 * @param clazz 类型
	 * @param index
	 * @param pageSize
	 * @return
	 */
	public static <T extends VData> List<PageSort> doSelectPageSortLsit(Class<T> clazz, int index,int pageSize, String orderBy, String whereClause, Object...args){
		IAppDAO mIAppDAO = client.getDAO(clazz);
		if(mIAppDAO  == null) return null;
		List<PageSort> lstPageSort = null;
		StringBuffer sqlStringBuffer = new StringBuffer();
		if( !TextUtils.isEmpty(whereClause))
		{
			sqlStringBuffer.append(whereClause); // 添加查询条件语言
		}

		PreparedCache mPreparedCache = mIAppDAO.createPreparedCache(new StringBuffer(sqlStringBuffer));
		// The number of args must match the ? count in whereClause; with no varargs, args is an
		// empty array, not null.
		for (int k = 0; k < args.length; k++)
		{
			mPreparedCache.addPreparedData(args[k]);
		}
		if(!TextUtils.isEmpty(orderBy))
		{
			mPreparedCache.setOrderBySql(new StringBuffer(orderBy));
		}
		try
		{
			lstPageSort = mIAppDAO.doSelectSortList(mPreparedCache,index,pageSize);
		}catch (Throwable e){e.printStackTrace();}
		return lstPageSort;
	}
}
