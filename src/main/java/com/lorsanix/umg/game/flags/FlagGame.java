/*
 * Runs a timed tap game in which five flags, one red and four blue, are placed from precomputed
 * random patterns. Tapping red scores a point, tapping blue loses one, and letting the flags
 * expire just ends that deployment. Two countdowns drive update: ttd delays the next deployment
 * and ttl limits how long the flags stay up, while clearAll picks the next pair of values from its
 * argument. In multiplayer, device number 1 generates the patterns and sends them as JSON through
 * FlagBT, and the other device loads them. After that, each clearAll bumps deployID and reports
 * it, so the slower device clears the same deployment.
 */
package com.lorsanix.umg.game.flags;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.lorsanix.button.IUGAction;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.screen.MiniScreen;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.bluetooth.BTMessageHandler;
import com.lorsanix.umg.bluetooth.IBluetooth;
import com.lorsanix.umg.enums.EBTMode;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.enums.ESFX;
import com.lorsanix.umg.games.State2P;
import com.lorsanix.umg.games.WaitScreen;
import com.lorsanix.umg.games.modules.HUD;
import com.lorsanix.umg.utils.AllInfo;
import com.lorsanix.umg.utils.AllSounds;

import java.util.Random;

public class FlagGame extends MiniScreen {
    protected UGImageButton[] flags;
    protected Array<FlagPattern> pattern;
    private final HUD hud;
    private final TextureAtlas atlas;

    /**
     * Number of deployments cleared on this device; it is compared with the other device's
     * reported currentID.
     */
    protected int deployID; // multi

    /**
     * Remaining game seconds: 40 in single play, 50 in multiplayer, where it only counts down
     * after the patterns have been transferred.
     */
    protected float timer;
    protected float ttd;
    /**
     * Lifetime passed to the next deployNext: 1 after a hit, 2 after a miss (which flashes
     * MISSED), and 3 at the start or, in multiplayer, after the opponent's hit.
     */
    protected int nextTTL;
    /**
     * Seconds the current flags stay up; when it runs out, update treats it as a miss through
     * clearAll(0.5f).
     */
    protected float ttl;
    protected int score;
    protected int level;

    // multi
    protected WaitScreen waitScreen;
    protected FlagBT bt;

    public FlagGame(TextureAtlas atlas, HUD hud) {
        this.atlas = atlas;
        this.hud = hud;
        hud.setTime(60);

        pattern = new Array<FlagPattern>();

        flags = new UGImageButton[5];

        final UGImage redFlag = new UGImage(atlas.findRegion("red"));
        final UGImage blueFlag = new UGImage(atlas.findRegion("blue"));

        redFlag.scaleByWidth(UGScreen.width10);
        blueFlag.scaleByWidth(UGScreen.width10);

        // Index 0 is the only red flag and the only one that scores; each blue flag gets its own
        // copy of the image.
        for (int i = 0; i < 5; i++) {
            UGImage img;
            if (i == 0) {
                img = redFlag;
            } else {
                img = blueFlag.getCopy();
            }

            final int index = i;
            final UGImageButton button = new UGImageButton(img, null);
            button.action = new IUGAction() {
                @Override
                public void doAction() {
                    if (index == 0) {
                        AllSounds.playSound(ESFX.BIT_COIN);
                        score++;
                        hud.flashMsg("+", Color.GREEN, button);
                        clearAll(0.1f);
                    } else {
                        score--;
                        hud.flashMsg("-", Color.RED, button);
                        clearAll(0.5f);
                    }
                    // Set after clearAll, so it lasts only until the pending deployment, due in
                    // 0.1 or 0.5 seconds, overwrites it.
                    ttl = 1;
                    hud.updateScore(score);
                }

            };

            button.setOff();
            flags[i] = button;
            // Blue flags are added with add, while the red one is registered for touch here and
            // for drawing after the loop, after every blue flag.
            if (i > 0) add(button);
            else addTouchable(button);
        }

        addViewable(flags[0]);

        // multi
        if (AllInfo.multiGame) {

            bt = new FlagBT();
            BTMessageHandler.get().playing = bt;

            waitScreen = new WaitScreen();
            add(waitScreen);

        }

    }

