/*
 * Keeps the app's user, subscription, test and settings values as separate entries in one private
 * SharedPreferences file, each behind a typed setter and getter pair. The constructor opens the
 * file and creates one Editor that every setter reuses. Each setter puts a single value and calls
 * apply, so getters see the new value at once while the disk write happens in the background. A
 * getter returns its own per-key default when the key is absent, except getPrefsTestData, which
 * parses the stored text. clearAll wipes the file but restores the data version and sets
 * onboarding to true.
 */
package online.lanmevel.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

public class BMPrefs {

    /**
     * Both fields are set once in the constructor. Every setter writes through this one editor
     * rather than calling edit() for each write, so each instance of the class always writes
     * through the same Editor.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * These strings are the keys actually saved on disk. Changing any of them leaves values saved
     * under the old text unreadable, and the matching getter then falls back to its default.
     */
    private static final String LEVEL = "online.lanmevel.level";
    private static final String CONTACT = "online.lanmevel.contact";
    private static final String ACCOUNT_STATUS = "online.lanmevel.account_status";
    private static final String FREE_TRIAL = "online.lanmevel.free_trial";
    private static final String FREE_TRIAL_END_DATE = "online.lanmevel.freetrial_enddate";
    private static final String VIMEO_TOKEN = "online.lanmevel.vimeo_token";
    private static final String VIDEO_PLAYER = "online.lanmevel.video_player";
    private static final String PROFILE_PICTURE = "online.lanmevel.profile_picture";
    private static final String SUBSCRIPTION_END_DATE = "online.lanmevel.subscription_enddate";
    private static final String TUTORIAL_LINK = "online.lanmevel.tutorial_link";
    private static final String COINS = "online.lanmevel.coins";
    private static final String POINTS = "online.lanmevel.points";
    private static final String COMMAND_ID = "online.lanmevel.command_id";
    private static final String STUDENT_ACCOUNT  = "online.lanmevel.student_account";
    private static final String CONTRIBUTOR_ACCOUNT  = "online.lanmevel.contributor_account";
    private static final String IS_MODERATOR  = "online.lanmevel.is_moderator";
    private static final String DISCUSSION_ENABLED = "online.lanmevel.discussion_enabled";
    private static final String NOTIFICATION_COUNT = "online.lanmevel.notification_count";
    private static final String CONTRIBUTOR_DETAILS_VERIFIED = "online.lanmevel.contributor_details_verified";
    private static final String CONTRIBUTOR_DETAILS_COMPLETE = "online.lanmevel.contributor_details_complete";
    private static final String DETAILS_VERIFIED = "online.lanmevel.details_verified";
    private static final String DETAILS_COMPLETE = "online.lanmevel.details_complete";

