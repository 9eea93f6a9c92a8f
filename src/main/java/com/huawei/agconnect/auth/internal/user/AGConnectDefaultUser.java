/*
 * Models a signed-in auth user whose profile fields, linked-provider list and tokens all live in
 * one object. The object is parcelled, rebuilt from server responses and persisted through the
 * auth service's user manager. Each server-facing operation (link, unlink, reauthenticate,
 * profile, email, phone and password updates, and fetching extra user data) builds a request
 * carrying the current access token and sends it through the backend. On a successful response it
 * changes the local fields, saves the user and then completes the returned task. Token refresh
 * runs on one serial thread, so overlapping calls re-check validity in turn. init must be called
 * first, because it supplies the instance and backend these operations use.
 */
package com.huawei.agconnect.auth.internal.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectAuthCredential;
import com.huawei.agconnect.auth.AGConnectUser;
import com.huawei.agconnect.auth.AGConnectUserExtra;
import com.huawei.agconnect.auth.ProfileRequest;
import com.huawei.agconnect.auth.SignInResult;
import com.huawei.agconnect.auth.TokenResult;
import com.huawei.agconnect.auth.api.AuthApi;
import com.huawei.agconnect.auth.api.AuthLoginListener;
import com.huawei.agconnect.auth.internal.AGConnectAuthImpl;
import com.huawei.agconnect.auth.internal.SignInResultImpl;
import com.huawei.agconnect.auth.internal.credential.EmailAuthCredential;
import com.huawei.agconnect.auth.internal.credential.PasswordAuthCredential;
import com.huawei.agconnect.auth.internal.credential.PhoneAuthCredential;
import com.huawei.agconnect.auth.internal.credential.ProviderAuthCredential;
import com.huawei.agconnect.auth.internal.server.AuthBackend;
import com.huawei.agconnect.auth.internal.server.response.TokenResponse;
import com.huawei.agconnect.auth.internal.server.response.UserInfoResponse;
import com.huawei.agconnect.auth.internal.server.request.LinkRequest;
import com.huawei.agconnect.auth.internal.server.request.PasswordRequest;
import com.huawei.agconnect.auth.internal.server.request.PhoneEmailRequest;
import com.huawei.agconnect.auth.internal.server.request.ReauthenticateRequest;
import com.huawei.agconnect.auth.internal.server.request.RefreshTokenRequest;
import com.huawei.agconnect.auth.internal.server.request.UnlinkRequest;
import com.huawei.agconnect.auth.internal.server.request.UpdateProfileRequest;
import com.huawei.agconnect.auth.internal.server.request.UserProfileRequest;
import com.huawei.agconnect.auth.internal.server.response.CommonResponse;
import com.huawei.agconnect.auth.internal.server.response.LinkResponse;
import com.huawei.agconnect.auth.internal.server.response.ReauthenticateResponse;
import com.huawei.agconnect.auth.internal.server.response.RefreshTokenResponse;
import com.huawei.agconnect.auth.internal.server.response.SignInResponse;
import com.huawei.agconnect.auth.internal.server.response.UnlinkResponse;
import com.huawei.agconnect.auth.internal.server.response.UserExtraResponse;
import com.huawei.agconnect.auth.internal.util.AuthUtils;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Implements the public user type and is Parcelable. writeToParcel and readFromParcel must keep
 * exactly the same field order, because the parcel carries no field names, only position.
 */
public class AGConnectDefaultUser extends AGConnectUser implements Parcelable {

