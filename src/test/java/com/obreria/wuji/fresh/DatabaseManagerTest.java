package com.obreria.wuji.fresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.Diary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.diary.query.DiaryQuery;

/** Diaries kept in SQLite and read back through the query classes, the way the list screens and the sync do it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WuJiApplication.class)
public class DatabaseManagerTest {

    @Test
    public void pendingDiariesComeNewestFirstAndFilterByCategory() {
        DatabaseManager db = DatabaseManager.getInstance();
        db.insert(diary("a", 1, "20240301080000", 0));
        db.insert(diary("b", 2, "20240305080000", 0));
        db.insert(diary("c", 1, "20240303080000", 1));

        // as DiaryPresenterImpl.loadLocalDiaries: setOrderBy takes the column, setDirection the direction
        FreshQuery<Diary> pending = new DiaryQuery();
        pending.setWhere("userId='7' and status='0'").setDirection("DESC").setOrderBy("createDate");
        assertEquals("[b, a]", ids(db.queryTable("LocalDiary", pending)));

        FreshQuery<Diary> category = new DiaryQuery();
        category.setWhere("categoryId='1'").setDirection("DESC").setOrderBy("createDate");
        List<Diary> inCategory = db.queryAll(category);
        assertEquals("[c, a]", ids(inCategory));
        assertEquals("text c", inCategory.get(0).getContent());
        assertEquals(16, inCategory.get(0).getFontSize());
    }

    @Test
    public void savingAgainUpdatesTheRowAndASyncedDiaryLeavesThePendingList() {
        DatabaseManager db = DatabaseManager.getInstance();
        Diary diary = diary("a", 1, "20240301080000", 0);
        diary.setLocalId("L1");
        db.insert(diary);

        // as DiaryWritePresenter.saveDiary: an existing localDiaryId is updated, not inserted twice
        assertTrue(db.exists("LocalDiary", "localDiaryId='a'"));
        diary.setContent("edited");
        db.update(diary, "localDiaryId=?", "a");
        FreshQuery<Diary> all = new DiaryQuery();
        List<Diary> rows = db.queryAll(all);
        assertEquals(1, rows.size());
        assertEquals("edited", rows.get(0).getContent());

        // as DiarySyncTask.addNewDiaries after the server accepted it
        db.updateTableTwoColumns("LocalDiary", "status", 1, "diaryId", "55", "localId='L1'");
        FreshQuery<Diary> pending = new DiaryQuery();
        pending.setWhere("userId='7' and status='0'");
        assertEquals("[]", ids(db.queryTable("LocalDiary", pending)));
        assertEquals(55, db.queryOne(all).getDiaryId());
    }

    private static Diary diary(String localDiaryId, int categoryId, String createDate, int status) {
        Diary diary = new Diary();
        diary.setLocalDiaryId(localDiaryId);
        diary.setUserId(7);
        diary.setCategoryId(categoryId);
        diary.setCreateDate(createDate);
        diary.setStatus(status);
        diary.setContent("text " + localDiaryId);
        diary.setFontSize(16);
        return diary;
    }

    private static String ids(List<Diary> diaries) {
        List<String> ids = new ArrayList<>();
        for (Diary diary : diaries) {
            ids.add(diary.getLocalDiaryId());
        }
        return ids.toString();
    }
}
