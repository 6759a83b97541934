/*
 * Fetches a Google OAuth token for a signed-in account off the main thread, then routes the
 * outcome on the main thread. doLogin matches the account's email against device accounts of type
 * com.google, resolves the platform user id and requests a token. Every failure, thrown or not,
 * becomes a result with code 400 and a message. handleResult disconnects the client and records
 * the Google user on the owner. It then either returns the result directly or logs into the user
 * component, reusing saved credentials only when they belong to the same Google user.
 */
package com.wa.sdk.gg.user;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.gg.GameLogTags;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUser;

class LoginTask extends AsyncTask<GoogleSignInAccount, Void, WALoginResult> {

  final GoogleLogin owner;

  LoginTask(GoogleLogin owner) {
    this.owner = owner;
  }

  @Override
  protected WALoginResult doInBackground(GoogleSignInAccount... signInAccounts) {

    return doLogin(signInAccounts);
  }

  @Override
  protected void onPostExecute(WALoginResult loginResult) {

    handleResult(loginResult);
  }

  protected WALoginResult doLogin(GoogleSignInAccount... googleSignInAccounts) {
    String scope = "oauth2:https://www.googleapis.com/auth/plus.login";

    WALoginResult loginResult = new WALoginResult();
    loginResult.setPlatform("GOOGLE");

    // signIn executes the task with exactly one account, so only the first element is read.
    GoogleSignInAccount signInAccount = googleSignInAccounts[0];
    try {
      AccountManager accountManager = AccountManager.get(owner.activity);
      Account[] accounts = accountManager.getAccountsByType("com.google");
      Account signedAccount = null;
      // The match compares the device account name with the sign-in email exactly; with no match,
      // the result is code 400 with no token request.
      for (Account account : accounts) {
        if (account.name.equals(signInAccount.getEmail())) {
          signedAccount = account;
          break;
        }
      }

      if (signedAccount == null) {
        loginResult.setCode(400);
        loginResult.setMessage("GoogleLogin failed--Get account failed");
        return loginResult;
      }

      String platformUserId = signInAccount.getId();
      // getId can be empty, so the id is then looked up from the email through GoogleAuthUtil.
      if (StringUtil.isEmpty(platformUserId)) {
        platformUserId = GoogleAuthUtil.getAccountId(owner.activity, signInAccount.getEmail());
      }
      String platformToken = GoogleAuthUtil.getToken(owner.activity, signedAccount, scope);
      // A null or empty token ends the task with code 400 before any success fields are set.
      if ((platformToken == null) || "".equals(platformToken)) {
        loginResult.setCode(400);
        loginResult.setMessage("GoogleLogin failed: token is null");
        return loginResult;
      }

      loginResult.setCode(200);
      loginResult.setMessage("GoogleLogin success");
      loginResult.setPlatformUserId(platformUserId);
      loginResult.setPlatformToken(platformToken);
      // The display name goes into the userId field, and handleResult later uses it as the user's
      // name.
      loginResult.setUserId(signInAccount.getDisplayName());

    } catch (UserRecoverableAuthException e) {
      loginResult.setCode(400);
      loginResult.setMessage("GoogleLogin failed--UserRecoverableAuthException: " + e.getMessage() + "\n" + LogUtil.getStackTrace(e));

    } catch (GoogleAuthException e) {
      loginResult.setCode(400);
      loginResult.setMessage("GoogleLogin failed--GoogleAuthException: " + e.getMessage() + "\n" + LogUtil.getStackTrace(e));

    } catch (Exception e) {
      loginResult.setCode(400);
      loginResult.setMessage("GoogleLogin failed--Exception: " + e.getMessage() + "\n" + LogUtil.getStackTrace(e));
    }

    return loginResult;
  }

  @Override
  protected void onCancelled() {

    super.onCancelled();
    // A cancelled task still disconnects, so the client is not left connected after an abandoned
    // login.
    owner.disconnect();
  }

  protected void handleResult(WALoginResult result) {

    super.onPostExecute(result);

    // Disconnecting first keeps the client from staying connected whatever the result code is.
    owner.disconnect();
    switch (result.getCode()) {
      case 200:
        owner.user = new WAUser();
        owner.user.setId(result.getPlatformUserId());
        owner.user.setPlatform("GOOGLE");
        owner.user.setName(result.getUserId());
        owner.user.setPicture(result.getToken());

        if (owner.callbackOnly) {
          if (owner.callback != null) {
            owner.callback.onSuccess(200, "Login google account success\"", result);
          }

        } else {
          // Example: if the saved platform is GOOGLE and the saved id equals this result's id, the
          // stored user id and token are reused. Otherwise both entries are removed and empty
          // strings are sent.
          String platform = owner.prefHelper.getString("wa_sdk_login_platform", "");
          String platformUserId = owner.prefHelper.getString("wa_sdk_login_platform_user_id", "");

          String waUserId = "", waToken = "";

          if ("GOOGLE".equals(platform) && platformUserId.equals(result.getPlatformUserId())) {
            waUserId = owner.prefHelper.getString("wa_sdk_login_wa_sdk_user_id", "");
            waToken = owner.prefHelper.getString("wa_sdk_login_wa_token", "");
          } else {
            owner.prefHelper.remove("wa_sdk_login_wa_sdk_user_id");
            owner.prefHelper.remove("wa_sdk_login_wa_token");
          }

          owner.loginWaUser(waUserId, waToken, "GOOGLE", result.getPlatformUserId(), result.getPlatformToken(), new LoginResultCallback(this, result));

        }
        break;

      // A 400 result and any other code are handled the same way: logged, then forwarded as an
      // error with no data.
      case 400:
        LogUtil.e(GameLogTags.TAG, "WAGGLogin--login error:" + result.getMessage());

        if (owner.callback != null) {
          owner.callback.onError(result.getCode(), result.getMessage(), null, null);
        }
        break;

      default:
        LogUtil.e(GameLogTags.TAG, "WAGGLogin--login error:" + result.getMessage());

        if (owner.callback != null) {
          owner.callback.onError(result.getCode(), result.getMessage(), null, null);
        }
        break;
    }
  }
};
