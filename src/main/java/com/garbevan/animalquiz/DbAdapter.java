/*
 * Wraps two SQLite databases opened through SQLhelper. The game database holds questions and
 * localized strings, and the achievements database stores, per category name, the id of the last
 * question reached. Callers open a DbType before using the methods that read its handle, and close
 * it afterwards. The Game methods query the quest and local tables, while getQuestionId,
 * ResetGames and UpdateAchiv use the Achiv handle. Questions are ordered by _id and filtered by
 * category ordinal, so progress is a single id: GetQuestion fetches the next row above it and
 * GetPlayedCount counts the rows up to it.
 */
package com.garbevan.animalquiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DbAdapter {
    public static final String KEY_QUEST_ROWID = "_id";
    public static final String KEY_QUEST_PICNAME = "picname";
    public static final String KEY_QUEST_ANSWER_RUS = "answer_rus";
    public static final String KEY_QUEST_ANSWER_EN = "answer_en";
    public static final String KEY_QUEST_ANSWER_DE = "answer_de";
    public static final String KEY_QUEST_ANSWER_FR = "answer_fr";
    public static final String KEY_QUEST_ANSWER_ES = "answer_es";
    public static final String KEY_QUEST_ANSWER_POR = "answer_por";
    public static final String KEY_QUEST_CATEGORY = "category";
    private static final String DATABASE_TABLE_QUEST = "quest";

    public static final String KEY_LOCAL_ROWID = "_id";
    public static final String KEY_LOCAL_NAME = "identity";
    public static final String KEY_LOCAL_RUS = "rus";
    public static final String KEY_LOCAL_EN = "en";
    public static final String KEY_LOCAL_DE = "de";
    public static final String KEY_LOCAL_FR = "fr";
    public static final String KEY_LOCAL_ES = "es";
    public static final String KEY_LOCAL_POR = "por";
    private static final String DATABASE_TABLE_LOCAL = "local";

    private static final String DATABASE_TABLE_ACHIEVEMENTS = "Achiv";
    public static final String KEY_ACHIV_ROWID = "_id";
    public static final String KEY_ACHIV_CATEGORY = "category";
    public static final String KEY_ACHIV_CURRENTGAME_ID = "currentgame_id";

    /**
     * Each helper and database pair is assigned only by open for its DbType, so the methods using
     * a database need that type opened first.
     */
    private SQLhelper dbHelperGame;
    private SQLhelper dbHelperAchiv;
    private SQLiteDatabase databaseGame;
    private SQLiteDatabase databaseAchiv;

    private Context context;

    public DbAdapter(Context ctx){
        this.context = ctx;
    }

    /**
     * Creates a new helper on every call and returns this, so the call can be chained with a
     * query.
     */
    public DbAdapter open(Constant.DbType dbType) throws SQLException {
        switch (dbType) {
            case Game:
                dbHelperGame = new SQLhelper(context, dbType);
                databaseGame = dbHelperGame.getWritableDatabase();
                break;
            case Achiv:
                dbHelperAchiv = new SQLhelper(context, dbType);
                databaseAchiv = dbHelperAchiv.getWritableDatabase();
                break;
        }
        return this;
    }

    /**
     * Closing the helper also closes the database handle it returned for that type.
     */
    public void close(Constant.DbType dbType) {
        switch (dbType) {
            case Game:
                dbHelperGame.close();
                break;
            case Achiv:
                dbHelperAchiv.close();
                break;
        }
    }

    /**
     * Counts rows by fetching every _id; an empty table or any query error yields 0.
     */
    public int GetTotalQuestionCount() {
        Cursor cursor = databaseGame.query(DATABASE_TABLE_QUEST, new String[] {KEY_QUEST_ROWID}, null, null, null, null, null);

        try{
            if (cursor.moveToFirst()) {
                return cursor.getCount();
            } else {
                return 0;
            }
        } catch (Exception ex) {
            return 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Looks up one localized string by its identity key; a missing key or any read error returns
     * an empty string.
     */
    public String GetString(Constant.Languages lang, String requiredIdentity) {
        Cursor cursor = databaseGame.query(DATABASE_TABLE_LOCAL,
                new String[] {KEY_LOCAL_ROWID, KEY_LOCAL_NAME, KEY_LOCAL_RUS, KEY_LOCAL_EN, KEY_LOCAL_DE, KEY_LOCAL_FR, KEY_LOCAL_ES, KEY_LOCAL_POR},
                KEY_LOCAL_NAME + "=?", new String[] {requiredIdentity}, null, null, null);

        try{
            if (cursor.moveToFirst()) {
                // Language columns follow _id and identity in the order of Constant.Languages
                return cursor.getString(lang.ordinal() + 2);
            } else {
                return "";
            }
        } catch (Exception ex) {
            return "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads every question, in ascending _id order, into memory. The loop walks getCount rows and
     * moves the cursor only after the first row, which moveToFirst already selected. An empty
     * table gives an empty list.
     */
    public ArrayList<QuestClass> CheckDataBase() {
        Boolean dataError = false;
        ArrayList<QuestClass> qcList = new ArrayList<QuestClass>();

        Cursor cursor = databaseGame.query(DATABASE_TABLE_QUEST,
                new String[] {KEY_QUEST_ROWID, KEY_QUEST_PICNAME, KEY_QUEST_ANSWER_RUS, KEY_QUEST_ANSWER_EN, KEY_QUEST_ANSWER_DE, KEY_QUEST_ANSWER_FR, KEY_QUEST_ANSWER_ES, KEY_QUEST_ANSWER_POR, KEY_QUEST_CATEGORY},
                null, null, null, null, KEY_QUEST_ROWID + " ASC");

        if(!cursor.moveToFirst()){
            dataError = true;
        }

        for (int i = 0; i < cursor.getCount(); i++) {
            if (i != 0) {
                cursor.moveToNext();
            }
            QuestClass qc = new QuestClass();

            qc._id = cursor.getInt(0);
            qc.picname = cursor.getString(1);
            qc.answer_rus = cursor.getString(2);
            qc.answer_en = cursor.getString(3);
            qc.answer_de = cursor.getString(4);
            qc.answer_fr = cursor.getString(5);
            qc.answer_es = cursor.getString(6);
            qc.answer_por = cursor.getString(7);
            // The category column holds the enum ordinal, so a stored 0 maps to the first
            // Categories constant; a value past the last constant throws
            // ArrayIndexOutOfBoundsException.
            qc.category = Constant.Categories.values()[cursor.getInt(8)];

            qcList.add(qc);
        }
        cursor.close();

        return qcList;
    }

    /**
     * Returns the first question of the category whose _id is greater than currentId. For example,
     * with Animals rows 3, 7 and 12, currentId 7 yields row 12. currentId 12 yields a QuestClass
     * whose _id stays -1, which marks the category as exhausted. A read error also leaves -1.
     */
    public QuestClass GetQuestion(Integer currentId, Constant.Categories category) {
        Cursor cursor = databaseGame.query(DATABASE_TABLE_QUEST,
                new String[] {KEY_QUEST_ROWID, KEY_QUEST_PICNAME, KEY_QUEST_ANSWER_RUS, KEY_QUEST_ANSWER_EN, KEY_QUEST_ANSWER_DE, KEY_QUEST_ANSWER_FR, KEY_QUEST_ANSWER_ES, KEY_QUEST_ANSWER_POR, KEY_QUEST_CATEGORY},
                KEY_QUEST_CATEGORY + "=" + String.valueOf(category.ordinal()) + " AND " + KEY_QUEST_ROWID + ">" + currentId,
                null, null, null, KEY_QUEST_ROWID + " ASC");

        QuestClass qc = new QuestClass();
        qc._id = -1;

        try{
            if (cursor.moveToFirst()) {
                qc._id = cursor.getInt(0);
                qc.picname = cursor.getString(1);
                qc.answer_rus = cursor.getString(2);
                qc.answer_en = cursor.getString(3);
                qc.answer_de = cursor.getString(4);
                qc.answer_fr = cursor.getString(5);
                qc.answer_es = cursor.getString(6);
                qc.answer_por = cursor.getString(7);
                qc.category = Constant.Categories.values()[cursor.getInt(8)];
            }
        } catch (Exception ex) {
        } finally {
            cursor.close();
        }

        return qc;
    }

    /**
     * Counts the category's rows with _id up to and including currentId. With rows 3, 7 and 12,
     * currentId 7 gives 2; no match or a read error gives 0.
     */
    public Integer GetPlayedCount(Integer currentId, Constant.Categories category) {
        Cursor cursor = databaseGame.query(DATABASE_TABLE_QUEST,
                new String[] {KEY_QUEST_ROWID, KEY_QUEST_PICNAME},
                KEY_QUEST_CATEGORY + "=" + String.valueOf(category.ordinal()) + " AND " + KEY_QUEST_ROWID + "<=" + currentId,
                null, null, null, KEY_QUEST_ROWID + " ASC");

        Integer count = 0;

        try{
            if (cursor.moveToFirst()) {
                count = cursor.getCount();
            }
        } catch (Exception ex) {
        } finally {
            cursor.close();
        }

        return count;
    }

    /**
     * Reads the saved progress id from the achievements row whose category is Animals, the only
     * row this lookup uses; it gives 0 when that row is absent or unreadable.
     */
    public Integer getQuestionId() {
        Cursor cursor = databaseAchiv.query(DATABASE_TABLE_ACHIEVEMENTS, new String[]{KEY_ACHIV_ROWID, KEY_ACHIV_CATEGORY, KEY_ACHIV_CURRENTGAME_ID},
                KEY_ACHIV_CATEGORY + "=?", new String[]{Constant.Categories.Animals.name()}, null, null, null);

        Integer currentId = 0;

        try {
            if (cursor.moveToFirst()) {
                currentId = cursor.getInt(2);
            }
        } catch (Exception ex) {
        } finally {
            cursor.close();
        }

        return currentId;
    }

    /**
     * Resetting stores 0 as the Animals progress, so the next GetQuestion starts above _id 0.
     */
    public void ResetGames() {
        UpdateAchiv(Constant.Categories.Animals, 0);
    }

    /**
     * Upserts the progress id for a category. If the update touches no row, the category row is
     * missing, so a row with progress 0 is inserted and the update is run again. The result
     * reports whether the last update changed at least one row.
     */
    public Boolean UpdateAchiv(Constant.Categories category, Integer currentId) {
        ContentValues args = createContentValuesAchiv(currentId);

        Boolean updateFlag = (databaseAchiv.update(DATABASE_TABLE_ACHIEVEMENTS, args, KEY_ACHIV_CATEGORY + "=?", new String[] {category.name()}) > 0);

        if(updateFlag == false) {
            ContentValues initAchievements = new ContentValues();
            initAchievements.put(KEY_ACHIV_CATEGORY, category.name());
            initAchievements.put(KEY_ACHIV_CURRENTGAME_ID, 0);
            databaseAchiv.insert(DATABASE_TABLE_ACHIEVEMENTS, null, initAchievements);

            return (databaseAchiv.update(DATABASE_TABLE_ACHIEVEMENTS, args, KEY_ACHIV_CATEGORY + "=?", new String[] {category.name()}) > 0);
        } else {
            return updateFlag;
        }
    }

    /**
     * Only the progress column is set here; the category column is written when the row is first
     * inserted.
     */
    private ContentValues createContentValuesAchiv(Integer currentId) {
        ContentValues values = new ContentValues();

        values.put(KEY_ACHIV_CURRENTGAME_ID, currentId);

        return values;
    }

    /**
     * Counts all questions in a category by its ordinal; 0 when none match or the query fails.
     */
    public Integer GetCategoryCount(Constant.Categories category) {
        Cursor cursor = databaseGame.query(DATABASE_TABLE_QUEST, new String[]{KEY_QUEST_ROWID, KEY_QUEST_CATEGORY},
                KEY_QUEST_CATEGORY + "=" + String.valueOf(category.ordinal()), null, null, null, null);

        Integer count = 0;

        try{
            if (cursor.moveToFirst()) {
                count = cursor.getCount();
            }
        } catch (Exception ex) {
        } finally {
            cursor.close();
        }

        return count;
    }
}
