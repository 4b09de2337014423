/*
 * Contract for a shared service that returns the next numeric ID for a given use or namespace.
 */
package com.lordator.publics.interfaces;

/**
 * 公共ID生产服务
 */
public interface IPubIDGenerator {

	Long nextID(String use);

}
