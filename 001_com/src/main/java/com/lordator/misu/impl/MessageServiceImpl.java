/*
 * Service for Message records that adds nothing beyond the generic VDataServiceImpl operations.
 */
package com.lordator.misu.impl;

import com.lordator.misu.interfaces.MessageService;
import com.lordator.misu.vo.Message;

public class MessageServiceImpl extends VDataServiceImpl<Message> implements MessageService {

}