    private static final String YEAR = "online.lanmevel.year";
    private static final String USERNAME = "online.lanmevel.username";
    private static final String REAL_NAME = "online.lanmevel.real_name";
    private static final String EMAIL = "online.lanmevel.email";
    private static final String ID = "online.lanmevel.id";
    /**
     * Name of the preferences file itself, not a key. Every instance of this class opens the same
     * file through it, so values written by one instance are read by any other.
     */
    private static final String PREFERENCE_MAIN = "Next Medico";
    /**
     * The login response is saved under this key even though the key's text does not match the
     * constant's name. Readers must go through this constant and not a string written by hand.
     */
    private static final String PREFS_LOGIN_RESPONSE = "online.lanmevel.bookmarks";
    private static final String PREFS_LOGIN = "online.lanmevel.login";
    private static final String PREFS_TOKEN = "online.lanmevel.token";
    private static final String PREFS_DATA_VERSION = "online.lanmevel.dataversion";
    private static final String PREFS_STANDARD = "online.lanmevel.standdard";
    private static final String PREFS_PRIME_ON = "online.lanmevel.primeon";
    private static final String PREFS_SUBSCRIPTION_ON = "online.lanmevel.subson";
    private static final String PREFS_SUBSCRIPTION_TYPE = "online.lanmevel.substype";
    private static final String PREFS_SELECTED_COURSE = "online.lanmevel.course";
    private static final String PREFS_SELECTED_USERTYPE = "online.lanmevel.user_type";
    private static final String PREFS_SOCIALTOKEN = "online.lanmevel.socialtoken";
    private static final String PREFS_ISGOOGLE = "online.lanmevel.isgoogle";
    private static final String PREFS_PASSWORD = "online.lanmevel.password";
    private static final String PREFS_REGID = "online.lanmevel.regid";
    private static final String PREFS_SETTINGS = "online.lanmevel.settings";
    private static final String PREFS_STATIC_CONTENT = "online.lanmevel.staticcontent";
    private static final String PREFS_CURRENT_USER = "online.lanmevel.currentuser";
    private static final String PREFS_STUDENT_DATA = "online.lanmevel.studentdata";
    private static final String PREFS_TEST_ON = "online.lanmevel.teston";
    private static final String PREFS_TEST_LOGIN = "online.lanmevel.testlogin";
    private static final String PREFS_TEST_PAPER = "online.lanmevel.testpaper";
    private static final String PREFS_TEST_SUBMIT = "online.lanmevel.testsubmit";
    private static final String PREFS_TEST_DATA = "online.lanmevel.testdata";
    private static final String PREFS_LAST_QUESTION = "online.lanmevel.lastquestion";
    private static final String NIGHT_MODE = "online.lanmevel.nightmode";
    private static final String PREFS_APP_UPDATE_DATE = "online.lanmevel.appupdatedate";
    private static final String PREFS_ONBOARDING= "online.lanmevel.onboarding";
    private static final String PREFS_COMPULSORY= "online.lanmevel.compulsory";



    /**
     * Opens the file in private mode, so only this app can read it, and gets the editor once. The
     * context is used only here and is not kept.
     */
    public BMPrefs(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_MAIN, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }
    // Wipes everything except the data version; onboarding is marked as already shown
    public void clearAll() {
        // Read before the clear is committed, because afterwards this getter would return the
        // default "0" instead of the saved version.
        String dataVersion = getPrefsDataVersion();
        // The clear stays pending on the shared editor and is committed together with the
        // following put by the apply inside setIsDataLoad. SharedPreferences runs a clear before
        // the puts of the same edit, so the restored data version survives the wipe.
        editor.clear();
        setIsDataLoad(dataVersion);
        editor.apply();
        // Written after the wipe, so getOnBoardingShowed returns true on a cleared file instead of
        // its default false.
        setOnBoardingShowed(true);
    }
    public void setLevel(int level) {
        editor.putInt(LEVEL, level);
        editor.apply();
    }
    /**
     * Returns 0 when no level is stored, which includes a file reset by clearAll. The same holds
     * for coins, points, command id and ID below.
     */
    public int getLevel(){
        return sharedPreferences.getInt(LEVEL,0);
    }
    public void setContact(String contact) {
        editor.putString(CONTACT, contact);
        editor.apply();
    }

    public String getContact(){
        // The contact and the other plain string getters return an empty string when nothing is
        // stored, never null. getCurrentUserData is the one exception.
        return sharedPreferences.getString(CONTACT,"");
    }

    public void setAccountStatus(boolean status) {
        editor.putBoolean(ACCOUNT_STATUS, status);
        editor.apply();
    }

    public boolean getAccountStatus(){
        // Account status, free trial and the other boolean flags default to false, so a missing or
        // cleared entry reads the same as one explicitly set to false.
        return sharedPreferences.getBoolean(ACCOUNT_STATUS,false);
    }

    public void setFreeTrial(boolean freeTrial) {
        editor.putBoolean(FREE_TRIAL, freeTrial);
        editor.apply();
    }

    public boolean getFreeTrial(){
        return sharedPreferences.getBoolean(FREE_TRIAL,false);
    }

