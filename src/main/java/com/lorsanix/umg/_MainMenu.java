/*
 * Builds the home screen: it loads the shared atlases, sounds, fonts and game data once, then lays
 * out the logo, a column of game icons, sound and music toggles, and single and multiplayer
 * buttons. The constructor wires each widget's action; update runs every frame to restyle the
 * multiplayer and disconnect buttons from the Bluetooth state; keyDown handles the back key. State
 * is shared through AllInfo, the AllSounds flags, the BTMessageHandler singleton and
 * UMGGame.bluetooth. Actions that leave for a _GameScreen stop the wind music first, since that
 * screen starts its own track.
 */
package com.lorsanix.umg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.lorsanix.button.IUGAction;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.screen.BaseScreen;
import com.lorsanix.text.UGText;
import com.lorsanix.umg.bluetooth.BTMessageHandler;
import com.lorsanix.umg.bluetooth.IBluetooth;
import com.lorsanix.umg.data.GameData;
import com.lorsanix.umg.enums.EBTMode;
import com.lorsanix.umg.enums.EGame;
import com.lorsanix.umg.enums.ESFX;
import com.lorsanix.umg.enums.EScreenLocation;
import com.lorsanix.umg.games.AllGameData;
import com.lorsanix.umg.games.modules.ExitMenu;
import com.lorsanix.umg.games.modules.ScoresMenu;
import com.lorsanix.umg.home.BTMenu;
import com.lorsanix.umg.home.GameLI;
import com.lorsanix.umg.utils.AllFonts;
import com.lorsanix.umg.utils.AllInfo;
import com.lorsanix.umg.utils.AllSounds;
import com.lorsanix.umg.utils.AllTex;
import com.lorsanix.umg.utils.Notification;
import com.lorsanix.umg.utils.ScreenFader;

import java.util.Random;

public class _MainMenu extends BaseScreen {
	/**
	 * Kept as a field so update can swap its texture and label text each frame.
	 */
	protected UGImageButton multiBut;
	/**
	 * Shown only while a Bluetooth connection exists; update turns it on and off.
	 */
	protected UGImageButton disconnectBut;
	/**
	 * Null until the first back press while Bluetooth is on; after that the same menu is reused.
	 */
	protected ExitMenu exitMenu;

