package com.lordator.msd.interfaces.impl;

import com.lordator.msd.interfaces.IAwardFunc;

/**
 * 积分商城
 */
public class AwardFunc implements IAwardFunc{

}
