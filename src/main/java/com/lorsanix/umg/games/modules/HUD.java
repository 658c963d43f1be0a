package com.lorsanix.umg.games.modules;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.lorsanix.button.IUGAction;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.image.UG9Patch;
import com.lorsanix.image.UGImage;
import com.lorsanix.object.UGObject;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.screen.MiniScreen;
import com.lorsanix.text.UGFlashText;
import com.lorsanix.text.UGText;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.bluetooth.BTMessageHandler;
import com.lorsanix.umg.bluetooth.H_Pause;
import com.lorsanix.umg.bluetooth.IBluetooth;
import com.lorsanix.umg.enums.EBTMode;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.enums.ESFX;
import com.lorsanix.umg.enums.EScreenLocation;
import com.lorsanix.umg.games.State2P;
import com.lorsanix.umg.utils.AllFonts;
import com.lorsanix.umg.utils.AllInfo;
import com.lorsanix.umg.utils.AllSounds;
import com.lorsanix.umg.utils.AllTex;

/**
 * Ingame menu which floats over the game.
 */
public class HUD extends MiniScreen {

  /**
   * One image per heart, shown or hidden by updateLives. This list is null until setLives runs.
   */
  protected Array<UGImage> hearts;
  protected UGImage lifeBox;
  private UGImageButton pauseBut;
  protected UGText timeTxt;
  public UG9Patch scoreBox;
  protected UGText scoreTxt;
  private Array<UGFlashText> texts;
  private Pool<UGFlashText> pool;

  /**
   * Sets up the scorebox and pause button.
   */
  public HUD() {
    TextureAtlas ui = AllTex.getAtlas();          //Reference to loaded textures atlas

    // PAUSE BUTTON //
    //Pause button at the top right of the screen
    UGImage pauseImg = new UGImage(ui.findRegion("gui_pause"));
    pauseImg.scaleByWidth(UGScreen.width20 * 1.5f);
    // The action is set after construction because the button is created with null. It must not be
    // pressed before this assignment.
    pauseBut = new UGImageButton(pauseImg, ui.findRegion("gui_pauseA"), null);
    pauseBut.action = new IUGAction() {
      @Override public void doAction() {
        AllSounds.playSound(ESFX.MENU_TOUCH);
        AllInfo.setState(EGameState.REQUEST_PAUSE);
        IBluetooth bt = UMGGame.bluetooth;
        if (bt.isConnected()) {
          AllInfo.setLocation(EScreenLocation.PAUSE);
          State2P.setState(EGameState.PROCESSING);
          // When connected, pausing also puts the Bluetooth handler into pause mode with pause
          // state PAUSE, so the other device pauses too. Resume in Pause sends RESUME.
          BTMessageHandler.get().setMode(EBTMode.MODE_PAUSE);
          BTMessageHandler.get().pause.setState(H_Pause.PAUSE);
        }
      }
    };
    pauseBut.posTopRight(UGScreen.right20, UGScreen.top20);
    // The button is touchable only. draw() draws it last, so it appears above the flashed texts.
    addTouchable(pauseBut);

    // TIME INDICATOR //
    this.timeTxt = new UGText("00:00", AllFonts.zorqueLarge, Color.WHITE);

    // SCORE BOX //
    //Add image to bottom left of the screen
    UGImage score = new UGImage(ui.findRegion("uiscore"));
    score.scaleByWidth(UGScreen.width20 * 1.5f);
    score.setPosition(UGScreen.width20, UGScreen.height20);

    //Add box behind
    scoreBox = new UG9Patch(ui.createPatch("uiplainbar"));
    scoreBox.setWidth(UGScreen.width10 * 1.6f);
    scoreBox.setHeight(UGScreen.height20 * 1.5f);
    // Placed 5 units left of the score icon's right edge so the bar tucks under the icon. The bar
    // is added first, so it is drawn behind the icon.
    scoreBox.posLeftCentre(score.getRight() - 5, score.getCentreY());

    addViewable(scoreBox);
    add(score);

    //Add score secondary viewable to score box
    this.scoreTxt = new UGText("0", AllFonts.zorqueLarge, Color.WHITE);
    float scoreY = scoreBox.getY() + scoreBox.getHeight() * 0.55f;
    scoreTxt.posLeftCentre(scoreBox.getX() + scoreBox.getWidth() * 0.3f, scoreY);
    addViewable(scoreTxt);

    texts = new Array<>(50);
    // Flash texts are reused from a pool of up to 50 free objects, so frequent messages do not
    // allocate a new text each time.
    pool = new Pool<UGFlashText>(50) {
      @Override protected UGFlashText newObject() {
        return new UGFlashText("", AllFonts.zorqueLarge, Color.WHITE);
      }
    };
  }