	public _MainMenu () {
		
		// create all resources
		if(AllGameData.allGames==null){
			// Runs only while AllGameData.allGames is still null, so rebuilding the menu later
			// reuses what is already loaded. AllGameData.load comes last, after the textures,
			// sounds and fonts.
			AllTex.load();
			AllSounds.load();
			AllFonts.load();
			AllGameData.load();
		}
		
		AllInfo.setLocation(EScreenLocation.HOMESCREEN);
		// Cleared on every entry to the menu; a game is marked multiplayer only when it is started
		// while connected.
		AllInfo.multiGame = false;
		
		// notification
		Notification notice = Notification.get();
		notice.setLayer(4);
		addViewable(notice);
		addUpdatable(notice);
		
		// music
		final Music bgWind = Gdx.audio.newMusic(Gdx.files.internal("allsounds/music/wind chimes.mp3"));
		// This music object is captured by several button actions, which stop it before switching
		// screens.
		bgWind.setLooping(true);
		bgWind.setVolume(0.6f);
		if(AllSounds.musicOn) bgWind.play();
		
		// add items to be disposed
		Texture bg = new Texture(Gdx.files.internal("game/bg_zelda.png"));
		TextureAtlas splash_at = new TextureAtlas(Gdx.files.internal("splash/splash.pack"));
		TextureAtlas gameIcons = AllTex.gameIcons;
		TextureAtlas ui = AllTex.getAtlas();
		// Only the background, the splash atlas and the wind music are disposed with this screen.
		// The gameIcons and ui atlases come from AllTex and are not passed here.
		addDisposables(bg, splash_at, bgWind);
		
		//scores menu
		ScoresMenu menu = new ScoresMenu();
		menu.setLayer(5);
		menu.setTouchLayer(3);
		menu.setOff();
		addAll(menu);
		
		// handles communication with other device
		BTMessageHandler messages = BTMessageHandler.get();
        // Switches the shared handler to main-menu mode, because a game screen may have left it in
        // another mode.
        messages.setMode(EBTMode.MODE_MAIN);
		addUpdatable(messages);
		
		// screen fader
		ScreenFader f = new ScreenFader();
		// Layer 100 draws the fader, and lets it take touches, above every other widget here.
		f.setLayer(100);
		f.setTouchLayer(100);
		addAll(f);
		
		// bt menu
		final BTMenu bluetoothMenu = new BTMenu();
		bluetoothMenu.setLayer(3);
		bluetoothMenu.setTouchLayer(3);
		// Hidden until the multiplayer button is pressed while Bluetooth is on but not connected.
		bluetoothMenu.setOff();
		addAll(bluetoothMenu);

		
		// background image
		UGImage background = new UGImage(new TextureRegion(bg));
		background.setSize(UGScreen.width, UGScreen.height);
		background.posCentre(UGScreen.centreX, UGScreen.centreY);
		addViewable(background);
		
		// logo - two images as one
		UGImage umgLogo = new UGImage(splash_at.findRegion("umgimage"));
		UGImage umgTxt = new UGImage(splash_at.findRegion("umgtext"));
		// The logo spans 60% of the screen width and sits in the centre at 0.7 alpha; the text is
		// half that width, pinned to the top-right margin.
		umgLogo.scaleByWidth(UGScreen.width*0.6f);
		umgLogo.posCentre(UGScreen.centreX, UGScreen.centreY);
		umgLogo.alpha = 0.7f;
		
		umgTxt.scaleByWidth(UGScreen.width*0.3f);
		umgTxt.posTopRight(UGScreen.right20, UGScreen.top20);
		
		umgLogo.setLayer(1);
		umgTxt.setLayer(2);
		addViewable(umgLogo, umgTxt);
		
		// up button
		UGImage upButtonImg = new UGImage(ui.findRegion("gui_up"));
		UGImage dwnButtonImg = new UGImage(ui.findRegion("gui_down"));
		upButtonImg.scaleByWidth(UGScreen.width10*0.75f);
		// Scaling the down arrow to the up arrow's width keeps the pair the same size.
		dwnButtonImg.scaleByWidth(upButtonImg.getWidth());
		
	    UGImageButton upBut = new UGImageButton(upButtonImg, ui.findRegion("gui_upA"), new IUGAction(){
	    	 /**
	    	   * Handle user action
	    	   */
			@Override
			public void doAction() {
				AllSounds.playSound(ESFX.MENU_TOUCH);
			}	    	
	    });
	    upBut.posTopLeft(UGScreen.width20, UGScreen.top20);
	    upBut.setLayer(3);
	    
	    // down button 
		UGImageButton dwnBut = new UGImageButton(dwnButtonImg, ui.findRegion("gui_downA"), new IUGAction(){
	    	 /**
	    	   * Handle user action
	    	   */
			@Override
			public void doAction() {
				AllSounds.playSound(ESFX.MENU_TOUCH);
			}	    	
	    });
	    dwnBut.setPosition(UGScreen.width20, UGScreen.height20);
	    dwnBut.setLayer(3);
	    
	    // game icons
	    float dist = upBut.getCentreY() - dwnBut.getCentreY();
	    float topY = upBut.getCentreY();
	    // Only the first five EGame values are listed.
	    for (int i=0; i<5; i++) {
		    // Each item takes its data from the first five EGame values, in declaration order.
		    final GameData data = AllGameData.get(EGame.values()[i]);  	
		    UGImage gameIcon = new UGImage(gameIcons.findRegion(data.iconName));
		    gameIcon.scaleByHeight(dist/5f);
		    GameLI item = new GameLI(gameIcon, null);
		    item.action = new IUGAction(){
		    	 /**
		    	   * Handle user action
		    	   */
				@Override
				public void doAction() {
					AllSounds.playSound(ESFX.MENU_TOUCH);
					bgWind.stop();
					
					// set as multi-player game
					if(UMGGame.bluetooth.isConnected()){
						AllInfo.multiGame = true;
					}
					
					UMGGame.switchScreen(new _GameScreen(data));
				}	    	
		    };
		    item.setLabel(new UGText(data.name, AllFonts.zorqueTiny, Color.WHITE));
		    item.posTopCentre(upBut.getCentreX(), topY);
		    item.setLayer(1);
		    addViewable(item);
		    addTouchable(item);
		    // Moves the next item down by one icon height so the items stack with no gap.
		    topY -= dist/5f;
	    }
	    
	    // sounds and music
	    TextureRegion soundOn =  ui.findRegion("gui_sounds");
	    TextureRegion soundOff =  ui.findRegion("gui_soundsO");
	    TextureRegion musicOn =  ui.findRegion("gui_music");
	    TextureRegion musicOff =  ui.findRegion("gui_musicO");
	    
	    // The starting image follows the current flags, so returning to the menu shows the saved
	    // toggle state.
	    final UGImage soundImg = new UGImage(  (AllSounds.soundsOn) ? soundOn : soundOff );
	    
	    final UGImage musicImg = new UGImage( (AllSounds.musicOn) ? musicOn : musicOff );
	    
	    soundImg.scaleByWidth(UGScreen.width20*1.5f);
	    musicImg.scaleByWidth(soundImg.getWidth());
	    final UGImageButton musBut = new UGImageButton(musicImg, ui.findRegion("gui_musicA"), null);
	    musBut.action = new IUGAction(){
	    	 /**
	    	   * Handle user action
	    	   */
			@Override
			public void doAction() {
				AllSounds.musicOn = !AllSounds.musicOn;
				// Only the normal region is swapped; the pressed region stays "gui_musicA"
				// whichever state is set.
				musBut.normalRegion = (AllSounds.musicOn) ? musicOn : musicOff;
				
				// Play or pause follows the new flag, and the isPlaying checks avoid restarting or
				// re-pausing the track.
				if(AllSounds.musicOn && !bgWind.isPlaying()) bgWind.play();
				else if(!AllSounds.musicOn && bgWind.isPlaying()) bgWind.pause();
				
			
				AllSounds.playSound(ESFX.MENU_TOUCH);
			}	    	
	    };
	    musBut.posBottomRight(UGScreen.right20, UGScreen.height20);
	    musBut.setLayer(2);
	    addViewable(musBut);
	    addTouchable(musBut);
	    
	    final UGImageButton sndBut = new UGImageButton(soundImg, ui.findRegion("gui_soundsA"), null);
	    sndBut.action = new IUGAction(){
	    	 /**
	    	   * Handle user action
	    	   */
			@Override
			public void doAction() {
				AllSounds.soundsOn = !AllSounds.soundsOn;
				sndBut.normalRegion = (AllSounds.soundsOn) ? soundOn : soundOff;
				AllSounds.playSound(ESFX.MENU_TOUCH);
			}	    	
	    };
	    // Places the sound button to the left of the music button, with a gap of half of width20,
	    // on the same bottom line.
	    sndBut.posBottomRight(musBut.getX()-UGScreen.width20*0.5f, UGScreen.height20);
	    sndBut.setLayer(2);
	    addViewable(sndBut);
	    addTouchable(sndBut);
	    
	    // 1 v 2 player
	    UGImage p1Img = new UGImage(ui.findRegion("gui_1P"));
	    UGImage p2Img = new UGImage(ui.findRegion("gui_2P"));
	    
	    p1Img.scaleByWidth(UGScreen.width10*1.5f);
	    p2Img.scaleByWidth(p1Img.getWidth());
	    
	    UGImageButton p1 = new UGImageButton(p1Img, ui.findRegion("gui_1PA"), new IUGAction(){
	    	 /**
	    	   * Handle user action
	    	   */
			@Override
			public void doAction() {
				bgWind.stop();
				
				// create a random game
				final Random rand = new Random();
				// The random pick spans all EGame values, not only the five shown in the icon
				// list.
				final EGame game = EGame.values()[rand.nextInt(EGame.values().length)];
				UMGGame.switchScreen(new _GameScreen(AllGameData.get(game)));
				AllSounds.playSound(ESFX.MENU_TOUCH);
			}	    	
	    });
	    p1.setLabel(new UGText("Single", AllFonts.zorqueLarge, Color.WHITE));
	    p1.setLabelPosition(-p1.label.getHeight());
	    p1.posRightCentre(UGScreen.centreX-UGScreen.width20, UGScreen.centreY);
	    p1.setLayer(2);
	    addViewable(p1);
	    addTouchable(p1);
	    
	    UGImageButton p2 = new UGImageButton(p2Img, ui.findRegion("gui_2PA"), new IUGAction(){
	    	 /**
	    	   * Handle user action
	    	   */
			@Override
			public void doAction() {
				AllSounds.playSound(ESFX.MENU_TOUCH);
				
				IBluetooth bt = UMGGame.bluetooth;
				BTMessageHandler h = BTMessageHandler.get();
				
				// Three cases: Bluetooth off asks for it to be enabled; on but not connected opens
				// the device menu; connected starts a multiplayer game.
				if(bt.isBluetoothOn()){
					if (bt.isConnected()){
						final Random rand = new Random();
						final EGame randGame = EGame.values()[rand.nextInt(EGame.values().length)];	
						AllInfo.multiGame = true;
						// Prefers the game the opponent picked, as stored in the handler's
						// gameMenu, and falls back to the random pick when none is set.
						if(h.gameMenu.oppGame!=null)UMGGame.switchScreen(new _GameScreen(AllGameData.get(h.gameMenu.oppGame)));
						else UMGGame.switchScreen(new _GameScreen(AllGameData.get(randGame)));
					} else {
						// Reloads the device list for the menu's current page before showing it,
						// so the list is fresh on each open.
						bluetoothMenu.loadDevices(bluetoothMenu.currentPage);
						bluetoothMenu.setOn();
					}
				} else {
					UMGGame.bluetooth.enableBluetooth();
				}
				
						
			}	    	
	    });
	    
	    
	    
	    p2.setLabel(new UGText("Multiplayer", AllFonts.zorqueLarge, Color.WHITE));
	    // Multi-line, centred drawing is needed because update sets texts such as "Switch
	    // on\nBluetooth".
	    p2.label.setDrawType(UGText.MULTI_LINE, Align.center);
	    p2.setLabelPosition(-p2.label.getHeight());
	    p2.posLeftCentre(UGScreen.centreX + UGScreen.width20, UGScreen.centreY);
	    p2.setLayer(2);
	    multiBut = p2;
	    addViewable(p2);
	    addTouchable(p2);
	    
	    // minus button to disconnect
	    UGImage dImg = new UGImage(ui.findRegion("gui_minus"));
	    dImg.scaleByWidth(UGScreen.width20*1.5f);
		UGImageButton discon = new UGImageButton(dImg, ui.findRegion("gui_minusA"), null );
		discon.action = new IUGAction(){
	    	 /**
	    	   * Handle user action
	    	   */
			@Override
			public void doAction() {
				 // Only cancels the link; the next update sees isConnected as false, hides this
				 // button and restores the "Connect" label.
				 UMGGame.bluetooth.cancelConnection();	
			}	    	
	    };		
		discon.setLayer(3);
		discon.setLabel(new UGText("Disconnect", AllFonts.zorqueTiny, Color.WHITE));
		// Anchors the button's top-left corner to the multiplayer button's top-right corner.
		discon.posTopLeft(p2.getRight(), p2.getTop());
		addViewable(discon);
		addTouchable(discon);
		disconnectBut = discon;
	}
	
