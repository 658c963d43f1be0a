package com.lorsanix.umg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.screen.BaseScreen;
import com.lorsanix.screen.MiniScreen;
import com.lorsanix.umg.bluetooth.BTMessageHandler;
import com.lorsanix.umg.bluetooth.H_Pause;
import com.lorsanix.umg.bluetooth.IBluetooth;
import com.lorsanix.umg.data.GameData;
import com.lorsanix.umg.enums.EBTMode;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.enums.ESFX;
import com.lorsanix.umg.enums.EScreenLocation;
import com.lorsanix.umg.games.GameList;
import com.lorsanix.umg.games.State2P;
import com.lorsanix.umg.games.modules.BasicGUI;
import com.lorsanix.umg.games.modules.ExitMenu;
import com.lorsanix.umg.games.modules.GameEnd;
import com.lorsanix.umg.games.modules.GameOver;
import com.lorsanix.umg.games.modules.HUD;
import com.lorsanix.umg.games.modules.Pause;
import com.lorsanix.umg.games.modules.PreGame;
import com.lorsanix.umg.games.modules.ScoresMenu;
import com.lorsanix.umg.games.modules.SwitchMenu;
import com.lorsanix.umg.utils.AllInfo;
import com.lorsanix.umg.utils.AllSounds;
import com.lorsanix.umg.utils.Notification;

/**
 * Game screen built from one GameData entry. Overlays start switched off and are turned on or off
 * by update() as AllInfo.state changes. Only the pre-game overlay starts visible.
 */
public class _GameScreen extends BaseScreen {
	public Music bgMusic;

	private HUD hud;
	private BasicGUI preGame;
	private GameOver gameOver;
	private BasicGUI pause;
	private GameEnd gameEnd;
	private ExitMenu exitMenu;
	private MiniScreen game;
	
