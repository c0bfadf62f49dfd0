package com.quamevo.kopmm;

import android.view.View;
import android.widget.TextView;

import com.quamevo.kopmm.activities.PlayActivity;
import com.quamevo.kopmm.database.QuizDao;
import com.quamevo.kopmm.util.GamePrefs;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class PlayTest extends AppTestBase {

    @Test
    public void firstPlayImportsTheLevelsAndShowsLevelOne() throws Exception {
        PlayActivity play = openPlay();
        assertEquals(5, QuizDao.getInstance(app).count());
        assertEquals(1, GamePrefs.getInstance(app).getVersion());
        assertEquals("1", ((TextView) play.findViewById(R.id.tv_level)).getText().toString());
        int visibleTiles = 0;
        for (int i = 1; i <= 21; i++) {
            View tile = play.findViewById(play.getResources().getIdentifier("tv_suggestion" + i, "id", play.getPackageName()));
            if (tile.getVisibility() == View.VISIBLE) visibleTiles++;
        }
        assertEquals(14, visibleTiles);
        assertNotNull(((android.widget.ImageView) play.findViewById(R.id.img_quiz)).getDrawable());
    }
}
