/*
 * Wraps one Activity to start other apps and in-app screens: email, SMS, dialer, maps, browser,
 * social apps, share sheets, Facebook share dialogs, calendar inserts and store links. Many
 * launchers build an implicit Intent and catch ActivityNotFoundException, then either show an
 * AppUtils error alert or fall back to another target. The YouTube, Twitter and Instagram methods
 * first look up the app's package; when that lookup or the launch throws, they open the web page
 * in the in-app site screen through openSiteWithTitle. In-app screens are started with the class
 * of the object returned by ActivityLauncher.screenNavigator.createActivity. Static helpers
 * compare the installed version name, read a stored device id and hide the soft keyboard.
 */
package app.nav.menu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util.AppUtils;

import app.model2.Event;
import app.model2.StoreLink;

import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;

import br.com.ralratro.mobitsplaza.DestaquesActivity;
import br.com.ralratro.mobitsplaza.EventoActivity;
import br.com.ralratro.mobitsplaza.ExibirSiteActivity;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class IntentLauncher implements PresenterView{

    /**
     * Used both as the Context for resources and package lookups and as the starter of launched
     * Intents, so it must be set before any instance method runs.
     */
    public Activity activity;

    public IntentLauncher(Activity activity) {
        this.activity = activity;
    }

    public void launch(Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * Puts the recipient in a one-element array because EXTRA_EMAIL takes a String[]. The intent
     * is wrapped in a chooser titled from AppStrings.enviar_email_por; when nothing can handle it,
     * the erro_email alert is shown.
     */
    public void sendEmail(String to, String subject, String body){
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(Intent.createChooser(emailIntent, activity.getResources().getString(AppStrings.enviar_email_por)));
        } catch (ActivityNotFoundException ex) {
            AppUtils.showErrorAlert(activity, AppStrings.erro_email);
        }
    }

    /**
     * The sms: URI is bare, so no recipient is filled in and the user picks one in the messaging
     * app; the text travels in the sms_body extra.
     */
    public void sendSms(String msg){
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("sms:"));
        sendIntent.putExtra("sms_body", msg);
        try {
            activity.startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            AppUtils.showErrorAlert(activity, AppStrings.erro_sms);
        }
    }

    /**
     * Any exception from getPackageInfo, such as NameNotFoundException, gives false; only a lookup
     * that returns gives true.
     */
    public boolean isPackageInstalled(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Normalizes the number before dialing: hyphens are removed and, if a closing parenthesis is
     * present, everything up to and including it is dropped and the rest trimmed, so "(11)
     * 9876-5432" becomes "98765432". ACTION_DIAL only fills the dialer and does not place the
     * call.
     */
    public void dialPhone(String phoneNumber){
        try {
            phoneNumber = phoneNumber.replace("-", "");
            if(phoneNumber.contains(")")){
                phoneNumber = phoneNumber.substring(phoneNumber.indexOf(")")+1, phoneNumber.length()).trim();
            }
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+phoneNumber));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException activityException) {
            AppUtils.showErrorAlert(activity, AppStrings.erro_ao_realizar_ligacao);
        }
    }

    /**
     * Delegates to CpfValidator.truncate with a limit of 100.
     */
    public String truncateText(String text){
        return CpfValidator.truncate(text, 100);
    }

    /**
     * getPackageInfo throws when the YouTube app is not installed, which jumps to the catch. The
     * fallback reuses the same AppStrings.youtube value as the URL, with social_youtube as the
     * title. Any other exception inside the try, including one from startActivity, takes the same
     * fallback.
     */
    public void openYouTube(){
        try {
            String youtubePackage = "com.google.android.youtube";
            activity.getPackageManager().getPackageInfo(youtubePackage, 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(AppStrings.youtube)));
            activity.startActivity(intent);
        } catch (Exception e) {
            this.openSiteWithTitle(activity.getResources().getString(AppStrings.youtube) , activity.getResources().getString(AppStrings.social_youtube));
        }
    }

    /**
     * Builds a wa.me link from the number reduced to digits with leading zeros removed. Ten or
     * eleven digits get the 55 prefix: "(011) 98765-4321" becomes "011987654321", then
     * "11987654321", then "5511987654321". No ActivityNotFoundException is caught here.
     */
    public void openWhatsApp(String phoneNumber){
        StringBuilder strb = new StringBuilder("https://wa.me/");
        phoneNumber = AppUtils.digitsOnly(phoneNumber);
        phoneNumber = AppUtils.stripLeadingZeros(phoneNumber);
        if ((phoneNumber.length() == 10 || phoneNumber.length() == 11)){
            phoneNumber = "55"+phoneNumber;
        } else {
            // Twelve to fourteen digits that already start with 55 are kept as they are; any other
            // length clears the number, so the bare wa.me page opens.
            if (((phoneNumber.length() == 12 || phoneNumber.length() == 13 || phoneNumber.length() == 14) && phoneNumber.substring(0, 2).equals("55"))){
            } else {
                phoneNumber = "";
            }
        }
        strb.append(phoneNumber);
        Uri uri = Uri.parse(strb.toString());
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(sendIntent);
    }

    /**
     * The app link comes from AppStrings.twitter and the web fallback from the separate
     * twitter_url string. The fallback runs when the package lookup fails or the launch throws.
     */
    public void openTwitter(){
        try {
            String twitterPackage = "com.twitter.android";
            activity.getPackageManager().getPackageInfo(twitterPackage, 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(AppStrings.twitter)));
            activity.startActivity(intent);
        } catch (Exception e) {
            this.openSiteWithTitle(activity.getResources().getString(AppStrings.twitter_url), activity.getResources().getString(AppStrings.social_twitter));
        }
    }

    /**
     * Same pattern as openTwitter: instagram is the app link, while instagram_url plus
     * social_instagram feed the in-app site screen fallback.
     */
    public void openInstagram() {
        try {
            String instagramPackage = "com.instagram.android";
            activity.getPackageManager().getPackageInfo(instagramPackage, 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(AppStrings.instagram)));
            activity.startActivity(intent);
        } catch (Exception e) {
            openSiteWithTitle(activity.getResources().getString(AppStrings.instagram_url), activity.getResources().getString(AppStrings.social_instagram));
        }
    }

    /**
     * Skips any app check and always opens the web page in the in-app site screen.
     */
    public void openPinterest(){
        this.openSiteWithTitle(activity.getResources().getString(AppStrings.pinterest_url) , activity.getResources().getString(AppStrings.social_pinterest));
    }

    /**
     * Unlike the other social methods, it does no package lookup; the web fallback runs only when
     * starting the facebook URI throws, for example when no app handles it.
     */
    public void openFacebook(){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(AppStrings.facebook)) );
            activity.startActivity(intent);
        } catch (Exception e) {
            openSiteWithTitle(activity.getResources().getString(AppStrings.facebook_url), activity.getResources().getString(AppStrings.social_facebook));
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_DOCUMENT is set on the inner share intent, not on the chooser. The chooser
     * is started without a catch, so a launch failure propagates to the caller instead of showing
     * an alert.
     */
    public void shareText(String subject, String text){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(AppStrings.escolha_onde_compartilhar)));
    }

    public void shareImage(String subject, String text, Uri imagePath){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imagePath);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(AppStrings.escolha_onde_compartilhar)));
    }

    /**
     * Checks ShareDialog.canShow for photo content first. When it is true, the bitmap is wrapped
     * in a one-photo SharePhotoContent and shown in the Facebook share dialog over this activity;
     * otherwise the erro_ao_dar_share_facebook alert is shown.
     */
    public void shareBitmapOnFacebook(Bitmap bitmap){
        boolean canShare;
        canShare = ShareDialog.canShow(SharePhotoContent.class);
        if(canShare){
            SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
            photoBuilder.setBitmap(bitmap);
            SharePhoto sharePhoto = photoBuilder.build();
            SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
            contentBuilder.addPhoto(sharePhoto);
            SharePhotoContent sharePhotoContent = contentBuilder.build();
            // Call the ShareDialog show method.
            ShareDialog.show(this.activity, sharePhotoContent);
        }else {
            AppUtils.showErrorAlert(this.activity, AppStrings.erro_ao_dar_share_facebook);
        }
    }

    /**
     * Unlike shareBitmapOnFacebook, it shows the link dialog without a canShow check.
     */
    public void shareLinkOnFacebook(String linkUrl){
        ShareLinkContent.Builder contentBuilder = new ShareLinkContent.Builder();
        contentBuilder.setContentUrl(Uri.parse(linkUrl));
        ShareLinkContent content = contentBuilder.build();
        ShareDialog.show(this.activity, content);
    }

    /**
     * Centres the geo URI at 0,0 and puts the coordinates in the query with the hint as a label.
     * For example, -23.5, -46.6 and "Loja" give geo:0,0?q=-23.5, -46.6(Loja).
     */
    public void openMap(Double latitude, Double longitude, String strHint) {
        try {
            Intent geoIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(String.format(
                    "geo:0,0?q=%s, %s(%s)", latitude, longitude, strHint)));
            activity.startActivity(geoIntent);
        } catch(ActivityNotFoundException activityException) {
            AppUtils.showErrorAlert(activity, AppStrings.erro_mapa);
        }
    }

    public void openSite(String url){
        if(!(url.contains("http://") || url.contains("https://"))){
            url = "http://"+url;
        }
        Intent i = new Intent(activity.getApplicationContext(), ActivityLauncher.screenNavigator.createActivity(ExibirSiteActivity.class).getClass());
        i.putExtra("url", url);
        activity.startActivity(i);
    }

    /**
     * Same as openSite, with the screen title added in the "titulo" extra.
     */
    public void openSiteWithTitle(String url, String titulo){
        if(!(url.contains("http://") || url.contains("https://"))){
            url = "http://"+url;
        }
        Intent i = new Intent(activity.getApplicationContext(), ActivityLauncher.screenNavigator.createActivity(ExibirSiteActivity.class).getClass());
        i.putExtra("url", url);
        i.putExtra("titulo", titulo);
        activity.startActivity(i);
    }

    public void openUrl(String url){
        if(!(url.startsWith("tel:") || url.startsWith("http://") || url.startsWith("https://"))){
            url = "http://"+url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can open the link: tell the user there is no browser
            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            dialogBuilder.setTitle(AppStrings.erro);
            dialogBuilder.setMessage(AppStrings.voce_nao_possui_navegador);
            dialogBuilder.setPositiveButton(AppStrings.ok, null);
            dialogBuilder.create().show();
        }
    }

    /**
     * Returns true only when versionToCompare is a dot-separated number greater than the installed
     * versionName. Identical strings return false at once. Otherwise both are split on dots and
     * compared part by part, with missing parts counted as 0. Installed "1.2" against "1.2.1"
     * compares 1=1, 2=2, 0<1 and returns true, "1.10" against "1.9" returns false, and "1.2"
     * against "1.2.0" ends the loop equal and returns false.
     */
    public static boolean isVersionNewer(String versionToCompare){
        if(versionToCompare != null && !versionToCompare.isEmpty() && versionToCompare.matches("^\\d+(\\.\\d+)*$")){

            String[] currentVersionNumbers;
            String[] comparingVersionNumbers = versionToCompare.split("\\.");
            try {
                PackageInfo pInfo = ActivityLauncher.appContext.getPackageManager().getPackageInfo(ActivityLauncher.appContext.getPackageName(), 0);
                if(pInfo.versionName.equals(versionToCompare)) {
                    return false;
                }
                currentVersionNumbers = pInfo.versionName.split("\\.");

            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            int cmp = Integer.compare(comparingVersionNumbers.length, currentVersionNumbers.length);
            // maxPartsLenght is the larger of the two part counts, so the loop covers every part
            // of the longer version.
            int maxPartsLenght = (cmp < 0) ? currentVersionNumbers.length : comparingVersionNumbers.length;

            for (int i=0; i<maxPartsLenght;i++) {
                int currentVersionPart = (i >= currentVersionNumbers.length)?0: Integer.parseInt(currentVersionNumbers[i]);
                int comparingVersionPart = (i >= comparingVersionNumbers.length)?0:Integer.parseInt(comparingVersionNumbers[i]);
                if (currentVersionPart > comparingVersionPart) {
                    return false;
                } else if (currentVersionPart < comparingVersionPart) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads idUnicoDevice from the private preferences file named by AppStrings.shared_pref_prefix
     * and returns "1" when nothing is stored.
     */
    public static String getDeviceId(Context context){
        SharedPreferences prefs = context.getSharedPreferences(context.getString(AppStrings.shared_pref_prefix), Context.MODE_PRIVATE);
        return prefs.getString("idUnicoDevice", "1");
    }

    /**
     * The soft keyboard is hidden through the focused view's window token, so nothing happens when
     * no view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Tries link first. Only when no app handles it does it hand over to openLinkOrElse, which
     * receives fallbackTitle in the place of its second link.
     */
    public void openLinkOrFallback(String link, String linkFallback, String fallbackTitle){
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            activity.startActivity(intent);
        }catch (ActivityNotFoundException e){
            openLinkOrElse(linkFallback, fallbackTitle);
        }
    }
    /**
     * Catches any exception from the first launch and starts linkOnElse instead. A failure of that
     * second launch is not caught and reaches the caller.
     */
    public void openLinkOrElse(String link, String linkOnElse){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            activity.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkOnElse));
            activity.startActivity(intent);
        }
    }

    /**
     * Parses the yyyy-MM-dd dates into calendars that default to the current time. It inserts an
     * event under calendar id 1 and returns the new row id, or 0 when a date fails to parse or the
     * insert throws. An empty date is replaced by the other one: an event with only a start date
     * gets DTSTART and DTEND both at that day's midnight.
     */
    public long addCalendarEvent(Event evento){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar dtStartCalendar = Calendar.getInstance();
        Calendar dtEndCalendar = Calendar.getInstance();
        try{
            if(!evento.startDate.isEmpty()){
                dtStartCalendar.setTime(formatter.parse(evento.startDate));
            }
            if(!evento.endDate.isEmpty()){
                dtEndCalendar.setTime(formatter.parse(evento.endDate));
            }
        }catch (ParseException e){
            Log.w(EventoActivity.class.getSimpleName(), activity.getResources().getString(AppStrings.erro_parsear_data_evento));
            return 0;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, 1);
        event.put(CalendarContract.Events.TITLE, evento.nome);
        event.put(CalendarContract.Events.DESCRIPTION, evento.descricao);
        event.put(CalendarContract.Events.DTSTART, (!evento.startDate.isEmpty())? dtStartCalendar.getTimeInMillis() : dtEndCalendar.getTimeInMillis());
        event.put(CalendarContract.Events.DTEND, (!evento.endDate.isEmpty())? dtEndCalendar.getTimeInMillis() : dtStartCalendar.getTimeInMillis());
        // The calendar provider requires EVENT_TIMEZONE on insert. The device's default zone is
        // used, the same zone the formatter parsed the dates in.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, (dtStartCalendar.getTimeZone().getID()));
        event.put(CalendarContract.Events.STATUS, 1);
        Uri externalUri = Uri.parse("content://com.android.calendar/events");
        Uri returnedSaveUri;
        try{
            returnedSaveUri = activity.getApplicationContext().getContentResolver().insert(externalUri, event);
        }catch (Exception e){
            Log.w(EventoActivity.class.getSimpleName(), activity.getResources().getString(AppStrings.calendario_nao_encontrado));
            return 0;
        }
        // The URI returned by the provider ends with the new event's id, which is parsed as the
        // result.
        return Long.parseLong(returnedSaveUri.getLastPathSegment());
    }

    public void openAppStore(StoreLink linkLojas) {
        String storePackage = linkLojas.getUrl();
        String fallbackAction;
        if (linkLojas.getUrl().contains("market://")){
            fallbackAction = linkLojas.getUrl().replace("market://", "https://play.google.com/store/apps/");
        }else{
            fallbackAction = storePackage;
        }
        openLinkOrElse(linkLojas.getUrl(), fallbackAction);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing highlights screen in the task to the
     * front and clears everything above it, instead of stacking a new copy. The caller's context
     * starts the screen, not the wrapped activity.
     */
    public void openHighlights(Context context) {
        Intent intent = new Intent(context, ActivityLauncher.screenNavigator.createActivity(DestaquesActivity.class).getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

}
