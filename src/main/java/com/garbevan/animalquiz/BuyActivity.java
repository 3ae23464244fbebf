/*
 * Runs the coin shop screen: it sells coin packs through the Play Billing client, grants free
 * coins for rewarded videos, for joining a VK group and for sharing the app, and returns to the
 * calling screen on exit. onCreate reads which screen opened it, shows the balance, registers
 * itself as the rewarded-ad callback and starts the billing connection, and a successful
 * connection replays unconsumed purchases. A purchase goes from BuySomething through StartBuyEvent
 * to the purchases listener, which credits coins in AfterBuyEvent and then consumes the token.
 * Every coin grant ends in UpdateHeaderCount, which posts to the UI thread, adds to the stored
 * balance and refreshes the counter. The isJoinGroup and isSendOnWall flags remember which VK
 * action to retry after a login started by TryConnectVK finishes in onActivityResult.
 */
package com.garbevan.animalquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.appodeal.ads.Appodeal;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.api.sdk.exceptions.VKAuthException;
import com.vk.api.sdk.requests.VKRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Implements the rewarded callback so that Constant can report ad events back to this screen;
 * onCreate installs this instance as Constant.globalRewardedCallback.
 */
public class BuyActivity extends Activity implements Constant.GlobalRewardedCallback{
    ServiceConnection mServiceConn;
    /**
     * Screen that opened the shop, read from the "activity" extra. GoToActivity uses it to pick
     * where to go back to, and it stays Start when no extras arrive.
     */
    Constant.Activities activ = Constant.Activities.Start;
    /**
     * Category received as the "Category" extra and handed back unchanged when returning to
     * ActivityGame; it stays empty when no extras arrive.
     */
    String tag = "";
    //В приложении доступны такие артикулы всегда
    final String tickets_1 = "give_carrot_1";
    final String tickets_2 = "give_carrot_2";
    final String tickets_3 = "give_carrot_3";
    final String tickets_4 = "give_carrot_4";
    //Скидочные дублеры, используются при Constant.isPromo
    final String tickets_1_sale = "give_carrot_1_sale";
    final String tickets_2_sale = "give_carrot_2_sale";
    final String tickets_3_sale = "give_carrot_3_sale";
    final String tickets_4_sale = "give_carrot_4_sale";

    /**
     * Coins credited per pack. Pack N and its sale twin both grant coins_N, so a promo changes
     * which product is charged, not how many coins arrive.
     */
    final int coins_1 = 250;
    final int coins_2 = 750;
    final int coins_3 = 2000;
    final int coins_4 = 9999;

