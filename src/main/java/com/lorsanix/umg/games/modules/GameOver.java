package com.lorsanix.umg.games.modules;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.lorsanix.button.IUGAction;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.image.UG9Patch;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.screen.MiniScreen;
import com.lorsanix.text.UGText;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.bluetooth.IBluetooth;
import com.lorsanix.umg.data.GameData;
import com.lorsanix.umg.data.SaveData;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.enums.ESFX;
import com.lorsanix.umg.utils.AllFonts;
import com.lorsanix.umg.utils.AllInfo;
import com.lorsanix.umg.utils.AllSounds;
import com.lorsanix.umg.utils.AllTex;

/**
 * Shows the saved scores from the game data, and contains the menu for
 * playing again, switching game or returning to menu.
 */
public class GameOver extends MiniScreen {

  /**
   * Holds the game's name, which prefixes the "1P" and "2P" preference keys used to save and load
   * this game's scorecards.
   */
  private final GameData gameData;
  /**
   * Every text added by setOptionsBox and setHighScores goes here, so reset can remove exactly
   * those from the screen and leave the fixed layout in place.
   */
  protected Array<UGText> texts;
  protected IntArray singleScores;
  protected Array<SaveData> multiScores;
  protected UGImage scoreBox;
  protected UGImage optionBox;

  /**
   * Sets up the values, and adds all the necessary components.
   */
  public GameOver(GameData data, final SwitchMenu switchMenu) {
    TextureAtlas ui = AllTex.getAtlas();          //Reference to loaded textures atlas
    gameData = data;                              //Saved reference to game data
    texts = new Array<>();                        //Initialize list
    singleScores = new IntArray();                //Initialize list
    multiScores = new Array<>();                  //Initialize list

    // HIGH SCORE MENU //
    //Add box, half the screen wide, on the right of the screen
    scoreBox = new UGImage(ui.findRegion("uiplainbox"));
    // The box is anchored twice, and the second call decides the final position: bottom right at
    // right20 and height10. The earlier centred placement has no lasting effect.
    scoreBox.scaleByWidth(UGScreen.width * 0.5f);
    scoreBox.posRightCentre(UGScreen.right20, UGScreen.centreY);
    scoreBox.posBottomRight(UGScreen.right20, UGScreen.height10);
    add(scoreBox);

    //Add leaderboard box to top of score box
    UGText titleTxt = new UGText("HighScores", AllFonts.zorqueLarge, Color.WHITE);
    UG9Patch titleBox = new UG9Patch(ui.createPatch("uiplainbar"));
    // The bar is sized from the title text, 1.4 times its width and 3 times its height, so a
    // longer title widens the bar instead of overflowing it.
    titleBox.setSize(titleTxt.getWidth() * 1.4f, titleTxt.getHeight() * 3f);
    titleBox.posCentre(scoreBox.getCentreX(), scoreBox.getTop());
    titleTxt.posCentre(titleBox);
    add(titleBox, titleTxt);

    // MENU OPTIONS BOX //
    optionBox = new UGImage(ui.findRegion("uiplainbox"));
    optionBox.scaleByWidth(UGScreen.width * 0.3f);
    // The options box is aligned with the top of the score box, so scoreBox has to be placed
    // before this line runs.
    optionBox.posTopLeft(UGScreen.width20, scoreBox.getTop());
    add(optionBox);

    UGImage replay = new UGImage(ui.findRegion("gui_restart"));
    replay.scaleByWidth(UGScreen.width20 * 1.5f);
    UGImage gameSwitch = new UGImage(ui.findRegion("gui_switch"));
    gameSwitch.scaleByWidth(replay.getWidth());
    UGImage home = new UGImage(ui.findRegion("gui_home"));
    home.scaleByWidth(replay.getWidth());
    TextureRegion replayA = ui.findRegion("gui_restartA");
    TextureRegion gameA = ui.findRegion("gui_switchA");
    TextureRegion homeA = ui.findRegion("gui_homeA");

    //Play again
    UGImageButton replayBut = new UGImageButton(replay, replayA, new IUGAction() {
      @Override
      public void doAction() {
        GameOver.this.setOff();
        AllInfo.setState(EGameState.REQUEST_RESTART);
        AllSounds.playSound(ESFX.MENU_TOUCH);
      }
    });
    // All three buttons are centred on the bottom edge of the options box, at the left, middle and
    // right, so they straddle that edge.
    replayBut.posLeftCentre(optionBox.getX(), optionBox.getY());

    //Switch game
    UGImageButton switchBut = new UGImageButton(gameSwitch, gameA, new IUGAction() {
      @Override
      public void doAction() {
        switchMenu.setOn();
        AllSounds.playSound(ESFX.MENU_TOUCH);
      }
    });
    switchBut.posCentre(optionBox.getCentreX(), optionBox.getY());

    //Exit the game
    UGImageButton homeBut = new UGImageButton(home, homeA, new IUGAction() {
      @Override
      public void doAction() {
        // This writes the state field directly, while the other buttons call AllInfo.setState.
        // Anything setState does beyond the assignment does not happen for exit.
        AllInfo.state = EGameState.REQUEST_EXIT;
        AllSounds.playSound(ESFX.MENU_HOME);
      }
    });
    homeBut.posRightCentre(optionBox.getRight(), optionBox.getY());
    add(replayBut, switchBut, homeBut);

    //Player number indicator
    IBluetooth bt = UMGGame.bluetooth;
    // The connection is checked only once, during construction, so the 1P/2P icon and the name
    // line stay as they were built even if the link changes later.
    String playerStr = bt.isConnected() ? "gui_2P" : "gui_1P";
    String s = bt.isConnected() ?
        data.name + "\nvs. " + bt.getConnected().alias :
        data.name;
    UGImage playersImg = new UGImage(ui.findRegion(playerStr));
    playersImg.scaleByWidth(UGScreen.width20 * 1.5f);
    playersImg.posTopLeft(UGScreen.width20, UGScreen.top20);
    UGText playersTxt = new UGText(s, AllFonts.zorqueLarge, Color.WHITE);
    playersTxt.setDrawType(UGText.MULTI_LINE, Align.left);
    playersTxt.posLeftCentre(playersImg.getRight() + 10, playersImg.getCentreY());
    addViewable(playersImg, playersTxt);
  }