    public void setFreeTrialEndDate(String endDate) {
        editor.putString(FREE_TRIAL_END_DATE, endDate);
        editor.apply();
    }

    public String getFreeTrialEndDate(){
        // Returns "-" when no end date is stored, not an empty string. getSubscriptionEndDate uses
        // the same "-" default, so callers must treat "-" as "no date".
        return sharedPreferences.getString(FREE_TRIAL_END_DATE,"-");
    }

    public void setVimeoToken(String vimeoToken) {
        editor.putString(VIMEO_TOKEN, vimeoToken);
        editor.apply();
    }

    public String getVimeoToken(){
        return sharedPreferences.getString(VIMEO_TOKEN,"YOUR_VIMEO_ACCESS_TOKEN");
    }

    public void setVideoPlayer(String videoPlayer) {
        editor.putString(VIDEO_PLAYER, videoPlayer);
        editor.apply();
    }
    public String getVideoPlayer(){
        return sharedPreferences.getString(VIDEO_PLAYER,"");
    }

    public void setSubscriptionEndDate(String endDate) {
        editor.putString(SUBSCRIPTION_END_DATE, endDate);
        editor.apply();
    }

    public String getSubscriptionEndDate(){
        return sharedPreferences.getString(SUBSCRIPTION_END_DATE,"-");
    }

    public void setTutorialLink(String tutorialLink) {
        editor.putString(TUTORIAL_LINK, tutorialLink);
        editor.apply();
    }

    public String getTutorialLink(){
        return sharedPreferences.getString(TUTORIAL_LINK,"");
    }

    public void setProfilePicture(String image) {
        editor.putString(PROFILE_PICTURE, image);
        editor.apply();
    }

    public String getProfilePicture(){
        return sharedPreferences.getString(PROFILE_PICTURE,"");
    }

    public void setRealName(String name) {
        editor.putString(REAL_NAME, name);
        editor.apply();
    }

    public String getRealName(){
        return sharedPreferences.getString(REAL_NAME,"");
    }

    public void setCoins(int coins) {
        editor.putInt(COINS, coins);
        editor.apply();
    }

    public int getCoins(){
        return sharedPreferences.getInt(COINS,0);
    }

    public void setPoints(int points) {
        editor.putInt(POINTS, points);
        editor.apply();
    }

    public int getPoints(){
        return sharedPreferences.getInt(POINTS,0);
    }

    public void setCommandId(int commandId) {
        editor.putInt(COMMAND_ID, commandId);
        editor.apply();
    }

    public int getCommandId(){
        return sharedPreferences.getInt(COMMAND_ID,0);
    }

    public void setYear(String year) {
        editor.putString(YEAR, year);
        editor.apply();
    }
    public String getYear(){
        return sharedPreferences.getString(YEAR,"");
    }

    public void setUsername(String name) {
        editor.putString(USERNAME, name);
        editor.apply();
    }

    public String getUsername(){
        return sharedPreferences.getString(USERNAME,"");
    }

    public void setEmail(String email) {
        editor.putString(EMAIL, email);
        editor.apply();
    }

    public String getEmail(){
        return sharedPreferences.getString(EMAIL,"");
    }

    public void setID(int id) {
        editor.putInt(ID, id);
        editor.apply();
    }

    public int getID(){
        return sharedPreferences.getInt(ID,0);
    }

    public void setLoginResponse(String response) {
        editor.putString(PREFS_LOGIN_RESPONSE, response);
        editor.apply();
    }

    public String getLoginResponse() { return sharedPreferences.getString(PREFS_LOGIN_RESPONSE,"");  }

    public void setBmLoginDetails(String response) {
        editor.putString(PREFS_LOGIN, response);
        editor.apply();
    }

    public String getBmLoginDetails(){
        return sharedPreferences.getString(PREFS_LOGIN,"");
    }

    /**
     * Despite its name, this stores the data version string that getPrefsDataVersion reads.
     * clearAll calls it to put the version back after wiping.
     */
    public void setIsDataLoad(String dataVersion) {
        editor.putString(PREFS_DATA_VERSION, dataVersion);
        editor.apply();
    }

