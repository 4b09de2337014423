/*
 * Exercises the Question table of an embedded SQLite database and a packed long list. setUp
 * borrows the host package's context to read a login key, initialises the path manager with it,
 * opens the msd.db client and takes a Question DAO that the other methods share. Only test() fits
 * JUnit 3's test-name rule, so the other methods run only when called explicitly.
 */
package com.lordator.msd;

import android.content.Context;
import android.content.SharedPreferences;
import android.test.AndroidTestCase;
import android.util.Log;

import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.common.db.jdbc.SQliteJDBC;
import com.lordator.common.net.pack.MPack;
import com.lordator.ddal.embedded.client.EmbeddedClient;
import com.lordator.msd.mgr.DBMgr;
import com.lordator.msd.mgr.MXPathMgr;
import com.lordator.msd.vo.Question;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBCase extends AndroidTestCase {

	private EmbeddedClient client;
	private IAppDAO  dao;
	/**
	 * Points a new SQliteJDBC at the msd.db file resolved by the path manager and opens the
	 * embedded client from it; setUp calls initPathMgr before this.
	 */
	public void init(Context hContext) {
		SQliteJDBC  jdbc = new SQliteJDBC();
		jdbc.file = MXPathMgr.getInstance_2().getDBFile("msd.db");
		 client = EmbeddedClient.doCreate(jdbc);
		 
	 }
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// The host package's context is needed to read its preferences, and this throws if that
		// package is not installed.
		Context hContext = getContext().createPackageContext(
				"com.lordator.misu", Context.CONTEXT_IGNORE_SECURITY);
		SharedPreferences p = hContext.getSharedPreferences("TIMEKEY",
				0);
		// -1 is the value used when the host has stored no timekey.
		long loginKey = p.getLong("timekey", -1);
		MXPathMgr.initPathMgr(hContext, loginKey);
		init(getContext());
		// The client is created by init, so this DAO lookup must come after it or it dereferences
		// null.
		dao = client.getDAO(Question.class);
	}
	
	public void insert() throws Throwable   {
		Question  q = new Question();
		q.timeKey = 10001L;
		q.subDate = new Date();
		dao.doSave(q);
	}
	
	public void select() {
		Question  q = new Question();
		Question g =  (Question) DBMgr.doSelectVDataByTimeKey(80L,Question.class);
	}
   public  void selectCount() {
	   // Counts rows with timeKey below 10; after insertList on an otherwise empty table that
	   // matches keys 0 to 9, giving 10.
	   StringBuffer wSql =  new StringBuffer(" where timeKey < 10 ");
    PreparedCache prepar =	 dao.createPreparedCache(wSql);
   int cont =  dao.doSelectCount(prepar);
   Log.i("234", "=====selectCount======"+cont);
   }
	public void insertList() throws Throwable  {
		List<Question> list = new ArrayList<Question>();
		// Builds 100 questions with timeKeys 0 to 99 and saves them in one doSave call.
		for(long i = 0L ; i <100L;i++) {
			Question q = new Question();
			q.timeKey = i;
			q.subDate = new Date();
			list.add(q);
		}
		dao.doSave(list);
	}
	
	public void selectList() {
		List<Long> list = new ArrayList<Long>();
		for(long i = 0L ; i <100L;i++) {
			list.add(i);
		}
		dao.doSelect(list);
	}
	
	
	public void test() {
		List<Long> postList = new ArrayList<Long>();
		for(long i = 0L ; i <10L;i++) {
			postList.add(i);
		}
		 // Packs keys 0 to 9 under slot 1, copies the pack onto itself, then reads the list back
		 // and logs each value.
		 MPack  p = new  MPack();
		 p.putLongList(1, postList);
		 p.cloneData(p);
		 List<Long> t = p.getLongList(1);
		 for(int i =0; i< t.size();i++) {
			 Log.i("234", "======pack=="+t.get(i));
		 }
	}
	
	
}
