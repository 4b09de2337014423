/*
 * Network settings stored through ConfigFile: two host and port pairs, a verbose flag, a retry
 * count and a timeout in milliseconds, each loaded and saved under its field name.
 */
package com.lordator.p2pcommon.net.config;

import java.io.File;

/**
 * 网络通讯配置
 * 
 */
public class NetworkConfig
extends ConfigFile
{

    public NetworkConfig( File uri )
    {
    }

    public String primaryHost = "127.0.0.1";

    public String backupHost = "127.0.0.1";

    public int primaryPort = 8000;

    public int backupPort = 8000;

    public boolean verbose = false;

    // 容错率
    public int retryCount = 10;

    // 连接超时
    public int timeoutMillis = 1000;

    /**
     * Clears the hosts, ports, retry count and verbose flag; timeoutMillis keeps its value.
     */
    public void clearFields()
    {

        this.primaryHost = null;

        this.primaryPort = 0;

        this.retryCount = 0;

        this.backupHost = null;

        this.backupPort = 0;

        this.verbose = false;

    }

}