  /**
   * Sets up the life box and hearts for the given number of lives.
   */
  public void setLives(int lives) {
    TextureAtlas ui = AllTex.getAtlas();
    int heartCount = 3;
    // Only 3 to 5 hearts are shown; any other count falls back to 3, and the box and spacing follow
    // the hearts shown.
    if (lives <= 5 && lives >= 3) heartCount = lives;

    //Display as box with heart shapes inside
    this.lifeBox = new UGImage(ui.findRegion("lifebox" + heartCount));
    lifeBox.scaleByHeight(scoreBox.getHeight() * 0.75f);
    // This position is replaced at once by posTopLeft, so the box ends up in the top left corner.
    lifeBox.setPosition(UGScreen.width20, scoreBox.getTop() + UGScreen.height20);
    lifeBox.posTopLeft(UGScreen.width20, UGScreen.top20);

    //Add hearts based on number of lives
    this.hearts = new Array<>(heartCount);
    for (int i = 0; i < heartCount; i++) {
      UGImage heart = new UGImage(ui.findRegion("lifeheart"));
      heart.scaleByWidth(lifeBox.getWidth() / (heartCount + 1));
      float pX = UGScreen.width20;
      // Hearts are spaced at width/hearts and right-aligned at each step. For example, width 300
      // with 3 hearts puts the right edges at width20 + 100, 200 and 300.
      float dist = lifeBox.getWidth() / heartCount;
      pX += (i + 1) * dist;
      heart.posRightCentre(pX, lifeBox.getCentreY());
      hearts.add(heart);
      addViewable(heart);
    }
  }

  /**
   * Turns off the number of life hearts corresponding to the number not left.
   */
  public void updateLives(int livesLeft) {
    // All hearts are hidden first, then the first livesLeft hearts are shown again. A zero or
    // negative value leaves every heart hidden.
    for (UGImage img : hearts) img.setOff();
    for (int i = 0; i < hearts.size; i++) {
      UGImage heart = hearts.get(i);
      if (livesLeft > 0) heart.setOn();
      livesLeft--;
    }
  }

  /**
   * Sets up the time indicator according to the hud menu score box.
   */
  public void setTime(float time) {
    TextureAtlas ui = AllTex.getAtlas();
    float x = scoreBox.getX() + scoreBox.getWidth() * 0.1f;
    float y = scoreBox.getTop() + scoreBox.getHeight() * 0.1f;

    // Time indicator
    UGImage timeBox = new UGImage(ui.findRegion("uiclock"));
    timeBox.scaleByHeight(scoreBox.getHeight());
    timeBox.setPosition(x, y);
    add(timeBox);
    // The initial text is not zero-padded, so 5 seconds shows "00:5". updateTime pads it to
    // "00:05".
    timeTxt.setText("00:" + (int) time);
    timeTxt.posLeftCentre(timeBox.getRight() + 10, timeBox.getCentreY());
    add(timeTxt);
  }

  /**
   * Updates the time currently shown.
   */
  public void updateTime(float time) {
    // The time is rounded to whole seconds, not truncated. Values of 100 or more print three
    // digits.
    timeTxt.setText(String.format("00:%02.0f", time));
  }

  /**
   * Updates the score text and repositions it inside the score box.
   */
  public void updateScore(int score) {
    scoreTxt.setText(Integer.toString(score));
    float scoreY = scoreBox.getY() + scoreBox.getHeight() * 0.55f;
    scoreTxt.posLeftCentre(scoreBox.getX() + scoreBox.getWidth() * 0.3f, scoreY);
  }

  /**
   * Flashes the message onto the screen at position x,y.
   */
  public void flashMsg(String msg, Color c, float x, float y) {
    UGFlashText t = pool.obtain();
    t.setText(msg);
    t.setColor(c);
    t.posCentre(x, y);
    texts.add(t);
  }

  /**
   * Flashes at an object.
   */
  public void flashMsg(String msg, Color c, UGObject obj) {
    flashMsg(msg, c, obj.getCentreX(), obj.getCentreY());
  }

  @Override public void setOff() {
    // Loop backwards so removeIndex does not shift entries that have not been visited yet. Each
    // text is returned to the pool for reuse.
    for (int i = texts.size; --i >= 0;) {
      UGFlashText t = texts.removeIndex(i);
      pool.free(t);
    }
    updateScore(0);
    super.setOff();
  }

  @Override public void update(float delta) {
    super.update(delta);
    // Loop backwards so that removing finished texts while iterating skips none. Texts no longer
    // visible go back to the pool.
    for (int i = texts.size; --i >= 0;) {
      UGFlashText t = texts.get(i);
      t.update(delta);
      if (!t.visible) {
        texts.removeIndex(i);
        pool.free(t);
      }
    }
  }

  @Override public void draw() {
    super.draw();
    for (UGFlashText t : texts) t.draw();
    pauseBut.draw();
  }
}