    public String getPrefsDataVersion(){
        // Defaults to "0". A fresh install reports this value, and so does a file cleared by any
        // means other than clearAll.
        return sharedPreferences.getString(PREFS_DATA_VERSION,"0");
    }

    public void setBmToken(String token) {
        editor.putString(PREFS_TOKEN, token);
        editor.apply();
    }

    public String getBmToken(){
        return sharedPreferences.getString(PREFS_TOKEN,"");
    }

    public void setBmSubscriptionOn(boolean subsOn) {
        editor.putBoolean(PREFS_SUBSCRIPTION_ON, subsOn);
        editor.apply();
    }

    public boolean getBmSubscriptionOn(){
        // Subscription on and prime on are separate boolean keys, both false by default. Setting
        // one does not change the other or the subscription type string.
        return sharedPreferences.getBoolean(PREFS_SUBSCRIPTION_ON,false);
    }

    public void setBmSubscriptionType(String subscriptionType) {
        editor.putString(PREFS_SUBSCRIPTION_TYPE, subscriptionType);
        editor.apply();
    }
    public String getBmSubscriptionType(){
        // Returns "none" when no type is stored, so callers checking for an empty string will not
        // detect the missing case.
        return sharedPreferences.getString(PREFS_SUBSCRIPTION_TYPE,"none");
    }

    public void setBmPrimeOn(boolean primeOn) {
        editor.putBoolean(PREFS_PRIME_ON, primeOn);
        editor.apply();
    }

    public boolean getBmPrimeOn() {
        return sharedPreferences.getBoolean(PREFS_PRIME_ON, false);
    }

    public void setBmStandard(String standard) {
        editor.putString(PREFS_STANDARD, standard);
        editor.apply();
    }
    public String getBmStandard(){
        // Defaults to "single" instead of an empty string, so an unset standard looks like an
        // explicit "single".
        return sharedPreferences.getString(PREFS_STANDARD,"single");
    }

    public String getCourse(){
        return sharedPreferences.getString(PREFS_SELECTED_COURSE,"");
    }

    public void setCourse(String course){
        editor.putString(PREFS_SELECTED_COURSE,course);
        editor.apply();
    }

    public String getUserType(){
        return sharedPreferences.getString(PREFS_SELECTED_USERTYPE,"");
    }

    public void setUserType(String userType){
        editor.putString(PREFS_SELECTED_USERTYPE,userType);
        editor.apply();
    }

    public String getPrefsSocialToken() { return sharedPreferences.getString(PREFS_SOCIALTOKEN,""); }

    public void setSocialToken(String token){
        editor.putString(PREFS_SOCIALTOKEN,token);
        editor.apply();
    }

    public boolean getIsGoogle(){
        return sharedPreferences.getBoolean(PREFS_ISGOOGLE,false);
    }

    public void setIsGoogle(boolean isGoogle){
        editor.putBoolean(PREFS_ISGOOGLE,isGoogle);
        editor.apply();
    }

    public String getPrefsPassword() { return sharedPreferences.getString(PREFS_PASSWORD,""); }

    public void setPassword(String password){
        editor.putString(PREFS_PASSWORD,password);
        editor.apply();
    }

    /**
     * Uses a different verb from the other setters but puts and applies the same way. getRegId
     * returns an empty string until this has run.
     */
    public void storeRegId(String regId) {
        editor.putString(PREFS_REGID, regId);
        editor.apply();
    }

    public String getRegId() {
        return sharedPreferences.getString(PREFS_REGID, "");
    }

    public String getSettings(){
        return sharedPreferences.getString(PREFS_SETTINGS,"");
    }

    public void setSettings(String settings){
        editor.putString(PREFS_SETTINGS,settings);
        editor.apply();
    }

    public String getStaticContent(){
        return sharedPreferences.getString(PREFS_STATIC_CONTENT,"");
    }

