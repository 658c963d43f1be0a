/*
 * Runs a splash screen: logo images sit over a black background, then a full-screen ad image fades
 * in, and the game then switches to the menu. The constructor builds and lays out every image from
 * one atlas. It also adds three touch buttons drawn with copies of the black region, which open
 * links 0, 1 and 2. `update` drives a timeline: a 0.2 s delay before all shared assets load, then
 * 3.5 s of logos, about one second of fade, then 3.5 s of the ad before `toMenu`. That makes
 * roughly 8.2 s in all at normal frame rates.
 */
package com.lorsanix.umg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.lorsanix.button.IUGAction;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.screen.BaseScreen;
import com.lorsanix.umg.games.AllGameData;
import com.lorsanix.umg.utils.AllFonts;
import com.lorsanix.umg.utils.AllSounds;
import com.lorsanix.umg.utils.AllTex;

public class _Splash extends BaseScreen {
	protected UGImage umgimg, umgtxt, ug, libgdx, ads;
	private float logoTime, antTime, init;	

	public _Splash() {
		TextureAtlas spack = new TextureAtlas(Gdx.files.internal("splash/splash.pack"));
		// The atlas goes to the screen's disposables because every image below only references its
		// regions.
		addDisposables(spack);
		umgimg = new UGImage(spack.findRegion("umgimage"));
		umgtxt = new UGImage(spack.findRegion("umgtext"));
		ug = new UGImage(spack.findRegion("uglogo"));
		libgdx = new UGImage(spack.findRegion("libgdx"));
		ads = new UGImage(spack.findRegion("qsr_ad"));
	
		umgimg.scaleByWidth(UGScreen.width*0.37f);
		umgtxt.scaleByWidth(umgimg.getWidth());
		ug.scaleByWidth(UGScreen.width10);
		libgdx.scaleByHeight(UGScreen.height20);
		ads.scaleByWidth(UGScreen.width);
		// Fitting the ad to the screen width can leave it shorter than the screen; in that case it
		// is rescaled by height so it spans the full height.
		if(ads.getHeight() < UGScreen.height) {
			ads.scaleByHeight(UGScreen.height);
		}
		umgimg.posCentre(UGScreen.centreX, UGScreen.height*0.6f);
		umgtxt.posTopCentre(UGScreen.centreX, umgimg.getY() - UGScreen.height20);
		ug.posBottomRight(UGScreen.right20, UGScreen.height20);
		libgdx.setPosition(UGScreen.width20, UGScreen.height20);
		ads.posCentre(UGScreen.centreX, UGScreen.centreY);
		// The ad starts fully transparent on layer 1, above the background's layer -1, until
		// `update` fades it in.
		ads.alpha = 0f;
		ads.setLayer(1);
		addViewable(umgimg, umgtxt, ug,libgdx, ads);
	
		UGImage background = new UGImage(spack.findRegion("black"));
		background.setSize(UGScreen.width, UGScreen.height);
		background.setLayer(-1);
		addViewable(background);
		logoTime = 3.5f;
		antTime = 3.5f;
	
		// `init` is the delay, in seconds, before asset loading in `update`; the logo and ad
		// countdowns only start once it has run out.
		init = 0.2f;
			// Each button gets its own copy of the black region, so sizing one button does not
			// resize the others or the background.
			UGImage b = background.getCopy();
			UGImageButton yt1 = new UGImageButton(b, new IUGAction() {
				@Override
				public void doAction() {
					UMGGame.linker.openLink(0); 
				}
			});
			yt1.setSize(UGScreen.width*0.3f, UGScreen.height*0.3f);
			yt1.posCentre(UGScreen.centreX, UGScreen.centreY);
			yt1.setLayer(3);
			addTouchable(yt1);
			
			UGImageButton insta = new UGImageButton(b.getCopy(), new IUGAction() {
				@Override
				public void doAction() {
					UMGGame.linker.openLink(1);
				}
			});
			insta.setSize(UGScreen.width*0.2f, UGScreen.height*0.3f);
			insta.posBottomRight(UGScreen.width*0.85f, 0f);
			insta.setLayer(3);
			addTouchable(insta);
			
			UGImageButton twit = new UGImageButton(b.getCopy(), new IUGAction() {
				@Override
				public void doAction() {
					UMGGame.linker.openLink(2); 
					
				}
			});
			twit.setSize(UGScreen.width*0.2f, UGScreen.height*0.3f);
			twit.setPosition(UGScreen.width*0.85f,0f);
			twit.setLayer(3);
			addTouchable(twit);
	}

	@Override
	public void update(float delta) {	
		// This test runs before `init` is decremented, so on the frame when loading happens
		// `logoTime` is not yet reduced; the logo countdown starts on the next frame.
		if(init <= 0)
			logoTime -= delta;

		if (logoTime <= 0) {
			// Alpha rises by `delta` each frame and is capped at exactly 1f, so the equality
			// checks below can match. For example, 0.98 + 0.05 = 1.03 is clamped to 1.
			ads.alpha = ((ads.alpha + delta) <= 1f ? ads.alpha + delta: 1f);
			if (ads.alpha == 1f) {				
				// Pushing `logoTime` far above zero keeps this fade block from running on later
				// frames.
				logoTime = 100f;
			}
		}
		if (ads.alpha == 1) {
			if(antTime > 0) {
				antTime -= delta;
				// `antTime` becomes non-positive only once, so the outer `antTime > 0` test makes
				// `toMenu` run a single time.
				if (antTime <= 0) {
					UMGGame.toMenu();
				}
			}
		}
		if(init > 0) {
			init -= delta;
			if(init <= 0) {
				// These loads run once, on the frame `init` first drops to zero or below, because
				// `init` then stays non-positive and this block is skipped.
				AllTex.load();
				AllSounds.load();
				AllFonts.load();
				AllGameData.load();
				UMGGame.linker.hidePlus();
			}
			
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back (or Escape) exits the app; every key is reported as handled.
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			Gdx.app.exit();
		}
		return true;
	}
}
