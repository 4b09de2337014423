/*
 * Holds the NAT detection result for this peer: one of the NAT type codes, a flag for whether UDP
 * P2P may be used, an in-NAT-last flag, a UDP buffer size and a base server address. natType is
 * private and changes only through the four named setters and dispose(), so it is always either
 * unknown or one of the four cone or symmetric codes. dispose() resets the type and both flags and
 * nulls the address, but it leaves udpMaxBufferSize as it was.
 */
package com.lordator.p2pcommon.net.net;

/**
 * <ul>
 * 适用平台：android
 * <p/>
 * 描述：保存NAT信息的类
 * 
 * </ul>
 */
public final class P2PNatInfo
{
    public static final int NAT_RESTRICTED_CONE            = 0x80000002;
    public static final int NAT_TYPE_FULL_CONE             = 0x80000001;
    public static final int NAT_TYPE_PORT_RESTRICTED_CONE  = 0x80000003;
    public static final int NAT_TYPE_SYMMETRIC             = 0x80000004;

    /**
     * 0xFFFFFFFF is -1 as a Java int. It is both the starting value of natType and the value
     * dispose() restores.
     */
    public static final int NAT_TYPE_UNKNOW                = 0xFFFFFFFF;
    // 基础服务器地址
    public String           serveraddress                  = "203.0.113.1/10000";
    private boolean         canUserUdpP2P                  = false;
    private boolean         inNatLast                      = false;

    private int             natType                        = NAT_TYPE_UNKNOW;

    /**
     * The setter does no range check, so any int is stored as given. The value stays 0 until it is
     * set, and dispose() does not reset it.
     */
    protected int           udpMaxBufferSize               = 0;

    public void dispose()
    {
        this.natType = NAT_TYPE_UNKNOW;
        this.canUserUdpP2P = false;
        this.inNatLast = false;

        // After this line serveraddress is null. toString() never reads it, so toString() still
        // works after dispose().
        this.serveraddress = null;
    }

    public int getP2PNatType()
    {
        return this.natType;
    }

    public int getUdpMaxBufferSize()
    {
        return this.udpMaxBufferSize;
    }

    public boolean isCanUserUdpP2P()
    {
        return this.canUserUdpP2P;
    }

    public boolean isInNatLast()
    {
        return this.inNatLast;
    }

    public void setCanUserUdpP2P(boolean canUserUdpP2P)
    {
        this.canUserUdpP2P = canUserUdpP2P;
    }

    public void setFullCone()
    {
        this.natType = NAT_TYPE_FULL_CONE;
    }

    public void setInNatLast(boolean inNatLast)
    {
        this.inNatLast = inNatLast;
    }

    public void setPortRestricted()
    {
        this.natType = NAT_TYPE_PORT_RESTRICTED_CONE;
    }

    public void setRestricted()
    {
        this.natType = NAT_RESTRICTED_CONE;
    }

    public void setSymmetric()
    {
        this.natType = NAT_TYPE_SYMMETRIC;
    }

    public void setUdpMaxBufferSize(int udpMaxBufferSize)
    {
        this.udpMaxBufferSize = udpMaxBufferSize;
    }

    @Override
    public String toString()
    {
        StringBuffer tString = new StringBuffer();
        tString.append("\nisCanUserUdpP2P = " + this.canUserUdpP2P);
        tString.append("\n");
        tString.append("isInNatLast = " + this.inNatLast);
        tString.append("\n");
        tString.append("udpMaxBuffSize = " + this.udpMaxBufferSize);
        tString.append("\n");
        tString.append("nat type = ");
        // Any value outside the four known codes prints as NAT_TYPE_UNKNOW, the same as
        // NAT_TYPE_UNKNOW itself.
        switch (this.natType)
        {
            case NAT_TYPE_FULL_CONE :
                tString.append("NAT_TYPE_FULL_CONE");
                break;
            case NAT_TYPE_SYMMETRIC :
                tString.append("NAT_TYPE_SYMMETRIC");
                break;
            case NAT_RESTRICTED_CONE :
                tString.append("NAT_RESTRICTED_CONE");
                break;
            case NAT_TYPE_PORT_RESTRICTED_CONE :
                tString.append("NAT_TYPE_PORT_RESTRICTED_CONE");
                break;
            case NAT_TYPE_UNKNOW :
                tString.append("NAT_TYPE_UNKNOW");
                break;
            default :
                tString.append("NAT_TYPE_UNKNOW");
                break;
        }
        return tString.toString();
    }
}
