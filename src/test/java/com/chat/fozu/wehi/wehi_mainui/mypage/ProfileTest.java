/*
 * Robolectric tests for the profile editors reached from the mine tab. Each test opens the main
 * screen, enters the profile screen through openProfile, then follows whichever editor activity a
 * tap starts. The tests check the screens and also the signed-in user's record that MineTab.me()
 * returns from the test server. Saves finish asynchronously, so each save is followed by
 * AppTest.waitUntil on the editor finishing or on the stored data changing. Only after that wait
 * do the assertions run, since reading earlier could see the old values.
 */
package com.chat.fozu.wehi.wehi_mainui.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.testing.AppTest;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.imageio.ImageIO;

import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.mypage.MineTab;
import wehi.server.ServerState;

/** The profile screen and its editors, opened from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Waits for infoLoaded so that the extra profile data has arrived before any editor is opened.
     * Without this wait, the intro, interest and birthday fields could still be filling in when
     * the tests read them.
     */
    private static WehiActSettingUserInfo openProfile(Activity main) {
        MineTab.clickTab(main, R.id.pu);
        WehiActSettingUserInfo profile = AppTest.follow(WehiActSettingUserInfo.class);
        AppTest.waitUntil("extra info", () -> profile.infoLoaded);
        return profile;
    }

    /**
     * Both the nickname editor and the intro editor use R.id.ka for their text field, so this one
     * helper serves both screens.
     */
    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.ka)).setText(text);
    }

    @Test
    public void anEditedNicknameIsSavedAndShownOnTheProfileAndTheMineTab() {
        Activity main = MineTab.open();
        WehiActSettingUserInfo profile = openProfile(main);
        AppTest.click(profile, R.id.q8);
        WehiNicknameSettingAct nickname = AppTest.follow(WehiNicknameSettingAct.class);
        // The nickname editor opens prefilled with the nickname currently stored on the server.
        assertEquals(MineTab.me().nickName, ((EditText) nickname.findViewById(R.id.ka)).getText().toString());

        // Building the name from the user's uid ties it to this account, so it cannot clash with
        // the other user's name made in the next test, which has a different prefix.
        String name = "Neo" + MineTab.me().uid;
        // The surrounding spaces check that the value is trimmed before saving: "  Neo42 " must be
        // stored as "Neo42".
        type(nickname, "  " + name + " ");
        AppTest.click(nickname, R.id.a1u);
        AppTest.waitUntil("nickname saved", nickname::isFinishing);
        assertEquals(name, MineTab.me().nickName);
        // One save must reach both the profile screen and the main screen's tab, which is still
        // alive underneath.
        assertEquals(name, MineTab.text(profile, R.id.a11));
        assertEquals(name, MineTab.tabText(main, R.id.a11));
        assertEquals(profile.getString(R.string.l5), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNicknameInUseOrAnEmptyOneIsRefusedAndLeavingUnsavedAsksFirst() {
        Activity main = MineTab.open();
        String before = MineTab.me().nickName;
        ServerState.User other;
        // The other user is created while holding the shared server state's monitor, so the change
        // is not interleaved with other code that synchronizes on that state.
        synchronized (AppTest.server().state) {
            other = AppTest.server().state.newUser();
            other.nickName = "Taken" + other.uid;
        }
        WehiActSettingUserInfo profile = openProfile(main);
        AppTest.click(profile, R.id.q8);
        WehiNicknameSettingAct nickname = AppTest.follow(WehiNicknameSettingAct.class);

        // Text made only of whitespace counts as empty. It is refused with a toast, and the editor
        // stays open.
        type(nickname, "   ");
        AppTest.click(nickname, R.id.a1u);
        assertEquals(nickname.getString(R.string.l1), ShadowToast.getTextOfLatestToast());

        // Lowercasing the taken name shows that the clash check ignores case: "Taken7" and
        // "taken7" are treated as the same name.
        type(nickname, other.nickName.toLowerCase());
        AppTest.click(nickname, R.id.a1u);
        Dialog taken = MineTab.dialog(ConfirmDialog.class);
        assertEquals(nickname.getString(R.string.k2), MineTab.text(taken, R.id.confirm_message));
        // Accepting the "in use" dialog only dismisses it. The editor stays open and the stored
        // nickname is unchanged.
        MineTab.click(taken, R.id.confirm_positive);
        assertFalse(nickname.isFinishing());
        assertEquals(before, MineTab.me().nickName);

        // The field still holds unsaved text, so pressing o4 asks before leaving. The negative
        // choice closes the editor without saving anything.
        AppTest.click(nickname, R.id.o4);
        Dialog leave = MineTab.dialog(ConfirmDialog.class);
        assertEquals(nickname.getString(R.string.hy), MineTab.text(leave, R.id.confirm_title));
        MineTab.click(leave, R.id.confirm_negative);
        assertTrue(nickname.isFinishing());
        assertEquals(before, MineTab.me().nickName);
    }

    @Test
    public void introInterestsAndBirthdayAreSavedAndShown() {
        WehiActSettingUserInfo profile = openProfile(MineTab.open());
        ServerState.User me = MineTab.me();

        AppTest.click(profile, R.id.q7);
        WehiIntroductionSettingAct intro = AppTest.follow(WehiIntroductionSettingAct.class);
        type(intro, "");
        assertEquals("0", MineTab.text(intro, R.id.zh));
        type(intro, "I like tea");
        assertEquals("10", MineTab.text(intro, R.id.zh));
        AppTest.click(intro, R.id.a1u);
        AppTest.waitUntil("intro saved", intro::isFinishing);
        assertEquals("I like tea", MineTab.text(profile, R.id.a0n));
        // The intro is stored in the user's extra JSON under the key "intro".
        assertEquals("I like tea", me.extra.get("intro").getAsString());

        AppTest.click(profile, R.id.q5);
        WehiInterestSettingAct interests = AppTest.follow(WehiInterestSettingAct.class);
        TextView confirm = interests.findViewById(R.id.a1u);
        // Confirm stays disabled until at least one interest chip is selected.
        assertFalse(confirm.isEnabled());
        RecyclerView chips = interests.findViewById(R.id.uj);
        String[] labels = interests.getResources().getStringArray(R.array.b);
        // The adapter shows exactly one chip for each label in the string array.
        assertEquals(labels.length, chips.getAdapter().getItemCount());
        chips.getChildAt(2).findViewById(R.id.zo).performClick();
        chips.getChildAt(4).findViewById(R.id.zo).performClick();
        assertTrue(confirm.isEnabled());
        AppTest.click(interests, R.id.a1u);
        AppTest.waitUntil("interests saved", interests::isFinishing);
        // The interests are stored under "topics" as a JSON array of the chosen labels, in
        // position order: chips 2 and 4 give ["label2","label4"]. The profile screen then shows
        // only the first of them.
        assertEquals("[\"" + labels[2] + "\",\"" + labels[4] + "\"]", me.extra.get("topics").toString());
        assertEquals(labels[2], MineTab.text(profile, R.id.a0d));

        AppTest.click(profile, R.id.q4);
        DatePickerDialog picker = MineTab.dialog(DatePickerDialog.class);
        picker.updateDate(1990, Calendar.MARCH, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The birthday is stored as epoch milliseconds. It is read back through a Calendar in the
        // default time zone, and only the year is checked.
        AppTest.waitUntil("birthday saved", () -> me.extra.has("birthday"));
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(me.extra.get("birthday").getAsLong());
        assertEquals(1990, saved.get(Calendar.YEAR));
        // The profile text updates after the save, so the test waits for it instead of asserting
        // at once.
        AppTest.waitUntil("birthday shown", () -> MineTab.text(profile, R.id.zy).contains("1990"));
    }

    @Test
    public void aPickedPictureIsUploadedThenSavedAsTheAvatar() throws IOException {
        WehiActSettingUserInfo profile = openProfile(MineTab.open());
        // Storage permissions are granted up front, so choosing the album entry in the action
        // sheet goes straight to the picker activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        AppTest.click(profile, R.id.n6);
        MineTab.click(MineTab.dialog(app.blacklist.dialog.ActionSheetDialog.class), R.id.a1_);
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(EasyPhotosActivity.class.getName(), picker.getComponent().getClassName());

        File picture = new File(profile.getCacheDir(), "me.png");
        // The test writes a real 8 by 6 PNG into the cache directory. The stored avatar name ends
        // with "_8_6.png", which reflects that width and height.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", picture);
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(picture.getAbsolutePath()));
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(EasyPhotosActivity.RESULT_PHOTOS, photos));
        // Success is detected by the save toast, because the upload and the profile update both
        // run asynchronously.
        AppTest.waitUntil("avatar saved", () -> profile.getString(R.string.l7).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MineTab.me().avatar, MineTab.me().avatar.endsWith("_8_6.png"));
        // The progress ran up to the single image's whole share (99 / 1).
        LoadingDialog loading = null;
        // The loop keeps the last LoadingDialog that was shown, which carries the final progress
        // text.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof LoadingDialog) loading = (LoadingDialog) d;
        assertEquals(String.format(profile.getString(R.string.l8), "99%"), loading.message);
    }
}
