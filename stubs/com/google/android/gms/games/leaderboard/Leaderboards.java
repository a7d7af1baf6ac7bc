// Stand-in for Play Games' leaderboards: no server. Scores are kept in memory, best (highest)
// per leaderboard, and logged under the tag "Leaderboards"; a submit needs a connected client.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
	private final Map<String, Long> best = new HashMap<String, Long>();

	public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
		if (!client.isConnected()) {
			return new PendingResult<SubmitScoreResult>(new SubmitScoreResult(new Status(ConnectionResult.SIGN_IN_REQUIRED)));
		}
		Long old = best.get(leaderboardId);
		if (old == null || score > old) best.put(leaderboardId, score);
		Log.i("Leaderboards", leaderboardId + " score " + score + " best " + best.get(leaderboardId));
		return new PendingResult<SubmitScoreResult>(new SubmitScoreResult(new Status(0)));
	}

	/**
	 * The client is ignored here, so an intent is returned even when it is not connected, unlike
	 * Play Games, which needs a connected client.
	 */
	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
	}

	public static class SubmitScoreResult {
		private final Status status;

		SubmitScoreResult(Status status) {
			this.status = status;
		}

		public Status getStatus() {
			return status;
		}
	}
}