    public void setNightMode(boolean nightMode){
        editor.putBoolean(NIGHT_MODE,nightMode);
        editor.apply();
    }

    public boolean getNightMode(){
        return sharedPreferences.getBoolean(NIGHT_MODE,false);
    }

    /**
     * clearAll calls this after its wipe, so the flag survives a reset as true even though every
     * other key is removed.
     */
    public void setOnBoardingShowed(boolean onBoardingShowed){
        editor.putBoolean(PREFS_ONBOARDING,onBoardingShowed);
        editor.apply();
    }

    public boolean getOnBoardingShowed(){
        return sharedPreferences.getBoolean(PREFS_ONBOARDING,false);
    }

    public void setCompulsoryForm(boolean compulsory){
        editor.putBoolean(PREFS_COMPULSORY,compulsory);
        editor.apply();
    }

    public boolean getCompulsoryForm(){
        return sharedPreferences.getBoolean(PREFS_COMPULSORY,false);
    }

    public void setShowUpdateDialogDate(long date){
        editor.putLong(PREFS_APP_UPDATE_DATE,date);
        editor.apply();
    }

    /**
     * getLong returns a primitive that is boxed into the Long return type, so the result is never
     * null. It is 0 when no date is stored.
     */
    public Long getShowUpdateDialogDate(){
        return sharedPreferences.getLong(PREFS_APP_UPDATE_DATE,0);
    }

    public void setStaticContent(String staticContent){
        editor.putString(PREFS_STATIC_CONTENT,staticContent);
        editor.apply();
    }

    public String getCurrentUserData(){
        // Unlike the other string getters this defaults to null. Callers must check for null
        // before parsing or using the text.
        return sharedPreferences.getString(PREFS_CURRENT_USER,null);
    }

    public void setCurrentUserData(String data){
        editor.putString(PREFS_CURRENT_USER,data);
        editor.apply();
    }

    /**
     * Returns the JSON text written by setStudentData, or an empty string if none. Callers parse
     * it themselves.
     */
    public String getStudentData() { return sharedPreferences.getString(PREFS_STUDENT_DATA,""); }

    /**
     * Serializes the object with JSONObject.toString(). A null argument throws before anything is
     * written.
     */
    public void setStudentData(JSONObject studentData) {
        editor.putString(PREFS_STUDENT_DATA,studentData.toString());
        editor.apply();
    }

    /**
     * The test keys below are written independently. Each setter commits only its own key, so a
     * caller that needs them together must call every setter it needs.
     */
    public void setPrefsTestOn(String on){
        editor.putString(PREFS_TEST_ON,on);
        editor.apply();
    }

    public String getPrefsTestOn(){
        return sharedPreferences.getString(PREFS_TEST_ON,"");
    }

    public void setPrefsTestLogin(long testLogin){
        editor.putLong(PREFS_TEST_LOGIN,testLogin);
        editor.apply();
    }

    /**
     * The test login, paper and submit values are stored as longs and default to 0 when missing.
     */
    public long getPrefsTestLogin(){
        return sharedPreferences.getLong(PREFS_TEST_LOGIN,0);
    }

    public void setPrefsTestPaper(long testPaper){
        editor.putLong(PREFS_TEST_PAPER,testPaper);
        editor.apply();
    }

    public long getPrefsTestPaper(){
        return sharedPreferences.getLong(PREFS_TEST_PAPER,0);
    }

    public void setPrefsTestData(String testData){
        editor.putString(PREFS_TEST_DATA,testData);
        editor.apply();
    }

    /**
     * Precondition: setPrefsTestData must have stored the text of a JSON object. When the key is
     * absent the empty default is parsed, which yields no object, so getAsJsonObject throws.
     * Malformed or non-object text also throws.
     */
    public JsonObject getPrefsTestData(){
        JsonParser jsonParser = new JsonParser();
        return jsonParser.parse(sharedPreferences.getString(PREFS_TEST_DATA,"")).getAsJsonObject();
    }

