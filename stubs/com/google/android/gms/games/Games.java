// Stand-in for Google Play Games: leaderboard scores are only kept in memory, and the leaderboard
// intent just carries them.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Games {

    public static final class Leaderboards {
        private static final Map<String, Long> scores = new HashMap<>();

        /**
         * Submits a score; only the highest score per leaderboard id is kept.
         */
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = scores.get(leaderboardId);
            // The higher score always wins here, whereas Play Games keeps the best score by each
            // leaderboard's own sort order, which may favour lower scores.
            if (best == null || score > best) {
                scores.put(leaderboardId, score);
            }
        }

        /**
         * Returns an intent holding each kept score as a long extra keyed by leaderboard id.
         */
        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
            for (Map.Entry<String, Long> entry : scores.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue().longValue());
            }
            return intent;
        }
    }
}
