/*
 * Builds the shop's top screen: a background, the player's money, five advertisement icons, the
 * product being sold in up to 25 slots, and a make button. It then sells those products over time.
 * Each slot's contents come from PrefDAO as one long value that holds a start time and a product
 * id. setup, onResume and ShopViewGroup all call setupEkiben to redraw the slots from that value.
 * A one-second Timer calls checkSaleTime on the handler's thread. checkSaleTime sells the slots
 * whose time has passed, adds their prices to the money, shifts the rest forward and redraws. The
 * isPause and mDestroyed flags make each tick do nothing.
 */
package com.selnovo.game.view.shop;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.game.controller.shop.ShopTopViewController;
import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.Sound;
import com.selnovo.game.db.csv.ProductCSV;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import jp.myem.lib.Util;
import jp.myem.lib.controller.ControllerBase;
import jp.myem.lib.img.UrlImageView;
import jp.myem.lib.view.IViewGroup;
import jp.myem.lib.view.ViewBase;

public class ShopTopView extends ViewBase {
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this view, so timer
	 * ticks posted through it leave the Timer thread.
	 */
	private Handler mHandler = new Handler();
	private Timer mTimer;
	/**
	 * Set by ShopViewGroup.changeToView while another scene is in front, and checked twice per
	 * tick so that no sales happen meanwhile.
	 */
	public boolean isPause = false;

	private ControllerBase mController = null;

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		mActivity = act;
		mParent = parent;
		mContainer = container;

		// コンテナ
		View.inflate(act, this._layout("shop_top"), container);

		Resources res = act.getResources();
		Bitmap bitmap;

