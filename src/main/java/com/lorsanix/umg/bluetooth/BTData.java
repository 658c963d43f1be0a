/*
 * Mutable message record; `level` picks the receiving handler, `type` the message kind.
 */
package com.lorsanix.umg.bluetooth;

public class BTData {
	public int level, type;
	public String msg;

	public void copyTo(BTData data) {
		data.level = level;
		data.type = type;
		data.msg = msg;
	}	
}