    private static String sTokenKey = "VK_ACCESS_TOKEN";
    /**
     * Permissions requested by TryConnectVK at login: wall, photos and groups, which cover the
     * calls that SendLinkVK and JoinGroup make.
     */
    private static VKScope [] sMyScope = new VKScope[] {
            VKScope.WALL,
            VKScope.PHOTOS,
            VKScope.GROUPS};
    /**
     * When this is true at onResume or onActivityResult, it is cleared before 5 coins are granted,
     * so one set flag yields one grant.
     */
    private Boolean videoViewed = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_activity);
        Localize();
        Bundle extras = getIntent().getExtras();
        // valueOf throws if the extra is missing or is not an exact Constant.Activities name, so
        // callers that pass extras must pass a valid name.
        if(extras!=null) {
            activ = Constant.Activities.valueOf(extras.getString("activity"));
            tag = extras.getString("Category");
        }
        AutoResizeTextView tv = (AutoResizeTextView) findViewById(R.id.buy_coinsCount);
        tv.setText(String.valueOf(Constant.GetCoins(this)));

        // The join button is only updated for Russian; in other languages it keeps whatever
        // visibility the layout gives it.
        if (Constant.GetLang(this) == Constant.Languages.Russian)
            UpdateJoinGroup();
        // Registered before LoadRewarded so that a reward earned from the ad loaded now reaches
        // RewardedEarned on this instance.
        Constant.globalRewardedCallback = this;
        Constant.LoadRewarded(this);
        Appodeal.hide(this, Appodeal.BANNER);
        Appodeal.hide(this, Appodeal.BANNER_BOTTOM);
        UpdateIfHuawei();
        CreateShareButtons();
        // Billing is connected last. Until its setup callback reports OK, billingAvailability
        // stays false and StartBuyEvent refuses to buy.
        ConnectBilling();
    }

    /**
     * Built once in ConnectBilling and reused by reconnects, so the purchases listener is attached
     * to a single client.
     */
    private BillingClient billingClient;
    /**
     * Receives the results of billing flows started by StartBuyEvent. Each item in the PURCHASED
     * state is credited first and consumed second; items in other states are skipped here.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        // Returns without crediting, consuming or toasting whenever Constant.LastBuyTimeOk() is
        // false, whatever the response code.
        if(!Constant.LastBuyTimeOk()){return;}
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                    AfterBuyEvent(purchase.getSku());
                    handlePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Cancel and error toasts are throttled per type, so a burst of callbacks shows one
            // message.
            if(!CheckToastTime("cancelled")) return;
            Toast.makeText(this, "In-app purchase cancelled by user", Toast.LENGTH_SHORT).show();
        } else {
            if(!CheckToastTime("error")) return;
            Toast.makeText(this, "An error occurred while purchasing", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Throttle window for billing toasts, in uptime milliseconds.
     */
    private final long minimumInterval = 500;
    private Map<String,Long> billingToastMap = new WeakHashMap<>();
    /**
     * Returns whether a toast of this type may show, and records the current time on every call,
     * so suppressed calls also extend the window. With calls at 0, 300 and 700 ms, the first
     * passes because there is no earlier time, the second fails (300 < 500), and the third also
     * fails because it is measured from 300 (400 < 500).
     */
    private boolean CheckToastTime(String type){
        Long lastTime = billingToastMap.get(type);
        // Uptime is monotonic and ignores wall-clock changes, so the difference can't go negative.
        long currentTime = SystemClock.uptimeMillis();
        billingToastMap.put(type,currentTime);
        return lastTime == null || currentTime - lastTime >= minimumInterval;
    }

    /**
     * Becomes true once setup returns OK; the disconnect callback reconnects without changing it.
     */
    boolean billingAvailability = false;
    /**
     * Counts service disconnects over the activity's life and is never reset, so at most three
     * reconnects are attempted in total.
     */
    int reconnectCount = 0;
    /**
     * Creates the client on the first call and starts, or restarts, its connection; the same
     * method is the reconnect path from onBillingServiceDisconnected.
     */
    private void ConnectBilling(){
        if(billingClient == null)
            billingClient = BillingClient.newBuilder(this)
                    .setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    billingAvailability = true;
                    // Once connected, purchases still owned from an earlier session are credited
                    // and consumed.
                    CheckOnLostPurchases();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                reconnectCount++;
                // With the counter at 1, 2 and 3 a new connection is started; the fourth
                // disconnect makes it 4 and reconnection stops.
                if(reconnectCount < 4) ConnectBilling();
            }
        });
    }

    /**
     * Consumes the purchase so the same in-app SKU can be bought again. Purchases already
     * acknowledged are not consumed, and the consume result is read but not acted on.
     */
    private void handlePurchase(Purchase purchase) {
        if (!purchase.isAcknowledged()) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            ConsumeResponseListener listener = (billingResult, outToken) -> billingResult.getResponseCode();
            billingClient.consumeAsync(consumeParams, listener);
        }
    }

    /**
     * Looks up details for one SKU and, if the store returns any, launches the purchase dialog for
     * the first entry. The outcome arrives later in purchasesUpdatedListener, not here.
     */
    private void StartBuyEvent(String id) {
        // Blocks buying before setup has finished with OK.
        if(!billingAvailability){
            Toast.makeText(this, "The purchase service is temporarily unavailable, please try later", Toast.LENGTH_LONG).show();
            return;
        }
        List<String> skuList = new ArrayList<>();
        skuList.add(id);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            // An unknown SKU, a store error or a null list all end here with a toast and no
            // dialog.
            if (skuDetailsList == null || skuDetailsList.size() == 0){
                Toast.makeText(this, "Purchase temporarily unavailable, please try later", Toast.LENGTH_LONG).show();
                return;
            }
            // The query callback posts to the main thread before launching the flow, because
            // launchBillingFlow is meant to be called on the UI thread with the activity.
            runOnUiThread(() -> {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                billingClient.launchBillingFlow(BuyActivity.this, flowParams).getResponseCode();
            });
        });
    }

    /**
     * Replays purchases the store still reports as owned. Each PURCHASED item with one of the
     * eight known SKUs is credited through AfterBuyEvent, and every PURCHASED item, known or not,
     * is then passed to handlePurchase to be consumed. Items in any other state are left alone.
     */
    private void CheckOnLostPurchases() {
        if(billingClient == null) return;

        // Synchronous query of the client's in-app purchases, made from the setup callback once
        // the connection is ready.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if(purchasesResult == null) {
            return;
        }

        List<Purchase> itemList = purchasesResult.getPurchasesList();

        if(itemList == null || itemList.size() == 0) {
            return;
        }

        for (Purchase purchase : itemList) {
            if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Each case passes the same string it matched, so this acts as
                // AfterBuyEvent(purchase.getSku()) limited to known SKUs.
                switch (purchase.getSku()) {
                    case tickets_1: AfterBuyEvent(tickets_1); break;
                    case tickets_1_sale: AfterBuyEvent(tickets_1_sale); break;
                    case tickets_2: AfterBuyEvent(tickets_2); break;
                    case tickets_2_sale: AfterBuyEvent(tickets_2_sale); break;
                    case tickets_3: AfterBuyEvent(tickets_3); break;
                    case tickets_3_sale: AfterBuyEvent(tickets_3_sale); break;
                    case tickets_4: AfterBuyEvent(tickets_4); break;
                    case tickets_4_sale: AfterBuyEvent(tickets_4_sale); break;
                }
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Maps a SKU to its coin amount and credits it: the regular and sale variants of pack N both
     * give coins_N, so give_carrot_3_sale gives 2000. A matching branch stamps
     * Constant.lastAfterBuyTime, shows and adds the amount through UpdateHeaderCount and records
     * it with SetBuyCoins. The eight SKUs are distinct, so at most one branch runs, and an unknown
     * SKU grants nothing.
     */
    private void AfterBuyEvent(String id) {
        Integer coins;
        Boolean toast = true;
        if(id.equals(tickets_1)) {
            Constant.lastAfterBuyTime = Constant.GetNowTime();
            coins = coins_1;
            UpdateHeaderCount(coins, toast);
            Constant.SetBuyCoins(this, coins);
        }
        if(id.equals(tickets_2)) {
            Constant.lastAfterBuyTime = Constant.GetNowTime();
            coins = coins_2;
            UpdateHeaderCount(coins, toast);
            Constant.SetBuyCoins(this, coins);
        }
        if(id.equals(tickets_3)) {
            Constant.lastAfterBuyTime = Constant.GetNowTime();
            coins = coins_3;
            UpdateHeaderCount(coins, toast);
            Constant.SetBuyCoins(this, coins);
        }
        if(id.equals(tickets_4)) {
            Constant.lastAfterBuyTime = Constant.GetNowTime();
            coins = coins_4;
            UpdateHeaderCount(coins, toast);
            Constant.SetBuyCoins(this, coins);
        }
        if(id.equals(tickets_1_sale)) {
            Constant.lastAfterBuyTime = Constant.GetNowTime();
            coins = coins_1;
            UpdateHeaderCount(coins, toast);
            Constant.SetBuyCoins(this, coins);
        }
        if(id.equals(tickets_2_sale)) {
            Constant.lastAfterBuyTime = Constant.GetNowTime();
            coins = coins_2;
            UpdateHeaderCount(coins, toast);
            Constant.SetBuyCoins(this, coins);
        }
        if(id.equals(tickets_3_sale)) {
            Constant.lastAfterBuyTime = Constant.GetNowTime();
            coins = coins_3;
            UpdateHeaderCount(coins, toast);
            Constant.SetBuyCoins(this, coins);
        }
        if(id.equals(tickets_4_sale)) {
            Constant.lastAfterBuyTime = Constant.GetNowTime();
            coins = coins_4;
            UpdateHeaderCount(coins, toast);
            Constant.SetBuyCoins(this, coins);
        }
    }

    /**
     * When Constant.isHuawei is set, hides the paid-pack buttons, their caption and the ad-removal
     * text. INVISIBLE rather than GONE keeps their space, so the rest of the layout doesn't shift.
     * Each lookup is null-checked, so a layout without one of these views still works.
     */
    private void UpdateIfHuawei(){
        if(!Constant.isHuawei) return;
        AutoResizeTextView ar = findViewById(R.id.get_buy_donuts);
        if(ar!= null) ar.setVisibility(View.INVISIBLE);
        ImageButton ib = findViewById(R.id.purchase1);
        if(ib != null) ib.setVisibility(View.INVISIBLE);
        ib = findViewById(R.id.purchase2);
        if(ib != null) ib.setVisibility(View.INVISIBLE);
        ib = findViewById(R.id.purchase3);
        if(ib != null) ib.setVisibility(View.INVISIBLE);
        ib = findViewById(R.id.purchase4);
        if(ib != null) ib.setVisibility(View.INVISIBLE);
        ar = findViewById(R.id.advert_disable_text);
        if(ar != null) ar.setVisibility(View.INVISIBLE);
    }

    /**
     * Click handler for the pack buttons, where the view's tag is the SKU. During a promo the four
     * base SKUs are swapped for their sale twins, so a tag of give_carrot_2 buys
     * give_carrot_2_sale; a tag that is already a sale SKU, or is unknown, passes through
     * unchanged.
     */
    public void BuySomething(View v) {
        playSound(R.raw.button_click);
        // The clicked view must carry a tag, or toString() throws a NullPointerException.
        String id = v.getTag().toString();
        if (Constant.isPromo) {
            if(id.equals(tickets_1)) id = tickets_1_sale;
            if(id.equals(tickets_2)) id = tickets_2_sale;
            if(id.equals(tickets_3)) id = tickets_3_sale;
            if(id.equals(tickets_4)) id = tickets_4_sale;
        }
        StartBuyEvent(id);
    }

    /**
     * Common failure exit for the VK calls: closes the progress dialog and shows a generic error
     * toast in Russian.
     */
    private void VKSomeErrorOccured(){
        Constant.closeProgress(this);
        Toast.makeText(this, "Произошла ошибка, попробуйте позднее", Toast.LENGTH_SHORT).show();
    }

    /**
     * Encodes the bitmap as a JPEG at quality 100 into the app cache directory under the given
     * name, replacing any file already there. The stream is closed in finally even when writing
     * fails, and any exception, including a failed open, returns null instead of a file.
     */
    public File bitmapToFile(Context context, Bitmap bitmap, String fileNameToSave) {
        try {
            File file = new File(context.getCacheDir(), fileNameToSave);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bitmapdata);
                fos.flush();
            } finally {
                fos.close();
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Wraps the JPEG file as a Retrofit multipart body for the VK upload server; on failure it
     * reports the error itself and returns null.
     */
    private TypedFile GetMultipartPhoto(Bitmap bitmap, String fileName) {
        File file = bitmapToFile(this, bitmap, fileName);
        if (file == null) {
            VKSomeErrorOccured();
            return null;
        }
        return new TypedFile("multipart/form-data", file);
    }

    /**
     * Pending VK action to retry after login: TryConnectVK starts the login and onActivityResult
     * reads these flags. Each action sets its own flag and clears the other, so only the latest
     * attempted action is retried.
     */
    boolean isJoinGroup = false;
    boolean isSendOnWall = false;

    /**
     * Posts the bundled screenshot and a store link to the user's VK wall in four chained calls:
     * get an upload URL, upload the image, save it as a wall photo, then create the post. Only the
     * final success grants 5 coins and clears isSendOnWall. A failed VK request or upload closes
     * the progress and starts a login, leaving isSendOnWall true so the post restarts after login;
     * malformed JSON or a missing upload result shows the error toast instead.
     */
    public void SendLinkVK() {
        isJoinGroup = false;
        isSendOnWall = true;
        Constant.createAndShowProgress(this);
        // Decoded on the calling thread before any request, so the image is ready when the upload
        // URL arrives.
        final Bitmap photo = BitmapFactory.decodeResource(this.getResources(), R.drawable.screen1);

        VK.execute(new VKRequest<JSONObject>("photos.getWallUploadServer", Constant.VKApiVersion), new VKApiCallback() {
            @Override
            public void success(Object res) {
                try {
                    JSONObject r = (JSONObject) res;
                    JSONObject jsonResponse = (JSONObject) r.get("response");
                    TypedFile multipartTypedPhoto = GetMultipartPhoto(photo, "vk_image.jpg");
                    if (multipartTypedPhoto == null) {
                        VKSomeErrorOccured();
                        return;
                    }

                    // The upload goes to the address VK returned rather than to the API host, so a
                    // new VKRestService is built for it.
                    String uploadurl = jsonResponse.getString("upload_url");
                    VKRestService vrs = new VKRestService(uploadurl);
                    vrs.getService().UploadFile(multipartTypedPhoto, new Callback<VKPhotoResult>() {
                        @Override
                        public void success(VKPhotoResult photoResult, Response response) {
                            if (photoResult == null) {
                                VKSomeErrorOccured();
                                return;
                            }

                            // server, photo and hash come straight from the upload response and
                            // are passed back unchanged to save the uploaded photo.
                            VK.execute(new VKRequest<JSONObject>("photos.saveWallPhoto", Constant.VKApiVersion)
                                    .addParam("server", photoResult.server).addParam("photo", photoResult.photo)
                                    .addParam("hash", photoResult.hash).addParam("v", Constant.VKApiVersion), new VKApiCallback() {
                                @Override
                                public void success(Object result) {
                                    try {
                                        JSONObject r = (JSONObject) result;
                                        // saveWallPhoto answers with an array, and only its first
                                        // entry is used.
                                        r = (JSONObject) r.getJSONArray("response").get(0);
                                        // attachments is a comma-separated list: the store link
                                        // followed by photo<owner_id>_<id>, so owner 12 and photo
                                        // 34 give ",photo12_34" at the end.
                                        String att = "https://play.google.com/store/apps/details?id=com.garbevan.animalquiz,photo"
                                                + r.getInt("owner_id") + "_" + r.getInt("id");

                                        VK.execute(new VKRequest<JSONObject>("wall.post", Constant.VKApiVersion)
                                                .addParam("friends_only", 0)
                                                .addParam("message", Constant.GetLocalization(BuyActivity.this,"share_text"))
                                                .addParam("attachments", att)
                                                .addParam("v", Constant.VKApiVersion), new VKApiCallback() {
                                            @Override
                                            public void success(Object result) {
                                                Constant.closeProgress(BuyActivity.this);
                                                isSendOnWall = false;
                                                UpdateHeaderCount(5, true);
                                            }
                                            @Override
                                            public void fail(Exception error) {
                                                VKSomeErrorOccured();
                                            }
                                        });
                                    } catch (JSONException e) {
                                        VKSomeErrorOccured();
                                    }
                                }
                                @Override
                                public void fail(Exception error) {
                                    Constant.closeProgress(BuyActivity.this);
                                    TryConnectVK();
                                }
                            });
                        }
                        @Override
                        public void failure(RetrofitError error) {
                            Constant.closeProgress(BuyActivity.this);
                            TryConnectVK();
                        }
                    });
                } catch (JSONException e) {
                    VKSomeErrorOccured();
                }
            }
            @Override
            public void fail(Exception error) {
                Constant.closeProgress(BuyActivity.this);
                TryConnectVK();
            }
        });
    }

    /**
     * Shows the join button until the stored joined flag is set, then removes it from the layout
     * with GONE.
     */
    private void UpdateJoinGroup() {
        Button btnJoinGroup = (Button) findViewById(R.id.btnJoinGroup);
        if (Constant.GetJoinGroup(this)) {
            if (btnJoinGroup != null) btnJoinGroup.setVisibility(View.GONE);
        } else {
            if (btnJoinGroup != null) btnJoinGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks VK to join the fixed group. A response of 1 grants 30 coins, stores the joined flag and
     * hides the button, while a missing or unparsable response stays 0 and shows the failure
     * toast. The view parameter is never read, so onActivityResult can call this with null.
     */
    public void JoinGroup(View v) {
        playSound(R.raw.button_click);
        isJoinGroup = true;
        isSendOnWall = false;
        VK.execute(new VKRequest<>("groups.join", Constant.VKApiVersion).addParam("group_id", 74568003)
                .addParam("v", Constant.VKApiVersion), new VKApiCallback() {
            @Override
            public void success(Object result) {
                Constant.closeProgress(BuyActivity.this);
                isJoinGroup = false;
                int joinSuccess = 0;
                try {
                    JSONObject jo = (JSONObject) result;
                    joinSuccess = jo.getInt("response");
                } catch (JSONException e) {
                }
                if (joinSuccess == 1) {
                    Toast.makeText(getApplicationContext(), "Вы успешно вступили в группу Example Games", Toast.LENGTH_SHORT).show();
                    UpdateHeaderCount(30, true);
                    Constant.SetJoinGroup(BuyActivity.this);
                    UpdateJoinGroup();
                } else {
                    Toast.makeText(getApplicationContext(), "Ошибка при вступлении в группу", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(Exception e) {
                Constant.closeProgress(BuyActivity.this);
                // For a VK execution error with code 15, a toast says the user is already a member
                // and the method stops. The cast throws for other exception types, and the catch
                // sends them, like any other code, to the login below.
                try {
                    VKApiExecutionException error = (VKApiExecutionException) e;
                    if(error.getCode() == 15){
                        Toast.makeText(BuyActivity.this, "Вы уже участник группы", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception ignored) {
                }
                TryConnectVK();
            }
        });
    }

    /**
     * Starts the VK login with the wall, photos and groups scopes when a network is present; the
     * login result comes back through onActivityResult.
     */
    private void TryConnectVK(){
        if (isOnline())
            VK.login(this, Arrays.asList(sMyScope));
        else
            Toast.makeText(getApplicationContext(), "Интернет не подключен", Toast.LENGTH_SHORT).show();
    }

    /**
     * Central coin grant, run entirely on the UI thread so billing and VK callbacks can call it.
     * The value AddCoins returns replaces the on-screen counter, and the same count is then
     * recorded as bonus and statistics coins. With count 30 and toast true, the toast ends in ":
     * 30".
     */
    private void UpdateHeaderCount(Integer count, Boolean toast){
        runOnUiThread(() -> {
            if (toast)
                Toast.makeText(BuyActivity.this, Constant.GetLocalization(BuyActivity.this, "taked_coins") + ": " + count, Toast.LENGTH_SHORT).show();
            Integer iValue = Constant.AddCoins(BuyActivity.this, count);
            AutoResizeTextView tv = (AutoResizeTextView) findViewById(R.id.buy_coinsCount);
            if (tv != null) tv.setText(String.valueOf(iValue));
            //запись в бонус
            Constant.SetBonusCoins(BuyActivity.this, count);
            Constant.SetStatCoins(BuyActivity.this, count);
        });
    }

    /**
     * Fills four captions from the localization table. The casts assume each id exists in
     * buy_activity; otherwise onCreate fails with a NullPointerException.
     */
    private void Localize(){
        ((Button) findViewById(R.id.video_donut)).setText(Constant.GetLocalization(this, "watch_video"));
        ((AutoResizeTextView) findViewById(R.id.get_free_text)).setText(Constant.GetLocalization(this, "get_free_text"));
        ((AutoResizeTextView) findViewById(R.id.get_buy_donuts)).setText(Constant.GetLocalization(this, "get_buy_coins"));
        ((AutoResizeTextView) findViewById(R.id.tell_for_donuts)).setText(Constant.GetLocalization(this, "tell_for_coins"));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Grants 5 coins with a toast. UpdateHeaderCount posts to the UI thread again, so this can be
     * called from any thread.
     */
    private void giveLifeline() {
        runOnUiThread(() -> UpdateHeaderCount(5, true));
    }

    /**
     * Shows a rewarded ad only when online; the reward arrives later through RewardedEarned.
     */
    public void WatchVideo(View v){
        playSound(R.raw.button_click);
        if (!checkOnInet())
            return;
        Constant.ShowRewardedAdvert(BuyActivity.this);
    }

    public void ShowInfoCoins(){
        UpdateHeaderCount(5, true);
    }

    /**
     * Grants a pending video reward on return to the screen; the flag is cleared first so the
     * grant happens once.
     */
    public void onResume() {
        super.onResume();
        if (videoViewed) {
            videoViewed = false;
            giveLifeline();
        }
    }

    /**
     * Builds one share button for each supported network found among apps that accept plain-text
     * shares. Package names are matched by substring, and arrayList records networks already
     * added, so several matching packages still yield one button. Each button sits in a
     * SquareLayoutHorisontal with zero width and weight 1, so the row is split evenly. Buttons
     * appear in the order the package manager lists the apps, and with none installed the row
     * stays empty.
     */
    public void CreateShareButtons() {
        final PackageManager pm = getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain"); //MIME type
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        ArrayList<Constant.Socials> arrayList = new ArrayList<>();
        LinearLayout ll = (LinearLayout) findViewById(R.id.buylinearbuttons);
        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        SquareLayoutHorisontal slh;
        ImageButton btntwitter;
        ImageButton btnvk;
        ImageButton btngoogle;
        ImageButton btnfacebook;
        for (int i = 0; i < activityList.size(); i++) {
            final String packageName = activityList.get(i).activityInfo.packageName;
            if (packageName.contains("twitter") && !arrayList.contains(Constant.Socials.Twitter)) {
                btntwitter = GenerateBtn(Constant.Socials.Twitter, packageName);
                slh = new SquareLayoutHorisontal(getApplicationContext());
                slh.setLayoutParams(lparam);
                slh.addView(btntwitter);
                arrayList.add(Constant.Socials.Twitter);
                ll.addView(slh);
            }
            if (packageName.contains("vkontakte") && !arrayList.contains(Constant.Socials.VK)) {
                btnvk = GenerateBtn(Constant.Socials.VK, packageName);
                slh = new SquareLayoutHorisontal(getApplicationContext());
                slh.setLayoutParams(lparam);
                slh.addView(btnvk);
                arrayList.add(Constant.Socials.VK);
                ll.addView(slh);
            }
            if (packageName.contains("com.google.android.apps.plus") && !arrayList.contains(Constant.Socials.Google_Plus)) {
                btngoogle = GenerateBtn(Constant.Socials.Google_Plus, packageName);
                slh = new SquareLayoutHorisontal(getApplicationContext());
                slh.setLayoutParams(lparam);
                slh.addView(btngoogle);
                arrayList.add(Constant.Socials.Google_Plus);
                ll.addView(slh);
            }
            if (packageName.contains("facebook") && !arrayList.contains(Constant.Socials.Facebook)) {
                btnfacebook = GenerateBtn(Constant.Socials.Facebook, packageName);
                slh = new SquareLayoutHorisontal(getApplicationContext());
                slh.setLayoutParams(lparam);
                slh.addView(btnfacebook);
                arrayList.add(Constant.Socials.Facebook);
                ll.addView(slh);
            }
        }
    }

    /**
     * Creates a share button whose enabled state is stored per network in default preferences
     * under the enum name, and is enabled by default. VK is also forced enabled while the integer
     * "vk" is at most 3, and it defaults to 3. A click made while online turns that network's
     * preference off and writes "vk" as 4, so every clicked network, VK included, is built
     * disabled next time. The icon switches to its disabled image at once, but the button stays
     * clickable until it is rebuilt.
     */
    private ImageButton GenerateBtn(final Constant.Socials social, final String packageName) {
        final ImageButton btn = new ImageButton(this);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean ena = prefs.getBoolean(social.name(), true);
        if (social.name().equals(Constant.Socials.VK.name()) && prefs.getInt("vk", 3) <= 3) ena = true;
        Constant.setBack(this, btn, R.color.trans);
        btn.setEnabled(ena);
        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        btn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btn.setLayoutParams(lparam);
        switch (social) {
            case Twitter:
                if (ena) {
                    btn.setImageResource(R.drawable.states_twitter);
                } else {
                    btn.setImageResource(R.drawable.twitter_social_disabled);
                }
                break;
            case VK:
                if (ena) {
                    btn.setImageResource(R.drawable.states_vk);
                } else {
                    btn.setImageResource(R.drawable.vk_social_disabled);
                }
                break;
            case Google_Plus:
                if (ena) {
                    btn.setImageResource(R.drawable.states_google);
                } else {
                    btn.setImageResource(R.drawable.google_social_disabled);
                }
                break;
            case Facebook:
                if (ena) {
                    btn.setImageResource(R.drawable.states_facebook);
                } else {
                    btn.setImageResource(R.drawable.facebook_social_disabled);
                }
                break;
        }

        btn.setOnClickListener(view -> {
            playSound(R.raw.button_click);
            if (!checkOnInet())
                return;
            SharedPreferences.Editor editorok = prefs.edit();
            editorok.putBoolean(social.name(), false);
            editorok.putInt("vk", 4);
            editorok.apply();
            switch (social) {
                case Twitter:
                    ((ImageButton) view).setImageResource(R.drawable.twitter_social_disabled);
                    // The Twitter and Google_Plus cases send the localized share text plus a short
                    // link to the exact package found while building the buttons.
                    String text1 = Constant.GetLocalization(BuyActivity.this, "share_text") + " goo.gl/NvXidb";
                    Intent twitterintent = new Intent(Intent.ACTION_SEND);
                    twitterintent.setType("text/plain");
                    twitterintent.setPackage(packageName);
                    twitterintent.putExtra(Intent.EXTRA_TEXT, text1);
                    // onActivityResult does not check request code 1; the result only passes
                    // through the video-reward check and the VK handler.
                    startActivityForResult(twitterintent, 1);
                    break;
                case VK:
                    ((ImageButton) view).setImageResource(R.drawable.vk_social_disabled);
                    SendLinkVK();
                    break;
                case Google_Plus:
                    ((ImageButton) view).setImageResource(R.drawable.google_social_disabled);
                    String text = Constant.GetLocalization(BuyActivity.this, "share_text") + " http://goo.gl/0oUv5Q";
                    Intent googleintent = new Intent(Intent.ACTION_SEND);
                    googleintent.setType("text/plain");
                    googleintent.setPackage(packageName);
                    googleintent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivityForResult(googleintent, 1);
                    break;
                case Facebook:
                    ((ImageButton) view).setImageResource(R.drawable.facebook_social_disabled);
                    ShareFacebook();
                    break;
            }
        });
        return btn;
    }

    /**
     * Shows a localized no-internet toast and returns false when offline; callers then simply
     * stop.
     */
    private Boolean checkOnInet() {
        if (!isOnline()) {
            Toast.makeText(getApplicationContext(), Constant.GetLocalization(this, "internet_not_connected"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Shares the app's store page. If the native client package is installed, the send intent is
     * pinned to it; otherwise a view intent opens the web sharer with the page URL appended.
     */
    private void ShareFacebook() {
        if (!checkOnInet())
            return;
        String urlToShare = "http://play.google.com/store/apps/details?id=" + getPackageName();
        Intent facebookintent = new Intent(Intent.ACTION_SEND);
        facebookintent.setType("text/plain");
        facebookintent.putExtra(Intent.EXTRA_TEXT, urlToShare);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(facebookintent, 0);
        boolean existsFacebookClient = false;
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana"))) {
                final ActivityInfo activity = app.activityInfo;
                facebookintent.setPackage(activity.packageName);
                existsFacebookClient = true;
                break;
            }
        }
        if (!existsFacebookClient) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + urlToShare;
            facebookintent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }
        startActivityForResult(facebookintent, 1);
    }

    /**
     * Counts a connection that is still being set up as online; with no active network it returns
     * false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (videoViewed) {
            videoViewed = false;
            giveLifeline();
        }
        if (VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
            @Override
            public void onLogin(VKAccessToken token) {
                if (isJoinGroup) {
                    isJoinGroup = false;
                    JoinGroup(null);
                }
                if (isSendOnWall) {
                    isSendOnWall = false;
                    SendLinkVK();
                }
            }

            @Override
            public void onLoginFailed(VKAuthException authException) {
            }
        })) return;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if(mServiceConn != null) unbindService(mServiceConn);
            ((App) getApplication())
                    .unloadBackground(findViewById(R.id.buy_head));
            Constant.onDestroy(this);
        } catch (Exception e) {
        }
    }

    /**
     * Does not call super, so leaving the screen always goes through GoToActivity.
     */
    public void onBackPressed() {
        GoToActivity();
    }

    public void GoBack(View view) {
        GoToActivity();
    }

    /**
     * Start, and any other value, lead to ActivityStart; only Game returns to ActivityGame with
     * the saved category.
     */
    private void GoToActivity(){
        playSound(R.raw.button_click);
        switch (activ){
            case Start:
                LoadStartOrRatingActivity();
                break;
            case Game:
                LoadGameActivity();
                break;
            default:
                LoadStartOrRatingActivity();
                break;
        }
    }

    private void LoadStartOrRatingActivity(){
        // Calling finish() before startActivity takes the shop off the back stack, and the custom
        // animation replaces the default transition.
        finish();
        startActivity(new Intent(BuyActivity.this, ActivityStart.class));
        overridePendingTransition(R.animator.enter_anim, R.animator.exit_anim);
    }

    private void LoadGameActivity(){
        finish();
        Intent intent = new Intent(BuyActivity.this, ActivityGame.class);
        // Hands tag back as "Category" so the game receives the category it sent; an empty tag is
        // passed when none was given.
        intent.putExtra("Category", tag);
        startActivity(intent);
        overridePendingTransition(R.animator.enter_anim, R.animator.exit_anim);
    }

    /**
     * Plays only when sound is enabled in settings.
     */
    private void playSound(Integer id){
        if(!Constant.GetSounded(this)) return;
        CustomSoundPool.playSound(id);
    }

    @Override
    public void RewardedLoaded() {
    }

    @Override
    public void RewardedEarned() {
        giveLifeline();
    }
}