	/**
	 * Update button labels
	 * @param delta
	 */
	@Override
	public void update (float delta) {
		super.update(delta);
		
		TextureAtlas ui = AllTex.getAtlas();
		
		//change texture if blue tooth on/off 
		IBluetooth bt = UMGGame.bluetooth;
		if(!bt.isBluetoothOn()){
			// With Bluetooth off, the button shows the "gui_2PO" texture.
			multiBut.normalRegion = ui.findRegion("gui_2PO");
		} else {
			multiBut.normalRegion = ui.findRegion("gui_2P");
		}
		 
		// change label to reflect connection state
		if (bt.isConnected()) {
			disconnectBut.setOn();
			multiBut.label.setText("Multiplayer\nvs "+UMGGame.bluetooth.getConnected().alias);
		} else if(bt.isBluetoothOn()) {
			disconnectBut.setOff();
			multiBut.label.setText("Connect");
		} else {
			disconnectBut.setOff();
			multiBut.label.setText("Switch on\nBluetooth");
		}
		
		// The button is set again at its own coordinates after the label text changes, which can
		// alter the label's size.
		multiBut.setPosition(multiBut.getX(), multiBut.getY()); // re-position
	}
	
	/**
	 * Handle back press
	 * @param keycode
	 * @return always true
	 */
	@Override
	public boolean keyDown (int keycode) {
		// Both the Android back key and the desktop Escape key are handled the same way.
		if(keycode==Keys.BACK || keycode==Keys.ESCAPE){
			// Back opens the exit menu only while Bluetooth is on, built on the first press and
			// shown again after. Otherwise the app exits at once.
			if(UMGGame.bluetooth.isBluetoothOn()){
				if(exitMenu == null){
					exitMenu = new ExitMenu();
					exitMenu.setLayer(10);
					exitMenu.setTouchLayer(10);
					addAll(exitMenu);
				}
				exitMenu.setOn();
			} else {
				// With Bluetooth off there is no exit menu, and the application closes directly.
				Gdx.app.exit();
			}
		}
		// Returns true for every key, so no key event passes beyond this screen.
		return true;
	}

}
