/*
 * A modal Bluetooth connection panel: the constructor lays out a dimmed backdrop, a box with
 * title, an editable device name, exit, search, rename and page arrow buttons, then lists saved
 * devices. Device buttons are paged eight at a time, either rebuilt from the saved list by
 * loadDevices or repositioned from the discovered list by placeFoundDevices. Tapping a device
 * starts a client connection and arms connectTimer and clientDelay. update counts these down each
 * frame, switching to hosting once clientDelay expires and cancelling both when connectTimer runs
 * out. It also picks the status text, enables the arrows and refreshes discovered devices while
 * discovery runs.
 */
package com.lorsanix.umg.home;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lorsanix.button.IUGAction;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.image.UG9Patch;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.screen.MiniScreen;
import com.lorsanix.text.UGInputText;
import com.lorsanix.text.UGText;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.bluetooth.BTDevice;
import com.lorsanix.umg.bluetooth.BTDeviceButton;
import com.lorsanix.umg.bluetooth.IBluetooth;
import com.lorsanix.umg.utils.AllFonts;
import com.lorsanix.umg.utils.AllTex;

public class BTMenu extends MiniScreen
{
	/**
	 * Device chosen by the last device tap; update shows its alias in the status text and hosts
	 * for it once clientDelay expires.
	 */
	protected BTDevice target;
	public int currentPage;
	/**
	 * Seconds left in a connection attempt; while above zero it blocks renaming and the left
	 * arrow, and reaching zero cancels both host and client.
	 */
	protected float connectTimer;
	/**
	 * Seconds of the attempt spent as client before switching to hosting; with 16 and 4, the
	 * client phase runs from 16 down to 12 and hosting takes the remaining 12.
	 */
	protected float clientDelay;
	/**
	 * When true, a live connection counts autoTime down and closes the menu at zero; when false
	 * the status asks about disconnecting instead.
	 */
	protected boolean autoClose;
	protected float autoTime;
	protected UGImage backBox;
	protected UGText statusTxt;
	/**
	 * Buttons built from the discovery list; they persist, shown or hidden, until clearAllButtons,
	 * and take priority over buttons for paging.
	 */
	protected Array<BTDeviceButton> found;
	/**
	 * Buttons built by loadDevices from the saved device list, removed and rebuilt on each call.
	 */
	protected Array<BTDeviceButton> buttons;
	protected UGImageButton btnSearch, btnLeft, btnRight;
	public BTMenu()
	{
		TextureAtlas ui = AllTex.getAtlas();
		currentPage = 0;
		connectTimer = 0;
		clientDelay = 0;
		autoClose = true;
		autoTime = 2;
		UGImage shadow = new UGImage(ui.findRegion("_black"));
		shadow.alpha = .7f;
		shadow.setSize(UGScreen.width+20f,UGScreen.height+20f);
		shadow.setPosition(-5f,-5f);
		add(shadow);
		backBox = new UGImage(ui.findRegion("uiplainbox"));
		backBox.setSize(UGScreen.width*.7f,UGScreen.height*.65f);
		backBox.posTopCentre(UGScreen.centreX,UGScreen.top10);
		add(backBox);
		//Title Textbox
		UGText titleTxt = new UGText("Connect To Device",AllFonts.zorqueLarge,Color.WHITE);
		UG9Patch titleBox = new UG9Patch(ui.createPatch("uiplainbar"));
		titleBox.setSize(titleTxt.getWidth()*1.4f,titleTxt.getHeight()*3);
		titleBox.posCentre(backBox.getCentreX(),backBox.getTop());
		titleTxt.posCentre(titleBox);
		add(titleBox,titleTxt);
		//Name Textbox
		String nameStr = String.format("YOUR NAME: %s", UMGGame.bluetooth.getDeviceName());
		final UGText nameDisplay = new UGInputText(nameStr,AllFonts.zorqueLarge,Color.ORANGE);
		final UGImage nameBox = backBox.getCopy();
		final UGInputText deviceName = new UGInputText(nameStr,AllFonts.zorqueLarge,Color.ORANGE)
		{
			public void input(String s)
			{
				// Names are capped at 21 characters, matching the hint shown in the input dialog.
				if (s.length()>21) s = s.substring(0,21);
				super.input(s);
				UMGGame.bluetooth.setDeviceName(s);
				nameDisplay.setText(s);
				// The box is resized to the new text width and recentred on the panel before the
				// text is centred in it.
				nameBox.setWidth(nameDisplay.getWidth()*1.3f);
				nameBox.posCentreX(backBox.getCentreX());
				nameDisplay.posCentre(nameBox.getCentreX(),nameBox.getCentreY());
			}
		};
		// The initial size comes from the full prefixed string; after a rename only the entered
		// name is shown.
		nameBox.setSize(deviceName.getWidth()*1.3f,deviceName.getHeight()*3);
		nameBox.posCentre(backBox.getCentreX(),backBox.getY());
		nameDisplay.posCentre(nameBox.getCentreX(),nameBox.getCentreY());
		UGImageButton nameBut = new UGImageButton(nameBox,new IUGAction()
		{
			public void doAction()
			{
				Gdx.input.getTextInput(deviceName,"21 char MAX",UMGGame.bluetooth.getDeviceName(), "");
			}
		});addTouchable(nameBut);
		add(nameBox);
		add(nameDisplay);
		statusTxt = new UGText("",AllFonts.zorqueLarge,Color.WHITE);
		statusTxt.setDrawType(UGText.MULTI_LINE,Align.left);
		add(statusTxt);
		found = new Array<>();
		buttons = new Array<>();
		// Needs backBox and both arrays created above, so it runs only after them.
		loadDevices(0);
		UGImage exitImg = new UGImage(ui.findRegion("gui_cross"));
		final TextureRegion exitTxr = ui.findRegion("gui_crossA");
		exitImg.scaleByWidth(UGScreen.width20*1.5f);
		exitImg.posCentre(backBox.getRight()-exitImg.getHalfWidth(),backBox.getTop()-exitImg.getHalfHeight()*.5f);
		UGImageButton exitBut = new UGImageButton(exitImg,exitTxr,new IUGAction()
		{
			public void doAction()
			{
				IBluetooth bt = UMGGame.bluetooth;
				connectTimer = 0f;
				clientDelay = 0f;
				// Clearing autoClose means a connection that is still up shows the disconnect
				// prompt rather than counting down to close.
				autoClose = false;
				bt.cancelHost();
				bt.cancelClient();
				bt.stopDiscovery();
				clearAllButtons();
				setOff();
			}
		});add(exitBut);
		float x = backBox.getX()+backBox.getWidth()*.12f;
		UGImage searchImg = new UGImage(ui.findRegion("gui_search"));
		final TextureRegion searchTxr = ui.findRegion("gui_searchA");
		searchImg.scaleByWidth(UGScreen.width20*1.5f);
		UGImageButton searchBut = new UGImageButton(searchImg,searchTxr,new IUGAction()
		{
			public void doAction()
			{
				IBluetooth bt = UMGGame.bluetooth;
				// A press while not discoverable only makes the device discoverable; once it is, a
				// press clears the listed buttons and starts discovery.
				if (bt.isDiscoverable())
				{
					for (BTDeviceButton but : buttons) remove(but);
					buttons.clear();
					bt.startDiscovery();
				}
				else
				{
					bt.startDiscoverable();
				}
			}
		});
		searchBut.setLabel(new UGText("Search",AllFonts.zorqueTiny,Color.WHITE));
		searchBut.posTopLeft(x,backBox.getY()-UGScreen.height20);
		btnSearch = searchBut;
		add(btnSearch);
		UGImage penImg = new UGImage(ui.findRegion("gui_pen"));
		penImg.scaleByWidth(UGScreen.width20*1.5f);
		UGImageButton renameBut = new UGImageButton(penImg,ui.findRegion("gui_penA"),null);
		renameBut.action = new IUGAction()
		{
			public void doAction()
			{
				// Renaming is ignored while a connection attempt is counting down.
				if (connectTimer<=0f)Gdx.input.getTextInput(deviceName,"21 char MAX",UMGGame.bluetooth.getDeviceName(), "");
			}
		};
		float pX = backBox.getRight()-backBox.getWidth()*.12f;
		renameBut.setLabel(new UGText("Rename",AllFonts.zorqueTiny,Color.WHITE));
		renameBut.posBottomRight(pX,searchBut.getY());
		add(renameBut);
		TextureRegion arrowTxr = ui.findRegion("gui_leftA");
		UGImage leftImg = new UGImage(ui.findRegion("gui_left"));
		leftImg.scaleByWidth(UGScreen.width20*1.5f);
		UGImage rightImg = leftImg.getCopy();
		rightImg.flippedX = true;
		leftImg.posRightCentre(backBox.getX()-UGScreen.width20*.5f,backBox.getCentreY());
		rightImg.posLeftCentre(backBox.getRight()+UGScreen.width20*.5f,backBox.getCentreY());		
		UGImageButton leftBut = new UGImageButton(leftImg,arrowTxr,new IUGAction()
			{
				public void doAction()
				{
					// update enables this arrow only when currentPage is above 0 and no attempt is
					// running.
					currentPage--;
					// Pages the discovered buttons when there are any; otherwise rebuilds from the
					// saved list.
					if (found.size>0)
					{
						placeFoundDevices(currentPage);
					}
					else
					{
						loadDevices(currentPage);
					}
				}
			});leftBut.setOff();
		UGImageButton rightBut = new UGImageButton(rightImg,arrowTxr,new IUGAction()
			{
				public void doAction()
				{
					currentPage++;
					if (found.size>0)
					{
						placeFoundDevices(currentPage);
					}
					else
					{
						loadDevices(currentPage);
					}				
				}
			});rightBut.setOff();
		btnLeft = leftBut;
		btnRight = rightBut;
		add(btnLeft);
		add(btnRight);
	}
	public void loadDevices(int page)
	{
		IBluetooth bt = UMGGame.bluetooth;
		// While connected nothing is rebuilt, so the current buttons stay.
		if (!UMGGame.bluetooth.isConnected())
		{
			Array<BTDevice> devices = bt.getDeviceList();
			//Vars
			for (BTDeviceButton but : buttons) remove(but);
			buttons.clear();
			TextureAtlas ui = AllTex.getAtlas();
			UGImage player = new UGImage(ui.findRegion("gui_1P"));
			TextureRegion active = ui.findRegion("gui_1PA");
			player.scaleByWidth(backBox.getWidth()*.15f);
			float x = backBox.getX()+backBox.getWidth()*.12f;
			float wid = backBox.getWidth()*.2f;
			// Page n starts at index 8n; with 11 devices, page 1 shows indices 8 to 10 and the
			// loop stops when i+start reaches 11.
			int start = page*8;
			for (int i=0;i<8;i++)
			{
				if (i+start==devices.size) break;
				//Find Device
				BTDevice d = devices.get(i+start);
				UGImage but = player.getCopy();
				BTDeviceButton dev = new BTDeviceButton(but,active,d,null);
				//Action
				dev.action = getDeviceAction(d);
				//Label
				float column = i>=4?i-4:i;
				dev.setLabel(new UGText(d.alias,AllFonts.zorqueTiny,Color.WHITE));
				if (i>=4)
				{
					dev.posTopLeft(wid*column+x,backBox.getCentreY());
				}
				else
				{
					dev.setPosition(wid*column+x,backBox.getCentreY()+UGScreen.height20);
				}
				buttons.add(dev);
				add(dev);
			}
		}
	}
	private void placeFoundDevices(int page)
	{
		// Every found button is hidden first, so only the up to eight on the requested page are
		// switched back on below.
		for (BTDeviceButton dev : found) dev.setOff();
		float x = backBox.getX()+backBox.getWidth()*.12f;
		float wid = backBox.getWidth()*.2f;
		int start = page*8;
		for (int i=0;i<8;i++)
		{
			if (i+start==found.size) break;
			//Find Device
			BTDeviceButton db = found.get(i+start);
			BTDevice d = db.device;
			//Label
			db.setLabel(new UGText(d.alias,AllFonts.zorqueTiny,Color.WHITE));
			float column = i>=4?i-4:i;
			if (i>=4)
			{
				db.posTopLeft(wid*column+x,backBox.getCentreY());
			}
			else
			{
				db.setPosition(wid*column+x,backBox.getCentreY()+UGScreen.height20);
			}
			db.setOn();
		}
	}
	public void clearAllButtons()
	{
		for (BTDeviceButton but : buttons) remove(but);
		for (BTDeviceButton but : found) remove(but);
		found.clear();
		buttons.clear();
		currentPage = 0;
	}
	private IUGAction getDeviceAction(final BTDevice d)
	{
		final IBluetooth bt = UMGGame.bluetooth;
		return new IUGAction()
			{
				public void doAction()
				{
					clearAllButtons();
					// A 16-second attempt: the first 4 seconds as client, then hosting until it
					// expires.
					connectTimer = 16f;
					clientDelay = 4f;
					autoClose = true;
					autoTime = 2f;
					target = d;
					bt.clientConnection(d);
					// Search stays disabled during the attempt; only update's idle branch
					// re-enables it.
					btnSearch.setTouchable(false);
					btnSearch.image.alpha = .5f;
				}
			};
	}
	@Override
	public void update(float delta)
	{
		super.update(delta);
		IBluetooth bt = UMGGame.bluetooth;
		//UI
		if (currentPage>0 && connectTimer<=0f)
		{
			btnLeft.setOn();
		}
		else btnLeft.setOff();
		// Branches are checked in priority order: connected, attempt running, discovering, idle.
		if (bt.isConnected())
		{
			if (autoClose)
			{
				autoTime-=delta;
				statusTxt.setText("Connected to "+target.alias);
				if (autoTime<=0f) setOff();
			}
			else
			{
				statusTxt.setText("Disconnect from "+target.alias+"?");
			}
			// Zeroing the timers once connected keeps the countdown branch from cancelling the
			// link.
			connectTimer = 0f;
			clientDelay = 0f;
		}
		else if (connectTimer>0f)
		{
			connectTimer-=delta;
			String time = String.format("%.0f...",connectTimer); 
			// This hosting text is overwritten by the searching text below while clientDelay
			// remains.
			statusTxt.setText("Hosting for "+target.alias+" to connect\nThey should be searching!\n"+time);
			if (clientDelay>0f)
			{
				clientDelay-=delta;
				statusTxt.setText("Searching for "+target.alias+"\nThey should be hosting!\n"+time);
				if (clientDelay<=0f)
				{
					// Runs once per attempt, on the frame clientDelay crosses zero.
					bt.hostConnection(target);
				}
			}
			if (connectTimer<=0f)
			{
				bt.cancelHost();
				bt.cancelClient();
				// On timeout the saved device list is shown again at the current page.
				loadDevices(currentPage);
			}
		}
		else if (UMGGame.bluetooth.isDiscovering())
		{
			btnSearch.setTouchable(false);
			btnSearch.image.alpha = .5f;
			for (BTDeviceButton but : buttons) remove(but);
			buttons.clear();
			// found is rebuilt only when the discovery list has grown; buttons past the first
			// eight start hidden until placeFoundDevices shows the current page.
			if (found.size<bt.getFoundList().size)
			{
				//Old Display
				for (BTDeviceButton db : found) remove(db);
				found.clear();
				//New Display
				int count = 0;
				for (BTDevice d : bt.getFoundList())
				{
					TextureAtlas ui = AllTex.getAtlas();
					TextureRegion act = ui.findRegion("gui_1PA");
					UGImage but = new UGImage(ui.findRegion("gui_1P"));
					but.scaleByWidth(backBox.getWidth()*.15f);
					BTDeviceButton dev = new BTDeviceButton(but,act,d,null);
					dev.action = getDeviceAction(d);
					found.add(dev);
					add(dev);
					if (count>=8) dev.setOff();
					count++;
				}
				placeFoundDevices(currentPage);
			}
			if (found.size==0)
			{
				statusTxt.setText("Searching...\nEnsure both devices are searching.");
			}
			else statusTxt.setText("");
			// The right arrow is enabled only when devices exist past this page; 9 found on page 0
			// exceeds 8, so it turns on.
			if (UMGGame.bluetooth.getFoundList().size>(currentPage+1)*8)
			{
				btnRight.setOn();
			}
			else btnRight.setOff();
		}
		else
		{
			btnSearch.setTouchable(true);
			btnSearch.image.alpha = 1f;
			if (found.size==0) 
			{
				// When idle with nothing shown, the saved devices are reloaded from page 0.
				if (buttons.size==0 && bt.getDeviceList().size>0)
				{
					loadDevices(0);
					currentPage = 0;
				}
				if (buttons.size==0) 
				{
					statusTxt.setText("No Devices\nSearch for someone to play");
				}
				else statusTxt.setText("");
			}
			// Found devices stay paged after discovery ends; otherwise the saved ones are paged.
			if ((found.size>0?found.size:bt.getDeviceList().size)>(currentPage+1)*8)
			{
				btnRight.setOn();
			}
			else btnRight.setOff();
		}
		statusTxt.posCentre(backBox.getCentreX(),backBox.getCentreY());
		TextureAtlas ui = AllTex.getAtlas();
		// The search icon uses a separate region until the device is discoverable, reflecting what
		// the next press will do.
		btnSearch.normalRegion = bt.isDiscoverable()?ui.findRegion("gui_search"):ui.findRegion("gui_searchO");
	}
	/**
	 * Each touch handler passes the event on, then reports it as handled, so the menu consumes
	 * every touch.
	 */
	@Override
	public boolean touchDown (float x, float y)
	{
		super.touchDown(x,y);
		return true;
	}
	@Override
	public boolean touchUp (float x, float y)
	{
		super.touchUp(x,y);
		return true;
	}
	@Override
	public boolean touchDrag (float x, float y)
	{
		super.touchDrag(x,y);
		return true;
	}
}