	public _GameScreen (GameData data) {
		// Location and state are set before any module is built, so modules that read AllInfo
		// during construction see PRE_GAME/PROCESSING and not the values left by the previous
		// screen.
		AllInfo.setLocation(EScreenLocation.PRE_GAME);
		AllInfo.setState(EGameState.PROCESSING);

		// add notification
		Notification notice = Notification.get();
		notice.setLayer(4);
		addViewable(notice);
		addUpdatable(notice);
				
		// music
		bgMusic = Gdx.audio.newMusic(Gdx.files.internal("allsounds/music/" + data.musicFile));
		bgMusic.setLooping(true);
		bgMusic.setVolume(0.5f);
		if(AllSounds.musicOn) bgMusic.play();
		
		Texture bg = new Texture(Gdx.files.internal("game/"+data.bgFile));
		TextureAtlas gameAtlas = new TextureAtlas(Gdx.files.internal("game/atlas/"+data.packFile));
		// The background, atlas and music are handed to the screen for disposal. The game and
		// overlays only borrow the atlas, so nothing else should dispose it.
		addDisposables(bg, gameAtlas, bgMusic);
		
		// multiplayer message handler
        BTMessageHandler messages = BTMessageHandler.get();
        // The shared handler is a singleton. It is switched to menu mode here and given this
        // game's data so incoming messages are read against the selected game.
        messages.setMode(EBTMode.MODE_MENU);
		messages.setGameData(data);
		
		addUpdatable(messages);

		UGImage bgImg = new UGImage(new TextureRegion(bg));
		bgImg.setSize(UGScreen.width, UGScreen.height);
		addViewable(bgImg);
		
		// switch menu overlay
		SwitchMenu switchMenu = new SwitchMenu();
		switchMenu.setTouchLayer(3);
		switchMenu.setLayer(5);
		switchMenu.setOff();
		addAll(switchMenu);
				
		// highscore menu
		final ScoresMenu scoresMenu = new ScoresMenu();
		scoresMenu.setTouchLayer(3);
		scoresMenu.setLayer(5);
		scoresMenu.setOff();
		addAll(scoresMenu);
		
		// 1 - main game
		hud = new HUD();
		hud.setLayer(2);
        hud.setOff(); // set off till required
		addAll(hud);
		
		// The game shares the HUD instance so it can push values to it. The HUD must therefore
		// exist before this call.
		game = GameList.getGame(data.game, gameAtlas, hud);
		game.setLayer(1);
		game.setOff();        // set off till required
		addAll(game);

		// swap to game end screen 
		gameEnd = new GameEnd();
		gameEnd.setLayer(1);
		gameEnd.setOff();      // set off till required
		addAll(gameEnd);

		// swap to gameOver screen 
		gameOver = new GameOver(data, switchMenu);
		gameOver.setLayer(1);
		gameOver.setOff();      // set off till required
		addAll(gameOver);
		
		// 2 - Pregame screen
		preGame = new PreGame(data, switchMenu, scoresMenu);
		preGame.setLayer(3);
		addAll(preGame);

		// 3 - Pause screen
		pause = new Pause(data);
		pause.setLayer(3);
		// Pause takes touches on layer 1 while drawing on layer 3.
		pause.setTouchLayer(1);
		pause.setOff();
		addAll(pause);
		
	}
	
	
	/**
	 * Handle state changes
	 * @param delta The time in seconds since the last render.
	 */
	@Override
	public void update (float delta) {
		super.update(delta);
		
		// Music is re-synced every frame, so a toggle of AllSounds.musicOn made anywhere takes
		// effect here without a callback.
		if(AllSounds.musicOn && !bgMusic.isPlaying()){
			bgMusic.play();
		} else if(!AllSounds.musicOn && bgMusic.isPlaying()){
			bgMusic.pause();
		}
		
		// Each REQUEST_* state is handled once, and then the state is moved on to PLAYING or
		// PROCESSING. Any state that is not moved on would repeat its actions every frame.
		EGameState s = AllInfo.state;
		switch(s){
		
		// exit game to main menu
		case REQUEST_EXIT:
			bgMusic.stop();
			AllInfo.setState(EGameState.PROCESSING);
			UMGGame.toMenu(); 
			break;
			
		// start new game
		case REQUEST_PLAY:  
			hud.setOn();
			game.setOn();
			// reset() runs after setOn(), so a restart from game over or pre-game always begins
			// from a fresh game.
			game.reset();
			pause.setOff();
			preGame.setOff();
			AllInfo.setState(EGameState.PLAYING);
			AllInfo.setLocation(EScreenLocation.INGAME);
			break;

		// resume
		case REQUEST_RESUME:
			game.setOn();
			hud.setOn();
			pause.setOff();
			AllInfo.setState(EGameState.PLAYING);
			break;
			
		// pause
		case REQUEST_PAUSE:
			pause.setOn();
			// Pausing keeps the game visible behind the pause overlay and only stops its updates
			// and touches. REQUEST_RESUME turns them back on through setOn().
			game.setActive(false);
			game.setTouchable(false);
			AllInfo.setState(EGameState.PROCESSING);
			break;

		// restart
		case REQUEST_RESTART:
			pause.setOff();
			game.setOff();
			hud.setOff();
			preGame.setOn();
			AllInfo.setState(EGameState.PROCESSING);
			break;
			
		case REQUEST_GAMEOVER:
			game.setOff();
			hud.setOff();
			gameEnd.setOn();
			AllInfo.setState(EGameState.PROCESSING);
			break;
			
		case GAMEOVER:
			gameEnd.setOff();
			// Score saving and high-score display run once, in this frame, before the state drops
			// to PROCESSING.
			gameEnd.reset();
			gameOver.reset();
			gameOver.saveScores();
			gameOver.setOptionsBox();
			gameOver.setHighScores();
			gameOver.setOn();
			AllInfo.setLocation(EScreenLocation.PRE_GAME);
			AllInfo.setState(EGameState.PROCESSING);
			break;
			
		default: 
			break;
		}
	}
	
	/**
	 * Handle back button
	 * @param keycode
	 * @return always true
	 */
	@Override
	public boolean keyDown (int keycode) {

		if(keycode==Keys.BACK || keycode==Keys.ESCAPE){
						
			// The exit menu is added on the first press and shown again after, drawn and touched
			// above everything else, at layer 10.
			if(exitMenu == null){
				exitMenu = new ExitMenu();
				exitMenu.setLayer(10);
				exitMenu.setTouchLayer(10);
				addAll(exitMenu);
			}
			exitMenu.setOn();
			AllSounds.playSound(ESFX.MENU_TOUCH);
			
			// set pause state
			AllInfo.setState(EGameState.REQUEST_PAUSE);
			IBluetooth bt = UMGGame.bluetooth;
			// When connected, the pause is also sent to the other device: the local 2P state and
			// handler mode switch to pause, and H_Pause.PAUSE is exported.
			if(bt.isConnected()) {
				AllInfo.setLocation(EScreenLocation.PAUSE);
				State2P.setState(EGameState.PROCESSING);
		        BTMessageHandler.get().setMode(EBTMode.MODE_PAUSE);
				H_Pause pause = BTMessageHandler.get().pause;
		        pause.setState(H_Pause.PAUSE); // export pause state
			}	
		}
		// The key is always consumed, so the platform never handles back/escape on its own.
		return true;
	} 	
}
