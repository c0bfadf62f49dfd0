/*
 * Tests that QuizDao gives a new level the next free id, finds levels by id (null when absent) and
 * overwrites a level saved under an id already in use. The second test parses generated level XML
 * with LevelXmlParserTest.parse and saves each result, showing that a level's number becomes its
 * id. Both tests get the DAO from the app that AppTestBase supplies, and their counts assume each
 * test starts with nothing saved.
 */
package com.quamevo.kopmm;

import com.quamevo.kopmm.database.QuizDao;
import com.quamevo.kopmm.models.LevelData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class QuizDaoTest extends AppTestBase {

    static LevelData level(int id, String ribbon, String answer) {
        LevelData level = new LevelData();
        level.setId(id);
        level.setRibbon(ribbon);
        level.setAnswer(answer);
        return level;
    }

    @Test
    public void savesNewLevelsFindsThemByIdAndUpdatesAnExistingId() {
        QuizDao dao = QuizDao.getInstance(app);
        // Id 0 marks a level as new, so these two saves get ids 1 and 2 in order; that is why CAT
        // is found at 2 and id 3 gives null.
        dao.save(level(0, "It barks", "DOG"));
        dao.save(level(0, "It meows", "CAT"));
        assertEquals(2, dao.count());
        assertEquals("CAT", dao.findById(2).getAnswer());
        assertNull(dao.findById(3));

        // Id 2 is already taken, so this overwrites CAT with COW instead of adding a row: the
        // count stays 2 and level 1 keeps DOG.
        dao.save(level(2, "It moos", "COW"));
        assertEquals(2, dao.count());
        LevelData updated = dao.findById(2);
        assertEquals("It moos", updated.getRibbon());
        assertEquals("COW", updated.getAnswer());
        assertEquals("DOG", dao.findById(1).getAnswer());
    }

    /** Saves each level of the file, as PlayActivity's import does. */
    private static void importLevels(QuizDao dao, String... answers) throws Exception {
        StringBuilder xml = new StringBuilder("<music>");
        for (int i = 0; i < answers.length; i++) {
            // Answers are numbered from 1 in the order given, so TIGER, DOG, CAT become levels 1
            // to 3, all with the ribbon Clue.
            xml.append("<level><levelNumber>").append(i + 1).append("</levelNumber><ribbon>Clue</ribbon><answer>")
                    .append(answers[i]).append("</answer></level>");
        }
        for (LevelData level : LevelXmlParserTest.parse(xml.append("</music>").toString())) {
            dao.save(level);
        }
    }

    @Test
    public void aLaterLevelFileReplacesLevelsByNumberAndAddsNewOnes() throws Exception {
        QuizDao dao = QuizDao.getInstance(app);
        importLevels(dao, "TIGER", "DOG", "CAT");
        // Levels 2 and 3 match, level 1 changes to LION and level 4 is new, so the count rises to
        // 4, not 7.
        importLevels(dao, "LION", "DOG", "CAT", "SNAIL");
        assertEquals(4, dao.count());
        assertEquals("LION", dao.findById(1).getAnswer());
        assertEquals("SNAIL", dao.findById(4).getAnswer());
    }
}
