package com.lordator.msd.interfaces;

/**
 * MSD接口类
 */
public interface IMSDFunc
{

}
