/*
 * Holds one shared instance of each feature implementation in static fields, created when the
 * class is first loaded. Callers reach each feature through AppMgr rather than constructing
 * implementations themselves.
 */
package com.lordator.msd.mgr;

import com.lordator.msd.interfaces.IAwardFunc;
import com.lordator.msd.interfaces.IBankFunc;
import com.lordator.msd.interfaces.IHeroListFunc;
import com.lordator.msd.interfaces.ILotteryDrawFunc;
import com.lordator.msd.interfaces.IMSDFunc;
import com.lordator.msd.interfaces.IMSJDFunc;
import com.lordator.msd.interfaces.IMSLFunc;
import com.lordator.msd.interfaces.IPostsFunc;
import com.lordator.msd.interfaces.ISearchFun;
import com.lordator.msd.interfaces.ISignFunc;
import com.lordator.msd.interfaces.IUploadFunc;
import com.lordator.msd.interfaces.IUserFunc;
import com.lordator.msd.interfaces.impl.AwardFunc;
import com.lordator.msd.interfaces.impl.BankFunc;
import com.lordator.msd.interfaces.impl.HeroListFunc;
import com.lordator.msd.interfaces.impl.LotteryDrawFunc;
import com.lordator.msd.interfaces.impl.MSDFunc;
import com.lordator.msd.interfaces.impl.MSJDFunc;
import com.lordator.msd.interfaces.impl.MSLFunc;
import com.lordator.msd.interfaces.impl.PostFunc;
import com.lordator.msd.interfaces.impl.SearchFunc;
import com.lordator.msd.interfaces.impl.SignFunc;
import com.lordator.msd.interfaces.impl.UploadFunc;
import com.lordator.msd.interfaces.impl.UserFunc;

public class AppMgr {
	
	/**
	 * Unlike the fields below, msjdFunc and awardFunc are not final, so code can replace these two
	 * implementations at runtime and later callers see the replacement.
	 */
	public static IMSJDFunc msjdFunc = new MSJDFunc();
	public static IAwardFunc awardFunc = new AwardFunc();
	public final static IPostsFunc postsFunc = new PostFunc();
	public final static IHeroListFunc heroListFunc = new HeroListFunc();
	public final static IMSLFunc mslFunc = new MSLFunc();
	public final static IMSDFunc msdFunc = new MSDFunc();
	public final static ISignFunc signFunc = new SignFunc();
	public final static IBankFunc bankFunc = new BankFunc();
	/**
	 * The same SignFunc, UploadFunc and UserFunc objects are shared by all callers, which works
	 * because those implementations keep no instance fields.
	 */
	public final static IUserFunc userFunc = new UserFunc(); 
	public final static ISearchFun searchFunc = new SearchFunc();
	public final static ILotteryDrawFunc lotteryDrawFunc = new LotteryDrawFunc();
	public final static IUploadFunc fileUploadFunc = new UploadFunc();
}
