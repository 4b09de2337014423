/*
 * Integer codes for one compression type and two cipher types.
 */
package com.lordator.common.net.newpack.publics;

public interface INetPacketEncryptZip {


    public static final int ZIP_TYPE_ZLIB = 4;

    public static final int EN_TYPE_DES3 = 6;
    public static final int EN_TYPE_RC4 = 7;


}
