package com.obreria.wuji.view.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lowagie.text.pdf.PdfReader;
import com.obreria.wuji.R;
import com.obreria.wuji.fresh.DatabaseManager;
import com.obreria.wuji.model.PDF;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.FakeMediaStore;
import com.obreria.wuji.view.MediaTestUser;
import com.obreria.wuji.view.StandInServer;
import com.obreria.wuji.view.export.preview.PDFPreviewActivity;
import com.obreria.wuji.view.export.service.ExportBackgroundService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import account.ApiClient;
import app.util.AppSettings;

/** Export from the mine tab: refused without dates or VIP; a paid user's range becomes a PDF (copied to the downloads), or a mail. */
@RunWith(RobolectricTestRunner.class)
public class ExportActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Test
    public void paidUsersRangeIsExportedAsPdfPreviewedDeletedAndMailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = MediaTestUser.signIn("export@example.com");
        int trips = backend.server.diaries.addCategory(user.getId(), "旅行", "ff8800").categoryId;
        diary(user, 1001, "first walk", "20240105090000", 0);
        diary(user, 1002, "second walk", "20240120090000", trips);
        diary(user, 1003, "out of range", "20240301090000", trips);

        ExportActivity screen = open(app);
        screen.findViewById(R.id.btn_export).performClick();
        assertEquals("请选择导出日期", ShadowToast.getTextOfLatestToast());

        AppSettings.getInstance().setEncryptedSecret("2024/01/01");
        AppSettings.getInstance().setEncryptedToken("2024/01/31");
        open(app).findViewById(R.id.btn_export).performClick();
        assertNull("not paid: no export", shadowOf(app).getNextStartedService());

        backend.server.accounts.markPaid(user.getId(), 1);
        MediaTestUser.refresh(user);
        ExportActivity paid = open(app);
        paid.findViewById(R.id.btn_export).performClick();
        Intent export = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(ExportBackgroundService.class, export).create().handleIntent();
        MediaTestUser.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PDFPreviewActivity.class.getName(), preview.getComponent().getClassName());
        PDF pdf = (PDF) preview.getSerializableExtra("pdf");
        File file = new File(app.getFilesDir(), user.getId() + "/pdf/" + pdf.getName());
        int pages = new PdfReader(file.getPath()).getNumberOfPages();
        assertTrue("the cover and a page for each diary: " + pages, pages >= 3);
        RecyclerView list = paid.findViewById(R.id.mRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());

        PDFPreviewActivity viewer = Robolectric.buildActivity(PDFPreviewActivity.class, preview).setup().get();
        assertEquals("1/" + pages, ((TextView) viewer.findViewById(R.id.text_index)).getText().toString());

        // copied to Download/wuji_pdf and opened from there
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Dialog before = ShadowDialog.getLatestDialog();
        viewer.findViewById(R.id.btn_confirm).performClick();
        MediaTestUser.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        shadowOf(app).clearNextStartedActivities(); // each export screen opened above showed the preview
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        try (InputStream copy = app.getContentResolver().openInputStream(open.getData())) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), copy.readAllBytes());
        }

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_button).performClick();
        assertFalse(file.exists());
        assertEquals(0, list.getAdapter().getItemCount());

        // only the category picked in the dialog (all, the default one, 旅行) is mailed
        paid.findViewById(R.id.btn_category).performClick();
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        MediaTestUser.waitFor(() -> categories.getAdapter().getItemCount() == 3);
        categories.measure(0, 0);
        categories.layout(0, 0, 1080, 1920);
        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("旅行", ((TextView) paid.findViewById(R.id.tv_category)).getText().toString());

        paid.findViewById(R.id.btn_email_export).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        MediaTestUser.waitFor(() -> !backend.server.outbox.isEmpty());
        assertEquals("export@example.com", backend.server.outbox.get(0).to);
        assertFalse(backend.server.outbox.get(0).text.contains("first walk"));
        assertTrue(backend.server.outbox.get(0).text.contains("second walk"));
        assertFalse(backend.server.outbox.get(0).text.contains("out of range"));
    }

    @Test
    public void exportThatBreaksOffClosesTheLoadingDialog() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = MediaTestUser.signIn("broken@example.com");
        backend.server.accounts.markPaid(user.getId(), 1);
        MediaTestUser.refresh(user);
        AppSettings.getInstance().setEncryptedSecret("2024/01/01");
        AppSettings.getInstance().setEncryptedToken("2024/01/31");
        open(app).findViewById(R.id.btn_export).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        ApiClient.setBaseUrl("http://127.0.0.1:1/"); // the connection is lost on the way
        Robolectric.buildIntentService(ExportBackgroundService.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();
        MediaTestUser.waitFor(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
        assertEquals("导出失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLongPressOnTheRowOffersTheDeleteWhichKeepsAnotherUsersPdfOfThatName() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = MediaTestUser.signIn("export@example.com");
        // the names are the export minute, so two users of the device can have the same one
        pdf(1, user.getId(), "2024-01-31 10:00 日记本.pdf");
        pdf(2, 999, "2024-01-31 10:00 日记本.pdf");
        ExportActivity screen = open(app);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        MediaTestUser.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        assertTrue(actions instanceof PDFActionDialog);
        actions.findViewById(R.id.actionLayout).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, DatabaseManager.getInstance().count(PDF.class, "userId=" + user.getId()));
        assertEquals(1, DatabaseManager.getInstance().count(PDF.class, "userId=999"));
    }

    private static void pdf(int id, int userId, String name) {
        PDF pdf = new PDF();
        pdf.setId(id);
        pdf.setUserId(userId);
        pdf.setName(name);
        pdf.setCreateDate("20240131100000");
        DatabaseManager.getInstance().insert(pdf);
    }

    private void diary(UserInfo user, int diaryId, String content, String createDate, int categoryId) {
        JsonObject json = new JsonObject();
        json.addProperty("diaryId", diaryId);
        json.addProperty("userId", user.getId());
        json.addProperty("categoryId", categoryId);
        json.addProperty("content", content);
        json.addProperty("createDate", createDate);
        json.addProperty("address", "西湖边");
        json.addProperty("weather", 3);
        json.addProperty("fontColor", "#333333");
        json.addProperty("fontSize", 16);
        backend.server.diaryEdits.diaries.put(diaryId, json);
    }

    /** as the mine tab opens it */
    private static ExportActivity open(Application app) {
        ExportActivity.start(MediaTestUser.host());
        return Robolectric.buildActivity(ExportActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }
}
