/*
 * Static helpers read and write the money and the sale slots in one private preferences file. Each
 * call reopens the file. Writes go through apply, so they finish in the background.
 */
package com.selnovo.game.db;

import android.content.Context;
import android.content.SharedPreferences;

/** The player's state, kept in SharedPreferences. */
public final class PrefDAO {
	private static final String SALING_PRODUCT = "saling_product_";
	private static final String MONEY = "money";

	private PrefDAO() {
	}

	private static SharedPreferences pref(Context context) {
		return context.getSharedPreferences("ekiben", Context.MODE_PRIVATE);
	}

	/** A slot holds start time in ms x 1000 + product id; -1 is empty. */
	public static long getSalingProduct(Context context, int index) {
		// The slot index is appended to the key, so index 2 reads saling_product_2.
		return pref(context).getLong(SALING_PRODUCT + index, -1);
	}

	public static void setSalingProduct(Context context, int index, long value) {
		pref(context).edit().putLong(SALING_PRODUCT + index, value).apply();
	}

	public static int getMoney(Context context) {
		// A player with no saved money starts from 0.
		return pref(context).getInt(MONEY, 0);
	}

	public static void setMoney(Context context, int money) {
		pref(context).edit().putInt(MONEY, money).apply();
	}
}