    @Override
    public void reset() {
        // A 0.5 second delay with a first lifetime of 3, so the first flags appear half a second
        // after reset.
        ttl = 0;
        ttd = 0.5f;
        nextTTL = 3;
        timer = 40;
        level = 1;
        score = 0;
        hud.updateTime(timer);

        pattern.clear();
        for (UGImageButton f : flags) {
            f.setOff();
        }

        //multi
        if (AllInfo.multiGame) {

            waitScreen.setOn();

            bt.reset();
            BTMessageHandler.get().setMode(EBTMode.MODE_PLAY);
            State2P.setState(EGameState.PROCESSING);

            // Only device number 1 creates patterns; the other device fills its list from the
            // received JSON in getPattern.
            if (UMGGame.bluetooth.getNumber() == 1) {
                generate(90);
            }

            timer = 50;
            deployID = 0;

        } else {
            generate(60);
        }

    }

    public void generate(int number) {
        Random rand = new Random();
        // Counts number down to zero, adding that many patterns of ten values each in [0, 0.7),
        // one x and y pair for each of the five flags.
        for (int i = number; --i >= 0; ) {

            FlagPattern p = new FlagPattern();
            p.values = new float[10];

            for (int j = 0; j < 10; j++) {
                p.values[j] = rand.nextFloat() * 0.7f;
            }

            pattern.add(p);
        }
    }

    public void deployNext(int time) {
        // A lifetime of 3 in multiplayer comes from the start or from the opponent's hit, and the
        // alias is flashed at the red flag's previous position, before it is moved.
        if (AllInfo.multiGame && time == 3) {
            hud.flashMsg(UMGGame.bluetooth.getConnected().alias, Color.CYAN, flags[0]);
        }
        // Single play refills below 5; multiplayer puts each of the 90 shared ones back at the end,
        // so both devices reuse them in the same order.
        FlagPattern p = pattern.removeIndex(0);
        if (AllInfo.multiGame) pattern.add(p);

        for (int i = 0; i < 5; i++) {
            UGImageButton flag = flags[i];
            // Flag i uses values 2i and 2i+1; for example, 0.5 on a 1000-wide screen gives x = 500
            // plus width10.
            float pX = p.values[i * 2] * UGScreen.width + UGScreen.width10;
            float pY = p.values[i * 2 + 1] * UGScreen.height + UGScreen.height10;
            flag.setPosition(pX, pY);
            flag.setOn();
        }

        ttl = time;

        // nextTTL is 2 only after clearAll(0.5f), so this marks the previous deployment as missed.
        if (time == 2) {
            hud.flashMsg("MISSED", Color.RED, UGScreen.centreX, UGScreen.centreY);
        }
        // multi
        if (AllInfo.multiGame && time == 3)
            ttl = 1;
    }

    /**
     * The argument encodes the outcome: 0.1 means red was tapped, 0.5 a miss (blue tap or expiry),
     * and 0.2 the opponent's hit in multiplayer. It becomes the delay before the next deployment
     * and selects nextTTL, and the float equality checks depend on callers passing exactly these
     * literals.
     */
    public void clearAll(float deploy) {
        for (UGImageButton f : flags) {
            f.setOff();
        }
        ttd = deploy;

        nextTTL = deploy == 0.5f ? 2 : 1;

        if (deploy == 0.5f) {
            AllSounds.playSound(ESFX.BIT_HURT);
        }

        // multi
        if (AllInfo.multiGame) {
            // Both devices count deployments alike. If A taps red first, it sends currentID 1 with
            // lastHit true while B still has deployID 0; B then calls clearAll(0.2f) and also
            // reaches 1.
            deployID++;
            bt.setGameData(deployID, deploy == 0.1f);

            // For 0.2 the delay becomes 0.1 and nextTTL becomes 3, overriding the 1 chosen above,
            // so deployNext flashes the opponent's alias.
            ttd = deploy == 0.2f ? 0.1f : ttd;
            nextTTL = deploy == 0.2f ? 3 : nextTTL;
        }

    }