    public void setPrefsTestSubmit(long testSubmit){
        editor.putLong(PREFS_TEST_SUBMIT,testSubmit);
        editor.apply();
    }

    public long getPrefsTestSubmit(){
        return sharedPreferences.getLong(PREFS_TEST_SUBMIT,0);
    }

    public void setPrefsLastQuestion(int lastQuestion){
        editor.putInt(PREFS_LAST_QUESTION,lastQuestion);
        editor.apply();
    }

    public int getPrefsLastQuestion(){
        // Defaults to 1, not 0, so with nothing saved callers get position 1.
        return sharedPreferences.getInt(PREFS_LAST_QUESTION,1);
    }

    public void setStudentAccount(int studentAccount) {
        editor.putInt(STUDENT_ACCOUNT, studentAccount);
        editor.apply();
    }

    public int getStudentAccount(){
        // Defaults to 1 while getContributorAccount defaults to 0. A fresh or cleared file
        // therefore reports student account 1 and contributor account 0.
        return sharedPreferences.getInt(STUDENT_ACCOUNT,1);
    }

    public void setContributorAccount(int contributorAccount) {
        editor.putInt(CONTRIBUTOR_ACCOUNT, contributorAccount);
        editor.apply();
    }

    public int getContributorAccount(){
        return sharedPreferences.getInt(CONTRIBUTOR_ACCOUNT,0);
    }

    public void setIsModerator(boolean isModerator) {
        editor.putBoolean(IS_MODERATOR, isModerator);
        editor.apply();
    }

    public boolean getIsModerator(){
        // The moderator and discussion flags are independent keys defaulting to false. Neither is
        // derived from the account type values above.
        return sharedPreferences.getBoolean(IS_MODERATOR,false);
    }

    public void setDiscussionEnabled(boolean discussionEnabled) {
        editor.putBoolean(DISCUSSION_ENABLED, discussionEnabled);
        editor.apply();
    }

    public boolean getDiscussionEnabled(){
        return sharedPreferences.getBoolean(DISCUSSION_ENABLED,false);
    }

    /**
     * The count is kept as a string. The default is an empty string rather than "0", so a caller
     * converting it to a number must handle the empty case.
     */
    public void setNotificationCount(String notificationCount) {
        editor.putString(NOTIFICATION_COUNT, notificationCount);
        editor.apply();
    }

    public String getNotificationCount(){
        return sharedPreferences.getString(NOTIFICATION_COUNT,"");
    }

    /**
     * The contributor details flags use keys separate from the general details flags below.
     * Setting one pair leaves the other unchanged.
     */
    public void setContributorDetailsVerified(boolean verified) {
        editor.putBoolean(CONTRIBUTOR_DETAILS_VERIFIED, verified);
        editor.apply();
    }

    public boolean getContributorDetailsVerified(){
        return sharedPreferences.getBoolean(CONTRIBUTOR_DETAILS_VERIFIED,false);
    }

    public void setContributorDetailsComplete(boolean complete) {
        editor.putBoolean(CONTRIBUTOR_DETAILS_COMPLETE, complete);
        editor.apply();
    }

    public boolean getContributorDetailsComplete(){
        return sharedPreferences.getBoolean(CONTRIBUTOR_DETAILS_COMPLETE,false);
    }

    public void setDetailsVerifiedFlag(boolean verified){
        editor.putBoolean(DETAILS_VERIFIED,verified);
        editor.apply();
    }

    public boolean getDetailsVerifiedFlag(){
        return sharedPreferences.getBoolean(DETAILS_VERIFIED,false);
    }

    /**
     * Like the other flag setters, this commits only its own key. Marking details complete does
     * not set the verified flag or the other way round.
     */
    public void setDetailsCompleteFlag(boolean complete){
        editor.putBoolean(DETAILS_COMPLETE,complete);
        editor.apply();
    }

    public boolean getDetailsCompleteFlag(){
        return sharedPreferences.getBoolean(DETAILS_COMPLETE,false);
    }
}