		//// 背景画像 ////
		bitmap = BitmapFactory.decodeResource(res,
				this._drawable("ekiben_icon_money"));
		// Decoded once here and shared through mBitmapList by the three money icons and by every
		// sale-coin animation in checkSaleTime.
		this.mBitmapList.put(this._drawable("ekiben_icon_money"), bitmap);

		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 has no alpha channel and uses 2 bytes per pixel, which is enough for an opaque
		// full-screen background.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap = BitmapFactory.decodeResource(res,
				this._drawable("bg_shop"), opt);
		this.mBitmapList.put(this._drawable("bg_shop"), bitmap);

		ImageView imageView = (ImageView) act
				.findViewById(this.__("shop_top_background"));
		imageView.setImageBitmap(Util.setBitmapSize(act, bitmap, 640, 960));
		this.mImageViewList.add(imageView);


		//// 所持金 ////
		// 背景
		bitmap = BitmapFactory.decodeResource(res,
				this._drawable("ekiben_icon_point"));
		this.mBitmapList.put(this._drawable("ekiben_icon_point"), bitmap);
		imageView = (ImageView) act.findViewById(this.__("money_background"));
		imageView.setImageBitmap(bitmap);
		this.mImageViewList.add(imageView);
		Util.setImageSize(act, imageView, 321, 72);
		Util.setPosition(act, imageView, 320, 110);

		// アイコン
		bitmap = this.mBitmapList.get(this._drawable("ekiben_icon_money"));
		imageView = (ImageView) act.findViewById(this.__("money_icon_1"));
		imageView.setImageBitmap(bitmap);
		this.mImageViewList.add(imageView);
		Util.setImageSize(act, imageView, 79, 34);
		Util.setPosition(act, imageView, 320, 140);
		bitmap = this.mBitmapList.get(this._drawable("ekiben_icon_money"));
		imageView = (ImageView) act.findViewById(this.__("money_icon_2"));
		imageView.setImageBitmap(bitmap);
		this.mImageViewList.add(imageView);
		Util.setImageSize(act, imageView, 79, 34);
		Util.setPosition(act, imageView, 300, 130);
		bitmap = this.mBitmapList.get(this._drawable("ekiben_icon_money"));
		imageView = (ImageView) act.findViewById(this.__("money_icon_3"));
		imageView.setImageBitmap(bitmap);
		this.mImageViewList.add(imageView);
		Util.setImageSize(act, imageView, 79, 34);
		Util.setPosition(act, imageView, 320, 120);

		// ラベル
		View tv = act.findViewById(this.__("money_label"));
		Util.setImageSize(act, tv, 280, 60);
		Util.setPosition(act, tv, 330, 115);
		// Must come after the inflate above, because setupMoney looks up money_label.
		setupMoney();


		//// 広告 ////
		UrlImageView ad;	// 広告
		// Icon N loads front + N + ".png", so ad_icon_2 requests front + "2.png".
		final String front = act.getString(this._string("ad_icon_img_base"));
		
		// URLを指定するとアイコンロード
		// 小(動く)
		for (int i = 0; i < 3; i++) {
			int id = this.__("ad_icon_" + String.valueOf(i+1));
			ad = (UrlImageView) act.findViewById(id);
			ad.setImageUrl(front + String.valueOf(i+1) + ".png");
			this.mImageViewList.add(ad);
			Util.setImageSize(act, ad, 80, 80);
			// x = 10 + i*100 places the three small icons at 10, 110 and 210.
			Util.setPosition(act, ad, 10 + (i*100), 110);
		}
		// 大(下)
		ad = (UrlImageView) act.findViewById(this.__("ad_icon_4"));
		ad.setImageUrl(front + String.valueOf(4) + ".png");
		this.mImageViewList.add(ad);
		Util.setImageSize(act, ad, 80, 80);
		Util.setPosition(act, ad, 35, 680);
		ad = (UrlImageView) act.findViewById(this.__("ad_icon_5"));
		ad.setImageUrl(front + String.valueOf(5) + ".png");
		this.mImageViewList.add(ad);
		Util.setImageSize(act, ad, 80, 80);
		Util.setPosition(act, ad, 525, 680);


		//// 駅弁 ////
		// 駅弁イメージ
		for(int i = 0; i < 4; i++){
			int id = Util.getId(mActivity, "ekiben_" + String.valueOf(i+1), "id");
			ImageView image = (ImageView)act.findViewById(id);
			Util.setImageSize(act, image, 150, 102);

			int posX = 5;
			if((i % 4) == 0){
				posX = 5;
			}
			else if((i % 4) == 1){
				posX = 165;
			}
			else if((i % 4) == 2){
				posX = 325;
			}
			else if((i % 4) == 3){
				posX = 485;
			}

			int posY = 520;
			if((i / 4) == 0){
				posY = 550;
			}
			Util.setPosition(act, image, posX, posY);
		}
		// 駅弁イメージ
		for(int i = 4; i < 8; i++){
			int id = Util.getId(mActivity, "ekiben_" + String.valueOf(i+1), "id");
			ImageView image = (ImageView)act.findViewById(id);
			Util.setImageSize(act, image, 150, 102);

			int posX = 5;
			if((i % 4) == 0){
				posX = 5;
			}
			else if((i % 4) == 1){
				posX = 165;
			}
			else if((i % 4) == 2){
				posX = 325;
			}
			else if((i % 4) == 3){
				posX = 485;
			}

			int posY = 520;
			if((i / 4) == 0){
				posY = 550;
			}
			Util.setPosition(act, image, posX, posY);
		}
		// 駅弁イメージ
		for(int i = 8; i < 16; i++){
			int id = Util.getId(mActivity, "ekiben_" + String.valueOf(i+1), "id");
			ImageView image = (ImageView)act.findViewById(id);
			Util.setImageSize(act, image, 150, 102);

			int posX = 5;
			if((i % 4) == 0){
				posX = 5;
			}
			else if((i % 4) == 1){
				posX = 165;
			}
			else if((i % 4) == 2){
				posX = 325;
			}
			else if((i % 4) == 3){
				posX = 485;
			}

			int posY = 310;
			if((i / 4) == 2){
				posY = 340;
			}
			Util.setPosition(act, image, posX, posY);
		}
		// 駅弁イメージ
		for(int i = 16; i < 25; i++){
			int id = Util.getId(mActivity, "ekiben_" + String.valueOf(i+1), "id");
			ImageView image = (ImageView)act.findViewById(id);
			Util.setImageSize(act, image, 150, 102);

			int posX = 75;
			if((i % 3) == 0){
				posX = 75;
			}
			else if((i % 3) == 1){
				posX = 245;
			}
			else if((i % 3) == 2){
				posX = 415;
			}

			int posY = 360;
			if(((i-1) / 3) == 5){
				posY = 450;
			}
			else if(((i-1) / 3) == 6){
				posY = 420;
			}
			else if(((i-1) / 3) == 7){
				posY = 390;
			}
			Util.setPosition(act, image, posX, posY);
		}


		//// 駅弁ツクルボタン ////
		bitmap = BitmapFactory.decodeResource(res, this._drawable("ekiben_btn_ekibenmakes"));
		this.mBitmapList.put(this._drawable("ekiben_btn_ekibenmakes"), bitmap);
		imageView = (ImageView) act.findViewById(this.__("make_button"));
		imageView.setImageBitmap(bitmap);
		this.mImageViewList.add(imageView);
		Util.setImageSize(act, imageView, 350, 80);
		Util.setPosition(act, imageView, 145, 680);


		// コントローラをセット
		this.mController = new ShopTopViewController();
		// The controller receives this view after all its children exist.
		this.mController.setup(act, parent, this);

		// Settings
		this.setupEkiben();


		// 販売開始
		this.setupTimer();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lineup and timer are rebuilt because onPause stopped the timer and sales stored in
		// PrefDAO may have changed meanwhile.
		this.setupEkiben();
		this.setupTimer();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.releaseTimer();
	}

	@Override
	public void destroy() {
		// Makes repeated destroy calls harmless; the controller and timer are released only once.
		if (this.mDestroyed) {
			return;
		}

		if (this.mController != null) {
			this.mController.destroy();
			this.mController = null;
		}

		this.releaseTimer();
		super.destroy();
	}

	// ラインナップを設定
	public void setupEkiben() {
		Resources res = mActivity.getResources();
		// Assumes ids ekiben_1 to ekiben_max exist in the layout, because each slot i is looked up
		// by that name.
		int max = res.getInteger(_integer("LEVEL_3_EKIBEN_SELLING_MAX"));

		//販売中駅弁情報取得
		for(int i = 0; i < max; i++){
			long salingProductId = PrefDAO.getSalingProduct(mActivity, i);
			int id = Util.getId(mActivity, "ekiben_" + String.valueOf(i+1), "id");
			ImageView ekibenImage = (ImageView)mActivity.findViewById(id);

			// -1 marks an empty slot, and clearing the drawable hides whatever product was shown
			// there before.
			if(salingProductId == -1){
				ekibenImage.setImageDrawable(null);
			}
			else{
				// The stored value is start time * 1000 + product id. For example, 5000007 gives
				// product 7 here and time 5000 in checkSaleTime.
				int productId = (int) (salingProductId % 1000);

				Bitmap bitmap;
				int ekibenDrawableId = Util.getDrawableId(mActivity, "ekiben_" + String.valueOf(productId));
				// Product bitmaps are cached by drawable id, so each product is decoded once, with
				// subsampling, and reused on later redraws.
				bitmap = this.mBitmapList.get(ekibenDrawableId, null);
				if (bitmap == null) {
					BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
					factoryOptions.inSampleSize = 3;
					factoryOptions.inPreferredConfig = Bitmap.Config.ALPHA_8;
					bitmap = BitmapFactory.decodeResource(mActivity.getResources(), ekibenDrawableId, factoryOptions);
					this.mBitmapList.put(ekibenDrawableId, bitmap);
				}

				ekibenImage.setImageBitmap(bitmap);
			}
		}
	}

	/** ユーザの所持金を描画 */
	public void setupMoney() {
		//所持金情報更新
		TextView tv = (TextView)mActivity.findViewById(__("money_label"));
		int val = PrefDAO.getMoney(mActivity);
		tv.setText(Util.toMoneyFormat(val)+"円");
	}

	// タイマー起動
	private void setupTimer() {
		// Cancelling first lets setup and onResume call this repeatedly without leaving two timers
		// ticking.
		this.releaseTimer();
		this.mTimer = new Timer();
		// The task runs on the Timer's own thread, first after 1 second and then about every
		// second. It only posts onTick to the handler.
		this.mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					public void run() {
						onTick();
					}
				});
			}
		}, 1000L, 1000L);	// 1000 -> 1秒
	}
	// タイマー停止
	private void releaseTimer() {
		if (this.mTimer != null) {
			this.mTimer.cancel();
			// purge drops the cancelled task from the timer's queue before the reference is
			// discarded.
			this.mTimer.purge();
			this.mTimer = null;
		}
	}
	// タイマー実行
	private void onTick() {
		if (this.isPause || this.mDestroyed) { return; }

		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Checked again because the flags can change between the post and the run.
				if (isPause || mDestroyed) { return; }
				checkSaleTime();
			}
		});
	}

	// 駅弁販売
	private void checkSaleTime(){

		//販売中駅弁を走査
		int salingProductSoldCount = 0;
		// Only the first 4 slots are scanned, in order. The loop stops at the first empty or
		// not-yet-due slot, so only a leading run of due products is sold.
		for(int i = 0; i < 4; i++){
			long salingProductId = PrefDAO.getSalingProduct(mActivity, i);
			if(salingProductId == -1){
				break;
			}
			int productId = (int) (salingProductId % 1000);
			long qTime = salingProductId / 1000;
			long nowTime = new Date().getTime();

			Resources res = mActivity.getResources();
			long keepDeadlineTime = res.getInteger(_integer("EKIBEN_SOLD_TIME"));
			// EKIBEN_SOLD_TIME is in seconds. With 30, a product sells once more than 30000 ms
			// have passed since its start time.
			if((nowTime - qTime) > (1000 * keepDeadlineTime)){
				salingProductSoldCount++;

				// コインアニメーション
				ImageView coinImage = new ImageView(mActivity);
				Bitmap bitmap = this.mBitmapList.get(this._drawable("ekiben_icon_money"));
				// The time plus the slot index makes the tag unique per coin, so the end callback
				// removes only its own coin.
				final String tag = "coin" + String.valueOf(new Date().getTime()) + String.valueOf(i);
				coinImage.setImageBitmap(bitmap);
				coinImage.setTag(tag);
				this.mContainer.addView(coinImage);
				Util.setImageSize(mActivity, coinImage, 79, 34);
				// x = 20 + i*160 puts the coins for slots 0 to 3 at 20, 180, 340 and 500.
				Util.setPosition(mActivity, coinImage, 20 + (i*160), 600);
				// Moves the coin 20 units down over 800 ms. It is then removed from the container.
				Animation anime = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 20);
				anime.setDuration(800);
				anime.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						// The removal is posted, so it runs after the animation callback has
						// returned.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (mContainer != null) {
									ImageView cv = (ImageView) mContainer.findViewWithTag(tag);
									if (cv != null) {
										cv.setImageDrawable(null);
										mContainer.removeView(cv);
									}
								}
							}
						});
					}
				});
				coinImage.startAnimation(anime);

				// 駅弁を削除
				ProductCSV._Product pData = ProductCSV.getInstance(mActivity).get(productId);
				int currentMoney = PrefDAO.getMoney(mActivity);
				PrefDAO.setMoney(mActivity, currentMoney + pData.getPrice());
				// The sold slot becomes -1 here, and the shift below fills it from the slots
				// behind it.
				PrefDAO.setSalingProduct(mActivity, i, -1);
			}
			else{
				break;
			}
		}

		//販売した駅弁があれば販売中駅弁情報を更新
		if(salingProductSoldCount > 0){
			Sound.ekibenSold.start();
			// 所持金を描画
			setupMoney();

			// Shifts the remaining slots left by the sold count. For example, with 2 sold from
			// [A,B,C,D,-1], this gives [C,D,-1,-1,-1]. It stops at the first -1 or after 100
			// moves.
			for(int i = 0; i < 100; i++){
				long salingProductId = PrefDAO.getSalingProduct(mActivity, i + salingProductSoldCount);
				if(salingProductId == -1){
					break;
				}
				//販売した数だけ左詰め
				PrefDAO.setSalingProduct(mActivity, i, salingProductId);
				PrefDAO.setSalingProduct(mActivity, (i + salingProductSoldCount), -1);
			}

			//駅弁イメージを更新
			setupEkiben();
		}
	}
}
