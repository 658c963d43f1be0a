package com.lorsanix.button;

/**
 * Implemented by each button to run its own behaviour when triggered.
 */
public interface IUGAction {

	/** Just an interface used for handling button actions */
	public void doAction();
}
