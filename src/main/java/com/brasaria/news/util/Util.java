/*
 * Static helpers shared by the app's screens. They open the article screen with extras that say
 * where it was opened from, build Vietnamese relative-time text and accent-insensitive matching,
 * and show the share, bookmark, confirm and category-choice dialogs. The ad helpers read the
 * banner order from the application's ad configuration and pick a network from it. They then
 * insert ad rows into article lists after each run of eight articles, falling back along the
 * banner order when a network has no ready ad. A six-digit code from a 30-second HMAC-SHA1 counter
 * is placed among random digits. Several helpers read or write the Paper store and the
 * application's exclude set, which other screens also read.
 */
package com.brasaria.news.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.ads.NativeAd;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;
import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;
import com.google.android.gms.ads.AdView;
import com.brasaria.news.BaseActivity;
import com.brasaria.news.MyApplication;
import com.brasaria.news.R;
import com.brasaria.news.ViewArticleActivity;
import com.brasaria.news.ad.AdManager;
import com.brasaria.news.ad.Banner;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.data.DataManager;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.Category;
import com.brasaria.news.model.Constants;
import com.brasaria.news.model.OnHideWebsiteEvent;
import com.brasaria.news.model.Website;

import io.paperdb.Paper;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.greenrobot.eventbus.EventBus;

public class Util {
    /**
     * Always puts from_event and event_id, so the article screen receives them even when isEvent
     * is false. from_website is added only for a non-null menuWeb, so the reader must handle its
     * absence.
     */
    public static void viewArticle(Context context,
                                   Article article,
                                   boolean isEvent,
                                   Website menuWeb,
                                   int id) {

        Intent intent = new Intent(context, ViewArticleActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("from_event", isEvent);
        if (menuWeb != null)
            intent.putExtra("from_website", menuWeb);
        intent.putExtra("event_id", id);
        context.startActivity(intent);
    }

    /**
     * Sets only the from_relative flag beside the article; no event or website extras are added,
     * unlike viewArticle.
     */
    public static void viewArticleFromRelative(Context context,
                                               Article article) {
        Intent intent = new Intent(context, ViewArticleActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("from_relative", true);
        context.startActivity(intent);
    }

    /**
     * Same launch as viewArticleFromRelative, but flagged with from_personal_news instead.
     */
    public static void viewArticleFromPersonalNews(Context context,
                                                   Article article) {
        Intent intent = new Intent(context, ViewArticleActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("from_personal_news", true);
        context.startActivity(intent);
    }

    // so giay hien tai tru
    public static String diffTime(long unixTime) {
        Date currentDate = new Date();
        long now = currentDate.getTime() / 1000; // UTC hien tai
        // unixTime is in milliseconds and is cut to seconds before the subtraction. A time in the
        // future gives a negative difference, which the first branch reports as just now.
        int diffs = (int) (now - (unixTime / 1000));
        int diffm = diffs / 60;

        String date = "";
        if (diffm <= 0) {
            date += " Vừa xong";
        } else if (diffm < 60) { // nho hon 1h
            date = diffm + " phút trước";
        } else if (diffm < 60 * 24) { // nho hon 1 ngay
            date = (diffm / 60) + " giờ trước";
        } else if (diffm < 24 * 30 * 60) {
            date = (diffm / (1440)) + " ngày trước";
        } else {
            date = (diffm / (1440 * 30)) + " tháng trước";
        }

        // Replaces the month count once it reaches two: 61 days is 87840 minutes and 87840/43200 =
        // 2, so the fixed more-than-a-month text is used, while 45 days keeps its 1-month text.
        if ((diffm / (1440 * 30)) > 1) {
            date = "Hơn 1 tháng trước";
        }
        return date;
    }

    /**
     * API for retriving preview image frame from a video
     */
    public static Bitmap retriveVideoFrameFromVideo(Context context, String videoPath, String referer, boolean isFootBall) {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // The referer value is sent as a request header when the retriever fetches a network
            // path.
            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("referer", referer);
            mediaMetadataRetriever.setDataSource(videoPath, headerMap);

            // With no time argument the retriever picks a representative frame. Any failure here
            // or in setDataSource is printed and leaves bitmap null.
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mediaMetadataRetriever != null) {
                try { mediaMetadataRetriever.release(); } catch (Exception e) { e.printStackTrace(); }
            }
        }

        // Only football thumbnails get the play icon; a null frame is returned as it is.
        if (!isFootBall || bitmap == null)
            return bitmap;

        Bitmap iconPlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_play);
        // overlay recycles both bitmaps passed to it, so only its return value may be used
        // afterwards.
        return overlay(bitmap, iconPlay);
    }


    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        // The result has the frame's size and the RGB_565 config, which keeps no alpha channel.
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint();

