/*
 * Integer codes that identify a packet payload's format, numbered from 0 to 5.
 */
package com.lordator.common.net.newpack.publics;

public interface INetPacketDataType {
    public static final int DATA_TYPE_BYTES = 0;
    public static final int DATA_TYPE_JSON = 1;
    public static final int DATA_TYPE_TEXT = 2;
    public static final int DATA_TYPE_HTML = 3;
    public static final int DATA_TYPE_XML = 4;
    public static final int DATA_TYPE_MPACK = 5;
}
