/*
 * Binds the generic VData operations to Message records and adds no methods.
 */
package com.lordator.misu.interfaces;

import com.lordator.misu.vo.Message;

public interface MessageService extends VDataService<Message> {


}
