/*
 * Keeps one shared sold-sound player. A failed create gives null, so the next load tries again.
 */
package com.selnovo.game.db;

import android.content.Context;
import android.media.MediaPlayer;

import jp.nekocook.ekiben.R;

/** Sound effects, readied once at the start. */
public final class Sound {
	public static MediaPlayer ekibenSold;

	private Sound() {
	}

	public static void load(Context context) {
		if (ekibenSold == null) {
			ekibenSold = MediaPlayer.create(context, R.raw.sound_ekiben_sold);
		}
	}
}