  @Override
  public void reset() {
    // Only the score texts are removed here; boxes, buttons and the player indicator are built
    // once and kept. Both lists are cleared so the next saveScores starts from empty lists.
    for (UGText txt : texts) {
      remove(txt);
    }
    texts.clear();
    singleScores.clear();
    multiScores.clear();
  }

  /**
   * Shows the player score and optional opponent score.
   */
  public void setOptionsBox() {
    // Single-player text uses roundScore. When connected it is overwritten below with
    // scorePlayer.score, so the two modes read different fields.
    String pScore = String.format("Your Score\n%d", (int) AllInfo.roundScore);
    UGText playerTxt = new UGText(pScore, AllFonts.zorqueLarge, Color.YELLOW);
    playerTxt.setDrawType(UGText.MULTI_LINE, Align.left);
    playerTxt.posTopLeft(optionBox.getX() + optionBox.getWidth() * 0.2f,
        optionBox.getTop() - optionBox.getHeight() * 0.15f);
    texts.addAll(playerTxt);
    add(playerTxt);

    //Show optional opponent score below
    IBluetooth bt = UMGGame.bluetooth;
    if (bt.isConnected()) {
      playerTxt.setText(String.format("Your Score\n%d", (int) AllInfo.scorePlayer.score));
      SaveData oppData = AllInfo.scoreOpponent;
      String oScore = String.format("%s\n%d", oppData.name, (int) oppData.score);
      UGText oppTxt = new UGText(oScore, AllFonts.zorqueLarge, Color.PINK);
      oppTxt.setDrawType(UGText.MULTI_LINE, Align.left);
      // The opponent line sits 15% of the box height below the player text. Both are placed
      // relative to the options box.
      oppTxt.posTopLeft(playerTxt.getX(), playerTxt.getY() - optionBox.getHeight() * 0.15f);
      texts.add(oppTxt);
      add(oppTxt);
    }
  }