    private static final String LOG_TAG = "AGConnectDefaultUser";
    /**
     * Android's Parcelable factory. createFromParcel goes through the private constructor, which
     * retries with the shorter layout when the full read fails.
     */
    public static final Parcelable.Creator<AGConnectDefaultUser> CREATOR = new Parcelable.Creator<AGConnectDefaultUser>() {
        public AGConnectDefaultUser createFromParcel(Parcel in) {
            return new AGConnectDefaultUser(in);
        }

        public AGConnectDefaultUser[] newArray(int size) {
            return new AGConnectDefaultUser[size];
        }
    };
    /**
     * Backed by a single worker thread, so getToken refresh jobs run strictly one after another. A
     * caller queued behind a refresh re-checks validity when its turn comes, instead of sending a
     * second refresh at the same moment.
     */
    private final Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AGC-Auth-Serial");
        }
    });
    /**
     * List of linked-provider maps, looked up and removed by the provider number as a string (see
     * the String.valueOf calls). updateFromUser replaces the whole object, while readFromParcel
     * and the builder load a list into it.
     */
    private ProviderInfoStore providerInfoStore = new ProviderInfoStore();
    /**
     * Null until init runs. Every network method dereferences it, so calling one before init
     * throws.
     */
    private AuthBackend authBackend;
    /**
     * Holds the access and refresh tokens. readFromParcel swaps a null read for an empty instance,
     * and the builder replaces the default only when both tokens are present.
     */
    private SecureTokenService tokenService = new SecureTokenService();
    private AGConnectInstance agConnectInstance;
    private boolean anonymous;
    private String uid;
    private String email;
    /**
     * Used as 1/0 flags by the local setters. getUserExtra and the builder, however, copy whatever
     * int the server returns.
     */
    private int emailVerified;
    private int passwordSetted;
    private String providerId;
    private String displayName;
    private String phone;
    private String photoUrl;

    /**
     * Used only by UserBuilder.build, which fills the fields directly.
     */
    private AGConnectDefaultUser() {
    }

    /**
     * Reads the full layout first. If that throws, it reads again with isCompat set: the two int
     * flags are then not consumed and stay 0. The retry works because readFromParcel rewinds the
     * parcel to position 0 on every call.
     */
    private AGConnectDefaultUser(Parcel in) {
        try {
            readFromParcel(in, false);
        } catch (Exception e) {
            Logger.d(LOG_TAG, "less 1.3.0.xxx, ignore emailVerified/passwordSetted");
            // 解决1300底面向后兼容问题
            readFromParcel(in, true);
        }
    }

    /**
     * Builds a user from a sign-in response. The credential's provider number is used instead of
     * the one in the user info, since the builder falls back to the user info only when the
     * provider is -1. For provider 12 with an email credential, or provider 11 with a phone
     * credential, the credential's email or phone replaces the server copy. For example, an email
     * credential with provider 12 makes getEmail return the address from the credential, whatever
     * userInfo carried. Any other provider/credential pairing keeps the server values.
     */
    public static AGConnectDefaultUser fromSignInResponse(SignInResponse response, AGConnectAuthCredential agConnectAuthCredential) {
        UserBuilder builder = new UserBuilder()
                .setUserInfo(response.getUserInfo())
                .setAccessToken(response.getAccessToken())
                .setRefreshToken(response.getRefreshToken())
                .setProvider(agConnectAuthCredential.getProvider())
                .setProviderInfo(response.getProviders());
        if (agConnectAuthCredential.getProvider() == 12 && agConnectAuthCredential instanceof EmailAuthCredential) {
            builder.setEmail(((EmailAuthCredential) agConnectAuthCredential).getEmail());
        } else if (agConnectAuthCredential.getProvider() == 11 && agConnectAuthCredential instanceof PhoneAuthCredential) {
            builder.setPhone(((PhoneAuthCredential) agConnectAuthCredential).getPhone());
        }
        return builder.build();
    }

    /**
     * The order must mirror writeToParcel: a 1/0 anonymous int, six strings, two ints (skipped
     * when isCompat), a bundle, then the token parcelable. Changing one side without the other
     * shifts every later read.
     */
    private void readFromParcel(Parcel in, boolean isCompat) {
        // Rewinding here lets the constructor's second attempt start from the beginning after a
        // first pass that failed partway through.
        in.setDataPosition(0);
        anonymous = in.readInt() == 1;
        uid = in.readString();
        displayName = in.readString();
        photoUrl = in.readString();
        email = in.readString();
        phone = in.readString();
        providerId = in.readString();
        // In compat mode both flags default to 0 instead of consuming ints. This also keeps the
        // bundle read aligned with the shorter layout.
        emailVerified = isCompat ? 0 : in.readInt();
        passwordSetted = isCompat ? 0 : in.readInt();

        // writeToParcel writes a null bundle when the store has no list. In that case the store
        // keeps the state it had at construction.
        Bundle bundle = in.readBundle(Bundle.class.getClassLoader());
        if (bundle != null) {
            // Read under the same key writeToParcel uses. The cast below is unchecked, so it is
            // not verified at this point.
            Serializable serializable = bundle.getSerializable("ProviderInfo");
            // noinspection unchecked
            providerInfoStore.setProviderInfo((ArrayList<Map<String, String>>) serializable);
        }

        // A parcel written with a null token service yields null here. Substituting an empty
        // service keeps getToken's direct tokenService calls from dereferencing null.
        tokenService = in.readParcelable(SecureTokenService.class.getClassLoader());
        if (tokenService == null) {
            tokenService = new SecureTokenService();
        }
    }

    /**
     * Sends the unlink for one provider number with the current access token. On success it
     * removes that provider from the store and clears the local email and verified flag (provider
     * 12) or the phone (provider 11). It then recomputes the password flag, saves the user, and
     * completes with a result wrapping the user manager's current user. A non-success response
     * becomes an AGCAuthException, and a transport failure is passed through unchanged.
     */
    private void unlinkProvider(final TaskCompletionSource<SignInResult> taskSource, final int provider) {
        UnlinkRequest unlinkRequest = new UnlinkRequest();
        unlinkRequest.setProvider(provider);
        unlinkRequest.setAccessToken(getAccessToken());
        // Listeners run on the immediate executor, that is, on whichever thread completes the
        // backend task. Field updates therefore happen on that thread.
        authBackend.post(unlinkRequest, UnlinkResponse.class)
                .addOnSuccessListener(TaskExecutors.immediate(), new OnSuccessListener<UnlinkResponse>() {

                    @Override
                    public void onSuccess(UnlinkResponse response) {
                        if (response.isSuccess()) {
                            // The key is the provider number as a string, matching how
                            // updateAnonymousState looks entries up.
                            providerInfoStore.remove(String.valueOf(provider));
                            if (provider == 12) {
                                email = null;
                                setEmailVerified(false);
                            }
                            if (provider == 11) {
                                phone = null;
                            }
                            // Must run after the remove so the store reflects the unlink. For
                            // example, unlinking 12 while 11 is still linked keeps the password
                            // flag; unlinking whichever of the two is the last one clears it.
                            updateAnonymousState();
                            AGConnectAuthImpl service = (AGConnectAuthImpl) agConnectInstance.getService(AGConnectAuth.class);
                            service.getUserManager().saveUser(AGConnectDefaultUser.this);
                            // The result wraps whatever the user manager reports as current after
                            // the save, not this instance directly.
                            SignInResult signInResult = new SignInResultImpl(service.getUserManager().getCurrentUser());
                            taskSource.setResult(signInResult);
                        } else {
                            AGCAuthException exception = new AGCAuthException(response);
                            taskSource.setException(exception);
                        }
                    }
                })
                .addOnFailureListener(TaskExecutors.immediate(), new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        taskSource.setException(e);
                    }
                });
    }

    /**
     * Only provider and password credentials can fill a link request. Any other type throws
     * straight out of the caller instead of failing the task. On success the returned provider map
     * is merged into this user, the user is saved, and the task completes with the manager's
     * current user.
     */
    private void linkCredential(final TaskCompletionSource<SignInResult> taskSource, final AGConnectAuthCredential authCredential) {
        LinkRequest linkRequest = new LinkRequest(agConnectInstance);
        if (authCredential instanceof ProviderAuthCredential) {
            ((ProviderAuthCredential) authCredential).fillRequest(linkRequest);
        } else if (authCredential instanceof PasswordAuthCredential) {
            ((PasswordAuthCredential) authCredential).fillRequest(linkRequest);
        } else {
            throw new IllegalArgumentException("credential type error");
        }
        // The request always carries this user's current access token, read at call time, not when
        // the response arrives.
        linkRequest.setAccessToken(getAccessToken());
        authBackend.post(linkRequest, LinkResponse.class)
                .addOnSuccessListener(TaskExecutors.immediate(), new OnSuccessListener<LinkResponse>() {

                    @Override
                    public void onSuccess(LinkResponse response) {
                        if (response.isSuccess()) {
                            // This runs before the store update and before the email/phone checks
                            // below. Those checks may therefore overwrite the email and phone just
                            // copied from the map.
                            if (anonymous) {
                                // 之前是匿名登录，以这次登录的信息为准
                                updateFromProviderInfo(response.getProviderUserInfo());
                            }
                            // Added whether or not the map carries a provider key. Only the field
                            // updates below depend on that key.
                            providerInfoStore.add(response.getProviderUserInfo());
                            Map<String, String> providerInfo = response.getProviderUserInfo();
                            if (providerInfo != null && providerInfo.containsKey("provider")) {
                                String provider = providerInfo.get("provider");
                                // For provider 12, the email is replaced and marked verified only
                                // when the returned email is non-empty. An empty or missing email
                                // keeps the previous value and flag.
                                if (String.valueOf(12).equals(provider)) {
                                    String newEmail = providerInfo.get("email");
                                    if (!TextUtils.isEmpty(newEmail)) {
                                        email = newEmail;
                                        setEmailVerified(true);
                                    }
                                } else if (String.valueOf(11).equals(provider)) {
                                    // For provider 11, the phone is replaced only when non-empty.
                                    // There is no verified flag for phones.
                                    String newPhone = providerInfo.get("phone");
                                    if (!TextUtils.isEmpty(newPhone)) {
                                        phone = newPhone;
                                    }
                                }

                                // The password flag is set only for a password credential with a
                                // non-empty password, and only when the response named a provider.
                                // A failed link never sets it.
                                if (authCredential instanceof PasswordAuthCredential) {
                                    if (!TextUtils.isEmpty(((PasswordAuthCredential) authCredential).getPassword())) {
                                        setPasswordSetted(true);
                                    }
                                }
                            }
                            AGConnectAuthImpl service = (AGConnectAuthImpl) agConnectInstance.getService(AGConnectAuth.class);
                            service.getUserManager().saveUser(AGConnectDefaultUser.this);
                            SignInResult signInResult = new SignInResultImpl(service.getUserManager().getCurrentUser());
                            taskSource.setResult(signInResult);
                        } else {
                            AGCAuthException exception = new AGCAuthException(response);
                            taskSource.setException(exception);
                        }
                    }
                })
                .addOnFailureListener(TaskExecutors.immediate(), new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        taskSource.setException(e);
                    }
                });
    }

    /**
     * Overwrites all five profile fields from the map, so any key the map lacks turns that field
     * into null. The uid, tokens, flags and provider store are left untouched.
     */
    private void updateFromProviderInfo(Map<String, String> providerInfo) {
        anonymous = false;
        displayName = providerInfo.get("displayName");
        photoUrl = providerInfo.get("photoUrl");
        email = providerInfo.get("email");
        phone = providerInfo.get("phone");
        providerId = providerInfo.get("provider");
    }

    private void setEmailVerified(boolean verified) {
        // Stored as an int so it can be parcelled and compared the same way as the server-provided
        // value.
        emailVerified = verified ? 1 : 0;
    }

    // With neither an email nor a phone provider left, no password counts as set.
    private void updateAnonymousState() {
        // Only the password flag changes here; the anonymous field is not touched.
        if (providerInfoStore.get(String.valueOf(12)) == null
                && providerInfoStore.get(String.valueOf(11)) == null) {
            setPasswordSetted(false);
        }
    }

    /**
     * Null only when tokenService is null. getToken treats a null access or refresh token as
     * having no tokens and fails with code 1.
     */
    public String getAccessToken() {
        return tokenService != null ? tokenService.getAccessToken() : null;
    }

    public String getRefreshToken() {
        return tokenService != null ? tokenService.getRefreshToken() : null;
    }

    /**
     * Must come before any network call or save. getToken, link, unlink, reauthenticate, the
     * update methods and updateFromUser all rely on the instance and backend set here.
     */
    public void init(AGConnectInstance agConnectInstance) {
        this.agConnectInstance = agConnectInstance;
        this.authBackend = new AuthBackend(agConnectInstance);
    }

    /**
     * Copies every profile field and flag from otherUser. The token service and provider store are
     * shared with otherUser, not duplicated. This user's own agConnectInstance and authBackend are
     * kept, so otherUser need not have had init called; reauthenticate relies on that. The user is
     * then saved with the given token state.
     */
    public void updateFromUser(AGConnectDefaultUser otherUser, TokenSnapshot.State tokenState) {
        this.anonymous = otherUser.anonymous;
        this.uid = otherUser.uid;
        this.displayName = otherUser.displayName;
        this.photoUrl = otherUser.photoUrl;
        this.email = otherUser.email;
        this.emailVerified = otherUser.emailVerified;
        this.phone = otherUser.phone;
        this.providerId = otherUser.providerId;
        this.passwordSetted = otherUser.passwordSetted;
        this.tokenService = otherUser.tokenService;
        this.providerInfoStore = otherUser.providerInfoStore;
        AGConnectAuthImpl service = (AGConnectAuthImpl) agConnectInstance.getService(AGConnectAuth.class);
        service.getUserManager().saveUser(this, tokenState);
    }

    /**
     * Public because sign-in code outside this class may also need to mark the password as set. It
     * stores 1 for true and 0 for false.
     */
    public void setPasswordSetted(boolean passwordSetted) {
        this.passwordSetted = passwordSetted ? 1 : 0;
    }

    /**
     * The parcel holds no file descriptors, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getEmail() {
        return email;
    }

    /**
     * Returns the raw int. The local setters store 1 or 0, but server responses may set other
     * values.
     */
    @Override
    public int getEmailVerified() {
        return emailVerified;
    }

    @Override
    public int getPasswordSetted() {
        return passwordSetted;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    /**
     * May be null when no list has been loaded. writeToParcel checks for that before building its
     * bundle.
     */
    @Override
    public List<Map<String, String>> getProviderInfo() {
        return providerInfoStore.getAll();
    }

    @Override
    public Task<TokenResult> getToken(final boolean forceRefresh) {
        final TaskCompletionSource<TokenResult> taskSource = new TaskCompletionSource<>();
        if (forceRefresh || !tokenService.isAccessTokenValid()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Re-checked on the serial thread because a refresh queued earlier may already
                    // have renewed the token while this job waited.
                    if (!forceRefresh && tokenService.isAccessTokenValid()) {
                        taskSource.setResult(tokenService.getTokenResult());
                        return;
                    }
                    // Both tokens are needed: the refresh token to send, and the access token
                    // presence as a sign the user has signed in. If either is missing the task
                    // fails with code 1 and no request is sent.
                    if (tokenService.getAccessToken() == null || tokenService.getRefreshToken() == null) {
                        AGCAuthException exception = new AGCAuthException("Token Null", 1);
                        taskSource.setException(exception);
                        return;
                    }
                    // The latch turns the asynchronous post into a blocking wait. Each queued job
                    // therefore finishes before the next one starts its validity check.
                    final CountDownLatch latch = new CountDownLatch(1);
                    RefreshTokenRequest tokenRequest = new RefreshTokenRequest();
                    tokenRequest.setRefreshToken(tokenService.getRefreshToken());
                    Task<RefreshTokenResponse> task = authBackend.post(tokenRequest, RefreshTokenResponse.class)
                            .addOnCompleteListener(TaskExecutors.immediate(), new OnCompleteListener<RefreshTokenResponse>() {

                                @Override
                                public void onComplete(Task<RefreshTokenResponse> task) {
                                    latch.countDown();
                                }
                            });
                    try {
                        // On timeout or interrupt only a log line is written and execution falls
                        // through. A task that has not completed reports isSuccessful false and is
                        // handled below.
                        boolean isAwait = latch.await(5, TimeUnit.SECONDS);
                        if (!isAwait) {
                            Logger.e("AGConnectAuth", "await failed");
                        }
                    } catch (InterruptedException e) {
                        Logger.e("AGConnectAuth", e.getMessage());
                    }
                    if (!task.isSuccessful()) {
                        // Prefers the backend's own exception. Only a task with none, such as one
                        // still running after the 5-second wait, gets the code 8 timeout error.
                        Exception exception = task.getException() != null ? task.getException() :
                                new AGCAuthException("Failed to get access token in 5 seconds", 8);
                        taskSource.setException(exception);
                        return;
                    }
                    RefreshTokenResponse refreshTokenResponse = task.getResult();
                    // The transport succeeded but the server rejected the refresh. The response's
                    // error is wrapped, and the cached tokens are left as they were.
                    if (!refreshTokenResponse.isSuccess()) {
                        AGCAuthException exception = new AGCAuthException(refreshTokenResponse);
                        taskSource.setException(exception);
                        return;
                    }

                    // The user is saved with TOKEN_UPDATED only when updateAccessToken reports
                    // true. The cached token result is returned either way.
                    if (tokenService.updateAccessToken(refreshTokenResponse.getAccessToken())) {
                        AGConnectAuthImpl service = (AGConnectAuthImpl) agConnectInstance.getService(AGConnectAuth.class);
                        service.getUserManager().saveUser(AGConnectDefaultUser.this, TokenSnapshot.State.TOKEN_UPDATED);
                    }
                    taskSource.setResult(tokenService.getTokenResult());
                }
            });
        } else {
            taskSource.setResult(tokenService.getTokenResult());
        }
        return taskSource.getTask();
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public Task<AGConnectUserExtra> getUserExtra() {
        final TaskCompletionSource<AGConnectUserExtra> taskSource = new TaskCompletionSource<>();
        UserProfileRequest userProfileRequest = new UserProfileRequest();
        userProfileRequest.setAccessToken(getAccessToken());
        authBackend.get(userProfileRequest, UserExtraResponse.class)
                .addOnSuccessListener(TaskExecutors.immediate(), new OnSuccessListener<UserExtraResponse>() {

                    @Override
                    public void onSuccess(UserExtraResponse userExtraResponse) {
                        if (userExtraResponse.isSuccess()) {
                            displayName = userExtraResponse.getDisplayName();
                            photoUrl = userExtraResponse.getPhotoUrl();
                            emailVerified = userExtraResponse.getEmailVerified();
                            passwordSetted = userExtraResponse.getPasswordSetted();
                            email = userExtraResponse.getEmail();
                            phone = userExtraResponse.getPhone();
                            AGConnectAuthImpl service = (AGConnectAuthImpl) agConnectInstance.getService(AGConnectAuth.class);
                            service.getUserManager().saveUser(AGConnectDefaultUser.this);
                            taskSource.setResult(userExtraResponse.getUserExtra());
                        } else {
                            AGCAuthException exception = new AGCAuthException(userExtraResponse);
                            taskSource.setException(exception);
                        }
                    }
                })
                .addOnFailureListener(TaskExecutors.immediate(), new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        taskSource.setException(e);
                    }
                });
        return taskSource.getTask();
    }

    @Override
    public boolean isAnonymous() {
        return anonymous;
    }

    @Override
    public Task<SignInResult> link(Activity activity, final int provider) {
        final TaskCompletionSource<SignInResult> taskSource = new TaskCompletionSource<>();
        AuthApi authApi = AuthUtils.getAuthApi(provider);
        if (authApi == null) {
            taskSource.setException(new AGCAuthException("this login mode not supported", 101));
        } else {
            AuthLoginListener listener = new AuthLoginListener() {

                @Override
                public void loginCancel() {
                    AGCAuthException exception = new AGCAuthException("login cancel by user", 100);
                    taskSource.setException(exception);
                }

                @Override
                public void loginFailure(Exception e) {
                    taskSource.setException(e);
                }

                @Override
                public void loginSuccess(AGConnectAuthCredential credential) {
                    // If link(credential) throws for an unsupported credential type, the throw
                    // happens inside this listener, and taskSource is never completed by this
                    // path.
                    link(credential).addOnCompleteListener(new OnCompleteListener<SignInResult>() {
                        @Override
                        public void onComplete(Task<SignInResult> task) {
                            if (task.isSuccessful()) {
                                taskSource.setResult(task.getResult());
                            } else {
                                taskSource.setException(task.getException());
                            }
                        }
                    });
                }
            };
            authApi.login(activity, agConnectInstance, listener);
        }
        return taskSource.getTask();
    }

    @Override
    public Task<SignInResult> link(AGConnectAuthCredential credential) {
        if (credential == null) {
            throw new IllegalArgumentException("credential null");
        }
        TaskCompletionSource<SignInResult> taskSource = new TaskCompletionSource<>();
        linkCredential(taskSource, credential);
        return taskSource.getTask();
    }

    @Override
    public Task<SignInResult> reauthenticate(final AGConnectAuthCredential credential) {
        final TaskCompletionSource<SignInResult> taskSource = new TaskCompletionSource<>();
        if (credential == null) {
            taskSource.setException(new IllegalArgumentException("credential null"));
        } else {
            ReauthenticateRequest request = new ReauthenticateRequest(agConnectInstance);
            request.setAccessToken(getAccessToken());
            if (credential instanceof ProviderAuthCredential) {
                ((ProviderAuthCredential) credential).fillRequest(request);
            } else if (credential instanceof PasswordAuthCredential) {
                ((PasswordAuthCredential) credential).fillRequest(request);
            } else {
                // The same check as linkCredential, but returned as a failed task so that callers
                // see a single error path.
                IllegalArgumentException exception = new IllegalArgumentException("credential type error");
                taskSource.setException(exception);
                return taskSource.getTask();
            }
            authBackend.post(request, ReauthenticateResponse.class)
                    .addOnSuccessListener(TaskExecutors.immediate(), new OnSuccessListener<ReauthenticateResponse>() {
                        @Override
                        public void onSuccess(ReauthenticateResponse response) {
                            if (response.isSuccess()) {
                                AGConnectDefaultUser user = AGConnectDefaultUser.fromSignInResponse(response, credential);
                                updateFromUser(user, TokenSnapshot.State.TOKEN_UPDATED);
                                taskSource.setResult(new SignInResultImpl(AGConnectDefaultUser.this));
                            } else {
                                taskSource.setException(new AGCAuthException(response));
                            }
                        }
                    })
                    .addOnFailureListener(TaskExecutors.immediate(), new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            taskSource.setException(e);
                        }
                    });
        }
        return taskSource.getTask();
    }

    @Override
    public Task<SignInResult> unlink(final int provider) {
        final TaskCompletionSource<SignInResult> taskSource = new TaskCompletionSource<>();
        if (anonymous) {
            taskSource.setException(new AGCAuthException("anonymous user can not unlink", 4));
        } else {
            unlinkProvider(taskSource, provider);
            AuthApi authApi = AuthUtils.getAuthApi(provider);
            if (authApi != null) {
                authApi.logout();
            }
        }
        return taskSource.getTask();
    }

    @Override
    public Task<Void> updateEmail(String email, String verifyCode) {
        return updateEmail(email, verifyCode, null);
    }

    @Override
    public Task<Void> updateEmail(final String email, String verifyCode, Locale locale) {
        final TaskCompletionSource<Void> taskSource = new TaskCompletionSource<>();
        if (TextUtils.isEmpty(email)) {
            AGCAuthException exception = new AGCAuthException("email can not be null or empty", 203817223);
            taskSource.setException(exception);
        } else if (TextUtils.isEmpty(verifyCode)) {
            AGCAuthException exception = new AGCAuthException("verify code can not be null or empty", 6);
            taskSource.setException(exception);
        } else {
            PhoneEmailRequest request = new PhoneEmailRequest();
            request.setAccessToken(getAccessToken());
            request.setNewEmail(email);
            request.setNewVerifyCode(verifyCode);
            request.setLang(AuthUtils.getLocaleTag(locale));
            authBackend.put(request, CommonResponse.class)
                    .addOnSuccessListener(TaskExecutors.immediate(), new OnSuccessListener<CommonResponse>() {

                        @Override
                        public void onSuccess(CommonResponse response) {
                            if (response.isSuccess()) {
                                AGConnectDefaultUser.this.email = email;
                                // Keeps the provider store's email entry consistent with the
                                // field, so getProviderInfo and the parcel show the new address.
                                providerInfoStore.setEmail(email);
                                AGConnectAuthImpl service = (AGConnectAuthImpl) agConnectInstance.getService(AGConnectAuth.class);
                                service.getUserManager().saveUser(AGConnectDefaultUser.this);
                                taskSource.setResult(null);
                            } else {
                                AGCAuthException exception = new AGCAuthException(response);
                                taskSource.setException(exception);
                            }
                        }
                    })
                    .addOnFailureListener(TaskExecutors.immediate(), new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            taskSource.setException(e);
                        }
                    });
        }
        return taskSource.getTask();
    }

    @Override
    public Task<Void> updatePassword(String password, String verifyCode, final int provider) {
        final TaskCompletionSource<Void> taskSource = new TaskCompletionSource<>();
        if (TextUtils.isEmpty(password)) {
            AGCAuthException exception = new AGCAuthException("password can not be null or empty", 203818068);
            taskSource.setException(exception);
        } else {
            PasswordRequest request = new PasswordRequest();
            request.setAccessToken(getAccessToken());
            request.setNewPassword(password);
            request.setVerifyCode(verifyCode);
            request.setProvider(provider);
            authBackend.put(request, CommonResponse.class)
                    .addOnSuccessListener(TaskExecutors.immediate(), new OnSuccessListener<CommonResponse>() {

                        @Override
                        public void onSuccess(CommonResponse response) {
                            if (response.isSuccess()) {
                                if (passwordSetted == 0) {
                                    setPasswordSetted(true);
                                    AGConnectAuthImpl service = (AGConnectAuthImpl) agConnectInstance.getService(AGConnectAuth.class);
                                    service.getUserManager().saveUser(AGConnectDefaultUser.this);
                                }
                                taskSource.setResult(null);
                            } else {
                                taskSource.setException(new AGCAuthException(response));
                            }
                        }
                    })
                    .addOnFailureListener(TaskExecutors.immediate(), new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            taskSource.setException(e);
                        }
                    });
        }
        return taskSource.getTask();
    }

    @Override
    public Task<Void> updatePhone(String countryCode, String phoneNumber, String verifyCode) {
        return updatePhone(countryCode, phoneNumber, verifyCode, null);
    }

    @Override
    public Task<Void> updatePhone(String countryCode, String phoneNumber, String verifyCode, Locale locale) {
        final TaskCompletionSource<Void> taskSource = new TaskCompletionSource<>();
        final String phone = AuthUtils.formatAccount(countryCode, phoneNumber);
        if (TextUtils.isEmpty(verifyCode)) {
            taskSource.setException(new AGCAuthException("verify code can not be null or empty", 7));
        } else {
            PhoneEmailRequest request = new PhoneEmailRequest();
            request.setAccessToken(getAccessToken());
            request.setNewPhone(phone);
            request.setNewVerifyCode(verifyCode);
            request.setLang(AuthUtils.getLocaleTag(locale));
            authBackend.put(request, CommonResponse.class)
                    .addOnSuccessListener(TaskExecutors.immediate(), new OnSuccessListener<CommonResponse>() {
                        @Override
                        public void onSuccess(CommonResponse response) {
                            if (response.isSuccess()) {
                                AGConnectDefaultUser.this.phone = phone;
                                providerInfoStore.setPhone(phone);
                                AGConnectAuthImpl service = (AGConnectAuthImpl) agConnectInstance.getService(AGConnectAuth.class);
                                service.getUserManager().saveUser(AGConnectDefaultUser.this);
                                taskSource.setResult(null);
                            } else {
                                AGCAuthException exception = new AGCAuthException(response);
                                taskSource.setException(exception);
                            }
                        }
                    })
                    .addOnFailureListener(TaskExecutors.immediate(), new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            taskSource.setException(e);
                        }
                    });
        }
        return taskSource.getTask();
    }

    @Override
    public Task<Void> updateProfile(final ProfileRequest profileRequest) {
        final TaskCompletionSource<Void> taskSource = new TaskCompletionSource<>();
        UpdateProfileRequest request = new UpdateProfileRequest();
        request.setAccessToken(getAccessToken());
        request.setDisplayName(profileRequest.getDisplayName());
        request.setPhotoUrl(profileRequest.getPhotoUrl());
        authBackend.put(request, CommonResponse.class)
                .addOnSuccessListener(TaskExecutors.immediate(), new OnSuccessListener<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse response) {
                        if (response.isSuccess()) {
                            if (profileRequest.getDisplayName() != null) {
                                displayName = profileRequest.getDisplayName();
                            }
                            if (profileRequest.getPhotoUrl() != null) {
                                photoUrl = profileRequest.getPhotoUrl();
                            }
                            AGConnectAuthImpl service = (AGConnectAuthImpl) agConnectInstance.getService(AGConnectAuth.class);
                            service.getUserManager().saveUser(AGConnectDefaultUser.this);
                            taskSource.setResult(null);
                        } else {
                            AGCAuthException exception = new AGCAuthException(response);
                            taskSource.setException(exception);
                        }
                    }
                })
                .addOnFailureListener(TaskExecutors.immediate(), new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        taskSource.setException(e);
                    }
                });
        return taskSource.getTask();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(anonymous ? 1 : 0);
        dest.writeString(uid);
        dest.writeString(displayName);
        dest.writeString(photoUrl);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(providerId);
        dest.writeInt(emailVerified);
        dest.writeInt(passwordSetted);
        Bundle bundle = null;
        if (providerInfoStore.getAll() != null) {
            bundle = new Bundle();
            bundle.putSerializable("ProviderInfo", new ArrayList<>(providerInfoStore.getAll()));
        }
        dest.writeBundle(bundle);
        dest.writeParcelable(tokenService, flags);
    }

    /**
     * Collects server data and explicit overrides. build applies them in a fixed order of
     * precedence, so the order of the setter calls does not matter.
     */
    public static class UserBuilder {
        private String uid;
        private boolean anonymous = false;
        /**
         * A value of -1 means no provider was set, and build then falls back to the provider from
         * userInfo.
         */
        private int provider = -1;

        private UserInfoResponse userInfo;
        private TokenResponse accessToken;
        private TokenResponse refreshToken;
        private List<Map<String, String>> providerInfo;

        private String email;
        private String phone;

        public UserBuilder setProvider(int provider) {
            this.provider = provider;
            return this;
        }

        public UserBuilder setAccessToken(TokenResponse accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public UserBuilder setUserInfo(UserInfoResponse userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public UserBuilder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public UserBuilder setProviderInfo(List<Map<String, String>> providerInfo) {
            this.providerInfo = providerInfo;
            return this;
        }

        public UserBuilder setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
            return this;
        }

        /**
         * The steps run in this order: the anonymous flag, then setUid, then userInfo (which
         * replaces the uid and profile fields), then explicit email/phone overrides, then the
         * provider list and the token pair. For example, an anonymous build with no provider set
         * and no userInfo gets providerId "-1". With userInfo and provider 11, providerId is "11"
         * whatever userInfo says.
         */
        public AGConnectDefaultUser build() {
            AGConnectDefaultUser user = new AGConnectDefaultUser();
            // 匿名处理
            user.anonymous = anonymous;
            if (uid != null) {
                user.uid = uid;
            }
            if (anonymous) {
                user.providerId = String.valueOf(provider);
            }

            if (userInfo != null) {
                user.uid = userInfo.getUid();
                user.displayName = userInfo.getDisplayName();
                user.photoUrl = userInfo.getPhotoUrl();
                user.email = userInfo.getEmail();
                user.phone = userInfo.getPhone();
                // Falls back to userInfo's provider only when setProvider was never called. This
                // also replaces the anonymous providerId assigned above.
                user.providerId = String.valueOf(provider == -1 ? userInfo.getProvider() : provider);
                user.emailVerified = userInfo.getEmailVerified();
                user.passwordSetted = userInfo.getPasswordSetted();
            }
            if (email != null) {
                user.email = email;
            }
            if (phone != null) {
                user.phone = phone;
            }

            if (providerInfo != null) {
                // Copied into a new list, so later changes to the caller's list do not reach the
                // store.
                user.providerInfoStore.setProviderInfo(new ArrayList<>(providerInfo));
            }
            // Tokens are installed only as a pair. If either is missing, the user keeps the
            // service created when its fields were initialised.
            if (accessToken != null && refreshToken != null) {
                user.tokenService = new SecureTokenService(accessToken, refreshToken);
            }
            return user;
        }

        public UserBuilder setRefreshToken(TokenResponse refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public UserBuilder setEmail(String email) {
            this.email = email;
            return this;
        }

        public UserBuilder setPhone(String phone) {
            this.phone = phone;
            return this;
        }
    }
}
