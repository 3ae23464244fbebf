/*
 * Main menu screen of the quiz. onCreate runs the startup work: it hides banners, records screen
 * density, may ask for a store rating, subscribes to push topics, pays out pending gift coins,
 * starts a background load of promo entries, and then either asks the player's age or applies the
 * stored one. The saved age decides whether the leaderboard button stays enabled and which
 * ad-consent dialog the settings offer. Every dialog here follows the same order: clear the title,
 * make the window unfocusable, fill in localized text, show it, then restore focusability.
 * Navigation handlers finish this activity before starting the next screen.
 */
package com.garbevan.animalquiz;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBScanExpression;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.PaginatedScanList;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.appodeal.ads.Appodeal;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Start screen activity; most of its settings live in static helpers on Constant and in the
 * default SharedPreferences.
 */
public class ActivityStart extends Activity {
    /**
     * Created in onCreate; it opens the leaderboard and also receives onActivityResult callbacks.
     */
    CustomPlayService playService;
    /**
     * Holds the most recent three-day return reminder, so a later call can cancel it before
     * setting a new one.
     */
    PendingIntent pendingIntent;
    /**
     * Set from the "showMessage" intent extra; when true, onCreate opens an info dialog with the
     * "no_questions" text.
     */
    private Boolean showMessage = false;
    /**
     * Startup sequence. Density is recorded first because the age dialog opened at the end uses
     * Constant.startDensity for its text sizes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        // Banners stay hidden on this screen in both the plain and bottom variants.
        Appodeal.hide(this, Appodeal.BANNER);
        Appodeal.hide(this, Appodeal.BANNER_BOTTOM);
        TakeDensity();
        // Clears any rewarded-ad callback left over from another screen.
        Constant.globalRewardedCallback = null;
        playService = new CustomPlayService();
        // The rating prompt needs a network and must not have been answered with Rate or Never.
        // The threshold is 25, so a count of 24 shows nothing and 25 opens the dialog.
        if((isOnline())&&(!checkPrefer())){
            int rateCount = Constant.GetRateCount(this);
            if(rateCount>=25) AskRate();
        }
        ///// Подписка на push-уведомления
        if(!Constant.isSubscribed(this)){
            // The topic is the app's package name, so every install of the same package joins the
            // same topic.
            FirebaseMessaging firebase = FirebaseMessaging.getInstance();
            if(firebase!=null) firebase.subscribeToTopic(this.getPackageName());
        }
        //// Обработка обновления.
        SharedPreferences.Editor sPref = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // On the first start of this version the "last_id" preference is reset to empty; commit
        // writes it synchronously.
        if(Constant.FirstStartVer15(this)) {
            sPref.putString("last_id", "");
            sPref.commit();
        }
        // getBoolean returns false when the key is missing, so the info message shows only when
        // the caller sets the extra.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            showMessage = extras.getBoolean("showMessage");
        }
        // Must run after setContentView, because it looks up the language buttons and menu buttons
        // in the layout.
        SetLangLocal();
        //////Взятие монеток, первоначальные настройки////////////////////
        int bonus = Constant.GetGiftSize(this);
        // A zero or negative gift is ignored. A positive one, for example 50, shows a toast with
        // 50, adds 50 coins, records 50 in the bonus and coin statistics, and then sets the gift
        // size to 0 so the next start does not pay it again.
        if(bonus>0){
            Toast.makeText(this, Constant.GetLocalization(this,"taked_coins") +": "+bonus, Toast.LENGTH_SHORT).show();
            Integer curCoins = Constant.AddCoins(this,bonus);
            Constant.SetBonusCoins(this, bonus);
            Constant.SetStatCoins(this,bonus);
            Constant.SetGiftSize(this,0);
        }
        // Records the session start time for the statistics.
        Constant.SetStatStartTime(this);
        //////Взятие монеток, первоначальные настройки////////////////////
        if (Build.VERSION.SDK_INT > 22) {
            LoadAdvert();
        }
        if(showMessage) {
            ShowInfoMessage(Constant.GetLocalization(this, "no_questions"));
        }
        // Runs last, so the age dialog opens above any rating or info dialog opened earlier in
        // this method.
        CheckOnAge();
    }
    /**
     * Computes the density only once per process because Constant.densityTaked is static. It is
     * the screen height divided by 580, so a 1160-pixel-high display gives 2.0; dialogs scale
     * their text sizes by this value.
     */
    private void TakeDensity(){
        if(!Constant.densityTaked)
        {
            Constant.densityTaked = true;
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay(); display.getMetrics(metrics);
            int height = metrics.heightPixels;
            Constant.startDensity = height/580F;
        }
    }
    /**
     * An age of 0 means none was chosen yet, so the blocking age dialog is shown; otherwise the
     * stored age is applied at once.
     */
    private void CheckOnAge(){
        if(Constant.GetSelectedAge(this)==0)
            ShowAgeDialog();
        else
            AfterAgeEvent();
    }
    /**
     * Age picker. It cannot be cancelled, so it closes only after a non-zero age is confirmed.
     */
    private void ShowAgeDialog(){
        final Dialog dialog = new Dialog(this, R.style.cust_dialog_promo);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_age);
        dialog.setCancelable(false);
        Window dw = dialog.getWindow();
        // The window is unfocusable while it is shown and made focusable again after
        // dialog.show(), so the buttons still receive input.
        if(dw!=null) dw.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        final AutoResizeTextView dialogAgeCount = dialog.findViewById(R.id.dialogAgeCount);
        final HorisontalSeekBar dialogAgeSeekBar = dialog.findViewById(R.id.dialogAgeSeekBar);
        final AutoResizeTextView dialogAgeConfirm = dialog.findViewById(R.id.dialogAgeConfirm);
        AutoResizeTextView dialogAgeHeader = dialog.findViewById(R.id.dialogAgeHeader);
        if(dialogAgeCount!=null) {
            dialogAgeCount.setTextSizeFull(45, Constant.startDensity);
        }
        if(dialogAgeHeader!=null) {
            dialogAgeHeader.setTextSizeFull(30, Constant.startDensity);
            dialogAgeHeader.setTextAutoSize(Constant.GetLocalization(this, "yourAge"));
        }
        if(dialogAgeSeekBar!=null) {
            // Starts at 0, so the confirm button begins disabled until the user moves the slider.
            dialogAgeSeekBar.setProgress(0);
            dialogAgeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    playSound(R.raw.button_click);
                    // The top slider value 60 is shown as "60+"; any other value is shown as its
                    // number.
                    String text = (progress==60)?"60+":String.valueOf(progress);
                    if(dialogAgeCount!=null) dialogAgeCount.setTextAutoSize(text);
                    if(dialogAgeConfirm!=null) {
                        // Progress 0 keeps confirm disabled, so a stored age is always at least 1.
                        if(progress == 0) {
                            dialogAgeConfirm.setEnabled(false);
                        } else {
                            dialogAgeConfirm.setEnabled(true);
                        }
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) { }
            });
        }
        // The policy link is chosen by language: Russian gets one page and every other language
        // gets the other. It is inserted into the localized "agePolicy" format string.
        String url = (Constant.GetLang(this)== Constant.Languages.Russian)?"http://quizmaker.example/Content/policy2.html":"http://quizmaker.example/Content/enpolicy2.html";
        String text = String.format(Constant.GetLocalization(this,"agePolicy"), url);
        AutoResizeTextView dialogAgePolice = dialog.findViewById(R.id.dialogAgePolicy);
        if(dialogAgePolice!=null) {
            dialogAgePolice.setTextSizeFull(20, Constant.startDensity);
            dialogAgePolice.setClickable(true);
            // LinkMovementMethod together with Html.fromHtml makes the link in the policy text
            // tappable.
            dialogAgePolice.setMovementMethod(LinkMovementMethod.getInstance());
            dialogAgePolice.setTextAutoSize(Html.fromHtml(text));
        }
        if(dialogAgeConfirm!=null) {
            dialogAgeConfirm.setTextSizeFull(20, Constant.startDensity);
            dialogAgeConfirm.setTextAutoSize(Constant.GetLocalization(this,"confirm"));
            dialogAgeConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The age is read from the slider at click time. If the slider view is
                    // missing, age stays 0 and the click does nothing.
                    int age = 0;
                    if(dialogAgeSeekBar!=null) {
                        age = dialogAgeSeekBar.getProgress();
                    }
                    // A second check for 0, in addition to the disabled state, so a click that
                    // still arrives at 0 saves nothing.
                    if(age == 0) {
                        return;
                    } else {
                        playSound(R.raw.button_click);
                        Constant.SetSelectedAge(ActivityStart.this, age);
                        AfterAgeEvent();
                        // The age is saved before AfterAgeEvent reads it back from Constant.
                        dialog.cancel();
                    }
                }
            });
        }
        dialog.show();
        // Restores focusability after show, as in every dialog on this screen.
        if(dw!=null) dw.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    /// Вызывается, когда возраст пользователя уже известен.
    private void AfterAgeEvent(){
        // Applies the stored age. Below 16 (for example 15) the leaderboard button is disabled; 16
        // and above leave it enabled.
        int age = Constant.GetSelectedAge(this);
        int limit = 16;
        if(age<limit) HideGameServices();
        // If the consent question was never asked, consent is set from age alone: false under 16
        // and true at 16 or more. If it was asked before, Constant.InitAdvert runs instead.
        if(!Constant.GetConsentAsked(this)){
            if(age<limit){
                Constant.SetConsentAccept(this,false);
            } else {
                Constant.SetConsentAccept(this,true);
            }
        } else {
            Constant.InitAdvert(this);
        }
    }
    /**
     * Disables the leaderboard button instead of hiding it, so the layout does not shift.
     */
    private void HideGameServices(){
        ImageButton rating = findViewById(R.id.start_rating);
        if(rating!=null) rating.setEnabled(false);
    }
    /**
     * Loads promo entries from DynamoDB at most once per process. Once the background thread has
     * set Constant.adverts, later calls return at the first line.
     */
    private void LoadAdvert(){
        if (Constant.adverts != null) return;
        CognitoCredentialsProvider credentialsProvider = new CognitoCredentialsProvider(
               "YOUR_COGNITO_IDENTITY_POOL_ID",
               Regions.EU_CENTRAL_1
       );
        // Cognito credentials back the DynamoDB client, and the mapper is built on that client.
        // Both the credentials and the client region are EU_CENTRAL_1.
        final AmazonDynamoDBClient dynamoDBClient = new AmazonDynamoDBClient(credentialsProvider);
        final DynamoDBMapper mapper = DynamoDBMapper.builder()
                .dynamoDBClient(dynamoDBClient)
                .build();
        Region euCentral1 = Region.getRegion(Regions.EU_CENTRAL_1);
        dynamoDBClient.setRegion(euCentral1);
        // The network scan runs on a new thread so it does not block the UI thread. Every
        // exception is swallowed, which leaves Constant.adverts empty or partly filled.
        Runnable mRunnable = () -> {
            try {
                // The list is created before the online check, so an offline start still leaves an
                // empty non-null list, and later LoadAdvert calls then skip the scan.
                Constant.adverts = new ArrayList<>();
                int lang = Constant.GetLang(ActivityStart.this).ordinal();
                // The language ordinal, for example 0 for the first Languages constant, is sent as
                // a number attribute matched against "lang".
                if(!isOnline()) return;
                Map<String, AttributeValue> eav1 = new HashMap<String, AttributeValue>();
                eav1.put(":val1", new AttributeValue().withN(String.valueOf(lang)));
                eav1.put(":val2", new AttributeValue().withN("0"));
                eav1.put(":val3", new AttributeValue().withS(ActivityStart.this.getPackageName()));
                // The filter keeps rows whose lang equals the current language ordinal, whose
                // priority is greater than 0, and whose forPackage equals this app's package name.
                DynamoDBScanExpression scanExpression = new DynamoDBScanExpression().withFilterExpression("lang = :val1 and priority > :val2 and forPackage = :val3").withExpressionAttributeValues(eav1);
                PaginatedScanList<promoAndroidClass> result = mapper.scan(promoAndroidClass.class, scanExpression);
                // Only a non-empty result resets Constant.promoId to 0 and fills the list, which
                // is then shuffled so the promo order differs between launches.
                if(result.size() != 0) {
                    Constant.promoId = 0;
                    Constant.adverts.addAll(result);
                    Collections.shuffle(Constant.adverts);
                }
            } catch (Exception ignored){

            }
        };
        new Thread(mRunnable).start();
    }
    /**
     * Schedules a "ComeBack" reminder for MyAlarmService three days ahead. The fixed request code
     * 100500 together with cancel means each call replaces the earlier alarm instead of adding a
     * second one.
     */
    private void displayNotification(){
        Intent alarmIntent = new Intent(this, MyAlarmService.class);
        alarmIntent.putExtra("text", Constant.GetLocalization(this,"ComeBack"));
        // FLAG_UPDATE_CURRENT puts the current localized text into an existing PendingIntent;
        // FLAG_ONE_SHOT lets it fire once.
        pendingIntent = PendingIntent.getService(this, 100500, alarmIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Calendar cal = Calendar.getInstance();
        // 1000*60*60*24*3 = 259,200,000 ms, which is three days and still fits in an int before it
        // is added to the long time.
        long notificationTime = cal.getTimeInMillis() + 1000*60*60*24*3 ;
        alarmManager.set(AlarmManager.RTC, notificationTime, pendingIntent);
    }
    /**
     * Highlights the current language and refreshes the menu texts. Every flag button is first
     * reset to the transparent background, and then only the selected one gets the pressed
     * background.
     */
    private void SetLangLocal(){
        ///////////Все верхние локализации/////
        ImageButton langbutton = findViewById(R.id.lang_button);
        ImageButton ru = findViewById(R.id.lang_ru);
        ImageButton en = findViewById(R.id.lang_en);
        ImageButton de = findViewById(R.id.lang_de);
        ImageButton es = findViewById(R.id.lang_es);
        ImageButton fr = findViewById(R.id.lang_fr);
        ImageButton pt = findViewById(R.id.lang_pt);
        Integer trans = R.color.trans;
        if(ru!=null) Constant.setBack(this,ru,trans);
        if(en!=null) Constant.setBack(this,en,trans);
        if(fr!=null) Constant.setBack(this,fr,trans);
        if(es!=null) Constant.setBack(this,es,trans);
        if(de!=null) Constant.setBack(this,de,trans);
        if(pt!=null) Constant.setBack(this,pt,trans);
        // The switch also sets the collapsed language button's image to the current language's
        // flag.
        switch (Constant.GetLang(this)){
            case Russian:
                langbutton.setImageResource(R.drawable.states_ru);
                if(ru!=null) Constant.setBack(this,ru,R.drawable.allbtn_pressed);
                break;
            case English:
                langbutton.setImageResource(R.drawable.states_gb);
                if(en!=null) Constant.setBack(this,en,R.drawable.allbtn_pressed);
                break;
            case Deutch:
                langbutton.setImageResource(R.drawable.states_de);
                if(de!=null) Constant.setBack(this,de,R.drawable.allbtn_pressed);
                break;
            case Spain:
                langbutton.setImageResource(R.drawable.states_es);
                if(es!=null) Constant.setBack(this,es,R.drawable.allbtn_pressed);
                break;
            case France:
                langbutton.setImageResource(R.drawable.states_fr);
                if(fr!=null) Constant.setBack(this,fr,R.drawable.allbtn_pressed);
                break;
            case Portugal:
                langbutton.setImageResource(R.drawable.states_pt);
                if(pt!=null) Constant.setBack(this,pt,R.drawable.allbtn_pressed);
                break;
        }
        ///////////Все нижние локализации//////////
        Localize();
    }
    /**
     * Handler for the flag buttons. It always hides the flag panel and shows the language button
     * again. A null view only closes the panel, with no sound, animation or language change.
     */
    public void ChangeLanguage(View view){
        if (view!=null) playSound(R.raw.button_click);
        ///////Показываем кнопку языка и скрываем окошко с флагами
        ImageButton langButton = findViewById(R.id.lang_button);
        langButton.setVisibility(View.VISIBLE);
        final LinearLayout ll = findViewById(R.id.language_linear);
        ll.setVisibility(View.INVISIBLE);
        if(view == null) return;
        // Slides the panel from its place to one panel width to the right over 300 ms.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,1,
                Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0.0f);
        anim.setDuration(300);
        ll.startAnimation(anim);
        // The view tag must be one of en, ru, fr, es, de or pt. Any other tag keeps the current
        // language, but the screen is still re-localized.
        String tag = view.getTag().toString();
        if(tag.equals("en")) Constant.SetLang(this, Constant.Languages.English);
        if(tag.equals("ru")) Constant.SetLang(this, Constant.Languages.Russian);
        if(tag.equals("fr")) Constant.SetLang(this, Constant.Languages.France);
        if(tag.equals("es")) Constant.SetLang(this, Constant.Languages.Spain);
        if(tag.equals("de")) Constant.SetLang(this, Constant.Languages.Deutch);
        if(tag.equals("pt")) Constant.SetLang(this, Constant.Languages.Portugal);
        SetLangLocal();
    }
    /**
     * Shows a simple message dialog with a single OK button that dismisses it.
     */
    public void ShowInfoMessage(String MessageText){
        final Dialog dialog = new Dialog(this, R.style.cust_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.info_dialog);
        Window dw = dialog.getWindow();
        if(dw!=null) dw.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        TextView toCollect = dialog.findViewById(R.id.InfoTextView);
        toCollect.setText(MessageText);
        Button dialogButton = dialog.findViewById(R.id.dialogButtonInfoOK);
        dialogButton.setOnClickListener(v -> {
            playSound(R.raw.button_click);
            dialog.dismiss();
        });
        dialog.show();
        if(dw!=null) dw.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    /**
     * Sets the four main menu button labels from the localization table; it is called again after
     * every language change.
     */
    private void Localize(){
        ((Button) findViewById(R.id.start_play)).setText(Constant.GetLocalization(this, "play"));
        ((Button) findViewById(R.id.start_statistic)).setText(Constant.GetLocalization(this, "statistic"));
        ((Button) findViewById(R.id.start_shop)).setText(Constant.GetLocalization(this, "shop"));
        ((Button) findViewById(R.id.start_settings)).setText(Constant.GetLocalization(this, "settings"));
    }
    private void TestBase(){
        DbAdapter mDbHelper = new DbAdapter(this);
        mDbHelper.open(Constant.DbType.Game);
        ArrayList<QuestClass> test = mDbHelper.CheckDataBase();
        mDbHelper.close(Constant.DbType.Game);
        Boolean err = false;
        for (int i=0; i<test.size(); i++){
            int resourceId = getResources().getIdentifier(test.get(i).picname,"drawable",getPackageName());
            if(resourceId == 0) err = true;
            if((test.get(i).answer_rus.length()>17) ||
                    (test.get(i).answer_en.length()>17) ||
                    (test.get(i).answer_de.length()>17) ||
                    (test.get(i).answer_fr.length()>17) ||
                    (test.get(i).answer_es.length()>17) ||
                    (test.get(i).answer_por.length()>17)
            )
            {
                err = true;
                break;
            }
            if((test.get(i).answer_rus.length()==17) ||
                    (test.get(i).answer_en.length()==17) ||
                    (test.get(i).answer_de.length()==17) ||
                    (test.get(i).answer_fr.length()==17) ||
                    (test.get(i).answer_es.length()==17) ||
                    (test.get(i).answer_por.length()==17)
            ) err = false;
            if((test.get(i).answer_rus.endsWith(" ")) ||
                    (test.get(i).answer_de.endsWith(" ")) ||
                    (test.get(i).answer_en.endsWith(" ")) ||
                    (test.get(i).answer_fr.endsWith(" ")) ||
                    (test.get(i).answer_es.endsWith(" ")) ||
                    (test.get(i).answer_por.endsWith(" "))
            ) err = false;
            if((test.get(i).answer_rus.startsWith(" ")) ||
                    (test.get(i).answer_en.startsWith(" ")) ||
                    (test.get(i).answer_de.startsWith(" ")) ||
                    (test.get(i).answer_fr.startsWith(" ")) ||
                    (test.get(i).answer_es.startsWith(" ")) ||
                    (test.get(i).answer_por.startsWith(" "))
            ) err = false;
        }

    }
    /**
     * Opens the game screen. It first schedules the three-day return reminder, so leaving for a
     * game always re-arms it.
     */
    public void LoadGameActivity(View view){
        playSound(R.raw.button_click);
        displayNotification();
        // This activity finishes before the next one starts, so Back from the game does not return
        // to this instance.
        finish();
        startActivity(new Intent(this, ActivityGame.class));
        overridePendingTransition(R.animator.enter_anim, R.animator.exit_anim);
    }
    /**
     * Opens the flag panel; ChangeLanguage closes it again.
     */
    public void PressOnLang(View view){
        if (view!=null) playSound(R.raw.button_click);
        final LinearLayout ll = findViewById(R.id.language_linear);
        if(ll != null) {
            ll.setVisibility(View.VISIBLE);
            // Slides the panel in from one panel width to the right to its place over 300 ms, the
            // reverse of the closing animation.
            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF,0,
                    Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0.0f);
            anim.setDuration(300);
            ll.startAnimation(anim);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Forwards results to CustomPlayService, which started those activities from its own calls,
     * such as showLeaderboard.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        playService.activityResult(requestCode,resultCode,data,this);
    }
    /**
     * Plays nothing while sound is switched off in settings.
     */
    private void playSound(Integer soundFile){
        if(!Constant.GetSounded(this)) return;
        CustomSoundPool.playSound(soundFile);
    }

//######################################RATE###################################################################
    public void AskRate() {
        // Rating prompt with three choices. Rate and Never set "isAsked" so checkPrefer stops the
        // prompt; Later resets "rate_count" to 0 instead, so the prompt can return.
        final Dialog dialog = new Dialog(this, R.style.cust_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ask_rate);
        Window dw = dialog.getWindow();
        if(dw!=null) dw.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        TextView rate_text= dialog.findViewById(R.id.rate_title);
        if(rate_text!=null) rate_text.setText(Constant.GetLocalization(this,"rate_text"));
        Button dialogButtonYes = dialog.findViewById(R.id.dialogButtonRate);
        dialogButtonYes.setText(Constant.GetLocalization(this,"rate"));
        dialogButtonYes.setOnClickListener(v -> {
            playSound(R.raw.button_click);
            SharedPreferences.Editor sPref = PreferenceManager.getDefaultSharedPreferences(ActivityStart.this).edit();
            sPref.putBoolean("isAsked", true);
            sPref.apply();
            dialog.dismiss();
            // Constant.isAmazon selects the Amazon appstore page; otherwise the Google Play page
            // opens.
            if (Constant.isAmazon){
                ShowAmazonRate();
            }else {
                ShowGooglePlayRate();
            }
        });
        Button dialogButtonNo = dialog.findViewById(R.id.dialogButtonCancelRate);
        dialogButtonNo.setText(Constant.GetLocalization(this,"never_ask"));
        dialogButtonNo.setOnClickListener(v -> {
            playSound(R.raw.button_click);
            dialog.cancel();
            // Never only records "isAsked", with no store page opened.
            SharedPreferences.Editor sPref = PreferenceManager.getDefaultSharedPreferences(ActivityStart.this).edit();
            sPref.putBoolean("isAsked", true);
            sPref.apply();
        });
        Button dialogButtonLater = dialog.findViewById(R.id.dialogButtonLater);
        dialogButtonLater.setText(Constant.GetLocalization(this,"ask_later"));
        dialogButtonLater.setOnClickListener(v -> {
            playSound(R.raw.button_click);
            dialog.cancel();
            SharedPreferences.Editor sPref = PreferenceManager.getDefaultSharedPreferences(ActivityStart.this).edit();
            sPref.putInt("rate_count", 0);
            sPref.apply();
        });
        dialog.show();
        if(dw!=null) dw.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    /**
     * Tries the Amazon appstore app scheme first. If no activity handles it, the web address of
     * the same listing opens in a browser.
     */
    private void ShowAmazonRate() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + this.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + this.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
    /**
     * Tries the Play Store market scheme first and falls back to the web listing when no activity
     * can handle it.
     */
    private void ShowGooglePlayRate(){
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }
    /**
     * Returns true when there is an active network that is connected or connecting. No active
     * network gives null and so false.
     */
    private boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * True once the user chose Rate or Never in AskRate; the default is false.
     */
    private Boolean checkPrefer(){
        Boolean isAsked = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isAsked", false);
        return  isAsked;
    }
//######################################RATE###################################################################
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Releases the header background and calls the shared Constant cleanup. Any exception is
     * ignored so destruction still completes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            ((App)getApplication()).unloadBackground(this.findViewById(R.id.start_head));
            Constant.onDestroy(this);
        }catch (Exception ignored){}

    }
    /**
     * Exit confirmation opened by Back. Yes dismisses and finishes. No only dismisses, because
     * dismiss does not trigger the cancel listener. Cancelling by Back or an outside touch also
     * finishes the activity.
     */
    public void AskExit(){
        playSound(R.raw.button_click);
        final Dialog dialog = new Dialog(this, R.style.cust_dialog_promo);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window dw = dialog.getWindow();
        if(dw!=null) dw.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setContentView(R.layout.custom_dialog);
        TextView CustomText = dialog.findViewById(R.id.CustomTextView);
        CustomText.setText(Constant.GetLocalization(this,"exit_game"));
        final AutoResizeTextView dialogButton = dialog.findViewById(R.id.dialogButtonCustom);
        dialogButton.setText(Constant.GetLocalization(this,"yes"));
        dialogButton.setOnClickListener(v -> {
            playSound(R.raw.button_click);
            dialog.dismiss();
            finish();
        });
        AutoResizeTextView dialogButtonNo = dialog.findViewById(R.id.dialogButtonCancelCustom);
        dialogButtonNo.setOnClickListener(v -> {
            playSound(R.raw.button_click);
            dialog.dismiss();
        });
        dialog.setOnCancelListener(dialogInterface -> finish());
        dialogButtonNo.setText(Constant.GetLocalization(this,"no"));
        dialog.show();
        if(dw!=null) dw.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    /**
     * Reset confirmation. Yes clears the statistics through Constant, then opens the achievement
     * database, resets the games and closes it, and shows a "resetted" toast.
     */
    public void AskReset(){
        final Dialog dialog = new Dialog(this, R.style.cust_dialog_promo);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        Window dw = dialog.getWindow();
        if(dw!=null) dw.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        TextView CustomText = dialog.findViewById(R.id.CustomTextView);
        CustomText.setText(Constant.GetLocalization(this,"reset_game"));
        AutoResizeTextView dialogButton = dialog.findViewById(R.id.dialogButtonCustom);
        dialogButton.setTextAutoSize(Constant.GetLocalization(this,"yes"));
        dialogButton.setOnClickListener(v -> {
            playSound(R.raw.button_click);
            Constant.ResetStat(ActivityStart.this);
            DbAdapter mDbHelper = new DbAdapter(ActivityStart.this);
            mDbHelper.open(Constant.DbType.Achiv);
            mDbHelper.ResetGames();
            mDbHelper.close(Constant.DbType.Achiv);
            dialog.dismiss();
            Toast.makeText(ActivityStart.this, Constant.GetLocalization(ActivityStart.this,"resetted"), Toast.LENGTH_SHORT).show();
        });
        AutoResizeTextView dialogButtonNo = dialog.findViewById(R.id.dialogButtonCancelCustom);
        dialogButtonNo.setTextAutoSize(Constant.GetLocalization(this,"no"));
        dialogButtonNo.setOnClickListener(v -> {
            playSound(R.raw.button_click);
            dialog.cancel();
        });
        dialog.show();
        if(dw!=null) dw.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    /**
     * Back never leaves at once; it always asks through AskExit first.
     */
    @Override
    public void onBackPressed() {
        AskExit();
    }
    /**
     * Opens statistics and finishes this screen first, like the other navigation handlers.
     */
    public void GoToStatistic(View view){
        playSound(R.raw.button_click);
        finish();
        startActivity(new Intent(this, StatisticActivity.class));
        overridePendingTransition(R.animator.enter_anim, R.animator.exit_anim);
    }
    /**
     * The "activity" extra tells BuyActivity that it was opened from the start screen.
     */
    public void BuyMenuStart(View view) {
        playSound(R.raw.button_click);
        finish();
        Intent buy = new Intent(this, BuyActivity.class);
        buy.putExtra("activity", Constant.Activities.Start.name());
        startActivity(buy);
        overridePendingTransition(R.animator.enter_anim, R.animator.exit_anim);
    }
    public void GoToLeaders(View view){
        playSound(R.raw.button_click);
        playService.showLeaderboard(this);
    }
    /**
     * Settings dialog with sound, reset, privacy policy and ad-tracking entries. Reset opens
     * AskReset above this dialog without closing it.
     */
    public void SettingsClick(View view){
        playSound(R.raw.button_click);
        final Dialog dialog = new Dialog(this, R.style.cust_dialog_promo);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_settings);
        Window dw = dialog.getWindow();
        if(dw!=null) dw.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        AutoResizeTextView settings = dialog.findViewById(R.id.dialog_settings_header);
        if(settings!=null) settings.setTextAutoSize(Constant.GetLocalization(this,"settings"));
        AutoResizeTextView sound = dialog.findViewById(R.id.dialog_settings_soundtext);
        if(sound!=null) sound.setTextAutoSize(Constant.GetLocalization(this,"sound"));
        Button resetButton = dialog.findViewById(R.id.dialog_settings_reset);
        if(resetButton!=null) {
            resetButton.setText(Constant.GetLocalization(this,"reset_btn"));
            resetButton.setOnClickListener(v -> {
                playSound(R.raw.button_click);
                AskReset();
            });
        }
        final ImageButton button = dialog.findViewById(R.id.dialog_settings_closebtn);
        if(button!=null) {
            button.setOnClickListener(v -> {
                playSound(R.raw.button_click);
                dialog.cancel();
            });
        }
        final ImageButton soundButton = dialog.findViewById(R.id.dialog_settings_sound);
        if(soundButton!=null) {
            // The checkbox image reflects the stored sound setting when the dialog opens.
            if(Constant.GetSounded(ActivityStart.this)){
                soundButton.setImageResource(R.drawable.checked);
            } else {
                soundButton.setImageResource(R.drawable.unchecked);
            }
            soundButton.setOnClickListener(v -> {
                // The setting flips before playSound runs, so the click is heard only when sound
                // is being turned on. For example, with sound on, the setting becomes off and the
                // click stays silent.
                Boolean isSounded = Constant.GetSounded(ActivityStart.this);
                Constant.SetSounded(ActivityStart.this, !isSounded);
                playSound(R.raw.button_click);
                if (!isSounded) {
                    soundButton.setImageResource(R.drawable.checked);
                } else {
                    soundButton.setImageResource(R.drawable.unchecked);
                }
            });
        }
        Button policeButton = dialog.findViewById(R.id.dialog_settings_police);
        if(policeButton!=null) {
            policeButton.setText(Constant.GetLocalization(this,"police"));
            policeButton.setOnClickListener(v -> {
                playSound(R.raw.button_click);
                // The policy page follows the same Russian and other-language choice as the age
                // dialog. If no browser can open it, nothing happens.
                Uri webpage = Uri.parse((Constant.GetLang(ActivityStart.this)== Constant.Languages.Russian)? "http://quizmaker.example/Content/policy2.html" : "http://quizmaker.example/Content/enpolicy2.html");
                Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                try {
                    startActivity(myIntent);
                }catch (ActivityNotFoundException ignored){ }
            });
        }
        Button adsString = dialog.findViewById(R.id.dialog_settings_ad_tracking);
        if(adsString!=null) {
            adsString.setText(Constant.GetLocalization(this,"adtracking"));
            adsString.setOnClickListener(v -> {
                playSound(R.raw.button_click);
                // Below 16 the user only sees an information dialog; 16 and above get the choice
                // of consenting to personalized ads.
                if(Constant.GetSelectedAge(ActivityStart.this)<16){
                    ShowUnderAgeDialog(null);
                } else {
                    ShowAdTrackingDialog(null);
                }
            });
        }
        dialog.show();
        if(dw!=null) dw.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    /**
     * Information dialog for users under 16; it can be cancelled, and its button only closes it.
     */
    public void ShowUnderAgeDialog(View view){
        final Dialog dialog = new Dialog(this, R.style.cust_dialog_promo);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_limitadunderage);
        dialog.setCancelable(true);
        final Window dw = dialog.getWindow();
        if(dw!=null) dw.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        final AutoResizeTextView dialogAccept = dialog.findViewById(R.id.dialog_underageaccept);
        if(dialogAccept!=null) dialogAccept.setOnClickListener(v -> {
            playSound(R.raw.button_click);
            dialog.cancel();
        });
        AutoResizeTextView text = dialog.findViewById(R.id.dialog_underage_text);
        if(text!=null) {
            if(Constant.GetLang(this)== Constant.Languages.Russian) {
                text.setTextAutoSize("\"Угадай животных по картинкам\" подбирает рекламу для вас, используя Admob. Admob не собирает и не обрабатывает персональные данные, такие как, идентификатор  устройства, информация о местонахождении или другие демографические данные или данные об интересах, чтобы подбирать рекламу.");
            } else {
                text.setTextAutoSize("\"Scratch and guess the animal\" selects ads for you using Admob. Admob does not collect and does not process personal data such as device identifiers, location data, and other demographic and interest data to provide advertising experience tailored to you.");
            }
        }
        dialog.show();
        if(dw!=null) dw.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    /**
     * Consent dialog that cannot be cancelled. Either Yes or No must be pressed, and each stores
     * the choice through Constant.SetConsentAccept before closing.
     */
    public void ShowAdTrackingDialog(View view){
        final Dialog dialog = new Dialog(this, R.style.cust_dialog_promo);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_limitadtracking);
        final Window dw = dialog.getWindow();
        if(dw!=null) dw.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        final AutoResizeTextView dialogAccept = dialog.findViewById(R.id.dialog_tracking_accept);
        if(dialogAccept!=null) {
            dialogAccept.setTextSizeFull(20, Constant.startDensity);
            dialogAccept.setTextAutoSize((Constant.GetLang(this)== Constant.Languages.Russian)?"Да, согласен":"Yes, I Agree");
            dialogAccept.setOnClickListener(v -> {
                playSound(R.raw.button_click);
                Constant.SetConsentAccept(ActivityStart.this, true);
                dialog.cancel();
            });
        }
        AutoResizeTextView notaccept = dialog.findViewById(R.id.dialog_tracking_notaccept);
        if(notaccept!=null) {
            notaccept.setTextSizeFull(20, Constant.startDensity);
            notaccept.setTextAutoSize((Constant.GetLang(this)== Constant.Languages.Russian)?"Нет, спасибо":"No, thank you");
            notaccept.setOnClickListener(v -> {
                playSound(R.raw.button_click);
                Constant.SetConsentAccept(ActivityStart.this, false);
                dialog.cancel();
            });
        }
        AutoResizeTextView text = dialog.findViewById(R.id.dialog_adtracking_text);
        if(text!=null) {
            // The explanation text is inline: Russian gets one version and every other language
            // gets the English one.
            if(Constant.GetLang(this)== Constant.Languages.Russian) {
                text.setTextAutoSize("\"Сотри картинку - угадай животное\" подбирает рекламу для вас, используя Appodeal. Appodeal и его партнеры могут собирать и обрабатывать персональные данные, такие как, идентификатор  устройства, информация о местонахождении или другие демографические данные или данные об интересах, чтобы подобрать рекламу, которая заинтересует именно вас. Соглашаясь на это, вы увидите рекламу, которую Appodeal и его партнеры считают более релевантной для вас.\n\nСогласившись, вы подтверждаете, что хотите видеть персонализированную рекламу.\n\nЕсли вы откажетесь, то вы все равно будете видеть рекламу, но Appodeal не будет собирать ваши данные для показа персонализированной рекламы в этом приложении. Вы всегда можете изменить своё решение в настройках игры");
            } else {
                text.setTextAutoSize("\"Animal Quiz\" personalizes your advertising experience using Appodeal. Appodeal and its partners may collect and process personal data such as device identifiers, location data, and other demographic and interest data to provide advertising experience tailored to you. By consenting to this improved ad experience, you`ll see ads that Appodeal and its partners believe are more relevant to you. \n\nBy agreeing, you confirm that you would like a personalized ad experience.\n\nIf you disagree, you will see ads anyway, but Appodeal won`t collect your data for personalized advertising in this app.");
            }
        }
        dialog.show();
        if(dw!=null) dw.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