    public void setSending() {
        // setToSend sets patternFlag, so the list is serialized and queued only once, although
        // update keeps calling this until the transfer is confirmed.
        if (!bt.patternFlag) {
            Json json = new Json();
            final String pStr = json.toJson(pattern, Array.class);
            bt.setToSend(pStr);
        }
    }

    public void getPattern() {
        // patternFlag is set when a DEPLOY_PATTERN message arrives; until then nothing happens and
        // update retries every frame.
        if (bt.patternFlag) {
            Json json = new Json();
            json.setTypeName(null);
            json.setIgnoreUnknownFields(true);
            // Replaces the list with the sender's patterns so both devices share one sequence;
            // setToReceived then switches the link to exchanging game data.
            pattern = json.fromJson(Array.class, FlagPattern.class, bt.patternStr);
            bt.setToReceived();
        }
    }

    @SuppressWarnings("incomplete-switch")
    @Override
    public void update(float delta) {
        if (!AllInfo.multiGame) {
            super.update(delta);

            if (ttd > 0) {
                ttd -= delta;
                if (ttd <= 0) {
                    deployNext(nextTTL);
                }
            }

            if (ttl > 0) {
                ttl -= delta;
                if (ttl <= 0) {
                    clearAll(0.5f);
                }
            }

            if (pattern.size < 5) {
                generate(30);
            }

            timer -= delta;

            if (timer <= 0) {
                AllInfo.setSingleScore(score);
                AllInfo.setState(EGameState.REQUEST_GAMEOVER);
            }
        } else {
            IBluetooth bluetooth = UMGGame.bluetooth;

            // The game only advances in PLAYING; PROCESSING shows the wait screen and blocks
            // touches.
            switch (State2P.state) {
                case PROCESSING:
                    waitScreen.setOn();
                    setTouchable(false);
                    break;
                case PLAYING:
                    waitScreen.setOff();
                    setTouchable(true);

                    // Checked before the timer is decremented, so game over is reported on the
                    // frame after time runs out, and the score is also sent through the link.
                    if (timer <= 0) {
                        AllInfo.setPlayerScore(score);
                        AllInfo.state = EGameState.REQUEST_GAMEOVER;
                        bt.setGameOver(score);
                    }

                    // Until the patterns have been transferred, the timer and both countdowns stay
                    // frozen.
                    if (!bt.patternTransferred) {
                        if (bluetooth.getNumber() == 1) setSending();
                        else getPattern();
                    } else {
                        super.update(delta);
                        timer -= delta;

                        if (ttd > 0) {
                            ttd -= delta;
                            if (ttd <= 0) {
                                deployNext(nextTTL);
                            }
                        }

                        if (ttl > 0) {
                            ttl -= delta;

                            // the other player has already moved on to a newer deployment
                            if (bt.recData.currentID > deployID) {

                                // A remote hit clears with 0.2 so the opponent's alias is shown;
                                // anything else counts as a miss. ttl is zeroed so the expiry
                                // branch cannot clear this deployment a second time.
                                if (bt.recData.lastHit) clearAll(0.2f);
                                else clearAll(0.5f);

                                ttl = 0;

                            } else if (ttl <= 0) {
                                clearAll(0.5f);
                            }

                        } // ttl
                    }
                    break;
            }
        }
        // Runs every frame in both modes, which also shows the 50-second multiplayer timer that
        // reset sets after its own updateTime call.
        hud.updateTime(timer);
    }
}