  /**
   * Adds the positions to the texts loaded from save data,
   * coloring in the one which is the same as the player score.
   */
  public void setHighScores() {
    float marginX = scoreBox.getWidth() * 0.15f;
    float marginY = scoreBox.getHeight() * 0.15f;
    float colOffset = scoreBox.getWidth() * 0.08f;
    // 70% of the box height is split into five rows, so each column holds ranks 1-5 and 6-10. For
    // example, a box 400 high gives rows 56 apart.
    float rowStep = scoreBox.getHeight() * 0.7f * 0.2f;
    float leftX = scoreBox.getX() + marginX;
    float rightX = scoreBox.getCentreX() + colOffset / 2;
    float topY = scoreBox.getTop() - marginY;
    boolean showPlayer = false, showOpp = false;

    //Add all single player scores
    IBluetooth bt = UMGGame.bluetooth;
    if (!bt.isConnected()) {
      // This expects singleScores to hold at least 10 entries, which saveScores guarantees by
      // loading 10 and adding one. Calling it before saveScores fails on get(i).
      for (int i = 0; i < 10; i++) {                      //Loop through scores
        float x = (i < 5) ? leftX : rightX;                    //First column starts on left, second on right
        float rowOffset = (i < 5) ? rowStep * i : rowStep * (i - 5);  //Each row is offset down the scorebox
        int sc = singleScores.get(i);                          //Get score
        int pS = (int) AllInfo.roundScore;                  //Get player score
        Color c = Color.WHITE;                              //Default white
        // Only the first entry equal to this round's score is highlighted. When scores are tied
        // the higher-ranked duplicate gets the colour, which may be an older score.
        if (!showPlayer && sc == pS) {                               //The saved score is the same as player score
          c = Color.YELLOW;                                           //Will be highlighted yellow
          showPlayer = true;                                        //Do not check again
        }
        UGText ranking = new UGText(i + 1 + ".", AllFonts.zorqueLarge, c);
        ranking.posTopLeft(x, topY - rowOffset);
        // A zero is shown as "-" because unused slots are saved as 0. A real score of 0 therefore
        // also appears as "-".
        String scStr = (sc == 0) ? "-" : Integer.toString(sc);
        UGText score = new UGText(scStr, AllFonts.zorqueLarge, c);
        score.posTopLeft(x + colOffset, topY - rowOffset);
        texts.addAll(ranking, score);
        add(ranking, score);
      }
    }

    //Add both player and opponent scores
    if (bt.isConnected()) {
      for (int i = 0; i < 10; i++) {
        float x = (i < 5) ? leftX : rightX;
        float rowOffset = (i < 5) ? rowStep * i : rowStep * (i - 5);
        SaveData sd = multiScores.get(i);                     //Get saved data
        int sc = (int) multiScores.get(i).score;               //Get score
        Color c = Color.WHITE;                              //Default white
        SaveData pData = AllInfo.scorePlayer;                //Player score data
        SaveData oData = AllInfo.scoreOpponent;              //Opponent score data
        // A row is highlighted only if both the MAC and the score match, so an equal score set by
        // another device stays white. If one device appears twice, only its first matching row is
        // coloured.
        if (sd.mac.contentEquals(pData.mac) && !showPlayer && sc == (int) pData.score) {
          c = Color.YELLOW;                                         //Highlight yellow
          showPlayer = true;
        }
        if (sd.mac.contentEquals(oData.mac) && !showOpp && sc == (int) oData.score) {
          c = Color.PINK;                                           //Highlight pink
          showOpp = true;
        }
        UGText ranking = new UGText(i + 1 + ".", AllFonts.zorqueLarge, c);
        ranking.posTopLeft(x, topY - rowOffset);
        UGText name = new UGText(sd.name, AllFonts.zorqueTiny, c);  //Add player name next to position
        name.posTopLeft(x + colOffset, topY - rowOffset);
        String s = (sc == 0) ? "-" : Integer.toString(sc);
        UGText score = new UGText(s, AllFonts.zorqueLarge, c);      //Add score below player name
        // The score is placed half a line below the name, in a smaller font, so each multiplayer
        // entry takes two lines inside one row.
        score.posTopLeft(name.getX(), name.getY() - name.getHalfHeight());
        texts.addAll(ranking, name, score);
        add(ranking, name, score);
      }
    }
  }

