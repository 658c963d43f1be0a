/*
 * Implements ILinker with empty methods, so every call does nothing.
 */
package com.lorsanix.umg.utils;

public class DeskLinker implements ILinker {

	@Override
	public void showPlus() {

	}

	@Override
	public void hidePlus() {

	}

	@Override
	public void openLink(int id) {

	}

}
