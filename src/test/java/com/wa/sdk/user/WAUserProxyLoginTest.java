package com.wa.sdk.user;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.core.WACoreProxy;
import com.wa.sdk.gg.user.GoogleLogin;
import com.wa.sdk.social.WASocialProxy;
import com.wa.sdk.social.model.WAPlayer;
import com.wa.sdk.social.model.WAUpdateAchievementResult;
import com.wa.sdk.user.model.WALoginResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login through WAUserProxy with the Google (R3: WAGGUser, GoogleLogin, LoginTask) and the Facebook
 * sign-in stand-ins reaches the caller's login callback with the stand-in account, logged in to a
 * WA account. R6: Play Games sign-in through WASocialProxy (WAGGSocial, GoogleGameClient).
 */
@RunWith(RobolectricTestRunner.class)
public class WAUserProxyLoginTest {

    private Activity activity;
    private final Result<WALoginResult> result = new Result<>();

    @Before
    public void setUp() throws Exception {
        server.ServerReplacement.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WACoreProxy.initialize(activity);
    }

    /** R3 */
    @Test
    public void googleLoginReachesCallbackWithStandInAccount() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(activity)).addAccount(new Account(GoogleSignInAccount.STANDIN_EMAIL, "com.google"));

        WAUserProxy.login(activity, "GOOGLE", result, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The user picks the account on Google's sign-in screen.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("sign-in screen opened", signIn);
        WACommonProxy.onActivityResult(signIn.requestCode, Activity.RESULT_OK, new Intent());

        WALoginResult login = result.await();
        assertEquals("GOOGLE", login.getPlatform());
        assertEquals(GoogleSignInAccount.STANDIN_ID, login.getPlatformUserId());
        assertEquals("wa-" + GoogleSignInAccount.STANDIN_ID, login.getUserId());
    }

    /** R3: the error dialog of a connection failure without a resolution, cancelled, cancels once. */
    @Test
    public void googleErrorDialogCancelIsReportedOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        WAUserProxy.login(activity, "GOOGLE", result, null);
        shadowOf(Looper.getMainLooper()).idle();

        GoogleLogin.getInstance().onConnectionFailed(new ConnectionResult(9));
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, result.cancels);
    }

    @Test
    public void facebookLoginReachesCallbackWithStandInAccount() {
        WAUserProxy.login(activity, "FACEBOOK", result, null);

        WALoginResult login = result.await();
        assertEquals("FACEBOOK", login.getPlatform());
        assertEquals(AccessToken.STANDIN_USER_ID, login.getPlatformUserId());
        assertEquals("wa-" + AccessToken.STANDIN_USER_ID, login.getUserId());
    }

    /** R6: the stand-in player signs in to Play Games and unlocks an achievement. */
    @Test
    public void googleGamesSignInThenUnlock() {
        Result<WAPlayer> player = new Result<>();
        WASocialProxy.signInGame(activity, "GOOGLE", player);
        assertEquals(Games.STANDIN_PLAYER_ID, player.await().getPlayerId());

        Result<WAUpdateAchievementResult> unlock = new Result<>();
        WASocialProxy.unlockAchievement("GOOGLE", "first_live", unlock);
        assertEquals("first_live", unlock.await().getAchievementId());
    }

    /** The caller's callback; await pumps the main looper until it is answered. */
    private static final class Result<T> implements WACallback<T> {
        private T success;
        private String failure;
        private int cancels;

        @Override
        public void onSuccess(int code, String message, T r) {
            success = r;
        }

        @Override
        public void onCancel() {
            cancels++;
            failure = "cancelled";
        }

        @Override
        public void onError(int code, String message, T r, Throwable throwable) {
            failure = code + " " + message;
        }

        T await() {
            long end = System.currentTimeMillis() + 10000;
            while (success == null && failure == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            assertNull("login failed: " + failure, failure);
            assertNotNull("login answered", success);
            return success;
        }
    }
}