  /**
   * Saves all the scores and player data, ordered
   * from highest to lowest, to the saved data for the game.
   */
  public void saveScores() {
    Preferences prefs = Gdx.app.getPreferences("Scores");   //Preferences by name
    IBluetooth bt = UMGGame.bluetooth;

    //Single player scorecard
    Json json = new Json();
    if (!bt.isConnected()) {
      String singleJSON = prefs.getString(gameData.name + "1P", "");
      // With no saved data, this starts as ten zeros, which setHighScores shows as "-".
      int[] single = new int[10];                             //Create new array
      if (singleJSON.length() > 0)                            //Update with data from preferences
        single = json.fromJson(int[].class, singleJSON);
      // The list now has 11 entries: up to ten saved scores plus this round. After sorting in
      // descending order, the lowest one is dropped when the first ten are copied back. This
      // assumes the saved array has at least ten items.
      singleScores.addAll(single);                            //Add to new list
      singleScores.add((int) AllInfo.roundScore);          //Add this round's score
      singleScores.sort();                                    //Order scores
      singleScores.reverse();                                 //Highest to lowest
      // Only indices 0 to 9 are written, which keeps the saved top ten and leaves singleScores
      // with its 11th entry for display.
      for (int i = 10; --i >= 0; )    single[i] = singleScores.get(i); //Put back into array
      String singleSave = json.toJson(single);                //JSON string of single
      prefs.putString(gameData.name + "1P", singleSave);    //Save game scorecard
      prefs.flush();                                          //Write preferences to file
    }

    //Multiplayer scorecard
    else {
      //Get multiplayer scores
      String multiJSON = prefs.getString(gameData.name + "2P", ""); //Saved multi scores
      SaveData[] multi = new SaveData[10];                    //Array of SaveData
      if (multiJSON.length() > 0)                             //Update with data from preferences
        multi = json.fromJson(SaveData[].class, multiJSON);
      // Empty slots become placeholders with score 0 and name and MAC set to "-". This keeps later
      // comparisons and contentEquals free of nulls and gives "-" on screen.
      for (int i = 0; i < 10; i++) {  //Replace nulls for saving to file
        if (multi[i] == null) {
          SaveData sd = new SaveData();                       //Create new SaveData with empty data
          sd.name = "-";
          sd.mac = "-";
          sd.score = 0;
          multi[i] = sd;                                      //Add SaveData to array
        }
      }
      multiScores.addAll(multi);                        //Add to new Array<SaveData>
      SaveData newData = AllInfo.scorePlayer;                   //Current round player SaveData
      SaveData oppData = AllInfo.scoreOpponent;                 //Current round opponent SaveData
      // Names are cut to 13 characters. This changes the shared scorePlayer and scoreOpponent
      // objects, not copies, so the shortened name also shows elsewhere.
      if (newData.name.length() > 13)                         //Maximum name length of 13
        newData.name = newData.name.substring(0, 13);
      if (oppData.name.length() > 13)
        oppData.name = oppData.name.substring(0, 13);
      //Sort the new SaveDatas into the list
      for (int i = 0; i < 10; i++) {                          //Compare scores, inserting if larger
        // The new entry goes before the first entry whose score it ties or beats, so ties rank
        // above older scores. A score lower than all ten is not inserted. The list then grows
        // beyond ten, and anything past index 9 is never saved.
        if (oppData.score >= multiScores.get(i).score) {           //New SaveData added at this position
          multiScores.insert(i, oppData);
          break;
        }
      }
      // The player is inserted after the opponent. On equal scores the player therefore lands
      // above the opponent.
      for (int i = 0; i < 10; i++) { //Add new PlayerData if neccessary
        if (newData.score >= multiScores.get(i).score) {
          multiScores.insert(i, newData);
          break;
        }
      }
      // Every entry from the same MAC gets the latest name, so renaming a device renames all its
      // past rows. The "-" placeholders match neither MAC unless a player's MAC is "-".
      for (int i = 0; i < 10; i++) {                          //Add PlayerData, overwriting names if MACs match
        SaveData sd = multiScores.get(i);
        if (sd.mac == newData.mac || (sd.mac != null && sd.mac.equals(newData.mac)))
          sd.name = newData.name;
        if (sd.mac == oppData.mac || (sd.mac != null && sd.mac.equals(oppData.mac)))
          sd.name = oppData.name;
        // Only the first ten entries are copied back, so inserted rows push the lowest old entries
        // out of the saved array.
        multi[i] = sd;
      }
      String multiSave = json.toJson(multi);                  //JSON string of new SaveData array
      prefs.putString(gameData.name + "2P", multiSave);     //Save game scorecard
      prefs.flush();                                          //Write preferences to file
    }
  }
}
