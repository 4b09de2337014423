package com.lordator.misu.mgr;

import com.lordator.misu.cache.memory.MemaryCache;
import com.lordator.misu.impl.AdvertisementServiceImpl;
import com.lordator.misu.impl.AsyncServiceImpl;
import com.lordator.misu.impl.BlackPeopleServiceImpl;
import com.lordator.misu.impl.CareServiceImpl;
import com.lordator.misu.impl.DiscussionServiceImpl;
import com.lordator.misu.impl.GChatMsgServiceImpl;
import com.lordator.misu.impl.GroupServiceImpl;
import com.lordator.misu.impl.ITCircleServiceImpl;
import com.lordator.misu.impl.ITPushMsgServiceImpl;
import com.lordator.misu.impl.MXUserServiceImpl;
import com.lordator.misu.impl.MsdUserServiceImpl;
import com.lordator.misu.impl.NewFriendServiceImpl;
import com.lordator.misu.impl.PChatMsgServiceImpl;
import com.lordator.misu.impl.RGroupUserServiceImpl;
import com.lordator.misu.impl.RTeamUserServiceImpl;
import com.lordator.misu.impl.SessionServiceImpl;
import com.lordator.misu.impl.SetupServiceImpl;
import com.lordator.misu.impl.ThemeServiceImpl;
import com.lordator.misu.impl.VersionServiceImpl;
import com.lordator.misu.impl.proxy.RTeamUserCacheProxy;
import com.lordator.misu.impl.proxy.UserCacheProxy;
import com.lordator.misu.interfaces.AdvertisementService;
import com.lordator.misu.interfaces.AsyncService;
import com.lordator.misu.interfaces.BlackPeopleService;
import com.lordator.misu.interfaces.CareService;
import com.lordator.misu.interfaces.DiscussionService;
import com.lordator.misu.interfaces.GChatMsgService;
import com.lordator.misu.interfaces.GroupService;
import com.lordator.misu.interfaces.ITCircleService;
import com.lordator.misu.interfaces.ITPushMsgService;
import com.lordator.misu.interfaces.MsdUserService;
import com.lordator.misu.interfaces.NewFriendService;
import com.lordator.misu.interfaces.PChatMsgService;
import com.lordator.misu.interfaces.RGroupUserService;
import com.lordator.misu.interfaces.RTeamUserService;
import com.lordator.misu.interfaces.SessionService;
import com.lordator.misu.interfaces.SetupService;
import com.lordator.misu.interfaces.ThemeService;
import com.lordator.misu.interfaces.UserService;
import com.lordator.misu.interfaces.VersionService;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.RTeamSUserS;

import java.lang.reflect.Proxy;

/**
 * 米讯本地数据服务入口; 用户和好友服务前面挂内存缓存代理.
 */
public class MXAppMgr {
	private static final MXAppMgr inst = new MXAppMgr();

	private final MemaryCache<Long, MxUserS> userCache = new MemaryCache<Long, MxUserS>(500);
	private final MemaryCache<Long, RTeamSUserS> teamUserCache = new MemaryCache<Long, RTeamSUserS>(500);

	private final UserService userService = (UserService) Proxy.newProxyInstance(
			UserService.class.getClassLoader(), new Class<?>[] { UserService.class },
			new UserCacheProxy(new MXUserServiceImpl(), userCache));
	private final RTeamUserService rTeamUserService = (RTeamUserService) Proxy.newProxyInstance(
			RTeamUserService.class.getClassLoader(), new Class<?>[] { RTeamUserService.class },
			new RTeamUserCacheProxy(new RTeamUserServiceImpl(), teamUserCache));
	private final GroupService groupService = new GroupServiceImpl();
	private final GChatMsgService gChatMsgService = new GChatMsgServiceImpl();
	private final PChatMsgService pChatMsgService = new PChatMsgServiceImpl();
	private final SessionService sessionService = new SessionServiceImpl();
	private final SetupService setupService = new SetupServiceImpl();
	private final ThemeService themeService = new ThemeServiceImpl();
	private final DiscussionService discussionService = new DiscussionServiceImpl();
	private final BlackPeopleService blackPeopleService = new BlackPeopleServiceImpl();
	private final NewFriendService newFriendService = new NewFriendServiceImpl();
	private final RGroupUserService rGroupUserService = new RGroupUserServiceImpl();
	private final ITCircleService itCircleService = new ITCircleServiceImpl();
	private final ITPushMsgService itPushMsgService = new ITPushMsgServiceImpl();
	private final VersionService versionService = new VersionServiceImpl();
	private final CareService careService = new CareServiceImpl();
	private final MsdUserService msdUserService = new MsdUserServiceImpl();
	private final AdvertisementService advertisementService = new AdvertisementServiceImpl();
	private final AsyncService asyncService = new AsyncServiceImpl();

	private MXAppMgr() {
	}

	public static MXAppMgr getInstance() {
		return inst;
	}

	/** 换用户时清掉内存缓存 */
	void clearCache() {
		userCache.clear();
		teamUserCache.clear();
	}

	public UserService getUserService() { return userService; }
	public RTeamUserService getRTeamUserService() { return rTeamUserService; }
	public GroupService getGroupService() { return groupService; }
	public GChatMsgService getGChatMsgService() { return gChatMsgService; }
	public PChatMsgService getPChatMsgService() { return pChatMsgService; }
	public SessionService getSessionService() { return sessionService; }
	public SetupService getSetupService() { return setupService; }
	public ThemeService getThemeService() { return themeService; }
	public DiscussionService getDiscussionService() { return discussionService; }
	public BlackPeopleService getBlackPeopleService() { return blackPeopleService; }
	public NewFriendService getNewFriendService() { return newFriendService; }
	public RGroupUserService getRGroupUserService() { return rGroupUserService; }
	public ITCircleService getItCircleService() { return itCircleService; }
	public ITPushMsgService getItPushMsgService() { return itPushMsgService; }
	public VersionService getVersionService() { return versionService; }
	public CareService getCareService() { return careService; }
	public MsdUserService getMsdUserService() { return msdUserService; }
	public AdvertisementService getAdvertisementService() { return advertisementService; }
	public AsyncService getAsyncService() { return asyncService; }
}
