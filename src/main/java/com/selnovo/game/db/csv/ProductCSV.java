/*
 * Parses the product list once into a process-wide instance, which serves it as a whole list or by
 * id. getInstance is synchronized, so only one instance is ever built. The constructor reads the
 * asset line by line and splits each line on commas. It throws IllegalStateException when the
 * asset can't be opened or read.
 */
package com.selnovo.game.db.csv;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The products, read once from assets/product.csv (id,name,price a line). */
public final class ProductCSV {
	private static ProductCSV sInstance;

	private final List<_Product> mList = new ArrayList<_Product>();

	public static synchronized ProductCSV getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ProductCSV(context);
		}
		return sInstance;
	}

	private ProductCSV(Context context) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open("product.csv"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// For example, "3,Name,500" gives id 3 and price 500. A blank line or non-number
				// in the first or third column throws NumberFormatException out of the
				// constructor, and a comma inside a name shifts the price column.
				String[] cols = line.split(",");
				mList.add(new _Product(Integer.parseInt(cols[0]), cols[1], Integer.parseInt(cols[2])));
			}
		} catch (IOException e) {
			throw new IllegalStateException("product.csv can't be read", e);
		}
	}

	public List<_Product> getList() {
		// Returns the live list, so a caller's change is seen by every user.
		return mList;
	}

	public _Product get(int id) {
		// This is a linear scan: an unknown id gives null, and with duplicate ids the earliest
		// line wins.
		for (_Product p : mList) {
			if (p.getId() == id) {
				return p;
			}
		}
		return null;
	}

	public static final class _Product {
		private final int mId;
		private final String mName;
		private final int mPrice;

		_Product(int id, String name, int price) {
			mId = id;
			mName = name;
			mPrice = price;
		}

		public int getId() {
			return mId;
		}

		public String getName() {
			return mName;
		}

		public int getPrice() {
			return mPrice;
		}
	}
}
