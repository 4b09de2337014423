/*
 * Declares no methods or constants; AwardFunc implements it with an empty body.
 */
package com.lordator.msd.interfaces;

public interface IAwardFunc {

}
