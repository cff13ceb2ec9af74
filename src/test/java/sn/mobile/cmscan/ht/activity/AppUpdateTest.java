package sn.mobile.cmscan.ht.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.SettingsEndpoints;
import sn.mobile.cmscan.ht.AppTest;
import sn.mobile.cmscan.ht.util.NetWorkUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * App update: the update button and the forced update download the server's APK; it goes to the
 * installer only when it is this app signed as the installed one. The device's package parser is
 * told what the downloaded archive holds (Robolectric reads no APK signatures).
 */
public class AppUpdateTest extends AppTest {
    private static final Signature OURS = new Signature("308201a4a003020102");
    private static final Signature OTHER = new Signature("308201a4a003020199");
    private static final byte[] APK = "PK\u0003\u0004 鸿泰手持终端 2".getBytes(StandardCharsets.UTF_8);

    private File mFolder;
    private File mOldFolder;
    private File mDownloaded;

    @Before
    public void placeTheApkInTheServersFolder() throws Exception {
        mOldFolder = SettingsEndpoints.folder;
        mFolder = Files.createTempDirectory("server").toFile();
        new File(mFolder, "MobileApk").mkdirs();
        Files.write(new File(mFolder, "MobileApk/SN_MOBILE_CMSCAN_HT.apk").toPath(), APK);
        SettingsEndpoints.folder = mFolder;

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mDownloaded = new File(Environment.getExternalStorageDirectory(), "SN_MOBILE_CMSCAN_HT.apk");
        PackageManager pm = app().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{OURS};
    }

    @After
    public void restoreTheServersFolder() {
        SettingsEndpoints.folder = mOldFolder;
    }

    /** What the package parser finds in the downloaded file. */
    private void archiveSignedBy(Signature signature) {
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.versionCode = 2;
        archive.signatures = new Signature[]{signature};
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(mDownloaded.getPath(), archive);
    }

    @Test
    public void updateButtonInstallsTheServersApk() throws Exception {
        archiveSignedBy(OURS);
        // the last user, HT004, has version 2 while this app is version 1
        app().getSharedPreferences("UserAccount", Context.MODE_PRIVATE).edit().putString("UserName", "HT004").commit();
        // the launcher starts in a new process, before any probe has succeeded
        NetWorkUtil.netIsConnSuccess = false;
        LoginMenuActivity login = Robolectric.setupActivity(LoginMenuActivity.class);
        View update = login.findViewById(R.id.upAppButton);
        waitFor(() -> update.getVisibility() == View.VISIBLE);

        update.performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(mDownloaded), install.getData());
        assertArrayEquals(APK, Files.readAllBytes(mDownloaded.toPath()));
    }

    @Test
    public void forcedUpdateRefusesAnApkSignedByAnother() {
        archiveSignedBy(OTHER);
        LoginMenuActivity login = login("HT004", "123456");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "软件更新".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "安装包校验失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mDownloaded.exists());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