        // The icon is scaled to a square half the frame's height and centred: a 640x360 frame gets
        // a 180x180 icon drawn at (230, 90).
        int heightIcon = bmp1.getHeight() / 2;
        Bitmap icon = Bitmap.createScaledBitmap(bmp2, heightIcon, heightIcon, false);

        canvas.drawBitmap(bmp1, 0, 0, paint);
        canvas.drawBitmap(icon, (bmp1.getWidth() - icon.getWidth()) / 2, (bmp1.getHeight() - icon.getHeight()) / 2, paint);
        // Both inputs and the scaled icon are recycled after drawing, so callers must not draw or
        // reuse bmp1 or bmp2 after this call.
        if (bmp1 != null && !bmp1.isRecycled()) {
            bmp1.recycle();
        }

        if (bmp2 != null && !bmp2.isRecycled()) {
            bmp2.recycle();
        }

        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
        }

        return bmOverlay;
    }

    public static void setBrightness(Activity context, int brightnessValue) {
        // -1 means the window's brightness is left unchanged.
        if (brightnessValue == -1) {
            return;
        }
        WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
        // brightnessValue is a percentage mapped onto the window's 0..1 range: 40 becomes 0.4.
        layoutParams.screenBrightness = brightnessValue / (float) 100;
        context.getWindow().setAttributes(layoutParams);
    }

    public static void shareTextUrl(final Context context, final String url) {
        BottomSheetBuilder bottomSheet = new BottomSheetBuilder(context, R.style.AppTheme_BottomSheetDialog);
        bottomSheet.setMode(BottomSheetBuilder.MODE_LIST);
        bottomSheet.addItem(0, "Sao chép link bài báo", R.drawable.icon_copy_link);
        bottomSheet.addItem(1, "Chia sẻ hệ thống", R.drawable.icon_share);

        // Item 0 copies the url to the clipboard and confirms with a toast; item 1 opens the
        // system chooser with the url as plain text.
        bottomSheet.setItemClickListener(new BottomSheetItemClickListener() {
            @Override
            public void onBottomSheetItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 0:
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("url", url);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, "Đã sao chép link bài báo", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                        sendIntent.setType("text/plain");
                        context.startActivity(Intent.createChooser(sendIntent, "Chia sẻ"));
                        break;
                }
            }
        });
        bottomSheet.createDialog().show();
    }

    public static void shareTextUrlFb(final Context context, final String url) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);

        PackageManager pm = context.getPackageManager();
        // Lists the activities that accept a plain-text send. The first one whose package name
        // starts with the tested prefix is targeted explicitly, and the search stops there.
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        boolean isFacebookHere = false;
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).startsWith("com.facebook.katana")) {
                final ActivityInfo activity = app.activityInfo;
                shareIntent.setClassName(activity.packageName, activity.name);
                isFacebookHere = true;
                break;
            }
        }
        // With no match, the copy-or-share bottom sheet of shareTextUrl is shown instead, so the
        // url can still be shared.
        if (isFacebookHere) {
            context.startActivity(shareIntent);
        } else {
            shareTextUrl(context, url);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, a new View supplies the window token, which avoids dereferencing a
        // null focus.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String normalizeMarkUpperCase(String s) {
        s = s.toLowerCase();
        // NFD splits accented letters into a base letter plus combining marks, which this pattern
        // removes. 'Đà Nẵng ' is lowercased to 'đà nẵng ', stripped to 'đa nang ', then becomes
        // 'da nang' after the replace and trim.
        Pattern p = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Matcher m = p.matcher(temp);
        s = m.replaceAll("");
        // đ has no decomposition, so it survives NFD and is mapped to d by hand.
        s = s.replace('đ', 'd');
        return s.trim();
    }

    public static boolean strContain(String str1, String str2) {
        // A null on either side counts as no match rather than an error.
        if (str1 == null || str2 == null) {
            return false;
        }

        str1 = str1.toLowerCase();
        str2 = str2.toLowerCase();

        // Matching ignores case and accents: 'Tin Hà Nội' contains 'ha noi'.
        return normalizeMarkUpperCase(str1).contains(normalizeMarkUpperCase(str2));
    }

    public static boolean isConnect(Context context) {
        // Returns false when there is no context, no connectivity service or no active network;
        // otherwise it returns the active network's connected state.
        if (context == null) return false;
        boolean connection = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return connection;
    }

    /**
     * Returns a 22-digit string of random digits with the current six-digit code written, in row
     * order, into the six indices of a randomly chosen row of inputPos. An empty string means no
     * six-digit code was produced. Example: row {5, 7, 11, 13, 17, 2} with code 123456 puts 1 at
     * index 5, 2 at 7, 3 at 11, 4 at 13, 5 at 17 and 6 at 2.
     */
    public static String generateOtpCode(String secretKey) {
        String correctCode = generateAuthCode(secretKey);
        if (correctCode.isEmpty() || correctCode.length() != 6)
            return "";
        Random random = new Random();
        int randomPositionIndex = random.nextInt(inputPos.length);
        int[] position = inputPos[randomPositionIndex];

        System.out.println(inputPos.length);
        String inputString = "0123456789";
        char[] result = new char[22];
        for (int i = 0; i < result.length; i++) {
            result[i] = inputString.charAt(random.nextInt(inputString.length()));
        }

        int inputIndex = 0;
        for (int correctCodeIndex = 0; correctCodeIndex < correctCode.length(); correctCodeIndex++) {
            result[position[inputIndex]] = correctCode.charAt(correctCodeIndex);
            inputIndex++;
        }

        return String.valueOf(result);
    }

    /**
     * Each row is a rotation of the same six indices, all below the 22-character output, so every
     * row places each code digit at a distinct index.
     */
    private static int[][] inputPos = new int[][]{
            {2, 5, 7, 11, 13, 17},
            {5, 7, 11, 13, 17, 2},
            {7, 11, 13, 17, 2, 5},
            {11, 13, 17, 2, 5, 7},
            {13, 17, 2, 5, 7, 11},
            {17, 2, 5, 7, 11, 13},
    };

    /**
     * Takes the current Unix time in seconds, converts it to a 30-second step counter and signs
     * that counter with the secret's HMAC. A security failure yields an empty string, which
     * generateOtpCode rejects.
     */
    private static String generateAuthCode(String secretKey) {
        PasscodeGenerator.Signer signer = getSigningOracle(secretKey);
        PasscodeGenerator passcodeGenerator = new PasscodeGenerator(signer, 6);
        long time = (Calendar.getInstance().getTimeInMillis()) / 1000;
        TotpCounter timer = new TotpCounter(30);
        long counter = timer.getValueAtTime(time);

        try {
            return passcodeGenerator.generateResponseCode(counter);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static PasscodeGenerator.Signer getSigningOracle(String secretKey) {
        try {
            // The secret is Base32 text; decoding, algorithm or key errors are printed and make
            // this method return null.
            byte[] keyBytes = Base32String.decode(secretKey);
            // Create a HMAC-SHA1 signing key from the shared secret
            final Mac mac = Mac.getInstance("HMACSHA1");
            mac.init(new SecretKeySpec(keyBytes, ""));

            // Create a signer object out of the standard Java MAC implementation.
            return new PasscodeGenerator.Signer() {
                @Override
                public byte[] sign(byte[] data) {
                    return mac.doFinal(data);
                }
            };
        } catch (Base32String.DecodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void showAlertDialog(Context context, String title, String content, final Runnable okAction) {
        AlertDialog.Builder builder;
        // Lollipop and later use the platform's light material alert theme; older versions take
        // the context's default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle(title)
                .setMessage(content)
                .setPositiveButton("Có", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        okAction.run();
                    }
                })
                .setNegativeButton("Không", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    public static void goToAppStore(BaseActivity baseActivity) {
        final String appPackageName = baseActivity.getPackageName();
        try {
            // The store app's scheme is tried first; if no activity can handle it, the same
            // package id is opened as a store web page.
            baseActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            baseActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public static int getTypeAd(final Activity activity) {
        final MyApplication myApplication = (MyApplication) activity.getApplication();
        List<Banner> banners = myApplication.mAdConfig.getOrderShow().getBanner();
        // A missing or empty banner list defaults to the Facebook network type.
        if (banners == null || banners.size() == 0)
            return AdManager.AD_TYPE_FACEBOOK;


        int typeAd = -1;
        // The loop body runs once, so only the first configured banner decides the type.
        for (int i = 0; i < 1; i++) {
            String adName = banners.get(i).getAdsNetwork();
            typeAd = getAdTypeBaseOnName(adName);
        }
        return typeAd;
    }

    /**
     * Attaches a ready ad of the given network to the article. When that network has none, it
     * retries with the network that follows it in the configured banner order; the row type
     * follows the network tried, so the row shows the ad of the network that had one.
     */
    private static void setAdBasedOnType(final Activity activity, final int typeAd, final Article article) {
        final MyApplication myApplication = (MyApplication) activity.getApplication();
        // The type is set before the lookup so that a fallback call below overwrites it with the
        // next network's type.
        article.setAdType(typeAd);
        if (typeAd == AdManager.AD_TYPE_FACEBOOK) {
            final NativeAd facebookAd = myApplication.mAdManager.getFacebookAd();
            if (facebookAd == null) {
                List<Banner> banners = myApplication.mAdConfig.getOrderShow().getBanner();

                // The fallback position is the first banner whose network name matches. If the
                // name is absent, the loop ends at banners.size() and no fallback happens. With
                // the order [facebook, admob, richadx] and no ad ready anywhere, the calls go
                // facebook, admob, richadx and stop at the last entry, leaving the richadx type
                // with no ad attached.
                int i = -1;
                for (i = 0; i < banners.size(); i++) {
                    if (banners.get(i).getAdsNetwork().equals("facebook")) {
                        break;
                    }
                }

                // fall back to the next network in the configured order
                if (i > -1 && i < banners.size() - 1) {
                    i++;
                    int newTypeAd = getAdTypeBaseOnName(banners.get(i).getAdsNetwork());
                    setAdBasedOnType(activity, newTypeAd, article);
                }

            } else {
                article.setFacebookAd(facebookAd);

            }
        } else if (typeAd == AdManager.AD_TYPE_ADMOB) {
            final AdView admobAd = myApplication.mAdManager.getAdmobAd();
            if (admobAd == null) {
                List<Banner> banners = myApplication.mAdConfig.getOrderShow().getBanner();

                int i = -1;
                for (i = 0; i < banners.size(); i++) {
                    if (banners.get(i).getAdsNetwork().equals("admob")) {
                        break;
                    }
                }

                if (i > -1 && i < banners.size() - 1) {
                    i++;
                    int newTypeAd = getAdTypeBaseOnName(banners.get(i).getAdsNetwork());
                    setAdBasedOnType(activity, newTypeAd, article);
                }

            } else {
                article.setAdmobAd(admobAd);
            }
        } else if (typeAd == AdManager.AD_TYPE_RICHADX) {
            final AdView richAdxAd = myApplication.mAdManager.getRichADXAd();
            if (richAdxAd == null) {
                List<Banner> banners = myApplication.mAdConfig.getOrderShow().getBanner();

                int i = -1;
                for (i = 0; i < banners.size(); i++) {
                    if (banners.get(i).getAdsNetwork().equals("richadx")) {
                        break;
                    }
                }

                if (i > -1 && i < banners.size() - 1) {
                    i++;
                    int newTypeAd = getAdTypeBaseOnName(banners.get(i).getAdsNetwork());
                    setAdBasedOnType(activity, newTypeAd, article);
                }

            } else {
                article.setRichAdxAd(richAdxAd);
            }
        }
    }

    /**
     * Uses the same fallback walk as setAdBasedOnType, but sets the view type and ad on a content
     * element of the article detail view instead of on a list row.
     */
    public static void setAdBasedOnTypeInDetailView(final Activity activity, final int typeAd, final HtmlContentElement htmlContentElement) {
        final MyApplication myApplication = (MyApplication) activity.getApplication();
        // Set first so that a fallback call below replaces it with the next network's type.
        htmlContentElement.setViewType(typeAd);
        if (typeAd == AdManager.AD_TYPE_FACEBOOK) {
            final NativeAd facebookAd = myApplication.mAdManager.getFacebookAd();
            if (facebookAd == null) {
                List<Banner> banners = myApplication.mAdConfig.getOrderShow().getBanner();

                int i = -1;
                for (i = 0; i < banners.size(); i++) {
                    if (banners.get(i).getAdsNetwork().equals("facebook")) {
                        break;
                    }
                }

                if (i > -1 && i < banners.size() - 1) {
                    i++;
                    int newTypeAd = getAdTypeBaseOnName(banners.get(i).getAdsNetwork());
                    setAdBasedOnTypeInDetailView(activity, newTypeAd, htmlContentElement);
                }

            } else {
                htmlContentElement.setFacebookAd(facebookAd);
            }
        } else if (typeAd == AdManager.AD_TYPE_ADMOB) {
            final AdView admobAd = myApplication.mAdManager.getAdmobAd();
            if (admobAd == null) {
                List<Banner> banners = myApplication.mAdConfig.getOrderShow().getBanner();

                int i = -1;
                for (i = 0; i < banners.size(); i++) {
                    if (banners.get(i).getAdsNetwork().equals("admob")) {
                        break;
                    }
                }

                if (i > -1 && i < banners.size() - 1) {
                    i++;
                    int newTypeAd = getAdTypeBaseOnName(banners.get(i).getAdsNetwork());
                    setAdBasedOnTypeInDetailView(activity, newTypeAd, htmlContentElement);
                }

            } else {
                htmlContentElement.setAdmobAd(admobAd);
            }
        } else if (typeAd == AdManager.AD_TYPE_RICHADX) {
            final AdView richAdxAd = myApplication.mAdManager.getRichADXAd();
            if (richAdxAd == null) {
                List<Banner> banners = myApplication.mAdConfig.getOrderShow().getBanner();

                int i = -1;
                for (i = 0; i < banners.size(); i++) {
                    if (banners.get(i).getAdsNetwork().equals("richadx")) {
                        break;
                    }
                }

                if (i > -1 && i < banners.size() - 1) {
                    i++;
                    int newTypeAd = getAdTypeBaseOnName(banners.get(i).getAdsNetwork());
                    setAdBasedOnTypeInDetailView(activity, newTypeAd, htmlContentElement);
                }

            } else {
                htmlContentElement.setRichAdxAd(richAdxAd);
            }
        }
    }

    public static void addAdItemToListArticles(Activity activity, List<Article> articles) {
        if (!Util.isConnect(activity))
            return;

        // The count comes from the list size before any insert: 20 articles give 2 ads.
        int numberAds = articles.size() / 8;
        MyApplication application = (MyApplication) activity.getApplication();
        for (int i = 0; i < numberAds; i++) {
            Article newItem = new Article();
            int adType = getTypeAd(activity);
            newItem.setAdType(adType);
            // hasAd is checked for each slot; when it is false, that slot gets no row.
            if (application.mAdManager.hasAd()) {
                Log.e("ffff", "admanager has ad " + adType);
                setAdBasedOnType(activity, adType, newItem);
                // Each ad follows eight more articles, and the index is shifted by the ads already
                // placed: 8, 17, 26. With 16 articles the first ad lands at 8 (size becomes 17),
                // and the second at 17 is dropped because it would sit at the end.
                int positionInsert = (i + 1) * 8 + i;
                if (positionInsert < articles.size()) {
                    Log.e("ffff", "admanager insert ad to list articles position " + positionInsert);
                    articles.add(positionInsert, newItem);
                }
            }
        }
    }

    public static void addAdItemToListArticlesLoadMore(Activity activity, List<Article> articles) {
        if (!Util.isConnect(activity))
            return;

        MyApplication application = (MyApplication) activity.getApplication();
        int position = -1;
        // Scans from the end for the last row with an ad type above -1, which marks an ad row;
        // with none found, position stays -1.
        for (int i = articles.size() - 1; i >= 0; i--) {
            if (articles.get(i) != null && articles.get(i).getAdType() > -1) {
                position = i;
                break;
            }
        }

        int surplus = 8;

        // Nine past the last ad keeps the gap of eight articles; with no earlier ad it is 8, the
        // same first slot that addAdItemToListArticles uses.
        int newPosition = position + 9;
        if (newPosition < articles.size()) {
            // The bound is re-read from the growing list. The step is 8 articles plus the ad just
            // inserted, as in addAdItemToListArticles: with the last ad at 10, inserts go to 19,
            // 28, 37.
            for (int i = newPosition; i < articles.size() + articles.size() / 8; i += surplus + 1) {

                if (i < articles.size()) {
                    Article newItem = new Article();
                    int adType = getTypeAd(activity);
                    newItem.setAdType(adType);

                    // With no ad available nothing is inserted, but i still advances.
                    if (application.mAdManager.hasAd()) {
                        Log.e("ffff", "admanager has ad " + adType);
                        setAdBasedOnType(activity, adType, newItem);
                        Log.e("ffff", "admanager insert ad to list articles load more position " + i);
                        articles.add(i, newItem);
                    }
                }
            }
        }
    }

    // Bo bai viet tu cac bao da an
    public static List<Article> filterArticles(MyApplication myApplication, List<Article> articles) {
        List<Article> filterList = new ArrayList<>();
        // Builds a new list in the original order and leaves the input list untouched.
        for (Article article : articles) {
            if (!myApplication.mExcludeWebsiteId.contains(article.getSiteId())) {
                filterList.add(article);
            }
        }
        return filterList;
    }

    /**
     * True only when both strings match after lowercasing, trimming, stripping accents and
     * dropping everything but letters and decimal digits: 'Hà Nội: tin mới!' and 'ha noi tin moi'
     * both reduce to 'hanoitinmoi'.
     */
    private static boolean compare2String(String s1, String s2) {
        s1 = s1.toLowerCase().trim();
        s2 = s2.toLowerCase().trim();
        s1 = normalizeMarkUpperCase(s1).replaceAll("[^\\p{L}\\p{Nd}]+", "");
        s2 = normalizeMarkUpperCase(s2).replaceAll("[^\\p{L}\\p{Nd}]+", "");

        if (s1.equals(s2)) {
            Log.e("ffff", "discard " + s1 + " - " + s2);
            return true;
        }
        return false;
    }

    public static void showMorePopup(final Activity activity, final View anchorView, final Article article, Website menuWeb) {
        // The bookmark state is read once here; the first item's label and icon and the later
        // toast all use this snapshot.
        boolean isBookmark = DataManager.isArticleBookmarked(article);
        final String title;
        final int imgId;
        if (isBookmark) {
            title = "Bỏ đánh dấu";
            imgId = R.drawable.icon_bookmark_checked;
        } else {
            title = "Đánh dấu đọc sau";
            imgId = R.drawable.icon_bookmark;
        }

        BottomSheetBuilder bottomSheet = new BottomSheetBuilder(activity, R.style.AppTheme_BottomSheetDialog);
        bottomSheet.setMode(BottomSheetBuilder.MODE_LIST);
        bottomSheet.addItem(0, title, imgId);

        final Website website = DataLoader.getWebsiteMap().get(article.getSiteId());

        // The hide item appears only for a known site and a menu website id of 666666; menuWeb
        // must be non-null whenever the site is found.
        if (website != null && menuWeb.getId().intValue() == 666666) {
            String hideText = "Ẩn tin từ " + website.getName();
            int hideIcon = R.drawable.icon_hide;
            bottomSheet.addItem(1, hideText, hideIcon);
        }

        bottomSheet.addItem(2, "Chia sẻ", R.drawable.icon_share);

        bottomSheet.setItemClickListener(new BottomSheetItemClickListener() {
            @Override
            public void onBottomSheetItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 0:
                        DataManager.bookmarkArticle(article);
                        if (!isBookmark) {
                            Toast.makeText(activity, "Đã thêm vào tin đánh dấu", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "Đã bỏ khỏi tin đánh dấu", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // This item exists only when it was added above, so website is non-null here.
                    case 1:
                        final MyApplication myApplication = (MyApplication) activity.getApplication();
                        // The site id joins the application's exclude set, which filterArticles
                        // reads, and saveData persists it.
                        myApplication.mExcludeWebsiteId.add(article.getSiteId());
                        myApplication.saveData();

                        Toast.makeText(activity, "Đã ẩn tin từ " + website.getName(), Toast.LENGTH_SHORT).show();
                        // The event is posted only when a subscriber is registered for it.
                        if (EventBus.getDefault().hasSubscriberForEvent(OnHideWebsiteEvent.class))
                            EventBus.getDefault().post(new OnHideWebsiteEvent());

                        break;

                    case 2:
                        Util.shareTextUrl(activity, article.getDocbaourl());
                        break;
                }
            }
        });
        bottomSheet.createDialog().show();
    }

    /**
     * Null in, null out. Categories follow the stored "category_order" ids: ids not found in the
     * website are skipped, and categories absent from the order are left out. Without a
     * stored order, the result of cloneTo is returned unchanged.
     */
    public static Website sortTongHopCategory(Website website) {
        if (website == null) {
            return null;
        }

        Website caloneWeb = website.cloneTo();
        ArrayList<Integer> categoryOrder = Paper.book().read("category_order", null);
        if (categoryOrder != null && categoryOrder.size() > 0) {
            // Categories are keyed by id from the original website. Stored ids that map to nothing
            // are skipped, and a repeated id adds its category again. The order [5, 2, 9] over
            // categories 2, 5 and 7 gives [5, 2].
            HashMap<Integer, Category> map = new HashMap<>();
            for (Category category : website.getCategories()) {
                map.put(category.getId(), category);
            }

            List<Category> newCategoryList = new ArrayList<>();
            for (Integer categoryId : categoryOrder) {
                if (map.get(categoryId) != null) newCategoryList.add(map.get(categoryId));
            }
            caloneWeb.setCategories(newCategoryList);
        }
        return caloneWeb;
    }

    /**
     * The first category of menuWeb is left out of the choices, so dialog index i is category i +
     * 1, and menuWeb must have at least one category for the subList call. The stored set and the
     * set given to the listener hold these indices, not category ids.
     */
    public static void showPopupChangeCategory(final Activity activity,
                                               Website menuWeb,
                                               final OnCategorySelectedItemsListener onCategorySelectedItemsListener) {
        List<Category> chosenCategories = new ArrayList<>();
        chosenCategories.addAll(menuWeb.getCategories().subList(1, menuWeb.getCategories().size()));

        final CharSequence[] items = new CharSequence[chosenCategories.size()];
        for (int i = 0; i < chosenCategories.size(); i++) {
            items[i] = chosenCategories.get(i).getName();
        }

        final Set<Integer> selectedItems = new HashSet<>();
        // Indices saved last time preselect the matching rows; saved indices beyond the current
        // list are ignored.
        Set<Integer> categories = Paper.book().read(Constants.KEY_PERSONAL_CATEGORY, null);
        boolean checkedItems[] = new boolean[items.length];
        if (categories != null) {
            for (int i = 0; i < checkedItems.length; i++) {
                if (categories.contains(i)) {
                    checkedItems[i] = true;
                    selectedItems.add(i);
                }
            }
        }

        AlertDialog categoryPopup = new AlertDialog.Builder(activity)
                .setTitle("Chọn chuyên mục cá nhân")
                .setMultiChoiceItems(items, checkedItems,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton, boolean isChecked) {
                                if (isChecked) {
                                    selectedItems.add(whichButton);
                                } else if (selectedItems.contains(whichButton)) {
                                    selectedItems.remove(whichButton);
                                }
                            }
                        })
                .setPositiveButton("Chọn", null).create();

        categoryPopup.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectedItems.size() == 0) {
                            Toast.makeText(activity, "Bạn phải chọn ít nhất 1 chuyên mục", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The same set object is stored and passed to the listener, and then the
                        // dialog is closed by hand.
                        Paper.book().write(Constants.KEY_PERSONAL_CATEGORY, selectedItems);
                        onCategorySelectedItemsListener.onSelectCategoryItems(selectedItems);
                        dialog.dismiss();
                    }
                });
            }
        });
        categoryPopup.show();
    }

    public static List<Integer> convertToInteger(String s) {
        // Each comma-separated piece is trimmed and parsed: '3, 7,12' gives [3, 7, 12]; an empty
        // or non-numeric piece throws NumberFormatException.
        String[] temp = s.split(",");
        List<Integer> array = new ArrayList<>();
        for (int i = 0; i < temp.length; i++) {
            array.add(Integer.parseInt(temp[i].trim()));
        }
        return array;
    }

    public static int getAdTypeBaseOnName(String name) {
        // Any name other than admob or facebook, unknown ones included, maps to the richadx type;
        // a null name throws.
        if (name.equals("admob")) {
            Log.e("ffff", "return AD_TYPE_ADMOB");
            return AdManager.AD_TYPE_ADMOB;
        } else if (name.equals("facebook")) {
            Log.e("ffff", "return AD_TYPE_FACEBOOK");
            return AdManager.AD_TYPE_FACEBOOK;
        } else {
            Log.e("ffff", "return AD_TYPE_RICHADX");
            return AdManager.AD_TYPE_RICHADX;
        }
    }

    public static String getDeviceId(Context context) {
        String androidId = "Unknown";
        try {
            // If the lookup throws, the value stays Unknown.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;
    }

    public static String getPhoneName(Context context) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return manufacturer + " " + model;
    }

    public static String getTimeInstall(Context context) {
        // Formats the moment of the call in the default time zone as yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        return currentDateandTime;
    }

    public static String getVersionApp(Context context) {
        String versionCode = "1";

        try {
            PackageInfo pinfo = null;
            // Returns the numeric versionCode as text; if the package lookup fails, the default of
            // 1 is kept.
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pinfo.versionCode + "";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }
}
