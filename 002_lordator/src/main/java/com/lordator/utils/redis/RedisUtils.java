/*
 * Turns Redis address text into Jedis shard configurations, one per non-empty address. The text
 * overload splits on ";" and delegates to the list overload. Empty or null input gives an empty
 * list rather than null.
 */
package com.lordator.utils.redis;

import com.lordator.nio.server.impl.netty.http.HttpQuaryString;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.net.HttpUtils;
import com.lordator.utils.system.L;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import redis.clients.jedis.JedisShardInfo;

/**
 * redis 创建
 */
public class RedisUtils {
	
	/**
	 * 通过文本转换为多个服务器配置
	 * @param text 有效的配置文本
	 * @return List<JedisShardInfo>
	 * 
	 */
	public static List<JedisShardInfo> getJedisShardInfo(String text){
		List<JedisShardInfo> shardInfos = null;
		if (StringUtils.isEmpty(text)){
			shardInfos = new ArrayList<JedisShardInfo>();
		}else{
			List<String> addrs = StringUtils.split(text, ";");
			if (addrs == null || addrs.isEmpty()){
				shardInfos = new ArrayList<JedisShardInfo>();
			}else{
				shardInfos = getJedisShardInfo(addrs);
			}
		}
		return shardInfos;
	}

	
	/**
	 * 通过文本转换为多个服务器配置
	 */
	public static List<JedisShardInfo> getJedisShardInfo(List<String> addrs){
		List<JedisShardInfo> shardInfos = new ArrayList<JedisShardInfo>();
		if (addrs == null || addrs.isEmpty())
			return shardInfos;
		for (String addr : addrs){
			if (StringUtils.isEmpty(addr)){
				continue;
			}
			
			//转换URI
			URI uri = AddressUtils.getAddressURI(addr, true);
			String host = uri.getHost();
			int port = uri.getPort();
			// The decoded user info is only used to test whether a password exists and to mask it
			// in the log. The rebuilt URI uses getRawUserInfo so that percent-escapes stay intact.
			String password = uri.getUserInfo();

			String query = HttpUtils.getQuery(uri);
			Long dbValue = HttpQuaryString.createQuaryString(query).getLong("db");
			if (dbValue == null || dbValue < 0){
				dbValue = 0L;
			}
			
			// jedis 2.9 只从 URI 取密码与 db
			JedisShardInfo shardInfo = new JedisShardInfo(URI.create("redis://" + (StringUtils.isEmpty(password) ? "" : ":" + uri.getRawUserInfo() + "@") + host + ":" + port + "/" + dbValue));
			// 日志中不输出密码
			String logAddr = StringUtils.isEmpty(password) ? addr : addr.replace(password, "***");
			L.info(":============ RedisInfo=" + shardInfo + ", addr=" + logAddr);
			shardInfos.add(shardInfo);
		}
		return shardInfos;
	}
	
	public static void main(String[] args) {
		
		// Builds and logs the shard list for a sample address; the returned list is discarded.
		getJedisShardInfo("redis://1:300?db=1");
		
	}

}
