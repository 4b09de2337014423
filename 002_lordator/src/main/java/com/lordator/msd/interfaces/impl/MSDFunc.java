package com.lordator.msd.interfaces.impl;

import com.lordator.msd.interfaces.IMSDFunc;

/**
 * MSD功能接口实现
 */
public class MSDFunc implements IMSDFunc
{

}
