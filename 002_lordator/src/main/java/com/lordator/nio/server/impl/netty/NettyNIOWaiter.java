package com.lordator.nio.server.impl.netty;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.IDataIOHandler;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.server.ServContext;
import com.lordator.common.net.tasklink.ServerTaskLink;
import com.lordator.nio.server.interfaces.IServDistribute;
import com.lordator.nio.server.services.AppRPCService;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.address.AddrConfigS;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.util.concurrent.DefaultEventExecutorGroup;
import io.netty.util.concurrent.EventExecutorGroup;

import java.net.InetSocketAddress;

/**
 * Netty TCP 服务：与 IOUtils.getTcpInstance 的客户端同一帧格式（4 字节长度 + TcpCodec 包体）。
 * 握手包(10071001)等由 ServerTaskLink 处理，其余包按包ID交给服务分发器；
 * 服务方法在业务线程组中执行，同一连接的包按顺序处理。
 */
public abstract class NettyNIOWaiter {

	/** 最大帧长度 */
	public static int MAX_FRAME_SIZE = 64 * 1024 * 1024;
	/** TcpDataIO 的心跳包ID */
	private static final int HEARTBEAT_PACK_ID = -2;

	private ServContext servContext = null;
	private ServerTaskLink taskLink = null;
	private EventLoopGroup bossGroup = null;
	private EventLoopGroup workerGroup = null;
	private EventExecutorGroup serviceGroup = null;
	private Channel serverChannel = null;

	private final IDataIOHandler dispatcher = new IDataIOHandler() {
		@Override
		public void onTask(IDataIO session, MPack pack) {
			try {
				if (pack.getPackID() == HEARTBEAT_PACK_ID) {
					// 回应心跳，客户端 DataIO 在 60 秒收不到数据时断开
					session.writeData(new MPack(HEARTBEAT_PACK_ID));
				} else if (!taskLink.onTask(session, pack, servContext)) {
					servContext.getServDistribute().onTask(session, pack);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onClosed(IDataIO session) {
			servContext.getServDistribute().onClosed(session);
			taskLink.onClose(session);
		}
	};

	/**
	 * 连接握手时发给客户端的地址配置，可为 null
	 */
	protected abstract AddrConfigS createAddrConfigS();

	protected abstract IServDistribute createServDistribute();

	/**
	 * 登记 RPC 服务：rpcService.addRPCService(..)
	 */
	protected abstract void initRPCService(AppRPCService rpcService);

	/**
	 * 启动前向上下文放入服务所需的变量（@Autowired 按类型取用）
	 */
	protected void initServContext(ServContext servContext) {

	}

	public ServContext getServContext() {
		return servContext;
	}

	/**
	 * 在 "host/port" 上启动服务，绑定成功返回 true
	 */
	public synchronized boolean startService(String address) {
		if (serverChannel != null) {
			return true;
		}
		InetSocketAddress bindAddress = AddressUtils.getInetAddress(address);
		if (bindAddress == null) {
			return false;
		}
		final AddrConfigS addrConfig = createAddrConfigS();
		ServContext context = new ServContext(address);
		context.setServAddress(address);
		if (addrConfig != null) {
			context.setAddrConfig(addrConfig);
		}
		initServContext(context);
		IServDistribute distribute = createServDistribute();
		AppRPCService rpcService = new AppRPCService();
		initRPCService(rpcService);
		distribute.addService(rpcService);
		context.setServDistribute(distribute);
		servContext = context;
		taskLink = new ServerTaskLink() {
			@Override
			public AddrConfigS getAddrConfig() {
				return addrConfig;
			}
		};

		bossGroup = new NioEventLoopGroup(1);
		workerGroup = new NioEventLoopGroup();
		serviceGroup = new DefaultEventExecutorGroup(Runtime.getRuntime().availableProcessors() * 2);
		try {
			ServerBootstrap bootstrap = new ServerBootstrap();
			bootstrap.group(bossGroup, workerGroup).channel(NioServerSocketChannel.class)
					.option(ChannelOption.SO_REUSEADDR, true)
					.childOption(ChannelOption.TCP_NODELAY, true)
					.childHandler(new ChannelInitializer<SocketChannel>() {
						@Override
						protected void initChannel(SocketChannel ch) {
							ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(MAX_FRAME_SIZE, 0, 4, 0, 4));
							ch.pipeline().addLast(serviceGroup, new SessionHandler());
						}
					});
			serverChannel = bootstrap.bind(bindAddress).sync().channel();
			L.info(":========== start Netty server " + address + " OK");
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			close();
			return false;
		}
	}

	/**
	 * 停止服务并关闭所有连接
	 */
	public synchronized void close() {
		if (serverChannel != null) {
			serverChannel.close().awaitUninterruptibly();
			serverChannel = null;
		}
		if (bossGroup != null) {
			bossGroup.shutdownGracefully();
			workerGroup.shutdownGracefully();
			serviceGroup.shutdownGracefully();
			bossGroup = null;
		}
		if (servContext != null) {
			servContext.setServExit(true);
		}
	}

	/**
	 * 一条连接的处理器
	 */
	private final class SessionHandler extends SimpleChannelInboundHandler<ByteBuf> {
		private NettyDataIO session = null;

		@Override
		public void channelActive(ChannelHandlerContext ctx) throws Exception {
			session = new NettyDataIO(ctx.channel());
			session.setDataIOHandle(dispatcher);
			super.channelActive(ctx);
		}

		@Override
		protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) {
			session.pushCacheData(ByteBufUtil.getBytes(frame));
		}

		@Override
		public void channelInactive(ChannelHandlerContext ctx) throws Exception {
			if (session != null) {
				dispatcher.onClosed(session);
			}
			super.channelInactive(ctx);
		}

		@Override
		public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
			L.info(":========== Netty session error " + cause);
			ctx.close();
		}
	}
}
