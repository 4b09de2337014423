/*
 * Defines sync flags that each use a separate bit, so several can be combined with | and tested
 * with &. SYN_NULL has no bit set, and SYN_ALL, being -1, has every bit set.
 */
package com.lordator.common.synVer;

public interface ISynVer {
    public static final int SYN_NULL = 0x0;
    public static final int SYN_USERS = 0x1;
    public static final int SYN_DEPTS = 0x2;
    public static final int SYN_GROUPS = 0x4;
    public static final int SYN_TEAMS = 0x8;
    public static final int SYN_EXTERNUSERS = 0x10;
    public static final int SYN_COMM_DEPTS = 0x20;
    public static final int SYN_POWERS = 0x40;

    public static final int SYN_D2U = 0x100;
    public static final int SYN_G2U = 0x200;
    public static final int SYN_T2U = 0x400;
    public static final int SYN_PREV_OWNER_FIRENDS = 0x800;
    public static final int SYN_ROLERELAT = 0x1000;

    public static final int SYN_ALL = -1;
}
