/*
 * An empty VData subclass that declares only its serialization id.
 */
package com.lordator.vos;

import com.lordator.common.db.VData;

public class Null extends VData {

	private static final long serialVersionUID = -364054327553525114L;

}
