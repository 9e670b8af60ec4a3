/*
 * Builds the make screen at run time. After inflating its layout, it adds one button per product,
 * in list order, labelled with name and price in yen. A click writes a sale straight into the
 * preferences. The view then asks its parent for the top scene, whether or not a slot was free.
 */
package com.selnovo.game.view.shop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.csv.ProductCSV;

import java.util.Date;

import jp.myem.lib.view.IViewGroup;
import jp.myem.lib.view.ViewBase;

/**
 * Make screen: a button for each product puts it on sale in the first empty slot, then goes back
 * to the top.
 */
public class ShopMakeView extends ViewBase {

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		mActivity = act;
		mParent = parent;
		mContainer = container;

		View.inflate(act, _layout("shop_make"), container);

		// 商品ボタン
		LinearLayout list = (LinearLayout) act.findViewById(__("make_list"));
		// Each loop pass has its own final p, so every listener keeps its own product.
		for (final ProductCSV._Product p : ProductCSV.getInstance(act).getList()) {
			Button button = new Button(act);
			button.setText(p.getName() + " " + p.getPrice() + "円");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					make(p.getId());
				}
			});
			list.addView(button);
		}

		// 戻る
		act.findViewById(__("make_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mParent.changeToView(ShopViewGroup.SCENE_TOP, ShopMakeView.this);
			}
		});
	}

	// 空いている最初の枠で販売開始
	private void make(int productId) {
		// Slots 0 to max-1 are searched, with the limit taken from an integer resource.
		int max = mActivity.getResources().getInteger(_integer("LEVEL_3_EKIBEN_SELLING_MAX"));
		for (int i = 0; i < max; i++) {
			if (PrefDAO.getSalingProduct(mActivity, i) == -1) {
				// A start at T ms for product 3 stores T*1000+3. An id of 1000 or more would spill
				// into the time part.
				PrefDAO.setSalingProduct(mActivity, i, new Date().getTime() * 1000 + productId);
				// break keeps a product to one slot. With every slot full, nothing is written.
				break;
			}
		}
		// This runs in both cases, so a full shop just returns to the top.
		mParent.changeToView(ShopViewGroup.SCENE_TOP, this);
	}
}
