/*
 * Declares three platform hooks: show or hide the plus element, and open a link chosen by id.
 */
package com.lorsanix.umg.utils;

public interface ILinker {

	public void showPlus();

	public void hidePlus();
	
	public void openLink(int id);

}
