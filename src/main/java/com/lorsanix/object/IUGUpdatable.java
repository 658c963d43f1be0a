/*
 * Per-frame update contract; callers here skip objects that are not active.
 */
package com.lorsanix.object;

public interface IUGUpdatable {
	void update(float dTime);
	boolean isActive();
}
